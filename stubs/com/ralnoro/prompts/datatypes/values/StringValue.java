// Stand-in for the platform's persisted string value: a text value written as the "value" attribute.
package com.ralnoro.prompts.datatypes.values;

import com.ralnoro.util.xmlpersist.AttributesProvider;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;

import org.w3c.dom.Element;

public class StringValue extends BasePersistedValue
{
	public StringValue()
	{
	}

	public StringValue(String value)
	{
		super(value);
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String getDefinitionElementName()
	{
		return "StringValue";
	}

	public void consumeAttributes(AttributesProvider provider)
	{
		value = provider.consumeAttr("value");
	}

	protected void writeDefinition(Element element, PromptsWritingContext w)
	{
		if (value != null)
			element.setAttribute("value", value.toString());
	}
}
