// Stand-in for the platform's Prompt: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business;

public class Prompt {
	private com.ralnoro.prompts.definitions.PromptDefinitionInterface m_promptDefinition;

	public com.ralnoro.prompts.definitions.PromptDefinitionInterface getPromptDefinition() {
		return m_promptDefinition;
	}
}
