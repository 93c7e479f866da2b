// Stand-in for the platform's value retriever prompt definition interface: a prompt definition whose values come from a value retriever configuration.
package com.ralnoro.prompts.definitions;

import com.ralnoro.storage.vr.dto.ValueRetrieverConfiguration;

public interface ValueRetrieverDefinitionInterface
{
	ValueRetrieverConfiguration getValueRetrieverConfiguration();
}
