// Stand-in for the platform's SASFormatCategory: the kinds of formats.
package com.ralnoro.iquery.metadata.serverprop.formats;

public enum SASFormatCategory {
	CHARACTER_CATEGORY, NUMERIC_CATEGORY, DATE_CATEGORY, TIME_CATEGORY, DATETIME_CATEGORY, USER_DEFINED_CATEGORY;
}
