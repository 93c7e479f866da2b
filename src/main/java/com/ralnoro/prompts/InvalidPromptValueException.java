/*
 * Prompt exception for a rejected value, carrying the definition, the value and its validation
 * entries.
 */
package com.ralnoro.prompts;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.Collection;

public class InvalidPromptValueException extends PromptException
{
	private PromptDefinitionInterface promptDefinition;
	private Object value;
	private Collection<ValidationEntry> errors;

	public InvalidPromptValueException(String message)
	{
		super(message);
	}

	public InvalidPromptValueException(PromptDefinitionInterface promptDefinition, Object value, Collection<ValidationEntry> errors)
	{
		// The message is the prompt name, a colon and the errors' toString; promptDefinition must
		// be non-null here.
		super(promptDefinition.getPromptName() + ": " + errors);
		this.promptDefinition = promptDefinition;
		this.value = value;
		this.errors = errors;
	}

	public Object getValue()
	{
		return value;
	}
}
