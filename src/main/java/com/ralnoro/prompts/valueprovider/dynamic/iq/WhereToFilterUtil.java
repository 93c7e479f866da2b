package com.ralnoro.prompts.valueprovider.dynamic.iq;

import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.Prompt;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.storage.simplesqlmodel.WhereClause;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
public class WhereToFilterUtil
{
	private WhereToFilterUtil()
	{
	}

	/**
	 * One expression for each prompt the where clause refers to: the prompt itself, so that a filter item made of it
	 * finds the prompt. Column tests of the clause have no counterpart in the model and are left out.
	 */
	public static ExpressionInterface[] convertWhereToFilterItemExpressions(WhereClause whereClause, BusinessModel model)
	{
		List<ExpressionInterface> expressions = new ArrayList<ExpressionInterface>();
		// A null where clause gives an empty array, never null.
		if (whereClause != null)
		{
			List definitions = whereClause.getReferencedResources(PromptDefinitionInterface.class, true);
			for (Iterator i = definitions.iterator(); i.hasNext();)
				expressions.add(new Prompt((PromptDefinitionInterface) i.next()));
		}
		// One entry per definition the clause returns, in the order it returns them.
		return expressions.toArray(new ExpressionInterface[expressions.size()]);
	}
}
