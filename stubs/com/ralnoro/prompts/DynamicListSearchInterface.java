// Stand-in for the platform's dynamic list search interface: a value list that can be searched given the prompt context.
package com.ralnoro.prompts;

import com.ralnoro.storage.valueprovider.ValueProviderException;

import java.util.Locale;

public interface DynamicListSearchInterface
{
	boolean isSearchable(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext) throws ValueProviderException;
}
