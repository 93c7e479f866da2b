/*
 * Lets the user build a target's interaction terms from a list of variable names, and keeps three
 * things in step: the InteractionSet field, the list model shown on the right, and the target's
 * Interactions property. The constructor and setInteractions put the current set into that
 * property through store. Each Add or Remove click changes the set and the model at matching
 * indices. It then stores the set again and notifies the registered ActionListeners with the
 * command Interactions.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.Target;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;

/**
 * Builds the interaction terms of a target: the variables on the left, the interactions on the
 * right. Add makes one interaction of the selected variables, Remove deletes the selected
 * interactions. The set is kept in the target's "Interactions" property, and listeners hear of
 * every change.
 */
public class InteractionsEditor extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;

	private static final String INTERACTIONS = "Interactions";

	private final Target m_target;

	/**
	 * Entries here and in m_interactionModel stay at the same indices, which Remove relies on.
	 */
	private InteractionSet m_interactions = new InteractionSet();

	private final JList<String> m_variables;

	private final DefaultListModel<Interaction> m_interactionModel = new DefaultListModel<Interaction>();

	private final JList<Interaction> m_interactionList = new JList<Interaction>(m_interactionModel);

	private final JButton m_add = new JButton();

	private final JButton m_remove = new JButton();

	private final EventListenerList m_listeners = new EventListenerList();

	public InteractionsEditor(List<String> variables, Target target)
	{
		super(new BorderLayout(5, 5));
		m_target = target;
		m_variables = new JList<String>(variables == null ? new String[0] : variables.toArray(new String[variables.size()]));
		m_variables.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_interactionList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		VisualUtilities.setup(m_add, RB.getString("buttons.interactions.add.txt"));
		VisualUtilities.setup(m_remove, RB.getString("buttons.interactions.remove.txt"));
		m_add.addActionListener(this);
		m_remove.addActionListener(this);

		JScrollPane left = new JScrollPane(m_variables);
		left.setBorder(BorderFactory.createTitledBorder(RB.getString("labels.interactions.variables.txt")));
		JScrollPane right = new JScrollPane(m_interactionList);
		right.setBorder(BorderFactory.createTitledBorder(RB.getString("labels.interactions.terms.txt")));

		JPanel buttons = new JPanel(new GridLayout(2, 1, 5, 5));
		buttons.add(m_add);
		buttons.add(m_remove);
		JPanel middle = new JPanel(new BorderLayout());
		middle.add(buttons, BorderLayout.NORTH);

		JPanel lists = new JPanel(new GridLayout(1, 2, 5, 5));
		lists.add(left);
		lists.add(right);
		add(lists, BorderLayout.CENTER);
		add(middle, BorderLayout.EAST);
		// Puts the fresh empty set into the target at once, replacing any Interactions value it
		// held, until setInteractions supplies another.
		store();
	}

	public void addActionListener(ActionListener l)
	{
		m_listeners.add(ActionListener.class, l);
	}

	/** The set being edited (not a copy). */
	public InteractionSet getInteractions()
	{
		return m_interactions;
	}

	public void setInteractions(InteractionSet interactions)
	{
		// A null argument gives an empty set, so the field is never null.
		m_interactions = interactions != null ? interactions : new InteractionSet();
		m_interactionModel.clear();
		for (int i = 0; i < m_interactions.size(); i++)
			m_interactionModel.addElement(m_interactions.getInteraction(i));
		store();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_add)
		{
			List<String> selected = m_variables.getSelectedValuesList();
			// An interaction needs at least two selected variables, and getSelectedValuesList
			// returns them in list order, so picking C and then A from A, B, C still gives A*C.
			if (selected.size() < 2)
				return;
			Interaction interaction = new Interaction();
			for (String v : selected)
				interaction.addTerm(v);
			m_interactions.add(interaction);
			m_interactionModel.addElement(interaction);
		}
		else if (e.getSource() == m_remove)
		{
			int[] rows = m_interactionList.getSelectedIndices();
			if (rows.length == 0)
				return;
			// Removes from the highest index down, so earlier removals do not shift the rows still
			// to go; for example, rows 1 and 3 remove row 3 first, then row 1.
			for (int i = rows.length - 1; i >= 0; i--)
			{
				m_interactions.remove(rows[i]);
				m_interactionModel.remove(rows[i]);
			}
		}
		else
		{
			// Events from any other source change nothing and notify no one.
			return;
		}
		store();
		fireChanged();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void store()
	{
		// Without a target or a properties map, the set is kept only here and in the list.
		if (m_target != null && m_target.getProperties() != null)
			((Map) m_target.getProperties()).put(INTERACTIONS, m_interactions);
	}

	private void fireChanged()
	{
		// Every listener gets the same event, with this editor as its source and Interactions as
		// its command.
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, INTERACTIONS);
		ActionListener[] listeners = m_listeners.getListeners(ActionListener.class);
		for (int i = 0; i < listeners.length; i++)
			listeners[i].actionPerformed(event);
	}
}
