// Stand-in for the platform's character range segment: a labelled range of strings, LOW/HIGH open ends allowed.
package com.ralnoro.util;

public class StringRangeSegment extends RangeSegment {

	private final String start;
	private final String end;

	public StringRangeSegment(String start, String end, boolean startExclusive, boolean endExclusive, String label) {
		super(startExclusive, endExclusive, label);
		this.start = start;
		this.end = end;
	}

	public boolean contains(Object value) {
		if (value == null)
			return false;
		String v = value.toString().trim();
		if (!"LOW".equals(start)) {
			int c = v.compareTo(start);
			if (c < 0 || (c == 0 && isStartExclusive()))
				return false;
		}
		if (!"HIGH".equals(end)) {
			int c = v.compareTo(end);
			if (c > 0 || (c == 0 && isEndExclusive()))
				return false;
		}
		return true;
	}

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}
}
