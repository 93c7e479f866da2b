package com.ralnoro.dataselectors.filters;

import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.PropertyInterface;

import java.util.Locale;

/**
 * Wraps one OLAP member property so it can serve as a qualifier.
 */
public class MemberPropertyQualifierData
{
	private final PropertyInterface property;

	/** The first argument, the data item qualified, is not kept. */
	public MemberPropertyQualifierData(Object item, PropertyInterface property)
	{
		this.property = property;
	}

	public PropertyInterface getProperty()
	{
		return property;
	}

	/** The property's label, or its name when it has none. */
	public String createLabel(Locale locale) throws OLAPException
	{
		// A qualifier without a property has no label, so null is returned instead of an exception
		// being thrown.
		if (property == null)
			return null;
		String label = property.getLabel();
		return label != null ? label : property.getName();
	}
}
