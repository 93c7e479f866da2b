// Stand-in for the platform's interface of prompt definitions that offer a list of values from a value provider.
package com.ralnoro.prompts.definitions;

import com.ralnoro.storage.valueprovider.ValueProviderInterface;

public interface ValueProviderDefinitionInterface extends PromptDefinitionInterface
{
	ValueProviderInterface getValueProvider();

	boolean isAllowUserValues();

	int getPageSize();
}
