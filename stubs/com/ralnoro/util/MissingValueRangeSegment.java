// Stand-in for the platform's missing-value range segment: a labelled range with a missing value (".") at one end.
package com.ralnoro.util;

public class MissingValueRangeSegment extends RangeSegment {

	private final String start;
	private final String end;

	public MissingValueRangeSegment(String start, String end, boolean startExclusive, boolean endExclusive, String label) {
		super(startExclusive, endExclusive, label);
		this.start = start;
		this.end = end;
	}

	/** Covers missing values (null or NaN), and a range that reaches from missing up to a number. */
	public boolean contains(Object value) {
		if (value == null)
			return true;
		if (value instanceof Number) {
			double v = ((Number) value).doubleValue();
			if (Double.isNaN(v))
				return true;
			if (".".equals(start) && !".".equals(end) && !"HIGH".equals(end)) {
				try {
					double e = Double.parseDouble(end);
					return v < e || (v == e && !isEndExclusive());
				} catch (NumberFormatException ex) {
					return false;
				}
			}
		}
		return false;
	}

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}
}
