// Stand-in for the platform's OperandInterface: holds what its callers put in it.
package com.ralnoro.storage.simplesqlmodel;

public interface OperandInterface {

}
