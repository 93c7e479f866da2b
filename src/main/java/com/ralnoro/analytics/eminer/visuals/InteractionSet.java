/*
 * Keeps the Interaction terms in a list in the order they were added, skipping null, so every
 * entry is non-null; remove and getInteraction take a zero-based index into that order.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The interaction terms of a target, in the order they were defined.
 */
public class InteractionSet implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final List<Interaction> m_interactions = new ArrayList<Interaction>();

	public void add(Interaction interaction)
	{
		if (interaction != null)
			m_interactions.add(interaction);
	}

	public void remove(int index)
	{
		m_interactions.remove(index);
	}

	public int size()
	{
		return m_interactions.size();
	}

	public Interaction getInteraction(int index)
	{
		return m_interactions.get(index);
	}

	/**
	 * Lists the terms in brackets, separated by commas, for example [A*B, C*D].
	 */
	public String toString()
	{
		return m_interactions.toString();
	}
}
