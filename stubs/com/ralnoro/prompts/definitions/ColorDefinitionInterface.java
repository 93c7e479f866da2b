// Stand-in for the platform's color prompt definition interface: marks prompts whose value is a color (no members beyond a prompt's used here).
package com.ralnoro.prompts.definitions;

public interface ColorDefinitionInterface extends PromptDefinitionInterface
{
}
