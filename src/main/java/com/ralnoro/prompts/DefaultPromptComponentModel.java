/*
 * Prompt view model holding a definition, a value, a filter-expression list and a dynamic value
 * context of its own.
 */
package com.ralnoro.prompts;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DefaultPromptComponentModel implements PromptComponentModelInterface
{
	private PromptDefinitionInterface promptDefinition;
	private Object promptValue;
	private List promptViewFilterList = new ArrayList();
	private DynamicPromptValueContextInterface dynamicPromptValuesContext = new DynamicPromptValueContext();

	public PromptDefinitionInterface getPromptDefinition()
	{
		return promptDefinition;
	}

	public Object getPromptValue()
	{
		return promptValue;
	}

	public Collection getPromptViewFilterExpressions()
	{
		return promptViewFilterList;
	}

	public void setPromptViewFilterList(List list)
	{
		// Null is replaced by a fresh empty list, so the getter never returns null; a non-null
		// list is kept by reference, not copied.
		promptViewFilterList = list != null ? list : new ArrayList();
	}

	public DynamicPromptValueContextInterface getDynamicPromptValuesContext()
	{
		return dynamicPromptValuesContext;
	}
}
