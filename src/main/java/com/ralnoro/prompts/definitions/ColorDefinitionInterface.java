/*
 * Marker type for color prompt definitions that adds no methods to the base contract.
 */
package com.ralnoro.prompts.definitions;

public interface ColorDefinitionInterface extends PromptDefinitionInterface
{
}
