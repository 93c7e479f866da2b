/*
 * Seven shared singleton commands act on the one data source held in the static datasource field.
 * setDatasource replaces that field and turns all seven on or off together. actionPerformed picks
 * the work by the type id fixed at construction. Commands that change the data source then redraw
 * the project tree, and any failure goes to ExceptionHandler rather than back to Swing.
 */
package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VariablesDialog;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.targetprofile.DataSourceTargetProfileDialog;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * The commands on a data source of the project tree: rename, duplicate, delete, edit variables,
 * refresh metadata, edit target profiles and explore. They work on the data source last set
 * through setDatasource (or the datasource field), which the tree and the main window keep in
 * step with the selection.
 */
public class DataSourceAction extends EMAction
{
	private static final long serialVersionUID = 1L;

	/**
	 * These ids choose both the label in the constructor and the branch in actionPerformed, so
	 * they must stay distinct.
	 */
	private static final int ID_RENAME = 0;
	private static final int ID_DUPLICATE = 1;
	private static final int ID_DELETE = 2;
	private static final int ID_VARIABLES_DIALOG = 3;
	private static final int ID_REFRESH_METADATA = 4;
	private static final int ID_PROFILES = 5;
	private static final int ID_EXPLORE = 6;

	/** The data source the commands work on; null when none is selected. */
	public static MiningDataSource datasource;

	public static final DataSourceAction RENAME = new DataSourceAction(ID_RENAME);
	public static final DataSourceAction DUPLICATE = new DataSourceAction(ID_DUPLICATE);
	public static final DataSourceAction DELETE = new DataSourceAction(ID_DELETE);
	public static final DataSourceAction VARIABLES_DIALOG = new DataSourceAction(ID_VARIABLES_DIALOG);
	public static final DataSourceAction REFRESH_METADATA = new DataSourceAction(ID_REFRESH_METADATA);
	public static final DataSourceAction PROFILES = new DataSourceAction(ID_PROFILES);
	public static final DataSourceAction EXPLORE = new DataSourceAction(ID_EXPLORE);

	private int m_type;

	private DataSourceAction(int type)
	{
		m_type = type;
		String name;
		switch (type)
		{
			case ID_RENAME:
				name = RB.getString("menus.main.rename.txt");
				break;
			case ID_DUPLICATE:
				name = RB.getString("menus.main.duplicate.txt");
				break;
			case ID_DELETE:
				name = RB.getString("menus.main.delete.txt");
				break;
			case ID_VARIABLES_DIALOG:
				name = RB.getString("actions.datasource.editvars.txt");
				break;
			case ID_REFRESH_METADATA:
				name = RB.getString("actions.datasource.refreshmetadata.txt");
				break;
			case ID_PROFILES:
				name = RB.getString("actions.datasource.targetprofiles.txt");
				break;
			case ID_EXPLORE:
				name = RB.getString("actions.datasource.explore.txt");
				break;
			default:
				// An unknown id gets a placeholder label and matches no branch in actionPerformed,
				// so running it does nothing.
				name = "Undefined -- " + type;
		}
		VisualUtilities.setupAction(this, name);
		// Each command stays disabled until setDatasource is given a non-null data source.
		setEnabled(false);
	}

	/**
	 * Makes a data source the one the commands work on, enabling them while there is one.
	 */
	public static void setDatasource(MiningDataSource ds)
	{
		datasource = ds;
		boolean enabled = ds != null;
		RENAME.setEnabled(enabled);
		DUPLICATE.setEnabled(enabled);
		DELETE.setEnabled(enabled);
		VARIABLES_DIALOG.setEnabled(enabled);
		REFRESH_METADATA.setEnabled(enabled);
		PROFILES.setEnabled(enabled);
		EXPLORE.setEnabled(enabled);
	}

	public void actionPerformed(ActionEvent ae)
	{
		// The static field is read once into a local, so the command keeps its data source even
		// after delete clears the field through setDatasource(null).
		final MiningDataSource ds = datasource;
		if (ds == null)
			return;
		try
		{
			switch (m_type)
			{
				case ID_RENAME:
					rename(ds);
					break;
				case ID_DUPLICATE:
					ds.duplicate();
					refreshTree();
					break;
				case ID_DELETE:
					delete(ds);
					break;
				case ID_VARIABLES_DIALOG:
					EMDialog.showDialog(new VariablesDialog());
					break;
				case ID_REFRESH_METADATA:
					ds.refreshDataSourceProperties();
					refreshTree();
					break;
				case ID_PROFILES:
					profiles(ds);
					break;
				case ID_EXPLORE:
					explore(ds);
					break;
				default:
			}
		}
		catch (Throwable e)
		{
			// Catching Throwable means errors as well as exceptions are reported to the user and
			// never reach the event dispatch thread.
			ExceptionHandler.handle(e);
		}
	}

	private void rename(MiningDataSource ds) throws Exception
	{
		// Starting from an empty string makes the dialog appear at least once; a blank or
		// whitespace-only answer such as "  " asks again, and Cancel (null) ends without a change.
		String newName = "";
		while (newName.trim().equals(""))
		{
			newName = VisualUtilities.showRenameDialog(null, RB.getString("labels.datasource.name.txt"), ds.getName());
			if (newName == null)
				return;
		}
		// An answer equal to the current name skips setName and the tree refresh.
		if (newName.equals(ds.getName()))
			return;
		// The name is stored trimmed, so " Sales " becomes "Sales".
		ds.setName(newName.trim());
		refreshTree();
	}

	private void delete(MiningDataSource ds) throws Exception
	{
		String msg = MessageFormat.format(RB.getString("messages.datasource.deleteConfirm.fmt.txt"), ds.getName());
		int answer = JOptionPane.showConfirmDialog(Main.window, msg, RB.getString("titles.confirmDialog.delete.txt"),
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		// Closing the dialog without choosing gives CLOSED_OPTION, which is treated like No.
		if (answer != JOptionPane.YES_OPTION)
			return;
		// A data source that belongs to a project is deleted through that project; one without a
		// project deletes itself.
		MiningProject project = ds.getProject();
		if (project != null)
			project.delete(ds);
		else
			ds.delete();
		// Clearing the selection disables these commands and detaches Edit > Delete from the
		// removed data source.
		setDatasource(null);
		EditAction.DELETE.setTarget(null);
		refreshTree();
	}

	private void profiles(MiningDataSource ds)
	{
		MiningProject project = Main.getActiveProject();
		// The session is opened on the active project, not on the data source's project, and the
		// finally block ends it even if the dialog throws.
		SASService sas = project.beginSASSession();
		try
		{
			EMDialog.showDialog(new DataSourceTargetProfileDialog(sas));
		}
		finally
		{
			project.endSASSession();
		}
	}

	private void explore(MiningDataSource ds)
	{
		Map props = ds.getProperties();
		Object library = props == null ? null : props.get("Library");
		Object table = props == null ? null : props.get("Table");
		// Both properties must be set; for example, Library "WORK" and Table "SALES" open
		// "WORK.SALES", while a missing one shows a message instead.
		if (library == null || table == null)
		{
			ExceptionHandler.handle(RB.getString("messages.datasource.mustSelectTable.txt"));
			return;
		}
		new DataExploreAction(library + "." + table).execute();
	}

	private static void refreshTree()
	{
		// Before the main window exists, Main.window is null and the tree refresh is skipped.
		if (Main.window != null)
			Main.window.refreshProjectTree();
	}
}
