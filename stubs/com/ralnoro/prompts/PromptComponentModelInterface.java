// Stand-in for the platform's prompt component model interface: the model behind a prompt's editing component.
package com.ralnoro.prompts;

public interface PromptComponentModelInterface extends PromptViewInterface
{
	DynamicPromptValueContextInterface getDynamicPromptValuesContext();
}
