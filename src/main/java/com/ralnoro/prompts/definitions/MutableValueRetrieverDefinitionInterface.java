package com.ralnoro.prompts.definitions;

import com.ralnoro.storage.vr.dto.ValueRetrieverConfiguration;

public interface MutableValueRetrieverDefinitionInterface extends ValueRetrieverDefinitionInterface
{
	void setValueRetrieverConfiguration(ValueRetrieverConfiguration config);
}
