/*
 * Visitor that searches prompt value sets for the first one whose group, subgroups included, holds
 * a definition with a given prompt ID, and records that definition.
 */
package com.ralnoro.prompts;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;

import java.util.Iterator;

public class FindPromptValuesByPromptDefinitionIDVisitor implements PromptValuesVisitorInterface
{
	private final String promptID;
	private PromptDefinitionInterface promptDefinition;
	private PromptValuesInterface promptValues;

	public FindPromptValuesByPromptDefinitionIDVisitor(String promptID)
	{
		this.promptID = promptID;
	}

	public void accept(PromptValuesInterface values)
	{
		PromptGroupInterface group = values.getPromptGroup();
		// A set without a group, or a null ID, is passed over. So a null ID never matches,
		// shouldContinue stays true, and a walk visits every set.
		if (group == null || promptID == null)
			return;
		for (Iterator it = group.getPromptDefinitions(true).iterator(); it.hasNext();)
		{
			PromptDefinitionInterface def = (PromptDefinitionInterface) it.next();
			if (promptID.equals(def.getPromptID()))
			{
				promptDefinition = def;
				promptValues = values;
				return;
			}
		}
	}

	public boolean shouldContinue()
	{
		// True until a match is recorded; PromptValues checks this before each delegate, so the
		// first match found depth-first ends the walk.
		return promptDefinition == null;
	}

	public PromptDefinitionInterface getPromptDefinition()
	{
		return promptDefinition;
	}
}
