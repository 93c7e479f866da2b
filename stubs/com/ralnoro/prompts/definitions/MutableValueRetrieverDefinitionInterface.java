// Stand-in for the platform's mutable value retriever prompt definition interface: sets the value retriever configuration of a prompt.
package com.ralnoro.prompts.definitions;

import com.ralnoro.storage.vr.dto.ValueRetrieverConfiguration;

public interface MutableValueRetrieverDefinitionInterface extends ValueRetrieverDefinitionInterface
{
	void setValueRetrieverConfiguration(ValueRetrieverConfiguration config);
}
