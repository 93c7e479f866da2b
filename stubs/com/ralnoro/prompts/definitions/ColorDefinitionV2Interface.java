// Stand-in for the platform's second color prompt definition interface: marks color prompts of the second version (no further members used here).
package com.ralnoro.prompts.definitions;

public interface ColorDefinitionV2Interface extends ColorDefinitionInterface, PromptDefinitionV2Interface
{
}
