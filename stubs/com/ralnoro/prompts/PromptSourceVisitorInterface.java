// Stand-in for the platform's prompt source visitor interface: finds the prompt values of a source object.
package com.ralnoro.prompts;

import java.util.Map;

public interface PromptSourceVisitorInterface
{
	PromptValuesInterface getPromptsFromSource(Object source, Map options);
}
