// Stand-in for the platform's OLAP data item value provider: the members of an OLAP data item of an information map. Members come from an OLAP server, and none is reachable from this machine.
package com.ralnoro.prompts.valueprovider.dynamic.iq;

import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.datatypes.OLAPMemberNameType;
import com.ralnoro.prompts.DynamicPromptValueContextInterface;
import com.ralnoro.prompts.MemberValueValidatorInterface;
import com.ralnoro.prompts.PromptViewInterface;
import com.ralnoro.storage.valueprovider.SearchCriteria;
import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.storage.valueprovider.ValueType;

import java.util.Locale;

public class OLAPDataItemValueProvider extends DataItemValueProvider implements MemberValueValidatorInterface
{
	private int descendentLevel = -1;

	public OLAPDataItemValueProvider()
	{
	}


	public void setDescendentLevel(int level)
	{
		descendentLevel = level;
	}

	public DataTypeInterface getDataType()
	{
		return OLAPMemberNameType.DEFAULT_INSTANCE;
	}

	public DataTypeInterface getDataType(DynamicPromptValueContextInterface context)
	{
		return getDataType();
	}

	public boolean isSearchable()
	{
		return true;
	}

	public boolean isSearchable(Locale locale, DynamicPromptValueContextInterface context)
	{
		return true;
	}

	private ValueProviderException noServer()
	{
		return new ValueProviderException("No OLAP server is reachable from this machine for data item "
			+ getDataItemId() + " of " + getInfoMapUrl());
	}

	/** Checking a member needs the OLAP server. */
	public boolean isValid(String memberName, DynamicPromptValueContextInterface context) throws ValueProviderException
	{
		throw noServer();
	}

	protected Object getValues(Locale locale, PromptViewInterface parentPrompt, DynamicPromptValueContextInterface context,
		ValueType saveValueType, SearchCriteria searchCriterion, int offset, int maximum) throws ValueProviderException
	{
		throw noServer();
	}

	protected Object getValues(Locale locale, DynamicPromptValueContextInterface context, ValueType saveValueType,
		SearchCriteria searchCriterion, int offset, int maximum) throws ValueProviderException
	{
		throw noServer();
	}

	public String getDefinitionElementName()
	{
		return "OLAPDataItemValueProvider";
	}
}
