// Stand-in for the platform's display-transform contract: an object whose values are shown through a settable transform.
package com.ralnoro.util.transforms;

public interface DisplayTransformInterface {

	TransformInterface getDisplayTransform();

	void setDisplayTransform(TransformInterface transform);
}
