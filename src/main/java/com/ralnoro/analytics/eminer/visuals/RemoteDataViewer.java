/*
 * Opens a SAS table in a data viewer window. The two-argument show opens a SAS session and always
 * ends it, while the other overloads use a session the caller manages. The main overload checks
 * the name, prepares the table and reads its column count, and has the user pick variables when
 * there are more than 1000 columns. It then builds a RemoteDataViewer2 and shows it later on the
 * Swing event thread; failures go to ExceptionHandler or a modal exception dialog.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.visuals.actions.RB;
import com.ralnoro.analytics.eminer.visuals.util.ExceptionMessageDialog;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Window;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class RemoteDataViewer
{
	public static void show(String dsname, Window window)
	{
		SASService sas = Main.getActiveProject().beginSASSession();
		try
		{
			show(sas, dsname, window);
		}
		finally
		{
			Main.getActiveProject().endSASSession();
		}
	}
	
	public static void show(SASService sas, String dsname, Window window)
	{
		show(sas, dsname, window, false);
	}
	
	/**
	 * doesTableExistInTemporaryLibrary goes straight to RemoteDataViewer2; the shorter overloads
	 * pass false.
	 */
	public static void show(SASService sas, String dsname, Window window, boolean doesTableExistInTemporaryLibrary)
	{
		TableOpener opener = new TableOpener(window, sas);
		Map tableMeta = null;
		int ncols = -1;
		try
		{
			boolean isValidTable  = VisualUtilities.isValidSASTableName(dsname);
			if (isValidTable==false){
				ExceptionHandler.handle(RB.getString("messages.datasource.noblanksinname.txt"));
				return ;
			}


			opener.setup(dsname);
			
			tableMeta = VisualUtilities.getTableInfo(sas, dsname);
			ncols = ((Integer)tableMeta.get("NCOLS")).intValue();
		}
		catch(SQLException sqle)
		{
			// After an SQL error the method does not return: ncols stays -1, so the variable
			// prompt is skipped and the viewer is still built with vars null.
			if(sas.isTableProtected(dsname))
				ExceptionHandler.handle(RB.getString("messages.datasource.protectedTable.cannot.read.txt"));
			else
				ExceptionHandler.handle(RB.getString("messages.browsetable.couldnotopentable.txt"));
		}
		catch(Throwable t)
		{
			ExceptionHandler.handle(RB.getString("messages.browsetable.couldnotopentable.txt"));
			return;
		}
		
		String[] vars = null;
		// With 1200 columns the user chooses variables; with 1000 or fewer, vars stays null.
		if (ncols > 1000)
		{
			VariablesPrompt prompt = null;

			// A prompt is built only when window is non-null, and a Dialog window becomes its
			// owner.
			if (window != null) 
			{
				if (window instanceof Dialog) {					
					prompt = new VariablesPrompt((Dialog)window, dsname);								            
				}					
				else {					
					prompt = new VariablesPrompt(dsname);
				}
			}

			// Stops when the prompt is not confirmed or reports status -1; otherwise the NAME
			// entry of each selected variable fills vars.
			if (EMDialog.showDialog(prompt) == false)
				return;

			if (prompt.getStatus() == -1)
				return;

			Map[] varmeta = prompt.getSelectedVariables();
			vars = new String[varmeta.length];
			for(int i=0;i<varmeta.length;++i)
				vars[i] = (String) varmeta[i].get("NAME");
		}
		final RemoteDataViewer2 dataViewer2;
		try
		{
			// The wait cursor covers only building the viewer; making it visible is deferred with
			// invokeLater.
			window.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			dataViewer2 = new RemoteDataViewer2(dsname, vars, sas, doesTableExistInTemporaryLibrary);
			window.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					dataViewer2.setVisible(true);
				}
			});
		}
		catch(Throwable t)
		{
			window.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			handleException(sas, window, t);
		}
	}

	private static void handleException(SASService sas, Window window, Throwable t)
	{		
		// The message names the owner of the log: the diagram when the session is a
		// MiningWorkspace, the project otherwise. A JDialog window becomes the owner of the modal
		// error dialog.
		String logOwner = RB.getString("messages.browsetable.project.txt");
		if(sas instanceof MiningWorkspace)
			logOwner = RB.getString("messages.browsetable.diagram.txt");

		String message = MessageFormat.format(RB.getString("messages.browsetable.couldnotopentableseelog.txt"), logOwner);		
		ExceptionMessageDialog messageDialog = null;
		
		if(window instanceof JDialog)
			messageDialog = new ExceptionMessageDialog((JDialog)window, message, t);
		else
			messageDialog = new ExceptionMessageDialog(message, t);
		
		messageDialog.setModal(true);
		messageDialog.setVisible(true);
	}
}
