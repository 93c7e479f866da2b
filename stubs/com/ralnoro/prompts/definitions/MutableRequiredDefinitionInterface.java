// Stand-in for the platform's required prompt definition interface: a prompt definition whose value can be made required.
package com.ralnoro.prompts.definitions;

public interface MutableRequiredDefinitionInterface
{
	void setRequired(boolean required);
}
