// Stand-in for the platform's OperationListInterface: holds what its callers put in it.
package com.ralnoro.expressions.visuals;

public interface OperationListInterface {

}
