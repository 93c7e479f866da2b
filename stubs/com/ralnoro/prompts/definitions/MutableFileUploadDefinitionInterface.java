// Stand-in for the platform's mutable file upload prompt definition interface: a file upload prompt definition that can be changed.
package com.ralnoro.prompts.definitions;

public interface MutableFileUploadDefinitionInterface extends FileUploadDefinitionInterface, MutablePromptDefinitionInterface, MutableRequiredDefinitionInterface
{
}
