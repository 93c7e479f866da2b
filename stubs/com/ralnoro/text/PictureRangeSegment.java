// Stand-in for the platform's picture range: a numeric range whose label is a digit picture applied with picture options.
package com.ralnoro.text;

import com.ralnoro.util.NumericRangeSegment;
import com.ralnoro.util.RangeSegment;

public class PictureRangeSegment extends RangeSegment {

	private final NumericRangeSegment range;
	private final PictureOptions options;

	public PictureRangeSegment(NumericRangeSegment range, PictureOptions options) {
		super(range.isStartExclusive(), range.isEndExclusive(), range.getLabel());
		this.range = range;
		this.options = options;
	}

	public boolean contains(Object value) {
		return range.contains(value);
	}

	public PictureOptions getOptions() {
		return options;
	}

	/** Applies the picture to the value: digit selectors 0/9 take digits, other characters are kept. */
	public String apply(double value) {
		String picture = getLabel();
		if (options.isNoedit())
			return picture;
		double v = Math.abs(value) * (options.getMult() == 0 ? 1 : options.getMult());
		String digits = Long.toString((long) Math.floor(v + 1e-9));
		int selectors = 0;
		for (int i = 0; i < picture.length(); i++)
			if (Character.isDigit(picture.charAt(i)))
				selectors++;
		while (digits.length() < selectors)
			digits = "0" + digits;
		if (digits.length() > selectors)
			digits = digits.substring(digits.length() - selectors);
		StringBuilder out = new StringBuilder();
		int d = digits.length() - 1;
		boolean significant = false;
		char[] res = new char[picture.length()];
		for (int i = picture.length() - 1; i >= 0; i--) {
			char c = picture.charAt(i);
			res[i] = Character.isDigit(c) ? digits.charAt(d--) : c;
		}
		// leading zeros under a '0' selector are suppressed
		for (int i = 0; i < res.length; i++) {
			char p = picture.charAt(i);
			if (!significant && Character.isDigit(p)) {
				if (res[i] != '0' || p != '0')
					significant = true;
				else {
					continue;
				}
			} else if (!significant && !Character.isDigit(p)) {
				continue;
			}
			out.append(res[i]);
		}
		String s = out.toString();
		if (s.length() == 0)
			s = "0";
		return options.getPrefix() + s;
	}
}
