// Stand-in for the platform's data-selector text helpers: builds the status lines shown for rank selections.
package com.ralnoro.swing.visuals.dataselectors;

import java.text.MessageFormat;
import java.util.Locale;

public final class Util {

	private Util() {
	}

	/**
	 * Describes a rank, e.g. "Top 10 (Count), ties included, based on Sales".
	 * @param includeTies "1" when ties are included
	 * @param basedOn description of what the rank is based on, or null
	 */
	public static String localizeRankStatus(String rankOrder, int rankValue, String rankTypeInfo, String includeTies,
			String basedOn, Locale locale) {
		StringBuilder sb = new StringBuilder();
		sb.append(MessageFormat.format("{0} {1}", rankOrder, String.valueOf(rankValue)));
		if (rankTypeInfo != null && rankTypeInfo.length() > 0)
			sb.append(" (").append(rankTypeInfo).append(')');
		if ("1".equals(includeTies))
			sb.append(", ties included");
		if (basedOn != null && basedOn.length() > 0)
			sb.append(", based on ").append(basedOn);
		return sb.toString();
	}

	/** Joins a measure label with the member labels that restrict it, e.g. "Sales (2004, East)". */
	public static String localizeBasedOnMeasureDesc(String measure, String[] whereLabels, Locale locale) {
		if (whereLabels == null || whereLabels.length == 0)
			return measure;
		StringBuilder sb = new StringBuilder(measure == null ? "" : measure).append(" (");
		for (int i = 0; i < whereLabels.length; i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(whereLabels[i]);
		}
		return sb.append(')').toString();
	}
}
