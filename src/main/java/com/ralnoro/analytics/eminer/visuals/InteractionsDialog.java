package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.Target;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * Base of the dialogs in which the user defines interaction terms between the variables of the
 * selected node, for each target. Subclasses read the variable names, build the editor in
 * doInit, and save the terms when the dialog is closed with OK.
 */
public abstract class InteractionsDialog extends CustomEditor implements ActionListener
{
	private static final long serialVersionUID = 1L;

	/** Preference that remembers the "do not show this again" choice. */
	private static final String PREF_DONT_SHOW = "Interactions.DoNotShowAgain";

	protected MiningWorkspace m_workspace;

	protected Target[] m_targets;

	protected InteractionsEditor m_editor;

	protected ArrayList<String> m_variableList;

	/** "Do not show this again" choice, saved in the user preferences on OK. */
	protected JCheckBox cbox = new JCheckBox();

	protected InteractionsDialog()
	{
		super();
		VisualUtilities.setup(cbox, RB.getString("labels.interactions.dontshowagain.txt"));
	}

	/** Whether the dialog shows which target the terms are for. */
	public boolean displayLabel()
	{
		return true;
	}

	/** Builds the editor (m_editor) once the variables are known; false stops the dialog. */
	public abstract boolean doInit();

	/** The names of the variables listed in the variables table dsname. */
	protected abstract ArrayList<String> fetchVariableNames(String dsname) throws Exception;

	/**
	 * Reads the variables of the selected node (updating the node first when its variables table
	 * does not exist yet), lets the subclass build the editor and lays the dialog out.
	 */
	public boolean init()
	{
		m_workspace = WorkspaceAction.getWorkspace();
		// Without a workspace and a selected node there are no variables to show.
		if (m_workspace == null || NodeAction.node == null)
			return false;
		String variablesTable = null;
		// A "VariableSet" property overrides the default table name.
		Map properties = getProperties();
		if (properties != null && properties.get("VariableSet") != null)
			variablesTable = properties.get("VariableSet").toString();
		if (variablesTable == null || variablesTable.trim().length() == 0)
			variablesTable = m_workspace.getId() + "." + NodeAction.node + "_variableset";
		try
		{
			// The node is updated only when its table is missing. A failed update stops the
			// dialog.
			if (!m_workspace.doesTableExist(variablesTable) && !VisualUtilities.updateNode())
				return false;
			// Any error here is reported and closes nothing, because the dialog is not shown.
			m_variableList = fetchVariableNames(variablesTable);
		}
		catch (Throwable t)
		{
			ExceptionHandler.handle(t);
			return false;
		}
		// doInit runs after m_variableList is filled, and the editor must exist before super.init
		// lays the dialog out.
		if (!doInit())
			return false;
		return super.init();
	}

	protected void layoutWidgets()
	{
		super.layoutWidgets();
		setTitle(RB.getString("titles.interactions.txt"));
		setResizable(true);
		mainPanel.setLayout(new BorderLayout(5, 5));
		if (displayLabel() && m_targets != null && m_targets.length > 0)
		{
			// Only the first target's name is shown.
			JLabel label = new JLabel(MessageFormat.format(RB.getString("labels.interactions.target.fmt.txt"),
					m_targets[0].getName()));
			label.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
			mainPanel.add(label, BorderLayout.NORTH);
		}
		if (m_editor != null)
			mainPanel.add(m_editor, BorderLayout.CENTER);
		mainPanel.add(cbox, BorderLayout.SOUTH);
	}

	/** The editor's changes are already in the target; nothing more to do here. */
	public void actionPerformed(ActionEvent e)
	{
	}

	@SuppressWarnings("unchecked")
	protected void onOK()
	{
		Map prefs = Main.getUserPrefs();
		// The choice is saved only while the box is shown, as "Y" or "N", before super.onOK.
		if (prefs != null && cbox.isVisible())
			prefs.put(PREF_DONT_SHOW, cbox.isSelected() ? "Y" : "N");
		super.onOK();
	}
}
