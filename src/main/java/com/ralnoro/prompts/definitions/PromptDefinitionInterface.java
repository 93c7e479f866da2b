/*
 * Read-only contract that every prompt definition offers: identity, localized label and
 * description, data type, fixed and required flags, and default value. It also offers two kinds of
 * validation, one for a candidate value and one for the definition itself, and both return
 * collections of ValidationEntry.
 */
package com.ralnoro.prompts.definitions;

import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.prompts.ValidationEntry;

import java.util.Collection;
import java.util.Locale;

public interface PromptDefinitionInterface
{
  String getPromptID();

  String getPromptName();

  String getPromptLabel(Locale locale);

  String getPromptDescription(Locale locale);

  DataTypeInterface getPromptDataType();

  boolean isFixed();

  boolean isRequired();

  Object getDefaultValue();

  boolean isDefaultValueSet();

  boolean isPromptValueValid(Object value, Locale locale);

  Collection<ValidationEntry> getPromptValueValidationErrors(Object value, Locale locale);

  Collection<ValidationEntry> validateDefinition(Locale locale);

  String getDefinitionElementName();
}
