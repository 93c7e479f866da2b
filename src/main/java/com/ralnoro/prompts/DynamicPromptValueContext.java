/*
 * Records, for each prompt view, the views it depends on, and answers whether all of those
 * currently hold a value.
 */
package com.ralnoro.prompts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DynamicPromptValueContext implements DynamicPromptValueContextInterface
{
	private final Map<PromptViewInterface, List> dependencies = new LinkedHashMap<PromptViewInterface, List>();
	private DataProviderInterface dataProvider;
	private PromptValuesInterface promptValues;

	/** Records the views that the given view depends on, adding to those recorded before. */
	public void add(PromptViewInterface view, List dependentViews)
	{
		List list = dependencies.get(view);
		if (list == null)
		{
			list = new ArrayList();
			dependencies.put(view, list);
		}
		// dependentViews must be non-null; repeats are skipped, so add(v, [a, b]) then add(v, [b,
		// c]) records a, b, c.
		for (Object o : dependentViews)
		{
			if (!list.contains(o))
				list.add(o);
		}
	}

	public Collection getDependentPromptViews(PromptViewInterface promptView)
	{
		List list = dependencies.get(promptView);
		// A read-only view of the live list, so later adds show through; an unknown view gives the
		// shared empty list.
		return list != null ? Collections.unmodifiableList(list) : Collections.EMPTY_LIST;
	}

	/** True when every view the given view depends on holds a value. */
	public boolean isValueSetForAllDependentPromptViews(PromptViewInterface promptView)
	{
		// No recorded dependencies means true; the first dependency with a null value gives false.
		for (Object o : getDependentPromptViews(promptView))
		{
			if (((PromptViewInterface) o).getPromptValue() == null)
				return false;
		}
		return true;
	}

	public DataProviderInterface getDataProvider()
	{
		return dataProvider;
	}

	public PromptValuesInterface getPromptValues()
	{
		return promptValues;
	}
}
