// Stand-in for the platform's boolean prompt definition: a yes/no prompt whose values are Booleans.
package com.ralnoro.prompts.definitions;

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

	/** This build's type set has no boolean data type; values are plain Booleans. */
	public DataTypeInterface getPromptDataType()
	{
		return null;
	}

	public Collection<ValidationEntry> getPromptValueValidationErrors(Object value, Locale locale)
	{
		Collection<ValidationEntry> errors = super.getPromptValueValidationErrors(value, locale);
		if (value != null && !(value instanceof Boolean))
			errors = PromptUtil.addError(errors, 0x1L, "Not a boolean value: " + value);
		return errors;
	}

	public String getDefinitionElementName()
	{
		return "BooleanDefinition";
	}
}
