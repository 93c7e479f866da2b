// Stand-in for the platform's persisted collection value: a list of values, each written as a related object.
package com.ralnoro.prompts.datatypes.values;

import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.RelatedObjectListsHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class CollectionValue extends BasePersistedValue
{
	public CollectionValue()
	{
		super(new ArrayList());
	}

	public CollectionValue(List value)
	{
		super(value);
	}

	public void setValue(List value)
	{
		this.value = value;
	}

	public String getDefinitionElementName()
	{
		return "CollectionValue";
	}

	protected void writeDefinition(Element element, PromptsWritingContext w) throws BackingStoreException
	{
		List items = new ArrayList();
		if (value instanceof List)
		{
			for (Object o : (List) value)
			{
				Object p = ValueUtil.getPersistableValue(o);
				if (p != null)
					items.add(p);
			}
		}
		if (!items.isEmpty())
			writeRelatedObjects(items, element, w, "Items");
	}

	public void consumeRelatedObjects(RelatedObjectListsHolder holder) throws SAXException
	{
		List items = holder.consumeObjects("Items");
		List list = new ArrayList();
		if (items != null)
		{
			for (Object o : items)
				list.add(o instanceof BasePersistedValue ? ((BasePersistedValue) o).getValue() : o);
		}
		value = list;
	}
}
