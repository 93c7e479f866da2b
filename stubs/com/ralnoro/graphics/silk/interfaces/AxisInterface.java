// Stand-in for the platform's chart axis contract: axis colors, reference lines and the axis range model.
package com.ralnoro.graphics.silk.interfaces;

import java.awt.Color;

import com.ralnoro.graphics.silk.util.RangeModel;

public interface AxisInterface {

	int AXIS_REFERENCE_LINE_ADD = 1;
	int AXIS_REFERENCE_LINE_REMOVE = 2;
	int AXIS_REFERENCE_LINE_REMOVE_ALL = 3;
	int AXIS_REFERENCE_LINE_COLOR = 4;
	int AXIS_REFERENCE_LINE_WIDTH = 5;
	int AXIS_REFERENCE_LINE_LABEL_VISIBLE = 6;

	void setValues(Color c);

	void setLabel(Color c);

	void setMajorTicks(Color c);

	void setLine(Color c);

	/** The ranges selected on the axis; made on first request when create is true. */
	RangeModel getRangeModel(boolean create);
}
