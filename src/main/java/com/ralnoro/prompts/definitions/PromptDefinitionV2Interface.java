/*
 * Marker extension of the prompt definition contract that adds no methods.
 */
package com.ralnoro.prompts.definitions;

public interface PromptDefinitionV2Interface extends PromptDefinitionInterface
{
}
