/*
 * Opens a DataExplorer window on one table, keeping the application busy flag set while it checks
 * the name and builds the explorer. Error dialogs are parented to the window chosen at
 * construction, which is either the main window or the window that holds a given component.
 */
package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.exception.TableProtectedException;
import com.ralnoro.analytics.eminer.visuals.DataExplorer;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class DataExploreAction extends EMAction
{
	private String _table;
	private Window _window;

	public DataExploreAction(String table)
	{
		_table = table;
		_window = Main.window;
	}

	public DataExploreAction(String table, Component c)
	{
		_table = table;
		_window = SwingUtilities.windowForComponent(c);
	}

	public void actionPerformed(ActionEvent ae)
	{
		// Busy is set only if it is not already set, yet every exit clears it, including a busy
		// state that was set elsewhere before this call.
		if (!Main.isBusy())
			Main.setBusy(true);

		boolean isValidTable = VisualUtilities.isValidSASTableName(_table);
		if (!isValidTable)
		{
			// Busy is cleared before each modal JOptionPane dialog so it does not stay set while
			// the message waits.
			if (Main.isBusy())
				Main.setBusy(false);
			JOptionPane.showMessageDialog(_window, RB.getString("messages.datasource.noblanksinname.txt"),
					RB.getString("titles.data.accessproblem.txt"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// A false answer ends the action silently, with no message.
		boolean continueNext = VisualUtilities.continueOperation(_table);
		if (!continueNext)
		{
			if (Main.isBusy())
				Main.setBusy(false);
			return;
		}

		try
		{
			DataExplorer explorer = new DataExplorer(_table);
			explorer.setVisible(true);
		}
		catch (TableProtectedException e)
		{
			if (Main.isBusy())
				Main.setBusy(false);
			JOptionPane.showMessageDialog(_window,
					RB.getString("messages.datasource.protectedTable.cannot.read.txt"),
					RB.getString("titles.data.accessproblem.txt"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		catch (SQLException sqe)
		{
			if (Main.isBusy())
				Main.setBusy(false);
			JOptionPane.showMessageDialog(_window, RB.getString("messages.data.couldnotread.txt"),
					RB.getString("titles.data.accessproblem.txt"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		catch (Throwable t)
		{
			if (Main.isBusy())
				Main.setBusy(false);
			ExceptionHandler.handle(t);
			return;
		}
		finally
		{
			// Also clears busy after setVisible succeeds, so busy covers only the checks, the
			// build and the show.
			if (Main.isBusy())
				Main.setBusy(false);
		}
	}
}
