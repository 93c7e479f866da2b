/*
 * Persists one QueryItem as an XML element and keeps only its unique name. Reading takes the
 * uniqueName attribute into the held item, and writing emits that attribute only when the name is
 * set.
 */
package com.ralnoro.prompts.definitions.vr;

import com.ralnoro.storage.vr.dto.QueryItem;
import com.ralnoro.util.xmlpersist.AttributesProvider;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.impl.AbstractPersistence;

import org.w3c.dom.Element;

public class PersistableQueryItem extends AbstractPersistence
{
	/**
	 * Starts with an empty item, so consumeAttributes can fill it without checking for null.
	 */
	private QueryItem queryItem = new QueryItem();

	public QueryItem getQueryItem()
	{
		return queryItem;
	}

	public void setQueryItem(QueryItem queryItem)
	{
		this.queryItem = queryItem;
	}

	public String getDefinitionElementName()
	{
		return "PersistableQueryItem";
	}

	public void consumeAttributes(AttributesProvider provider)
	{
		queryItem.setUniqueName(provider.consumeAttr("uniqueName"));
	}

	protected void writeDefinition(Element element, PromptsWritingContext w)
	{
		if (queryItem.getUniqueName() != null)
			element.setAttribute("uniqueName", queryItem.getUniqueName());
	}
}
