/*
 * Static helpers for prompts in advanced filters; the private constructor stops instances.
 */
package com.ralnoro.dataselectors.filters;

import com.ralnoro.iquery.metadata.business.Prompt;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.SelectableDefinitionInterface;
import com.ralnoro.prompts.definitions.SelectableDefinitionSupport;

public class DefaultAdvancedFilterModelAdapter
{
	private DefaultAdvancedFilterModelAdapter()
	{
	}

	/** True when the prompt's definition lets the user select more than one value. */
	public static boolean isPromptMultipleSelection(Prompt prompt)
	{
		// A null prompt, or a definition that is not selectable, gives false rather than throwing.
		PromptDefinitionInterface definition = prompt == null ? null : prompt.getPromptDefinition();
		return definition instanceof SelectableDefinitionInterface
			&& ((SelectableDefinitionInterface) definition).getSelectionType() == SelectableDefinitionSupport.MULTIPLE_SELECTION;
	}
}
