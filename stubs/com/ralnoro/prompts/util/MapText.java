// Stand-in for the platform's persisted key/text pair: a text stored under a key in prompt definitions.
package com.ralnoro.prompts.util;

import com.ralnoro.util.xmlpersist.AttributesProvider;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.impl.AbstractPersistence;

import org.w3c.dom.Element;

public class MapText extends AbstractPersistence
{
	private String key;
	private String text;

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public String getDefinitionElementName()
	{
		return "MapText";
	}

	public void consumeAttributes(AttributesProvider provider)
	{
		key = provider.consumeAttr("key");
		text = provider.consumeAttr("text");
	}

	protected void writeDefinition(Element element, PromptsWritingContext w)
	{
		if (key != null)
			element.setAttribute("key", key);
		if (text != null)
			element.setAttribute("text", text);
	}
}
