/*
 * Setters matching the selectable getters for value count bounds, ordering and macro variable list
 * formatting. The selection type has no setter here.
 */
package com.ralnoro.prompts.definitions;

public interface MutableSelectableDefinitionInterface extends SelectableDefinitionInterface
{
  void setMaximumValueCount(int maximumValueCount);

  void setMinimumValueCount(int minimumValueCount);

  void setSelectionOrdered(boolean selectionOrdered);

  void setMacroVariableListFormat(int listFormat);

  void setMacroVariableQuote(String quote);

  void setMacroVariableListDelimiter(String delimiter);
}
