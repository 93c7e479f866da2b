// Stand-in for the platform's hintable prompt definition interface: marks prompt definitions that carry an input hint (no members used here).
package com.ralnoro.prompts.definitions;

public interface HintableDefinitionInterface
{
}
