// Stand-in for the platform's prompt group interface: a named group of prompt definitions and subgroups.
package com.ralnoro.prompts.groups;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.List;

public interface PromptGroupInterface
{
	String getGroupName();

	void addPromptDefinition(PromptDefinitionInterface definition);

	void removePromptDefinition(PromptDefinitionInterface definition);

	/** The group's definitions; with recurse, also those of its subgroups. */
	List getPromptDefinitions(boolean recurse);

	void addPromptSubgroup(PromptGroupInterface group);

	/** The group's subgroups; with recurse, also their subgroups. */
	List getPromptSubgroups(boolean recurse);
}
