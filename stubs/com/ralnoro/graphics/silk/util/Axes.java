// Stand-in for the platform's chart axis: colors, format, selectable ranges and the reference lines drawn on a chart axis.
package com.ralnoro.graphics.silk.util;

import java.awt.Color;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.util.RangeSlider;
import com.ralnoro.text.SASFormat;

public class Axes implements AxisInterface {

	private final String name;
	private Color valuesColor = Color.black, labelColor = Color.black, ticksColor = Color.black, lineColor = Color.black;
	private SASFormat format;
	private RangeModel rangeModel;
	private RangeSlider rangeSlider;
	private Double min, max;
	private final List<ReferenceLineObject> referenceLines = new ArrayList<ReferenceLineObject>();
	private final Map<ReferenceLineObject, Float> widths = new IdentityHashMap<ReferenceLineObject, Float>();

	public Axes(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setValues(Color c) {
		valuesColor = c;
	}

	public void setLabel(Color c) {
		labelColor = c;
	}

	public void setMajorTicks(Color c) {
		ticksColor = c;
	}

	public void setLine(Color c) {
		lineColor = c;
	}

	public Color getLineColor() {
		return lineColor;
	}


	public void setFormat(SASFormat format, boolean apply) {
		this.format = format;
	}

	public SASFormat getFormat() {
		return format;
	}

	public RangeModel getRangeModel(boolean create) {
		if (rangeModel == null && create)
			rangeModel = new RangeModel();
		return rangeModel;
	}

	/** The slider that edits the axis ranges. */
	public RangeSlider getRangeSlider() {
		if (rangeSlider == null)
			rangeSlider = new RangeSlider(getRangeModel(true));
		return rangeSlider;
	}

	public void setMinMax(Double min, Double max) {
		this.min = min;
		this.max = max;
		if (rangeSlider != null)
			rangeSlider.setBounds(min, max);
	}

	public Double getMin() {
		return min;
	}

	public Double getMax() {
		return max;
	}

	/**
	 * Carries out a reference-line request. An add puts a line at rlo.value; a color, width or
	 * label-visibility request carries the attribute in rlo.value and applies to the line added last.
	 */
	public void apply(ReferenceLineObject rlo) {
		switch (rlo.action) {
		case AXIS_REFERENCE_LINE_ADD:
			referenceLines.add(rlo);
			break;
		case AXIS_REFERENCE_LINE_REMOVE_ALL:
			referenceLines.clear();
			break;
		case AXIS_REFERENCE_LINE_REMOVE:
			for (ReferenceLineObject r : new ArrayList<ReferenceLineObject>(referenceLines))
				if (r.value != null && r.value.equals(rlo.value))
					referenceLines.remove(r);
			break;
		default:
			if (referenceLines.isEmpty())
				break;
			ReferenceLineObject last = referenceLines.get(referenceLines.size() - 1);
			Object v = rlo.attribute != null ? rlo.attribute : rlo.value;
			if (rlo.action == AXIS_REFERENCE_LINE_COLOR && v instanceof Color)
				last.attribute = v;
			else if (rlo.action == AXIS_REFERENCE_LINE_WIDTH && v instanceof Number)
				widths.put(last, Float.valueOf(((Number) v).floatValue()));
			else if (rlo.action == AXIS_REFERENCE_LINE_LABEL_VISIBLE && v instanceof Boolean)
				last.label = ((Boolean) v).booleanValue() ? String.valueOf(last.value) : null;
		}
	}

	/** Width of a reference line (1 unless a width request set it). */
	public float getReferenceLineWidth(ReferenceLineObject line) {
		Float w = widths.get(line);
		return w == null ? 1f : w.floatValue();
	}

	/** The axis end points {min, max} as numbers, or null when the axis has no range yet. */
	public double[] getEndPoint(boolean formatted, boolean visible) {
		if (min == null || max == null)
			return null;
		return new double[] { min.doubleValue(), max.doubleValue() };
	}

	public List<ReferenceLineObject> getReferenceLines() {
		return referenceLines;
	}
}
