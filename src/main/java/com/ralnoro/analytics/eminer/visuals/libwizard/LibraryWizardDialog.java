/*
 * Shows the library wizard inside a dialog owned by a frame or by another dialog. The constructors
 * only store the project and the create-only flag. initializeDialog runs initComponent under a
 * ProcessRunner: it opens a SAS session, creates EMMETA.LIBNAMES when it is missing, reads the
 * library list into a LibnameTableModel, ends the session, and then builds the LibraryWizard in
 * the content pane. The wizard field stays null until initComponent has run. The dialog mirrors
 * the wizard's title property and passes window closing to the wizard.
 */
package com.ralnoro.analytics.eminer.visuals.libwizard;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.spkviewer.visuals.ProcessRunner;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.JDialog;

/**
 *  This launches Libname add/modify/delete wizard
 * 
 *
 */

public class LibraryWizardDialog extends JDialog implements PropertyChangeListener, WindowListener {

	protected LibraryWizard wizard;
	/**
	 * MessageFormat template where {0} is the table name and {1} to {4} are the character lengths
	 * of Name, Engine, Path and Options.
	 */
	final static String CREATE_TABLE_SQL_LIBNAME = "CREATE TABLE {0} ( _OBSID_ NUM(8), Name CHAR({1}), Engine CHAR({2}), Path CHAR({3}), Options CHAR({4}))"; //$NON-NLS-1$

	MiningProject _project;
	private boolean _isCreateNewLibraryOnly;
	java.lang.Object _error = null; 		// Exception from reading meta data

	public LibraryWizardDialog(Frame frame, MiningProject project, boolean isCreateNewLibraryOnly) throws Throwable {
		super(frame);
		_project = project;
		_isCreateNewLibraryOnly = isCreateNewLibraryOnly;
	}

	public LibraryWizardDialog(Dialog dialog, MiningProject project, boolean isCreateNewLibraryOnly) throws Throwable {
		super(dialog);
		this._project = project;
		this._isCreateNewLibraryOnly = isCreateNewLibraryOnly;
	}

	/**
	 * initializes the component required for the this library wizard object
	 * 
	 * @throws Throwable
	 */

	protected void initComponent() throws Throwable {
		LibnameTableModel libnameTableModel = null;
		// Any failure here, table creation included, reaches the caller as a new Exception
		// carrying only the localized reading message.
		try {
			// Read libnames dataset
			SASService sas = _project.beginSASSession();
			if (!sas.doesTableExist("EMMETA.LIBNAMES")) { //$NON-NLS-1$
				createLibnamesDataset();
			}
			libnameTableModel = new LibnameTableModel(LibraryUtility.readMetalibs(_project));
		} catch (Throwable t) {
			throw new Exception(RB.getString("message.emmeta.libnames.dataset.reading.txt")); //$NON-NLS-1$
		} finally {
			// Runs on success and failure alike, so this session is ended before LibraryWizard
			// begins its own session in its constructor.
			_project.endSASSession();
		}

		wizard = new LibraryWizard(_project, _isCreateNewLibraryOnly, libnameTableModel);
		setTitle(wizard.getTitle());
		wizard.addPropertyChangeListener(this);
		// Closing the window does nothing by itself; windowClosing forwards the request to the
		// wizard's doWindowClosingAction.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(this);
		getContentPane().add(wizard, BorderLayout.CENTER);
		setSize(725, 420);
		VisualUtilities.center(this);
	}

	public void initializeDialog() throws Throwable {

		com.ralnoro.analytics.spkviewer.visuals.Process process = new com.ralnoro.analytics.spkviewer.visuals.Process() {
			public void run() throws Throwable {
				LibraryWizardDialog.this.initComponent();

			}

		};

		// The message is shown while initComponent runs, with Main.window as parent.
		ProcessRunner pr = new ProcessRunner(process, RB.getString("messages.openinglibrarywizard.txt"), Main.window); //$NON-NLS-1$
		pr.runProcess();
	}

	/**
	 * Create EMMETA.LIBNAMES to store information about library
	 * 
	 * @throws Throwable
	 */
	protected void createLibnamesDataset() throws Throwable {
		// With lengths 8, 32, 256 and 96 this yields Name CHAR(8), Engine CHAR(32), Path CHAR(256)
		// and Options CHAR(96), plus a numeric _OBSID_, run inside proc sql.
		@SuppressWarnings("nls")
		String createTableQuery = MessageFormat.format(CREATE_TABLE_SQL_LIBNAME, "EMMETA.LIBNAMES", "8", "32", "256",
				"96");

		String query = MessageFormat.format("proc sql; {0};run;quit;", createTableQuery); //$NON-NLS-1$

		LibraryUtility.submitQuery(_project.beginSASSession(), query);
		_project.endSASSession();
	}

	/**
	 * Look for the window title changes in wizard object to set the title to the dialog.
	 * @param evt
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String propName = evt.getPropertyName();
		// Only title changes from this dialog's own wizard are applied.
		if (evt.getSource() == wizard) {
			if (propName.equals("title")) { //$NON-NLS-1$
				this.setTitle((String) evt.getNewValue());
			}
		}
	}

	public void windowActivated(WindowEvent e) {

	}

	public void windowClosed(WindowEvent e) {

	}

	public void windowClosing(WindowEvent e) {
		wizard.doWindowClosingAction();

	}

	public void windowDeactivated(WindowEvent e) {

	}

	public void windowDeiconified(WindowEvent e) {

	}

	public void windowIconified(WindowEvent e) {

	}

	public void windowOpened(WindowEvent e) {

	}

}
