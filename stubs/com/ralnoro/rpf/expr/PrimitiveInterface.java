// Stand-in for the platform's PrimitiveInterface: holds what its callers put in it.
package com.ralnoro.rpf.expr;

public interface PrimitiveInterface {

}
