// Stand-in for the platform's user-defined picture format: formats numbers through the digit picture of their range.
package com.ralnoro.text;

import com.ralnoro.util.RangeSegment;

public class SASPictureFormat extends SASValueFormat implements PictureFormatDescription {

	protected SASPictureFormat(String name) {
		super(name);
	}

	/** Creates the picture format of that name and registers it, so SASFormat.getInstance finds it. */
	public static SASPictureFormat createPictureFormat(String name) {
		SASPictureFormat f = new SASPictureFormat(name);
		register(f);
		return f;
	}

	public void addRangeSegment(PictureRangeSegment segment) {
		segments.add(segment);
	}

	protected String label(RangeSegment s, Object value) {
		if (s instanceof PictureRangeSegment && value instanceof Number)
			return ((PictureRangeSegment) s).apply(((Number) value).doubleValue());
		return super.label(s, value);
	}
}
