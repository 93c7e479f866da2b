// Stand-in for the platform's OLAP member name data type: values are com.ralnoro.models.OLAPMemberName objects.
package com.ralnoro.datatypes;

import com.ralnoro.models.OLAPMemberName;

import java.util.Locale;

public class OLAPMemberNameType extends BaseDataType {
	public static final OLAPMemberNameType DEFAULT_INSTANCE = new OLAPMemberNameType();

	/** A member name is taken as is; a text is taken as the unique name of a member. */
	public Object coerceValue(Object value, Locale locale) {
		if (value == null || value instanceof OLAPMemberName) {
			return value;
		}
		return new OLAPMemberName(value.toString(), null, null);
	}

	/** Member names can be changed, so the copy is a new member name. */
	public Object copyValue(Object value, Locale locale) {
		OLAPMemberName name = (OLAPMemberName) coerceValue(value, locale);
		return name == null ? null : new OLAPMemberName(name.getUniqueName(), name.getLabel(), name.getDataSource());
	}
}
