// Stand-in for the platform's reference range: a low-high interval on an axis, each end open or closed.
package com.ralnoro.graphics.silk.util;

public class ReferenceRange {

	private Object lowValue;
	private boolean lowInclusive = true;
	private Object highValue;
	private boolean highInclusive = true;
	RangeModel model;

	public ReferenceRange() {
	}

	public Object getLowValue() {
		return lowValue;
	}

	public Object getHighValue() {
		return highValue;
	}

	public boolean isLowInclusive() {
		return lowInclusive;
	}

	public boolean isHighInclusive() {
		return highInclusive;
	}

	public void setValueRange(Object low, boolean lowInclusive, Object high, boolean highInclusive) {
		this.lowValue = low;
		this.lowInclusive = lowInclusive;
		this.highValue = high;
		this.highInclusive = highInclusive;
		if (model != null)
			model.changed();
	}
}
