// Stand-in for the platform's reference-line request: what to do (an AxisInterface AXIS_REFERENCE_LINE_* action) to a reference line at a value.
package com.ralnoro.graphics.silk.util;

public class ReferenceLineObject {

	/** AxisInterface.AXIS_REFERENCE_LINE_* action */
	public int action;
	/** position of the line on the axis */
	public Object value;
	/** color, width or visibility, depending on the action */
	public Object attribute;
	/** axis the line is on ("X" or "Y") */
	public String axis = "X";
	public String label;
}
