// Stand-in for the platform's persisted data source value: a data source written as its type and location.
package com.ralnoro.prompts.datatypes.values;

import com.ralnoro.models.datasources.BaseDataSource;
import com.ralnoro.util.xmlpersist.AttributesProvider;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;

import org.w3c.dom.Element;

public class DataSourceValue extends BasePersistedValue
{
	public DataSourceValue()
	{
	}

	public DataSourceValue(BaseDataSource value)
	{
		super(value);
	}

	public void setValue(BaseDataSource value)
	{
		this.value = value;
	}

	public String getDefinitionElementName()
	{
		return "DataSourceValue";
	}

	public void consumeAttributes(AttributesProvider provider)
	{
		String location = provider.consumeAttr("dataSourceLocation");
		String type = provider.consumeAttr("dataSourceType");
		if (location != null || type != null)
			value = new BaseDataSource(type != null ? Long.parseLong(type) : 0L, location);
	}

	protected void writeDefinition(Element element, PromptsWritingContext w)
	{
		if (value instanceof BaseDataSource)
		{
			BaseDataSource ds = (BaseDataSource) value;
			element.setAttribute("dataSourceType", String.valueOf(ds.getDataSourceType()));
			if (ds.getDataSourceLocation() != null)
				element.setAttribute("dataSourceLocation", ds.getDataSourceLocation());
		}
	}
}
