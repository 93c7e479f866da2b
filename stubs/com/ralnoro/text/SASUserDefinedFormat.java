// Stand-in for the platform's user-defined format reader: builds a value or picture format from PROC FORMAT style text.
package com.ralnoro.text;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.ralnoro.util.MissingValueRangeSegment;
import com.ralnoro.util.NumericRangeSegment;
import com.ralnoro.util.StringRangeSegment;

public final class SASUserDefinedFormat {

	private static final Pattern HEAD = Pattern.compile("\\s*(value|picture)\\s+(\\$?[A-Za-z_][A-Za-z0-9_]*)(.*)",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern DEFAULT = Pattern.compile("\\s*\\(default=(\\d+)\\)", Pattern.CASE_INSENSITIVE);
	/** start-end='label' or 'value'='label', labels with '' for a quote */
	private static final Pattern RANGE = Pattern.compile(
			"\\s*(?:'((?:[^']|'')*)'|([^\\s=-]+)\\s*-\\s*([^\\s=]+))\\s*=\\s*'((?:[^']|'')*)'(?:\\s*\\(mult=([^\\s)]*)\\s+prefix='((?:[^']|'')*)'\\))?");

	private SASUserDefinedFormat() {
	}

	/**
	 * Reads "Value NAME 1-5='Low' ...", "Value NAME 'a'='Label' ..." or "picture NAME (default=n) 0-9='999' (mult=1
	 * prefix='')" and returns the registered format.
	 */
	public static FormatDescription createFormat(String text) throws ParseException {
		Matcher h = HEAD.matcher(text);
		if (!h.matches())
			throw new ParseException(text, 0);
		boolean picture = h.group(1).equalsIgnoreCase("picture");
		String name = h.group(2).toUpperCase();
		String rest = h.group(3);
		SASValueFormat f = picture ? SASPictureFormat.createPictureFormat(name) : SASValueFormat.createValueFormat(name);
		int pos = 0;
		while (pos < rest.length()) {
			Matcher d = DEFAULT.matcher(rest).region(pos, rest.length());
			if (d.lookingAt()) {
				f.setDefaultWidth(Integer.parseInt(d.group(1)));
				pos = d.end();
				continue;
			}
			Matcher r = RANGE.matcher(rest).region(pos, rest.length());
			if (!r.lookingAt()) {
				if (rest.substring(pos).trim().length() == 0)
					break;
				throw new ParseException(text, pos);
			}
			String label = r.group(4).replace("''", "'");
			if (r.group(1) != null) {
				String v = r.group(1).replace("''", "'");
				f.addRangeSegment(new StringRangeSegment(v, v, false, false, label));
			} else {
				String start = r.group(2), end = r.group(3);
				if (start.equals(".") || end.equals(".")) {
					f.addRangeSegment(new MissingValueRangeSegment(start, end, false, false, label));
				} else {
					double s = number(start, Double.NEGATIVE_INFINITY), e = number(end, Double.POSITIVE_INFINITY);
					NumericRangeSegment seg = new NumericRangeSegment(s, e, false, false, label);
					if (picture) {
						double mult = r.group(5) == null || r.group(5).length() == 0 ? 1 : number(r.group(5), 1);
						String prefix = r.group(6) == null ? "" : r.group(6).replace("''", "'");
						((SASPictureFormat) f).addRangeSegment(new PictureRangeSegment(seg, new PictureOptions(' ', prefix,
								mult, false)));
					} else
						f.addRangeSegment(seg);
				}
			}
			pos = r.end();
		}
		return f;
	}

	private static double number(String s, double open) {
		if (s.equalsIgnoreCase("LOW") || s.equalsIgnoreCase("HIGH"))
			return open;
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return open;
		}
	}
}
