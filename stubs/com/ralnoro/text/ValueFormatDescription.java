// Stand-in for the platform's value-format description: a user-defined format built from labelled ranges.
package com.ralnoro.text;

import com.ralnoro.util.RangeSegment;

public interface ValueFormatDescription extends FormatDescription {

	void setDefaultWidth(int width);

	void setMinWidth(int width);

	void setMaxWidth(int width);

	/** Label for values that no range covers. */
	void setOtherValue(String label);

	void addRangeSegment(RangeSegment segment);
}
