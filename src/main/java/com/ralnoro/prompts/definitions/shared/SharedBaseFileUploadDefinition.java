/*
 * Abstract shared definition for file uploads that passes the required flag through to its parent
 * and fixes the element name written for it.
 */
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
