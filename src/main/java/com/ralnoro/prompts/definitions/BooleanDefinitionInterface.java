/*
 * Marker type for boolean prompt definitions that declares no methods beyond the base contract.
 */
package com.ralnoro.prompts.definitions;

public interface BooleanDefinitionInterface extends PromptDefinitionInterface
{
}
