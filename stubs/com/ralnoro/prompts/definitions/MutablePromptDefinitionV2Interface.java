// Stand-in for the platform's second mutable prompt definition interface: marks mutable prompt definitions of the second version (no further members used here).
package com.ralnoro.prompts.definitions;

public interface MutablePromptDefinitionV2Interface extends MutablePromptDefinitionInterface, PromptDefinitionV2Interface
{
}
