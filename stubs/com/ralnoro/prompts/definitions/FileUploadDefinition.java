// Stand-in for the platform's file upload prompt definition: a prompt whose value is the path of a file to upload.
package com.ralnoro.prompts.definitions;

import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.datatypes.StringType;

public class FileUploadDefinition extends PromptDefinition implements MutableFileUploadDefinitionInterface
{
	public FileUploadDefinition()
	{
	}

	public FileUploadDefinition(String promptName)
	{
		super(promptName);
	}

	public DataTypeInterface getPromptDataType()
	{
		return StringType.DEFAULT_INSTANCE;
	}

	public String getDefinitionElementName()
	{
		return "FileUploadDefinition";
	}
}
