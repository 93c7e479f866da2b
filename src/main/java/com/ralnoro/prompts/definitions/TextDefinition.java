/*
 * Free-text prompt definition typed as a string. It keeps a flag for accepting values the user
 * types, which starts true and is changed through setAllowUserValues.
 */
package com.ralnoro.prompts.definitions;

import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.datatypes.StringType;

public class TextDefinition extends PromptDefinition
{
  private boolean allowUserValues = true;

  public TextDefinition()
  {
  }

  public TextDefinition(String promptName)
  {
    super(promptName);
  }

  public void setAllowUserValues(boolean allow)
  {
    allowUserValues = allow;
  }

  public DataTypeInterface getPromptDataType()
  {
    return StringType.DEFAULT_INSTANCE;
  }

  public String getDefinitionElementName()
  {
    return "TextDefinition";
  }
}
