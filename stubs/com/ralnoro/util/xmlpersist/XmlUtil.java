// Stand-in for the platform's XML helpers: writing typed attributes (skipping defaults), locales and version strings.
package com.ralnoro.util.xmlpersist;

import java.text.ParseException;
import java.util.Locale;

import org.w3c.dom.Element;

public final class XmlUtil {

	private XmlUtil() {
	}

	/** Sets the attribute; a null value writes nothing. */
	public static void setAttr(Element element, String name, String value) {
		if (value != null)
			element.setAttribute(name, value);
	}

	/** Sets the attribute unless the value is the default. */
	public static void setBooleanAttr(Element element, String name, boolean value, boolean defaultValue) {
		if (value != defaultValue)
			element.setAttribute(name, String.valueOf(value));
	}

	/** Sets the attribute unless the value is the default. */
	public static void setIntAttr(Element element, String name, int value, int defaultValue) {
		if (value != defaultValue)
			element.setAttribute(name, String.valueOf(value));
	}

	/** Reads a locale written as language[_country[_variant]] (or with '-'); null stays null. */
	public static Locale xmlToLocale(String text) {
		if (text == null || text.trim().length() == 0)
			return null;
		String[] p = text.trim().split("[_-]", 3);
		if (p.length == 1)
			return new Locale(p[0]);
		if (p.length == 2)
			return new Locale(p[0], p[1]);
		return new Locale(p[0], p[1], p[2]);
	}


	/** Compares dotted version strings number by number ("2.0" &lt; "2.10"); null counts as lowest; a part that is not a number fails. */
	public static int compareVersionStrings(String a, String b) throws ParseException {
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : -1) : 1;
		String[] x = a.trim().split("\\.");
		String[] y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int xi = i < x.length ? number(x[i], a) : 0;
			int yi = i < y.length ? number(y[i], b) : 0;
			if (xi != yi)
				return xi < yi ? -1 : 1;
		}
		return 0;
	}

	/** A part of a version string as a number; a part that is not a number fails. */
	private static int number(String part, String version) throws ParseException {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			throw new ParseException("Not a version number: " + version, version.indexOf(part));
		}
	}
}
