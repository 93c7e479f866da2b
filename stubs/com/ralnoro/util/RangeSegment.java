// Stand-in for the platform's format range segment: a labelled range of values, with exclusive or inclusive ends.
package com.ralnoro.util;

public abstract class RangeSegment {

	private final boolean startExclusive;
	private final boolean endExclusive;
	private final String label;

	protected RangeSegment(boolean startExclusive, boolean endExclusive, String label) {
		this.startExclusive = startExclusive;
		this.endExclusive = endExclusive;
		this.label = label;
	}

	/** True when the value falls in this range. */
	public abstract boolean contains(Object value);

	public boolean isStartExclusive() {
		return startExclusive;
	}

	public boolean isEndExclusive() {
		return endExclusive;
	}

	public String getLabel() {
		return label;
	}
}
