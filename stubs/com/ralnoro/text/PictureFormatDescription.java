// Stand-in for the platform's picture-format description: a user-defined format whose ranges carry digit pictures.
package com.ralnoro.text;

public interface PictureFormatDescription extends ValueFormatDescription {

	void addRangeSegment(PictureRangeSegment segment);
}
