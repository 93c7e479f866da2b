// Stand-in for the platform's string helpers: splitting delimited lists, replacing and comparing strings.
package com.ralnoro.util;

import java.util.ArrayList;
import java.util.List;

public final class Strings {

	private Strings() {
	}

	/**
	 * Splits text of the form prefix + a + separator + b + ... + suffix into its parts, e.g. "[x].[y]" with "[", "].[",
	 * "]" gives {x, y}. A missing prefix or suffix is tolerated.
	 */
	public static String[] split(String text, String prefix, String separator, String suffix) {
		if (text == null)
			return new String[0];
		String s = text;
		if (prefix != null && prefix.length() > 0 && s.startsWith(prefix))
			s = s.substring(prefix.length());
		if (suffix != null && suffix.length() > 0 && s.endsWith(suffix))
			s = s.substring(0, s.length() - suffix.length());
		List<String> parts = new ArrayList<String>();
		int from = 0;
		int ix;
		while ((ix = s.indexOf(separator, from)) >= 0) {
			parts.add(s.substring(from, ix));
			from = ix + separator.length();
		}
		parts.add(s.substring(from));
		return parts.toArray(new String[parts.size()]);
	}

	/** Replaces every oldText between start and end (end -1: to the end) by newText. */
	public static String replace(String text, int start, int end, String oldText, String newText) {
		if (text == null || oldText == null || oldText.length() == 0)
			return text;
		int e = end < 0 || end > text.length() ? text.length() : end;
		int s = Math.max(0, Math.min(start, e));
		String middle = text.substring(s, e).replace(oldText, newText == null ? "" : newText);
		return text.substring(0, s) + middle + text.substring(e);
	}

	/** Replaces every oldText in the buffer by newText; returns the buffer. */
	public static StringBuffer replace(StringBuffer sb, String oldText, String newText) {
		if (sb == null || oldText == null || oldText.length() == 0)
			return sb;
		String n = newText == null ? "" : newText;
		int ix = sb.indexOf(oldText);
		while (ix >= 0) {
			sb.replace(ix, ix + oldText.length(), n);
			ix = sb.indexOf(oldText, ix + n.length());
		}
		return sb;
	}

	/** Compares two strings (both null: equal), optionally ignoring case and surrounding blanks. */
	public static boolean equal(String a, String b, boolean ignoreCase, boolean trim) {
		if (a == null || b == null)
			return a == b;
		String x = trim ? a.trim() : a;
		String y = trim ? b.trim() : b;
		return ignoreCase ? x.equalsIgnoreCase(y) : x.equals(y);
	}
}
