package com.ralnoro.prompts;

import java.util.Map;

public interface PromptSourceVisitorInterface
{
	PromptValuesInterface getPromptsFromSource(Object source, Map options);
}
