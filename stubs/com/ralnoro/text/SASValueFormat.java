// Stand-in for the platform's user-defined value format: formats a value with the label of the range that holds it.
package com.ralnoro.text;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.ralnoro.util.RangeSegment;

public class SASValueFormat extends SASFormat implements ValueFormatDescription {

	protected final List<RangeSegment> segments = new ArrayList<RangeSegment>();
	private String otherValue;
	private int defaultWidth;
	private int minWidth;
	private int maxWidth;

	protected SASValueFormat(String name) {
		super(name, 0, 0, Locale.getDefault());
	}

	/** Creates the user-defined format of that name and registers it, so SASFormat.getInstance finds it. */
	public static SASValueFormat createValueFormat(String name) {
		SASValueFormat f = new SASValueFormat(name);
		register(f);
		return f;
	}

	public void setDefaultWidth(int width) {
		defaultWidth = width;
	}

	public void setMinWidth(int width) {
		minWidth = width;
	}

	public void setMaxWidth(int width) {
		maxWidth = width;
	}

	public int getMinWidth() {
		return minWidth;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	protected int getDefaultWidth() {
		return defaultWidth;
	}

	public void setOtherValue(String label) {
		otherValue = label;
	}

	public void addRangeSegment(RangeSegment segment) {
		segments.add(segment);
	}

	public boolean isCharacterFormat() {
		return baseName.startsWith("$");
	}

	protected String formatValue(Object obj) {
		Object v = obj;
		if (!isCharacterFormat() && obj != null && !(obj instanceof Number)) {
			try {
				v = Double.valueOf(obj.toString().trim());
			} catch (NumberFormatException e) {
				v = obj;
			}
		}
		for (RangeSegment s : segments)
			if (s.contains(v))
				return label(s, v);
		if (otherValue != null)
			return otherValue;
		if (v instanceof Number)
			return Double.isNaN(((Number) v).doubleValue()) ? "." : best(((Number) v).doubleValue(), 12);
		return obj == null ? "" : obj.toString();
	}

	protected String label(RangeSegment s, Object value) {
		String l = s.getLabel();
		int w = width > 0 ? width : 0;
		return w > 0 && l.length() > w ? l.substring(0, w) : l;
	}
}
