/*
 * Panel model giving its locale and the prompt views it shows.
 */
package com.ralnoro.prompts;

import java.util.List;
import java.util.Locale;

public interface PromptPropertiesPanelModelInterface
{
	Locale getLocale();

	List getPromptViews();
}
