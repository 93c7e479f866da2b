/*
 * Shows a workspace's change history in a read-only, resizable table dialog that has only an OK
 * button. init first requires the workspace from WorkspaceAction to be open. It then reads the
 * "Id" and "Name" properties and submits SAS code that copies Id.EM_HISTORY into WORK.EM_HISTORY,
 * renaming user to UID and date to UFDATE and keeping five columns. That copy is then wrapped in a
 * RemoteJDBCTableModel. term closes the model and submits the DELETEDS macro call for
 * WORK.EM_HISTORY, so init and term are meant to run as a pair.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class WorkspaceHistoryDialog extends CustomEditor
{
	private static final long serialVersionUID = -1808035918316778555L;
	/**
	 * Assigned only after the SAS copy has been submitted without an exception; term uses null to
	 * tell whether there is anything to release.
	 */
	RemoteJDBCTableModel tm;
	MiningWorkspace workspace;

	@Override
	protected List<JButton> getButtons()
	{
		List<JButton> list = new ArrayList<JButton>();
		list.add(btnOk);
		return list;
	}

	@Override
	public boolean init()
	{
		super.init();

		workspace = WorkspaceAction.getWorkspace();
		try
		{
			// isOpen sits inside the try because it can throw; a closed workspace or any failure
			// is reported and returns false before the dialog is laid out.
			if (!workspace.isOpen())
			{
				ExceptionHandler.handle(RB.getString("exceptions.workspace.notOpen.txt"));
				return false;
			}
		}
		catch (Throwable t)
		{
			ExceptionHandler.handle(t);
			return false;
		}

		setResizable(true);

		try
		{
			String id = (String) getProperties().get("Id");
			String name = (String) getProperties().get("Name");

			setTitle(MessageFormat.format(RB.getString("titles.diagram.history.fmt.txt"), new Object[] { name }));

			workspace.submitSASCode("data work.em_history; " + "set " + id + ".EM_HISTORY;" + "uid = user; "
					+ "ufdate = date; " + "keep UFDATE UID ACTION NODEID COMMENT; " + "run;");

			// The column order here fixes the indices used below: 0 UFDATE, 1 UID, 2 ACTION, 3
			// NODEID, 4 COMMENT.
			tm = new RemoteJDBCTableModel("WORK.EM_HISTORY", new String[] { "UFDATE", "UID", "ACTION", "NODEID",
					"COMMENT" }, workspace);

			JTable table = new JTable(tm);
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			mainPanel.setLayout(new BorderLayout());
			mainPanel.add(new JScrollPane(table), BorderLayout.CENTER);

			// Specific renderers for the date and action columns.
			table.getColumnModel().getColumn(0).setCellRenderer(new DateCellRenderer());
			table.getColumnModel().getColumn(2).setCellRenderer(new HistoryRenderer());

			table.getColumnModel().getColumn(0)
					.setHeaderValue(RB.getString("properties.diagram.history.header.date.txt"));
			table.getColumnModel().getColumn(0).setPreferredWidth(150);

			table.getColumnModel().getColumn(1)
					.setHeaderValue(RB.getString("properties.diagram.history.header.user.txt"));
			table.getColumnModel().getColumn(1).setPreferredWidth(80);

			table.getColumnModel().getColumn(2)
					.setHeaderValue(RB.getString("properties.diagram.history.header.action.txt"));
			table.getColumnModel().getColumn(2).setPreferredWidth(120);

			table.getColumnModel().getColumn(3)
					.setHeaderValue(RB.getString("properties.diagram.history.header.nodeid.txt"));
			table.getColumnModel().getColumn(3).setPreferredWidth(80);

			table.getColumnModel().getColumn(4)
					.setHeaderValue(RB.getString("properties.diagram.history.header.comment.txt"));
			table.getColumnModel().getColumn(4).setPreferredWidth(180);

			table.setRowSelectionAllowed(false);

			// Only the OK button is shown.
			btnCancel.setVisible(false);
			btnHelp.setVisible(false);

			return true;
		}
		catch (Throwable e)
		{
			ExceptionHandler.handle(e);
			return false;
		}
	}

	@Override
	public void term()
	{
		// With no model there is nothing to release, and in that case super.term is not called
		// either.
		if (tm == null)
			return;

		tm.close();
		tm = null;

		try
		{
			// Failures of this cleanup are swallowed so super.term still runs.
			workspace.submitSASCode("%let __EMDS=WORK.EM_HISTORY;" + "%emxmeth(DELETEDS);");
		}
		catch (Exception ex)
		{
			// Ignore.
		}

		super.term();
	}
}
