/*
 * Offers format choices for columns. It maps a JDBC type code to the format categories that fit
 * it, each with a label read through RB, and lists each category's base format names as
 * FormatDescription objects. Keys of the map from getFormatTypes are the same category constants
 * that getFormatByType looks up, so one can be passed to the other. The format property is a plain
 * holder that neither listing method reads.
 */
package com.ralnoro.dataselectors.format;

import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.serverprop.formats.SASFormatCategory;
import com.ralnoro.models.formats.FormatDescription;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BusinessModelFormatAdapter
{
	/** Base names of the usual formats of each category. */
	private static final Map<SASFormatCategory, String[]> FORMATS = new LinkedHashMap<SASFormatCategory, String[]>();
	static
	{
		FORMATS.put(SASFormatCategory.CHARACTER_CATEGORY, new String[] { "$", "$CHAR", "$UPCASE", "$QUOTE", "$HEX" });
		FORMATS.put(SASFormatCategory.NUMERIC_CATEGORY, new String[] { "BEST", "COMMA", "COMMAX", "DOLLAR", "E", "F", "PERCENT", "Z" });
		FORMATS.put(SASFormatCategory.DATE_CATEGORY, new String[] { "DATE", "DDMMYY", "MMDDYY", "YYMMDD", "MONYY", "WEEKDATE", "WORDDATE", "YEAR" });
		FORMATS.put(SASFormatCategory.TIME_CATEGORY, new String[] { "TIME", "HHMM", "HOUR", "TOD" });
		FORMATS.put(SASFormatCategory.DATETIME_CATEGORY, new String[] { "DATETIME", "DTDATE" });
	}

	protected final BusinessModel businessModel;

	private String format;

	public BusinessModelFormatAdapter(BusinessModel businessModel)
	{
		this.businessModel = businessModel;
	}

	public String getFormat()
	{
		return format;
	}

	public void setFormat(String newFormat)
	{
		format = newFormat;
	}

	/** The categories (to their labels) whose formats fit a JDBC data type. */
	public Map getFormatTypes(int dataType, Locale locale)
	{
		Map map = new LinkedHashMap();
		// Any code not listed, e.g. 4 for INTEGER, falls to the numeric category.
		switch (dataType)
		{
			case 1: // CHAR
			case 12: // VARCHAR
				put(map, SASFormatCategory.CHARACTER_CATEGORY, locale);
				break;
			case 91: // DATE
				put(map, SASFormatCategory.DATE_CATEGORY, locale);
				break;
			case 92: // TIME
				put(map, SASFormatCategory.TIME_CATEGORY, locale);
				break;
			case 93: // TIMESTAMP
				put(map, SASFormatCategory.DATETIME_CATEGORY, locale);
				// The order of these puts fixes the display order: datetime, then date, then time,
				// because the map keeps insertion order.
				put(map, SASFormatCategory.DATE_CATEGORY, locale);
				put(map, SASFormatCategory.TIME_CATEGORY, locale);
				break;
			default: // numbers
				put(map, SASFormatCategory.NUMERIC_CATEGORY, locale);
		}
		return map;
	}

	private static void put(Map map, SASFormatCategory category, Locale locale)
	{
		// The key is the prefix, the category's name() and ".txt"; RB returns the key itself when
		// the bundle lacks it.
		map.put(category, RB.getStringResource("BusinessModelFormatAdapter." + category.name() + ".txt", locale));
	}

	/** The formats of a category, one description for each base format name. */
	public List getFormatByType(Object formatCategory, Locale locale)
	{
		List list = new ArrayList();
		// An unknown or null category finds no array and gives an empty list; otherwise there is
		// one new description per name, in array order, e.g. four for the time category.
		String[] names = FORMATS.get(formatCategory);
		if (names != null)
		{
			for (String name : names)
			{
				FormatDescription fd = new FormatDescription();
				fd.setBaseFormatName(name);
				fd.setExample("");
				fd.setDescription("");
				list.add(fd);
			}
		}
		return list;
	}
}
