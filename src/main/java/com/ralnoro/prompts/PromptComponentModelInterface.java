/*
 * Prompt view that also exposes its dynamic prompt value context.
 */
package com.ralnoro.prompts;

public interface PromptComponentModelInterface extends PromptViewInterface
{
	DynamicPromptValueContextInterface getDynamicPromptValuesContext();
}
