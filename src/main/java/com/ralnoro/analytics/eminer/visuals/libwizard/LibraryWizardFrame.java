/*
 * Shows the library wizard in a top-level frame and does all of its setup in the constructor, with
 * no separate initialization call. It opens a SAS session, creates EMMETA.LIBNAMES when it is
 * missing, reads the libraries into a LibnameTableModel and ends the session. It then builds the
 * LibraryWizard, adds it to the content pane at 725 by 420 pixels and centers the frame. Title
 * changes from the wizard are mirrored, and window closing is passed to the wizard.
 */
package com.ralnoro.analytics.eminer.visuals.libwizard;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.spkviewer.visuals.ImageLoader;

import java.awt.BorderLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.JFrame;

/**
 *  This launches Libname add/modify/delete wizard 
 * 
 * 
 */
public class LibraryWizardFrame extends JFrame implements PropertyChangeListener, WindowListener {

	protected LibraryWizard wizard;
	/**
	 * Same table layout as the dialog launcher uses: {0} is the table name and {1} to {4} are the
	 * lengths of Name, Engine, Path and Options.
	 */
	final static String CREATE_TABLE_SQL_LIBNAME = "CREATE TABLE {0} ( _OBSID_ NUM(8), Name CHAR({1}), Engine CHAR({2}), Path CHAR({3}), Options CHAR({4}))"; //$NON-NLS-1$

	MiningProject _project;
	java.lang.Object _error = null; 		// Exception from reading meta data

	public LibraryWizardFrame(MiningProject project, boolean isCreateNewLibraryOnly) throws Throwable {
		super();
		LibnameTableModel libnameTableModel = null;
		this._project = project;
		// If creating or reading the table fails, the constructor throws a new Exception holding
		// only the localized message, so no frame is built.
		try {
			// Read libnames dataset
			SASService sas = _project.beginSASSession();
			if (!sas.doesTableExist("EMMETA.LIBNAMES")) { //$NON-NLS-1$
				createLibnamesDataset();
			}
			libnameTableModel = new LibnameTableModel(LibraryUtility.readMetalibs(project));
		} catch (Throwable t) {
			throw new Exception(RB.getString("message.emmeta.libnames.dataset.reading.txt")); //$NON-NLS-1$
		} finally {
			// Ends the session before LibraryWizard opens its own one.
			_project.endSASSession();
		}
		this.wizard = new LibraryWizard(project, isCreateNewLibraryOnly, libnameTableModel);
		setTitle(wizard.getTitle());
		wizard.addPropertyChangeListener(this);
	    // The close button is handled only through windowClosing, which leaves the decision to the
	    // wizard.
	    this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	    // Uses the 16-pixel application icon for the frame.
	    setIconImage( ImageLoader.getIcon("EnterpriseMinerApp.gif", 16)); //$NON-NLS-1$
	    this.addWindowListener(this);
		getContentPane().add(wizard, BorderLayout.CENTER);
		setSize(725, 420);
		VisualUtilities.center(this);
	}

	/**
	 * Create EMMETA.LIBNAMES to store information about library
	 * 
	 * @throws Throwable
	 */
	protected void createLibnamesDataset() throws Throwable {
		// Produces CREATE TABLE EMMETA.LIBNAMES with Name CHAR(8), Engine CHAR(32), Path
		// CHAR(256), Options CHAR(96) and a numeric _OBSID_, run inside proc sql.
		@SuppressWarnings("nls")
		String createTableQuery = MessageFormat.format(CREATE_TABLE_SQL_LIBNAME, "EMMETA.LIBNAMES", "8", "32", "256",
				"96");

		String query = MessageFormat.format("proc sql; {0};run;quit;", createTableQuery); //$NON-NLS-1$
		LibraryUtility.submitQuery(_project.beginSASSession(), query);
		_project.endSASSession();
	}

	/**
	 * Look for the window title changes in wizard object to set the title to the
	 * frame.
	 * 
	 * @param evt
	 */

	public void propertyChange(PropertyChangeEvent evt) {
		String propName = evt.getPropertyName();
		// Property events from other sources are ignored.
		if (evt.getSource() == wizard) {
			if (propName.equals("title")) { //$NON-NLS-1$
				setTitle((String) evt.getNewValue());
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
	 */
	public void windowActivated(WindowEvent e) {

	}
	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	public void windowClosed(WindowEvent e) {

	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
	 */
	
		public void windowClosing(WindowEvent e) {
			wizard.doWindowClosingAction();
	
		}
		/* (non-Javadoc)
		 * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
		 */
		public void windowDeactivated(WindowEvent e) {
	
		}
		/* (non-Javadoc)
		 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
		 */
		public void windowDeiconified(WindowEvent e) {
	
		}

		/* (non-Javadoc)
		 * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
		 */
		public void windowIconified(WindowEvent e) {

		}
		/* (non-Javadoc)
		 * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
		 */
		public void windowOpened(WindowEvent e) {

		}

}
