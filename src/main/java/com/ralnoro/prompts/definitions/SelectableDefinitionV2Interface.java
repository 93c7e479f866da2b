/*
 * Adds validation of a single candidate value, as a boolean test and as a collection of
 * ValidationEntry errors, alongside the base contract's checks of the whole value.
 */
package com.ralnoro.prompts.definitions;

import com.ralnoro.prompts.ValidationEntry;

import java.util.Collection;
import java.util.Locale;

public interface SelectableDefinitionV2Interface extends SelectableDefinitionInterface
{
	boolean validIndividualValue(Object value, Locale locale);

	Collection<ValidationEntry> getIndivdualPromptValueValidationErrors(Object value, Locale locale);
}
