/*
 * Numeric lower and upper bounds, each flagged as either included or excluded.
 */
package com.ralnoro.analytics.eminer.controls;

public interface RangeControl extends Control {
	
	public double getMax();
	public double getMin();
	public boolean isMaxExcluded();
	public boolean isMinExcluded();

}
