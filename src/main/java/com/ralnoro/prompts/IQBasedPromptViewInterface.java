/*
 * Prompt view that can also process a value provider query's DataSelection.
 */
package com.ralnoro.prompts;

import com.ralnoro.iquery.metadata.business.DataSelection;

public interface IQBasedPromptViewInterface extends PromptViewInterface
{
	void processValueProviderQuery(DataSelection dataSelection);
}
