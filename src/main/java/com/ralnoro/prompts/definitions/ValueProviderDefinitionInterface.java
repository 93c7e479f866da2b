/*
 * Read contract for a prompt that draws its choices from a value provider, with a user-value
 * permission and a page size.
 */
package com.ralnoro.prompts.definitions;

import com.ralnoro.storage.valueprovider.ValueProviderInterface;

public interface ValueProviderDefinitionInterface extends PromptDefinitionInterface
{
	ValueProviderInterface getValueProvider();

	boolean isAllowUserValues();

	int getPageSize();
}
