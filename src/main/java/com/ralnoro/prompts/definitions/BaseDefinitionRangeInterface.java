/*
 * Marker subtype of the prompt definition contract that adds no methods of its own.
 */
package com.ralnoro.prompts.definitions;

public interface BaseDefinitionRangeInterface extends PromptDefinitionInterface
{
}
