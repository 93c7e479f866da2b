// Stand-in for the platform's value provider prompt definition interface: a prompt definition that offers a list of values from a value provider.
package com.ralnoro.prompts.definitions;

import com.ralnoro.storage.valueprovider.ValueProviderInterface;

public interface ValueProviderDefinitionInterface extends PromptDefinitionInterface
{
	ValueProviderInterface getValueProvider();

	boolean isAllowUserValues();

	int getPageSize();
}
