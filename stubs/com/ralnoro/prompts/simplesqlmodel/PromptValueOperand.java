// Stand-in for the platform's prompt value operand: an operand of a simple SQL expression that stands for a prompt's value.
package com.ralnoro.prompts.simplesqlmodel;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PromptValueOperand implements Serializable
{
	private PromptDefinitionInterface promptDefinition;

	public PromptValueOperand()
	{
	}

	public PromptValueOperand(PromptDefinitionInterface promptDefinition)
	{
		this.promptDefinition = promptDefinition;
	}

	public PromptDefinitionInterface getPromptDefinition()
	{
		return promptDefinition;
	}

	public void setPromptDefinition(PromptDefinitionInterface promptDefinition)
	{
		this.promptDefinition = promptDefinition;
	}

	/** The prompt definition, when it is of the asked type. */
	public List getReferencedResources(Class type, boolean recursive)
	{
		List list = new ArrayList();
		if (promptDefinition != null && (type == null || type.isInstance(promptDefinition)))
			list.add(promptDefinition);
		return list;
	}

	public String toString()
	{
		return promptDefinition != null ? "&" + promptDefinition.getPromptName() : "&?";
	}
}
