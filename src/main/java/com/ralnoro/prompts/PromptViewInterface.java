package com.ralnoro.prompts;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.Collection;

/**
 * This is a view which is bound to a specific prompt definition and represents
 * a value for that prompt definition.  Prompt views can be discovered
 * and instantiated by a BODAL runtime and can be built as displays between
 * a prompt definition group and a values group.
 * 
 *
 * @see com.ralnoro.prompts.PromptLayoutInterface
 */

@SASScope
public interface PromptViewInterface {

	/**
	 * This method is used to return the value of the prompt as this view
	 * describes it.
	 * @return the value of the prompt, as an object.  The prompt value can have any data type.  Implementors should
	 * provide appropriate a conversions to the prompts underlying type from the represented type (for example, if the prompt has not been processed or
	 * the value has been corrupted somehow, strings represented within the prompt should be convertible back to numbers, booleans, and other types).
	 */

	public Object getPromptValue();

	/**
	 * This method is used to obtain the prompt definition which this view
	 * is bound to.
	 * @return the prompt definition which this view is bound to.
	 */
	public PromptDefinitionInterface getPromptDefinition();


	/**
	 * This method is used to return any additional expressions needed to filter the prompt value in order to supply a viewer friendly prompt,
	 * or to convert to a representation supported by the system.
	 */

	public Collection getPromptViewFilterExpressions();


}
