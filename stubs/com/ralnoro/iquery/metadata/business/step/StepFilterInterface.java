// Stand-in for the platform's StepFilterInterface: a filter step, with its action (0 keeps the matching members).
package com.ralnoro.iquery.metadata.business.step;

public interface StepFilterInterface extends StepInterface {
	int getActionType();
}
