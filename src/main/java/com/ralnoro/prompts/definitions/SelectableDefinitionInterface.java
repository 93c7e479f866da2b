/*
 * Read access for prompts that pick values from a set: count bounds, selection type, ordering, and
 * how the picked values are joined into a macro variable.
 */
package com.ralnoro.prompts.definitions;

public interface SelectableDefinitionInterface extends PromptDefinitionInterface
{
  int getMaximumValueCount();

  int getMinimumValueCount();

  int getSelectionType();

  boolean isSelectionOrdered();

  int getMacroVariableListFormat();

  String getMacroVariableQuote();

  String getMacroVariableListDelimiter();
}
