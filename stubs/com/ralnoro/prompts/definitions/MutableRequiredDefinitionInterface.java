// Stand-in for the platform's interface of prompt definitions whose value can be made required.
package com.ralnoro.prompts.definitions;

public interface MutableRequiredDefinitionInterface
{
	void setRequired(boolean required);
}
