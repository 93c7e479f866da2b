// Stand-in for the platform's OLAP member value provider: the members of a cube hierarchy or level. Members come from an OLAP server, and none is reachable from this machine.
package com.ralnoro.prompts.valueprovider.dynamic.olap;

import com.ralnoro.prompts.DynamicPromptValueContextInterface;
import com.ralnoro.prompts.valueprovider.dynamic.BasePromptDynamicValueProvider;
import com.ralnoro.storage.valueprovider.SearchCriteria;
import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.storage.valueprovider.ValueProviderInterface;
import com.ralnoro.storage.valueprovider.ValueType;

import java.util.Locale;

public class PromptMemberValueProvider extends BasePromptDynamicValueProvider implements ValueProviderInterface
{
	private String dataSourceLocation;
	private String uniqueHierarchyName;
	private String uniqueLevelName;

	public PromptMemberValueProvider()
	{
	}

	public PromptMemberValueProvider(String dataSourceLocation)
	{
		this.dataSourceLocation = dataSourceLocation;
	}

	public String getDataSourceLocation()
	{
		return dataSourceLocation;
	}

	public String getUniqueHierarchyName()
	{
		return uniqueHierarchyName;
	}

	public void setUniqueHierarchyName(String name)
	{
		uniqueHierarchyName = name;
	}

	public String getUniqueLevelName()
	{
		return uniqueLevelName;
	}

	public void setUniqueLevelName(String name)
	{
		uniqueLevelName = name;
	}

	private ValueProviderException noServer()
	{
		return new ValueProviderException("No OLAP server is reachable from this machine for cube " + dataSourceLocation
			+ " (hierarchy " + uniqueHierarchyName + ")");
	}

	/**
	 * Every getValues overload throws the same noServer exception without reading its arguments,
	 * so no members are ever returned, where the platform provider fetches them from an OLAP
	 * server.
	 */
	public Object getValues(Locale locale, ValueType returnType, int startRow, int nbValues) throws ValueProviderException
	{
		throw noServer();
	}

	public Object getValues(Locale locale, SearchCriteria searchCriteria, int startRow, int nbValues) throws ValueProviderException
	{
		throw noServer();
	}

	public Object getValues(Locale locale, DynamicPromptValueContextInterface context, SearchCriteria searchCriteria,
		int startRow, int nbValues) throws ValueProviderException
	{
		throw noServer();
	}

	public Object getValues(Locale locale, DynamicPromptValueContextInterface context, ValueType returnType,
		int startRow, int nbValues) throws ValueProviderException
	{
		throw noServer();
	}

	public Object getValues(Locale locale, DynamicPromptValueContextInterface context) throws ValueProviderException
	{
		throw noServer();
	}

	public String getDefinitionElementName()
	{
		return "PromptMemberValueProvider";
	}
}
