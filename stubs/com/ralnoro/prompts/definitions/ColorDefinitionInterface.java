// Stand-in for the platform's color prompt definition interface (no members beyond a prompt's used here).
package com.ralnoro.prompts.definitions;

public interface ColorDefinitionInterface extends PromptDefinitionInterface
{
}
