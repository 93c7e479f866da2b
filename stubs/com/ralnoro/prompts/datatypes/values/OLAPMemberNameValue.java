// Stand-in for the platform's persisted OLAP member name value: holds an OLAP member name of a prompt's default.
package com.ralnoro.prompts.datatypes.values;

import com.ralnoro.models.OLAPMemberName;

public class OLAPMemberNameValue extends BasePersistedValue
{
	public OLAPMemberNameValue()
	{
	}

	public OLAPMemberNameValue(OLAPMemberName value)
	{
		super(value);
	}

	public String getDefinitionElementName()
	{
		return "OLAPMemberNameValue";
	}
}
