// Stand-in for the platform's StepFilterInterface: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business.step;

public interface StepFilterInterface {
	int getActionType();
}
