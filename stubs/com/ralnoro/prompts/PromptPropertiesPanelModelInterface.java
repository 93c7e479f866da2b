// Stand-in for the platform's prompt properties panel model interface: the prompt views a panel shows and its locale.
package com.ralnoro.prompts;

import java.util.List;
import java.util.Locale;

public interface PromptPropertiesPanelModelInterface
{
	Locale getLocale();

	List getPromptViews();
}
