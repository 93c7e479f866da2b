/*
 * Marker subtype of the value retriever contract that adds no setters.
 */
package com.ralnoro.prompts.definitions;

public interface MutableValueRetrieverDefinitionInterface extends ValueRetrieverDefinitionInterface
{
}
