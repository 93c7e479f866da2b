// Stand-in for the platform's transform contract: turns one object into another.
package com.ralnoro.util.transforms;

public interface TransformInterface {

	Object transform(Object o) throws TransformException;
}
