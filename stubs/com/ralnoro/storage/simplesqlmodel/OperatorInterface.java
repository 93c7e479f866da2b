// Stand-in for the platform's OperatorInterface: holds what its callers put in it.
package com.ralnoro.storage.simplesqlmodel;

public interface OperatorInterface {

}
