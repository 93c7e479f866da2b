// Stand-in for the platform's formatted table model contract: formatted and unformatted cell values, and the locale and use of formats.
package com.ralnoro.table;

import java.util.Locale;

public interface FormattedInterface {

	String getFormattedValueAt(int rowIndex, int columnIndex);

	/** The name of the format of the column, or null. */
	String getFormat(int columnIndex);

	Object getUnformattedValueAt(int rowIndex, int columnIndex);

	void setFormattedDataUsed(boolean useFormattedData);

	boolean isFormattedDataUsed();

	void setFormatLocale(Locale locale);

	Locale getFormatLocale();
}
