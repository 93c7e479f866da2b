// Stand-in for the platform's SASFormatDescriptionUtil: tells the base name and category of a format name.
package com.ralnoro.iquery.metadata.serverprop.formats;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SASFormatDescriptionUtil {
	/** name, width, decimals: NAMEw.d, $NAMEw. */
	private static final Pattern FORMAT = Pattern.compile("(\\$?[A-Za-z_][A-Za-z0-9_]*?)(\\d*)\\.(\\d*)");

	private static final Set<String> NUMERIC = new HashSet<String>(Arrays.asList("BEST", "COMMA", "COMMAX", "DOLLAR", "E", "F", "PERCENT", "Z", "NLNUM", "NLMNY", "W"));

	private static final Set<String> DATE = new HashSet<String>(Arrays.asList("DATE", "DDMMYY", "MMDDYY", "YYMMDD", "MONYY", "MONNAME", "WEEKDATE", "WORDDATE", "YEAR", "QTR", "NLDATE"));

	private static final Set<String> TIME = new HashSet<String>(Arrays.asList("TIME", "HHMM", "HOUR", "TOD", "NLTIME"));

	private static final Set<String> DATETIME = new HashSet<String>(Arrays.asList("DATETIME", "DTDATE", "NLDATM"));

	private static final Set<String> CHARACTER = new HashSet<String>(Arrays.asList("$", "$CHAR", "$UPCASE", "$QUOTE", "$HEX"));

	private SASFormatDescriptionUtil() {
	}

	public static SASFormatAttributes getFormatAttributes(String formatName) throws SASFormatException {
		Matcher matcher = FORMAT.matcher(formatName == null ? "" : formatName.trim());
		if (!matcher.matches()) {
			throw new SASFormatException("Not a format name: " + formatName);
		}
		String base = matcher.group(1).toUpperCase(Locale.US);
		SASFormatCategory category;
		if (CHARACTER.contains(base)) {
			category = SASFormatCategory.CHARACTER_CATEGORY;
		} else if (NUMERIC.contains(base)) {
			category = SASFormatCategory.NUMERIC_CATEGORY;
		} else if (DATE.contains(base)) {
			category = SASFormatCategory.DATE_CATEGORY;
		} else if (TIME.contains(base)) {
			category = SASFormatCategory.TIME_CATEGORY;
		} else if (DATETIME.contains(base)) {
			category = SASFormatCategory.DATETIME_CATEGORY;
		} else {
			category = SASFormatCategory.USER_DEFINED_CATEGORY;
		}
		return new SASFormatAttributes(base, category);
	}
}
