/*
 * Setters for the base prompt definition: label and description are set per locale, while name,
 * default value and fixed flag each hold a single value.
 */
package com.ralnoro.prompts.definitions;

import java.util.Locale;

public interface MutablePromptDefinitionInterface extends PromptDefinitionInterface
{
  void setPromptName(String name);

  void setPromptLabel(String label, Locale locale);

  void setPromptDescription(String description, Locale locale);

  void setDefaultValue(Object value);

  void setFixed(boolean fixed);
}
