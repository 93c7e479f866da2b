// Stand-in for the platform's named format: a java.text.Format that formats values as a named format (BEST, F, COMMA, DOLLAR, $CHAR, user formats...) would.
package com.ralnoro.text;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SASFormat extends Format {

	private static final Pattern SPEC = Pattern.compile("(\\$?[A-Za-z_][A-Za-z0-9_]*?)(\\d*)(?:\\.(\\d*))?");

	/** user-defined formats by upper-case name */
	private static final Map<String, SASFormat> userFormats = new ConcurrentHashMap<String, SASFormat>();

	protected String baseName;
	protected int width;
	protected int decimals;
	protected Locale locale;

	protected SASFormat(String baseName, int width, int decimals, Locale locale) {
		this.baseName = baseName == null ? "" : baseName.toUpperCase(Locale.ENGLISH);
		this.width = width;
		this.decimals = decimals;
		this.locale = locale == null ? Locale.getDefault() : locale;
	}

	public static SASFormat getInstance(String spec) {
		return getInstance(spec, Locale.getDefault());
	}

	/**
	 * Returns the format named by spec ("NAMEw.d", e.g. "best8.", "date9.", "$char20."), or null when spec is
	 * empty or not a format name.
	 */
	public static SASFormat getInstance(String spec, Locale locale) {
		if (spec == null)
			return null;
		String s = spec.trim();
		if (s.length() == 0)
			return null;
		Matcher m = SPEC.matcher(s);
		if (!m.matches())
			return null;
		String name = m.group(1).toUpperCase(Locale.ENGLISH);
		int w = m.group(2).length() > 0 ? Integer.parseInt(m.group(2)) : 0;
		int d = m.group(3) != null && m.group(3).length() > 0 ? Integer.parseInt(m.group(3)) : 0;
		SASFormat user = userFormats.get(name);
		if (user != null)
			return user.withWidth(w);
		if (SASDateTimeFormat.isDateTimeName(name))
			return new SASDateTimeFormat(name, w, d, locale);
		return new SASFormat(name, w, d, locale);
	}

	/** Registers a user-defined format under its name. */
	static void register(SASFormat format) {
		userFormats.put(format.getBaseFormatName(), format);
	}

	protected SASFormat withWidth(int w) {
		return this;
	}

	public String getBaseFormatName() {
		return baseName;
	}

	/** Width of the format, or its default width when none was given. */
	public int getWidth() {
		return width > 0 ? width : getDefaultWidth();
	}

	public int getDecimals() {
		return decimals;
	}

	protected int getDefaultWidth() {
		if (isCharacterFormat())
			return 8;
		if ("BEST".equals(baseName) || "F".equals(baseName) || "".equals(baseName))
			return 12;
		if ("COMMA".equals(baseName) || "DOLLAR".equals(baseName))
			return 6;
		if ("PERCENT".equals(baseName))
			return 6;
		if ("E".equals(baseName))
			return 12;
		return 12;
	}

	public boolean isCharacterFormat() {
		return baseName.startsWith("$");
	}

	public boolean isDateFormat() {
		return false;
	}

	public boolean isTimeFormat() {
		return false;
	}

	public boolean isDateTimeFormat() {
		return false;
	}

	public final String format(double value) {
		return format(Double.valueOf(value));
	}

	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		return toAppendTo.append(formatValue(obj));
	}

	protected String formatValue(Object obj) {
		if (isCharacterFormat()) {
			String s = obj == null ? "" : obj.toString();
			int w = width > 0 ? width : Math.max(s.length(), 1);
			if (s.length() > w)
				return s.substring(0, w);
			return s;
		}
		if (obj == null)
			return pad(".");
		double v;
		if (obj instanceof Number)
			v = ((Number) obj).doubleValue();
		else {
			try {
				v = Double.parseDouble(obj.toString().trim());
			} catch (NumberFormatException e) {
				return obj.toString();
			}
		}
		if (Double.isNaN(v))
			return pad(".");
		return pad(formatNumber(v));
	}

	private String pad(String s) {
		int w = getWidth();
		if (s.length() >= w)
			return s.length() > w && !s.equals(".") ? fit(s, w) : s;
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < w; i++)
			sb.append(' ');
		return sb.append(s).toString();
	}

	/** A number too wide for its width is shown as asterisks, as the platform does. */
	private static String fit(String s, int w) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < w; i++)
			sb.append('*');
		return sb.toString();
	}

	protected String formatNumber(double v) {
		String n = baseName;
		int w = getWidth();
		if ("COMMA".equals(n) || "DOLLAR".equals(n) || "NLNUM".equals(n)) {
			DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
			df.setGroupingUsed(true);
			df.setMinimumFractionDigits(decimals);
			df.setMaximumFractionDigits(decimals);
			String s = df.format(v);
			return "DOLLAR".equals(n) ? (v < 0 ? "-$" + s.substring(1) : "$" + s) : s;
		}
		if ("PERCENT".equals(n)) {
			BigDecimal b = BigDecimal.valueOf(v * 100).setScale(decimals, BigDecimal.ROUND_HALF_UP);
			return v < 0 ? "(" + b.abs().toPlainString() + "%)" : b.toPlainString() + "%";
		}
		if ("E".equals(n)) {
			int digits = Math.max(1, w - 7);
			return String.format(Locale.US, "%." + digits + "E", v);
		}
		if ("Z".equals(n)) {
			String s = BigDecimal.valueOf(v).setScale(decimals, BigDecimal.ROUND_HALF_UP).abs().toPlainString();
			StringBuilder sb = new StringBuilder(v < 0 ? "-" : "");
			for (int i = s.length() + sb.length(); i < w; i++)
				sb.append('0');
			return sb.append(s).toString();
		}
		if ("F".equals(n) || (n.length() == 0 && decimals > 0) || ("W".equals(n))) {
			return BigDecimal.valueOf(v).setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString();
		}
		return best(v, w);
	}

	/** BESTw.: the most precise form of v that fits in w characters. */
	protected static String best(double v, int w) {
		if (v == Math.rint(v) && Math.abs(v) < 1e15) {
			String s = Long.toString((long) v);
			if (s.length() <= w)
				return s;
		}
		for (int dec = Math.max(0, w - 2); dec >= 0; dec--) {
			String s = BigDecimal.valueOf(v).setScale(dec, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
			if (s.startsWith("0.") && s.length() > w)
				s = s.substring(1);
			else if (s.startsWith("-0.") && s.length() > w)
				s = "-" + s.substring(2);
			if (s.length() <= w && !(v != 0 && isZero(s)))
				return s;
		}
		for (int digits = Math.max(0, w - 6); digits >= 0; digits--) {
			String s = String.format(Locale.US, "%." + digits + "E", v).replace("E+0", "E").replace("E-0", "E-")
					.replace("E+", "E");
			if (s.length() <= w)
				return s;
		}
		return fit("", w);
	}

	private static boolean isZero(String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c >= '1' && c <= '9')
				return false;
		}
		return true;
	}

	/** Reads a number as this format writes it (commas, dollar and percent signs allowed); "." is missing. */
	public Object parseObject(String source, ParsePosition pos) {
		String s = source.substring(pos.getIndex()).trim();
		if (isCharacterFormat()) {
			pos.setIndex(source.length());
			return s;
		}
		if (s.equals(".")) {
			pos.setIndex(source.length());
			return Double.valueOf(Double.NaN);
		}
		boolean percent = s.endsWith("%");
		String clean = s.replace(",", "").replace("$", "").replace("%", "");
		try {
			double v = Double.parseDouble(clean);
			pos.setIndex(source.length());
			return Double.valueOf(percent ? v / 100 : v);
		} catch (NumberFormatException e) {
			pos.setErrorIndex(pos.getIndex());
			return null;
		}
	}

	public String toString() {
		return baseName + (width > 0 ? String.valueOf(width) : "") + "." + (decimals > 0 ? String.valueOf(decimals) : "");
	}

	protected DecimalFormatSymbols symbols() {
		return DecimalFormatSymbols.getInstance(locale);
	}
}
