// Stand-in for the platform's MutableThresholdInterface: holds what its callers put in it.
package com.ralnoro.models;

public interface MutableThresholdInterface {

}
