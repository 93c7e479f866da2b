// Stand-in for the platform's date/time format: formats platform date (days since 1960), time and datetime (seconds) values.
package com.ralnoro.text;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * In this stub, the format name is looked up in three name lists (date, time, datetime), and the
 * name with the width picks an English SimpleDateFormat pattern. Numbers count from 1960-01-01, in
 * days for date names and in seconds otherwise; they are shifted to the Java epoch and shown in
 * GMT, while Date objects use the set time zone. Null and NaN give ".", text that is not a number
 * comes back unchanged, and abbreviated month names are upper-cased. Parsing reads the rest of the
 * string with the same pattern.
 */
public class SASDateTimeFormat extends SASFormat {

	/** milliseconds from 1960-01-01 to 1970-01-01 */
	private static final long EPOCH_OFFSET_MS = 3653L * 24 * 60 * 60 * 1000;
	private static final TimeZone GMT = TimeZone.getTimeZone("GMT");

	private static final String[] DATE_NAMES = { "DATE", "MMDDYY", "DDMMYY", "YYMMDD", "MONYY", "YEAR", "WEEKDATE",
			"WORDDATE", "E8601DA", "YYMMDDN", "MONNAME", "DOWNAME", "QTR", "YYQ", "NLDATE", "JULIAN", "DAY", "MONTH",
			"WEEKDAY", "MMYY", "YYMM", "DDMMYYN", "MMDDYYN" };
	private static final String[] TIME_NAMES = { "TIME", "TOD", "HHMM", "HOUR", "MMSS", "E8601TM", "NLTIME" };
	private static final String[] DATETIME_NAMES = { "DATETIME", "DTDATE", "E8601DT", "DATEAMPM", "DTMONYY",
			"DTYEAR", "DTWKDATX", "NLDATM" };

	private TimeZone timeZone = TimeZone.getDefault();

	protected SASDateTimeFormat(String baseName, int width, int decimals, Locale locale) {
		super(baseName, width, decimals, locale);
	}

	private static boolean in(String[] names, String n) {
		for (String s : names)
			if (s.equals(n))
				return true;
		return false;
	}

	static boolean isDateTimeName(String n) {
		return in(DATE_NAMES, n) || in(TIME_NAMES, n) || in(DATETIME_NAMES, n);
	}

	public boolean isDateFormat() {
		return in(DATE_NAMES, baseName);
	}

	public boolean isTimeFormat() {
		return in(TIME_NAMES, baseName);
	}

	public boolean isDateTimeFormat() {
		return in(DATETIME_NAMES, baseName);
	}

	public TimeZone getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
	}

	/** Converts a platform datetime (seconds since 1960-01-01) to Java milliseconds since 1970-01-01. */
	public static long SASDateTimeToJavaDate(double sasDateTime) {
		return Math.round(sasDateTime * 1000) - EPOCH_OFFSET_MS;
	}

	/** Converts a platform date (days since 1960-01-01) to Java milliseconds since 1970-01-01. */
	public static long SASDateToJavaDate(double sasDate) {
		return Math.round(sasDate * 86400000d) - EPOCH_OFFSET_MS;
	}

	protected int getDefaultWidth() {
		if (isTimeFormat())
			return 8;
		if (isDateTimeFormat())
			return 16;
		if ("DATE".equals(baseName))
			return 7;
		if ("MMDDYY".equals(baseName) || "DDMMYY".equals(baseName) || "YYMMDD".equals(baseName))
			return 8;
		return 9;
	}

	/** The java pattern for this name and width. */
	protected String pattern() {
		int w = getWidth();
		String n = baseName;
		if ("DATE".equals(n))
			return w >= 9 ? "ddMMMyyyy" : w >= 7 ? "ddMMMyy" : "ddMMM";
		if ("MMDDYY".equals(n))
			return w >= 10 ? "MM/dd/yyyy" : w >= 8 ? "MM/dd/yy" : "MMddyy";
		if ("DDMMYY".equals(n))
			return w >= 10 ? "dd/MM/yyyy" : w >= 8 ? "dd/MM/yy" : "ddMMyy";
		if ("YYMMDD".equals(n) || "E8601DA".equals(n))
			return w >= 10 ? "yyyy-MM-dd" : w >= 8 ? "yy-MM-dd" : "yyMMdd";
		if ("YYMMDDN".equals(n))
			return w >= 8 ? "yyyyMMdd" : "yyMMdd";
		if ("MMDDYYN".equals(n))
			return w >= 8 ? "MMddyyyy" : "MMddyy";
		if ("DDMMYYN".equals(n))
			return w >= 8 ? "ddMMyyyy" : "ddMMyy";
		if ("MONYY".equals(n) || "DTMONYY".equals(n))
			return w >= 7 ? "MMMyyyy" : "MMMyy";
		if ("YEAR".equals(n) || "DTYEAR".equals(n))
			return w >= 4 || w == 0 ? "yyyy" : "yy";
		if ("MMYY".equals(n))
			return "MM'M'yyyy";
		if ("YYMM".equals(n))
			return "yyyy'M'MM";
		if ("MONTH".equals(n))
			return "M";
		if ("DAY".equals(n))
			return "d";
		if ("MONNAME".equals(n))
			return "MMMM";
		if ("DOWNAME".equals(n) || "WEEKDAY".equals(n))
			return "EEEE";
		if ("WEEKDATE".equals(n) || "DTWKDATX".equals(n))
			return "EEEE, MMMM d, yyyy";
		if ("WORDDATE".equals(n) || "NLDATE".equals(n))
			return "MMMM d, yyyy";
		if ("JULIAN".equals(n))
			return w >= 7 ? "yyyyDDD" : "yyDDD";
		if ("TIME".equals(n) || "TOD".equals(n) || "E8601TM".equals(n) || "NLTIME".equals(n))
			return w >= 8 || w == 0 ? "HH:mm:ss" : "HH:mm";
		if ("HHMM".equals(n))
			return "HH:mm";
		if ("HOUR".equals(n))
			return "HH";
		if ("MMSS".equals(n))
			return "mm:ss";
		if ("DTDATE".equals(n))
			return w >= 9 ? "ddMMMyyyy" : "ddMMMyy";
		if ("E8601DT".equals(n))
			return "yyyy-MM-dd'T'HH:mm:ss";
		if ("DATEAMPM".equals(n))
			return w >= 22 ? "ddMMMyyyy:hh:mm:ss a" : "ddMMMyy:hh:mm a";
		// DATETIME
		if (w >= 20)
			return "ddMMMyyyy:HH:mm:ss";
		if (w >= 18)
			return "ddMMMyy:HH:mm:ss";
		return "ddMMMyy:HH:mm";
	}

	private SimpleDateFormat dateFormat(TimeZone tz) {
		SimpleDateFormat f = new SimpleDateFormat(pattern(), Locale.ENGLISH);
		f.setTimeZone(tz);
		f.setLenient(false);
		return f;
	}

	/** Java milliseconds for a platform value of this format's kind. */
	private long toJava(double v) {
		if (isDateFormat())
			return SASDateToJavaDate(v);
		return SASDateTimeToJavaDate(v);
	}

	protected String formatValue(Object obj) {
		if (obj instanceof Date)
			return upper(dateFormat(timeZone).format((Date) obj));
		if (obj == null)
			return ".";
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
			return ".";
		// Platform values carry no zone: they are shown as they are
		return upper(dateFormat(GMT).format(new Date(toJava(v))));
	}

	private String upper(String s) {
		return pattern().contains("MMM") && !pattern().contains("MMMM") ? s.toUpperCase(Locale.ENGLISH) : s;
	}

	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		return toAppendTo.append(formatValue(obj));
	}

	/** Reads a date written in this format; returns a Date in the format's time zone. */
	public Object parseObject(String source, ParsePosition pos) {
		String s = source.substring(pos.getIndex()).trim();
		Date d = dateFormat(timeZone).parse(s, new ParsePosition(0));
		if (d == null) {
			pos.setErrorIndex(pos.getIndex());
			return null;
		}
		pos.setIndex(source.length());
		return d;
	}
}
