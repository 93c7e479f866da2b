/*
 * Change event for one prompt definition, carrying its old and new values; the definition is also
 * the event source.
 */
package com.ralnoro.prompts;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.EventObject;

public class PromptValueChangeEvent extends EventObject implements PromptValueChangeEventInterface
{
	private final PromptDefinitionInterface promptDefinition;
	private final Object oldValue;
	private final Object newValue;

	public PromptValueChangeEvent(PromptDefinitionInterface promptDefinition, Object oldValue, Object newValue)
	{
		// EventObject rejects a null source with IllegalArgumentException, so a definition is
		// required.
		super(promptDefinition);
		this.promptDefinition = promptDefinition;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public PromptDefinitionInterface getPromptDefinition()
	{
		return promptDefinition;
	}

	public Object getOldValue()
	{
		return oldValue;
	}

	public Object getNewValue()
	{
		return newValue;
	}
}
