package com.ralnoro.analytics.eminer.visuals;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An interaction term of a model: the variables multiplied together, in the order they were
 * added ("A*B*C"). A variable is held once.
 */
public class Interaction implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final List<String> m_terms = new ArrayList<String>();

	public void addTerm(String variable)
	{
		// Null and repeated variables are ignored, so "A*A" cannot arise. Terms keep the order of
		// their first add.
		if (variable != null && !m_terms.contains(variable))
			m_terms.add(variable);
	}

	public String[] getTerms()
	{
		// A new array each call. Changing it does not change the interaction.
		return m_terms.toArray(new String[m_terms.size()]);
	}

	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		for (String term : m_terms)
		{
			// A '*' goes only between terms. An empty interaction gives "".
			if (buf.length() > 0)
				buf.append('*');
			buf.append(term);
		}
		return buf.toString();
	}
}
