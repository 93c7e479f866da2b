// Stand-in for the platform's Prompt: a business model prompt, an operand of expressions whose value is asked for when the query runs.
package com.ralnoro.iquery.metadata.business;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

public class Prompt implements ExpressionInterface, BusinessModelResource {
	private final PromptDefinitionInterface m_promptDefinition;

	public Prompt(PromptDefinitionInterface definition) {
		m_promptDefinition = definition;
	}

	public PromptDefinitionInterface getPromptDefinition() {
		return m_promptDefinition;
	}

	public int getExpressionType() {
		return TYPE_UNKNOWN;
	}

	/** A prompt refers to nothing but itself. */
	public <T> List<T> getResources(Class<T> type, int flags) {
		List<T> result = new ArrayList<T>();
		if (type.isInstance(this)) {
			result.add(type.cast(this));
		}
		return result;
	}
}
