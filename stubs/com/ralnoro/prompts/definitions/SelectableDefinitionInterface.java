// Stand-in for the platform's selectable prompt definition interface: how many values a prompt takes and how a list of them is written into a macro variable.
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
