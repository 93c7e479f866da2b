// Stand-in for the platform's file upload prompt definition interface: marks prompts whose value is a file to upload (no members beyond a prompt's used here).
package com.ralnoro.prompts.definitions;

public interface FileUploadDefinitionInterface extends PromptDefinitionInterface
{
}
