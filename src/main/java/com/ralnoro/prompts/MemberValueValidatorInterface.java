/*
 * Contract deciding whether a member name is valid within a dynamic prompt value context.
 */
package com.ralnoro.prompts;

import com.ralnoro.storage.valueprovider.ValueProviderException;

public interface MemberValueValidatorInterface
{
	boolean isValid(String memberName, DynamicPromptValueContextInterface dynamicPromptValueContext) throws ValueProviderException;
}
