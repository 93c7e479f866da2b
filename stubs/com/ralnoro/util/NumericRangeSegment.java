// Stand-in for the platform's numeric range segment: a labelled range of numbers.
package com.ralnoro.util;

public class NumericRangeSegment extends RangeSegment {

	private final double start;
	private final double end;

	public NumericRangeSegment(double start, double end, boolean startExclusive, boolean endExclusive, String label) {
		super(startExclusive, endExclusive, label);
		this.start = start;
		this.end = end;
	}

	public boolean contains(Object value) {
		if (!(value instanceof Number))
			return false;
		double v = ((Number) value).doubleValue();
		if (Double.isNaN(v))
			return false;
		if (v < start || (v == start && isStartExclusive()))
			return false;
		if (v > end || (v == end && isEndExclusive()))
			return false;
		return true;
	}

	public double getStart() {
		return start;
	}

	public double getEnd() {
		return end;
	}
}
