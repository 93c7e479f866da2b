/*
 * Joins the mutable setters with the V2 prompt definition contract and adds no methods.
 */
package com.ralnoro.prompts.definitions;

public interface MutablePromptDefinitionV2Interface extends MutablePromptDefinitionInterface, PromptDefinitionV2Interface
{
}
