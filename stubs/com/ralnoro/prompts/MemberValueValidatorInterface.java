// Stand-in for the platform's member value validator interface: tells whether a member name is one of the provider's values.
package com.ralnoro.prompts;

import com.ralnoro.storage.valueprovider.ValueProviderException;

public interface MemberValueValidatorInterface
{
	boolean isValid(String memberName, DynamicPromptValueContextInterface dynamicPromptValueContext) throws ValueProviderException;
}
