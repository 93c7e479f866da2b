// Stand-in for the platform's collection data type: values are collections whose elements are of one element type.
package com.ralnoro.datatypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CollectionType extends BaseDataType {
	/** Collections of OLAP member names. */
	public static final CollectionType DEFAULT_INSTANCE_OLAPMEMBER = new CollectionType(OLAPMemberNameType.DEFAULT_INSTANCE);

	private final DataTypeInterface elementType;

	private CollectionType(DataTypeInterface elementType) {
		this.elementType = elementType;
	}

	/** A list of the elements, each converted to the element type; a single value becomes a list of one. */
	public Object coerceValue(Object value, Locale locale) {
		if (value == null) {
			return null;
		}
		Collection values = value instanceof Collection ? (Collection) value : Collections.singletonList(value);
		List result = new ArrayList(values.size());
		for (Iterator i = values.iterator(); i.hasNext();) {
			result.add(elementType.coerceValue(i.next(), locale));
		}
		return result;
	}

	public Object copyValue(Object value, Locale locale) {
		List values = (List) coerceValue(value, locale);
		if (values == null) {
			return null;
		}
		List copy = new ArrayList(values.size());
		for (Iterator i = values.iterator(); i.hasNext();) {
			copy.add(elementType.copyValue(i.next(), locale));
		}
		return copy;
	}
}
