// Stand-in for the platform's missing values: the special missing values (., ._, .A-.Z and blank) as objects, with their display text.
package com.ralnoro;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class MissingValues implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final Map<String, MissingValues> BY_TEXT = new LinkedHashMap<String, MissingValues>();

	/** the standard numeric missing value "." */
	public static final MissingValues Dot = new MissingValues(".");
	/** the underscore missing value "._" */
	public static final MissingValues Underscore = new MissingValues("._");
	/** the character missing value (blank) */
	public static final MissingValues _BLANK_ = new MissingValues("");

	static {
		for (char c = 'A'; c <= 'Z'; c++)
			new MissingValues("." + c);
	}

	private final String text;

	private MissingValues(String text) {
		this.text = text;
		BY_TEXT.put(text, this);
	}

	/**
	 * The missing value an object stands for: a MissingValues itself, its text (".", "._", ".A"...), a blank string,
	 * or a NaN number (the standard "."); null when the object is not missing.
	 */
	public static MissingValues get(Object o) {
		if (o instanceof MissingValues)
			return (MissingValues) o;
		if (o == null)
			return Dot;
		if (o instanceof Number) {
			double d = ((Number) o).doubleValue();
			return Double.isNaN(d) ? Dot : null;
		}
		String s = o.toString();
		if (s.trim().length() == 0)
			return _BLANK_;
		return BY_TEXT.get(s.trim().toUpperCase(Locale.ENGLISH));
	}

	/** Text shown for the missing value; the locale does not change the missing-value notation. */
	public static String toDisplayString(MissingValues mv, Locale locale) {
		return mv == null ? "" : mv.text;
	}

	public String toString() {
		return text;
	}

	private Object readResolve() {
		MissingValues mv = BY_TEXT.get(text);
		return mv != null ? mv : this;
	}
}
