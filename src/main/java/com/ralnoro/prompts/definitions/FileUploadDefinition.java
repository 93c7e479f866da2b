/*
 * Prompt definition for file uploads whose value is typed as a plain string. It keeps all
 * validation and state of the parent definition unchanged.
 */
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
