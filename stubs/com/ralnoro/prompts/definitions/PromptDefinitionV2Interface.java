// Stand-in for the platform's second prompt definition interface: marks prompt definitions of the second version (no further members used here).
package com.ralnoro.prompts.definitions;

public interface PromptDefinitionV2Interface extends PromptDefinitionInterface
{
}
