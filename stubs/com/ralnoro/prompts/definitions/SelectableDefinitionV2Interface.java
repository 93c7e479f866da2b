// Stand-in for the platform's second selectable prompt definition interface version: checks of single values of a multi-value prompt.
package com.ralnoro.prompts.definitions;

import com.ralnoro.prompts.ValidationEntry;

import java.util.Collection;
import java.util.Locale;

public interface SelectableDefinitionV2Interface extends SelectableDefinitionInterface
{
	boolean validIndividualValue(Object value);

	boolean validIndividualValue(Object value, Locale locale);

	Collection<ValidationEntry> getIndivdualPromptValueValidationErrors(Object value, Locale locale);
}
