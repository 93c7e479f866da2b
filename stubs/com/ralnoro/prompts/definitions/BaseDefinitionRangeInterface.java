// Stand-in for the platform's range prompt definition interface: marks prompts whose value is a range (no members used here).
package com.ralnoro.prompts.definitions;

public interface BaseDefinitionRangeInterface extends PromptDefinitionInterface
{
}
