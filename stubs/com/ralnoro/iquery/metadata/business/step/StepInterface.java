// Stand-in for the platform's StepInterface: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business.step;

public interface StepInterface {

}
