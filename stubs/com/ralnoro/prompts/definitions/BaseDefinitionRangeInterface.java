// Stand-in for the platform's range prompt definition interface (no members used here).
package com.ralnoro.prompts.definitions;

public interface BaseDefinitionRangeInterface extends PromptDefinitionInterface
{
}
