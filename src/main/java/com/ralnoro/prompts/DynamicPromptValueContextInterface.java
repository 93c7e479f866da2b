/*
 * Context giving a data provider, prompt values, the views a view depends on, and whether all of
 * them hold values.
 */
package com.ralnoro.prompts;

import java.util.Collection;

public interface DynamicPromptValueContextInterface
{
	DataProviderInterface getDataProvider();

	PromptValuesInterface getPromptValues();

	Collection getDependentPromptViews(PromptViewInterface promptView);

	boolean isValueSetForAllDependentPromptViews(PromptViewInterface promptView);
}
