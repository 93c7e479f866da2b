// Stand-in for the platform's prompt value utilities: the persisted form of a prompt value.
package com.ralnoro.prompts.datatypes.values;

import com.ralnoro.models.OLAPMemberName;
import com.ralnoro.models.datasources.BaseDataSource;
import com.ralnoro.util.xmlpersist.PersistenceInterface;

import java.util.Collection;
import java.util.ArrayList;

public class ValueUtil
{
	private ValueUtil()
	{
	}

	/** The persisted form of a value, or null when values of its kind cannot be persisted. */
	public static PersistenceInterface getPersistableValue(Object value)
	{
		if (value == null)
			return null;
		if (value instanceof PersistenceInterface)
			return (PersistenceInterface) value;
		if (value instanceof OLAPMemberName)
			return new OLAPMemberNameValue((OLAPMemberName) value);
		if (value instanceof BaseDataSource)
			return new DataSourceValue((BaseDataSource) value);
		if (value instanceof Collection)
			return new CollectionValue(new ArrayList((Collection) value));
		if (value instanceof String)
			return new StringValue((String) value);
		return null;
	}
}
