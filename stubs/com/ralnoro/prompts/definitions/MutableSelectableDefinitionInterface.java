// Stand-in for the platform's mutable selectable prompt definition interface: sets how many values a prompt takes.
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
