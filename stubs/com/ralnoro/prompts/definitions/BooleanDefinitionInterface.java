// Stand-in for the platform's boolean prompt definition interface: marks yes/no prompts (no members beyond a prompt's used here).
package com.ralnoro.prompts.definitions;

public interface BooleanDefinitionInterface extends PromptDefinitionInterface
{
}
