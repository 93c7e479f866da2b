/*
 * Marker type for file upload prompt definitions that adds no methods to the base contract.
 */
package com.ralnoro.prompts.definitions;

public interface FileUploadDefinitionInterface extends PromptDefinitionInterface
{
}
