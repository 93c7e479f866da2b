package com.ralnoro.prompts.definitions;

public interface MutableRequiredDefinitionInterface
{
	void setRequired(boolean required);
}
