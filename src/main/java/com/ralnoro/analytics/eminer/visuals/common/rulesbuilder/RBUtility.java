package com.ralnoro.analytics.eminer.visuals.common.rulesbuilder;

import java.util.List;

/**
 * Helpers of the rules builder.
 */
public class RBUtility {

	private RBUtility() {
	}

	/**
	 * The list of the values: ("x","y"). The values are taken as they are (a double quote in
	 * them already doubled); null gives ().
	 */
	public static String getStringRepresentation(List values) {
		StringBuilder sb = new StringBuilder("(");
		if (values != null) {
			for (int i = 0; i < values.size(); i++) {
				if (i > 0)
					sb.append(',');
				// Values go in as given, so [N, S] gives ("N","S"); a null element becomes "null"
				// through String.valueOf.
				sb.append('"').append(String.valueOf(values.get(i))).append('"');
			}
		}
		return sb.append(')').toString();
	}
}
