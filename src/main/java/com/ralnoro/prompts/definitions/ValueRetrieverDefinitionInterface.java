/*
 * Exposes the value retriever configuration that a prompt definition holds, and nothing else.
 */
package com.ralnoro.prompts.definitions;

import com.ralnoro.storage.vr.dto.ValueRetrieverConfiguration;

public interface ValueRetrieverDefinitionInterface
{
	ValueRetrieverConfiguration getValueRetrieverConfiguration();
}
