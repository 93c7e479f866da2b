// Stand-in for the platform's shared file upload prompt base: a shared prompt whose local definition is a file upload prompt.
package com.ralnoro.prompts.definitions.shared;

public abstract class SharedBaseFileUploadDefinition extends SharedPromptDefinition
{
	public SharedBaseFileUploadDefinition()
	{
	}

	public boolean isRequired()
	{
		return super.isRequired();
	}

	public String getDefinitionElementName()
	{
		return "SharedFileUploadDefinition";
	}
}
