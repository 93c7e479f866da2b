/*
 * Contract asking whether a dynamic list is searchable for a locale and value context.
 */
package com.ralnoro.prompts;

import com.ralnoro.storage.valueprovider.ValueProviderException;

import java.util.Locale;

public interface DynamicListSearchInterface
{
	boolean isSearchable(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext) throws ValueProviderException;
}
