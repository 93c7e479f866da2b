package com.ralnoro.dataselectors.calculateditems;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class TimeFunctions
{
	/** Function names and the resource key suffix of their labels. */
	private static final String[][] FUNCTIONS = {
		{ "NONE", "None" },
		{ "PREVIOUS_PERIOD", "PreviousPeriod" },
		{ "SAME_PERIOD_PREVIOUS_YEAR", "SamePeriodPreviousYear" },
		{ "PERIOD_TO_DATE", "PeriodToDate" },
		{ "YEAR_TO_DATE", "YearToDate" },
		{ "CUMULATIVE", "Cumulative" },
	};

	private final Locale locale;
	/**
	 * Labels are in the given locale and keep the order of FUNCTIONS. Two functions with one label
	 * keep only the later one.
	 */
	private final Map<String, String> functionByLabel = new LinkedHashMap<String, String>();

	public TimeFunctions(Locale locale)
	{
		this.locale = locale;
		for (String[] f : FUNCTIONS)
			functionByLabel.put(RB.getStringResource("TimeFunctions.", "TimeFunction_" + f[1] + ".txt", locale), f[0]);
	}

	/** The function name of a shown label; a function name is given back as it is. */
	public String getTimeFunction(String label)
	{
		if (label == null || label.length() == 0)
			return "NONE";
		String name = functionByLabel.get(label);
		// Unknown labels pass through, e.g. YEAR_TO_DATE gives YEAR_TO_DATE.
		return name != null ? name : label;
	}

	/**
	 * The expression template of a function: the function applied to the selected-measure placeholder, and for
	 * CUMULATIVE_BASE_PERIOD also to the selected-period placeholder.
	 */
	public String getTimeExpression(String function)
	{
		String measure = RB.getStringResource("BaseCalculatedObjectFactory.", "selectedMeasure.txt", locale);
		// CUMULATIVE_BASE_PERIOD is not in FUNCTIONS and is matched here by name.
		if ("CUMULATIVE_BASE_PERIOD".equals(function))
		{
			String period = RB.getStringResource("BaseCalculatedObjectFactory.", "selectedPeriod.txt", locale);
			return "CUMULATIVE(" + period + ", " + measure + ")";
		}
		// Null, empty and NONE all give the bare measure placeholder.
		if (function == null || function.length() == 0 || "NONE".equals(function))
			return measure;
		// E.g. YEAR_TO_DATE gives YEAR_TO_DATE(m), with m the selected-measure text.
		return function + "(" + measure + ")";
	}
}
