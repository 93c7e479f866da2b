// Stand-in for the platform's format type adapter contract: the format of a data item and the formats offered per format category.
package com.ralnoro.swing.visuals.dataselectors.format;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public interface FormatTypeAdapterInterface {

	String getFormat();

	void setFormat(String newFormat);

	/** Format categories offered for the data type. */
	Map getFormatTypes(int dataType, Locale locale);

	/** The formats of one format category. */
	List getFormatByType(Object formatCategory, Locale locale);
}
