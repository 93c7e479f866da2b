// Stand-in for the platform's FilterCascade: a cascade rule made from a prompt and the conditions before it.
package com.ralnoro.iquery.metadata.business;

import java.util.Collection;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.expr.MultipleConditionalExpression;

public class FilterCascade implements FilterCascadeInterface {
	private Prompt m_businessPrompt;

	private FilterItem m_dependentFilter;

	public Prompt getBusinessPrompt() {
		return m_businessPrompt;
	}

	public void setBusinessPrompt(Prompt prompt) {
		m_businessPrompt = prompt;
	}

	public FilterItem getDependentFilter() {
		return m_dependentFilter;
	}

	/** The conditions the prompt's values depend on, held as a filter. */
	public void setDependentFilter(MultipleConditionalExpression expression) {
		if (expression == null) {
			m_dependentFilter = null;
			return;
		}
		FilterItem filter = new FilterItem(null, null);
		try {
			filter.setExpression(expression);
		} catch (MetadataException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
		m_dependentFilter = filter;
	}

	/** The prompts the dependent filter refers to. */
	public Collection<Prompt> getDependentPrompts() {
		return m_dependentFilter == null ? null
				: m_dependentFilter.getExpression().getResources(Prompt.class, BusinessModelResourceReferencer.ALL_REFERENCES);
	}
}
