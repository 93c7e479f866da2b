/*
 * Empty marker interface that extends no other type and declares no setters.
 */
package com.ralnoro.prompts.definitions;

public interface MutableRequiredDefinitionInterface
{
}
