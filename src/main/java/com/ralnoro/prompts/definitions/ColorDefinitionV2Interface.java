/*
 * Joins the color marker type with the V2 prompt definition contract and adds no methods.
 */
package com.ralnoro.prompts.definitions;

public interface ColorDefinitionV2Interface extends ColorDefinitionInterface, PromptDefinitionV2Interface
{
}
