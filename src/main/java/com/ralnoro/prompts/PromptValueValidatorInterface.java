package com.ralnoro.prompts;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

/**
 * This interface is to be implemented by strategies which can be used 
 * to determine the validity of a prompt value.  An implementor of
 * this interface would generally also provide some number of <code>UIHintConverterInterface</code>
 * implementations and associate these with hints which the validator
 * can interpret.
 * 
 *
 * @see com.ralnoro.prompts.valueconverter.UIHintConverterInterface
 *
 */
public interface PromptValueValidatorInterface {
	
	/**
	 * This method is called to check if a prompt value is valid or not
	 * for a given prompt definition.  If the prompt value is valid, then
	 * the method simply returns without exception, otherwise it throws
	 * an appropriate exception.
	 * 
	 * @param definition the prompt definition.
	 * @param value the value for which validation is desired.
	 * @throws InvalidPromptValueException if the value does not validate for
	 * the given prompt definition.
	 */
	public void validateValue(PromptDefinitionInterface definition, Object value)
		throws InvalidPromptValueException;

}
