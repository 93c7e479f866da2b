// Stand-in for the platform's prompt group: holds its prompt definitions and subgroups in order.
package com.ralnoro.prompts.groups;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PromptGroup implements PromptGroupV2Interface, Serializable
{
	private String groupName;
	private final List<PromptDefinitionInterface> definitions = new ArrayList<PromptDefinitionInterface>();
	private final List<PromptGroupInterface> subgroups = new ArrayList<PromptGroupInterface>();

	public PromptGroup()
	{
	}

	public PromptGroup(String groupName)
	{
		this.groupName = groupName;
	}

	public String getGroupName()
	{
		return groupName;
	}

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	public void addPromptDefinition(PromptDefinitionInterface definition)
	{
		if (!definitions.contains(definition))
			definitions.add(definition);
	}

	public void removePromptDefinition(PromptDefinitionInterface definition)
	{
		definitions.remove(definition);
	}

	public List getPromptDefinitions(boolean recurse)
	{
		List list = new ArrayList(definitions);
		if (recurse)
		{
			for (PromptGroupInterface g : subgroups)
				list.addAll(g.getPromptDefinitions(true));
		}
		return list;
	}

	public void addPromptSubgroup(PromptGroupInterface group)
	{
		subgroups.add(group);
	}

	public List getPromptSubgroups(boolean recurse)
	{
		List list = new ArrayList(subgroups);
		if (recurse)
		{
			for (PromptGroupInterface g : subgroups)
				list.addAll(g.getPromptSubgroups(true));
		}
		return list;
	}

	public String toString()
	{
		return groupName;
	}
}
