// Stand-in for the platform's file upload prompt definition interface (no members beyond a prompt's used here).
package com.ralnoro.prompts.definitions;

public interface FileUploadDefinitionInterface extends PromptDefinitionInterface
{
}
