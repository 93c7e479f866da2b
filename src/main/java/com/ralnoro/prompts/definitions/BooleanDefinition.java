/*
 * Prompt definition for true/false values: it reports the shared boolean data type and narrows the
 * inherited value validation.
 */
package com.ralnoro.prompts.definitions;

import com.ralnoro.datatypes.BooleanType;
import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.ValidationEntry;

import java.util.Collection;
import java.util.Locale;

public class BooleanDefinition extends PromptDefinition implements MutableBooleanDefinitionInterface
{
  public BooleanDefinition()
  {
  }

  public BooleanDefinition(String promptName)
  {
    super(promptName);
  }

  public DataTypeInterface getPromptDataType()
  {
    return BooleanType.DEFAULT_INSTANCE;
  }

  public Collection<ValidationEntry> getPromptValueValidationErrors(Object value, Locale locale)
  {
    Collection<ValidationEntry> errors = super.getPromptValueValidationErrors(value, locale);
    // Null passes this check and is left to the parent's rules, while a string such as "true" is
    // not converted and is reported with error code 1.
    if (value != null && !(value instanceof Boolean))
      errors = PromptUtil.addError(errors, 0x1L, "Not a boolean value: " + value);
    return errors;
  }

  public String getDefinitionElementName()
  {
    return "BooleanDefinition";
  }
}
