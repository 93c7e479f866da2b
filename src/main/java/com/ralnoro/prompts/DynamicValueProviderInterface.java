/*
 * Contract for a prompt value source: given a locale and value context, it names the prompts it
 * depends on and returns values of a requested ValueType for an index and count.
 */
package com.ralnoro.prompts;

import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.storage.valueprovider.ValueType;

import java.util.Collection;
import java.util.Locale;

public interface DynamicValueProviderInterface
{
	Collection getDependentPrompts(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext) throws ValueProviderException;

	Object getValues(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext, ValueType returnType,
		int index, int count) throws ValueProviderException;
}
