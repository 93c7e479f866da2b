// Stand-in for the platform's dynamic prompt value context interface: the prompt values, views and data provider that dynamic prompt lists depend on.
package com.ralnoro.prompts;

import java.util.Collection;

public interface DynamicPromptValueContextInterface
{
	DataProviderInterface getDataProvider();

	PromptValuesInterface getPromptValues();

	Collection getDependentPromptViews(PromptViewInterface promptView);

	boolean isValueSetForAllDependentPromptViews(PromptViewInterface promptView);
}
