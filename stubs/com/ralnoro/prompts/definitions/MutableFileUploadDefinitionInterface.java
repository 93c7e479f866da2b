// Stand-in for the platform's mutable file upload prompt definition interface.
package com.ralnoro.prompts.definitions;

public interface MutableFileUploadDefinitionInterface extends FileUploadDefinitionInterface, MutablePromptDefinitionInterface, MutableRequiredDefinitionInterface
{
}
