// Stand-in for the platform's second boolean prompt definition interface: marks yes/no prompts of the second version (no further members used here).
package com.ralnoro.prompts.definitions;

public interface BooleanDefinitionV2Interface extends BooleanDefinitionInterface, PromptDefinitionV2Interface
{
}
