// Stand-in for the platform's XML text utilities: escapes text for use in XML attribute values and content.
package com.ralnoro.services.util;

public final class XMLUtil {

	private XMLUtil() {
	}

	/** Replaces the characters &amp; &lt; &gt; " and ' with their XML entities. */
	public static String normalize(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
