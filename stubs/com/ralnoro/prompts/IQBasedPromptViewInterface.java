// Stand-in for the platform's query-based prompt view interface: a prompt view that may adjust the query of its value list.
package com.ralnoro.prompts;

import com.ralnoro.iquery.metadata.business.DataSelection;

public interface IQBasedPromptViewInterface extends PromptViewInterface
{
	void processValueProviderQuery(DataSelection dataSelection);
}
