/*
 * Joins the boolean marker type with the V2 prompt definition contract and adds no methods.
 */
package com.ralnoro.prompts.definitions;

public interface BooleanDefinitionV2Interface extends BooleanDefinitionInterface, PromptDefinitionV2Interface
{
}
