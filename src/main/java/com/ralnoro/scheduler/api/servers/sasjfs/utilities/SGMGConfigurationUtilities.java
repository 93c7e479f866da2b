/*
 * Converts the grid's resource names to and from one text of five parts joined by "_;_", with the
 * items of each part joined by "_:_". The parts come in the order queues, limits, tags, consumed
 * resources and required resources. toSerializedForm only writes text, while createFromData fills
 * the five lists that the getters return by index.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.utilities;

import com.ralnoro.grid.representations.ResourceNames;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public class SGMGConfigurationUtilities
{
	private static final String ARGSEPARATOR = "_;_";
	private static final String PARAMETERSEPARATOR = "_:_";
	/**
	 * A part is filled from the first property whose lowercased name starts with its stem.
	 */
	private static final String[] STEMS = { "queue", "limit", "tag", "consum", "requir" };

	private final List<List<String>> m_lists = new ArrayList<List<String>>();

	public SGMGConfigurationUtilities()
	{
		for (int i = 0; i < STEMS.length; i++)
			m_lists.add(new ArrayList<String>());
	}

	/** The grid's resource names as five lists (queues, limits, tags, consumed and required resources). */
	@SuppressWarnings("unchecked")
	public String toSerializedForm(ResourceNames names)
	{
		// Jackson turns the bean into a map from property names to values, so a list property
		// arrives as a Collection.
		Map<String, Object> map = new ObjectMapper().convertValue(names, Map.class);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < STEMS.length; i++)
		{
			if (i > 0)
				sb.append(ARGSEPARATOR);
			Object value = null;
			if (map != null)
			{
				for (Map.Entry<String, Object> e : map.entrySet())
				{
					if (e.getKey().toLowerCase().startsWith(STEMS[i]))
					{
						value = e.getValue();
						break;
					}
				}
			}
			StringBuilder part = new StringBuilder();
			if (value instanceof Collection)
			{
				for (Object o : (Collection<Object>) value)
				{
					if (part.length() > 0)
						part.append(PARAMETERSEPARATOR);
					part.append(o);
				}
			}
			else if (value != null)
			{
				part.append(value);
			}
			// An empty part is written as one space because String.split drops trailing empty
			// strings. Without the space, an empty last part would leave four parts and
			// createFromData would reject the text.
			sb.append(part.length() > 0 ? part.toString() : " ");
		}
		return sb.toString();
	}

	public boolean createFromData(String data)
	{
		if (data == null)
			return false;
		String[] parts = data.split(ARGSEPARATOR);
		// Any other count of parts leaves the lists untouched and returns false.
		if (parts.length != STEMS.length)
			return false;
		for (int i = 0; i < parts.length; i++)
		{
			List<String> list = m_lists.get(i);
			list.clear();
			for (String item : parts[i].split(PARAMETERSEPARATOR))
			{
				// Blank items are dropped, so the single space of an empty part reads back as an
				// empty list; "q1_:_q2" gives the queues q1 and q2.
				if (item.trim().length() > 0)
					list.add(item.trim());
			}
		}
		return true;
	}

	public List<String> getSGMGQueues()
	{
		return m_lists.get(0);
	}

	public List<String> getSGMGLimits()
	{
		return m_lists.get(1);
	}

	public List<String> getSGMGTags()
	{
		return m_lists.get(2);
	}

	public List<String> getSGMGConResources()
	{
		return m_lists.get(3);
	}

	public List<String> getSGMGReqResources()
	{
		return m_lists.get(4);
	}
}
