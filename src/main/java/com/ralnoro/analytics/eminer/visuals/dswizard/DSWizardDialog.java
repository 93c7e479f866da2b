/*
 * Hosts a DSWizard panel in a dialog and relays its events. The wizard is built only when
 * initializeDialog runs initComponents through a ProcessRunner, so the delegating getters,
 * setDragAndDrop and the window handlers need that call to have happened first. Title changes from
 * the wizard retitle the dialog, and the wizard's "finish" event is sent again to this dialog's
 * own property listeners. A close request from the title bar is handed to the wizard, and once the
 * window has closed the dialog unhooks itself from the wizard and from its own window events.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.spkviewer.visuals.Process;
import com.ralnoro.analytics.spkviewer.visuals.ProcessRunner;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;

public class DSWizardDialog extends JDialog implements PropertyChangeListener, WindowListener {
	protected DSWizard wizard;
	private boolean isDragAndDrop = false;
	private MiningProject project;
	private String table;
	/**
	 * The two shorter constructors leave both library fields null; initComponents passes them to
	 * DSWizard either way.
	 */
	private String libraryPath;
	private String libraryName;
	
	public DSWizardDialog(Dialog parent, MiningProject project, String table) {
		super(parent);
		this.project = project;
		this.table = table;
	}
	
	public DSWizardDialog(Frame parent, MiningProject project, String table) {
		super(parent);
		this.project = project;
		this.table = table;
	}
	
	public DSWizardDialog(Frame parent, MiningProject project, String table, String libraryPath, String libraryName) {
		super(parent);
		this.project = project;
		this.table = table;
		this.libraryName = libraryName;
		this.libraryPath = libraryPath;
	}
	
	private void initComponents() {
		wizard = new DSWizard(project, table, libraryPath, libraryName);
		setTitle(wizard.getTitle());
		wizard.addPropertyChangeListener(this);
		// The dialog does not close itself on a close request; windowClosing hands that request to
		// the wizard instead.
		setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
		addWindowListener(this);
		getContentPane().add(wizard, BorderLayout.CENTER);
		setSize(800, 420);
		VisualUtilities.center(this); 
	}
	
	public void initializeDialog() throws Throwable {
		Process process = new Process() {
			public void run() throws Throwable {
				initComponents();
			}
		};
		ProcessRunner pr = new ProcessRunner(process, RB.getString("messages.openingdatasourcewizard.txt"), Main.window);
		pr.runProcess();
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		String propName = evt.getPropertyName();
		// Only events whose source is this dialog's own wizard are handled. "finish" is fired
		// again with this dialog as source and null old and new values, so listeners see the
		// dialog rather than the wizard.
		if ( evt.getSource() == wizard && propName.equals( "title" ) )
			setTitle( (String)evt.getNewValue() );
		else if ( evt.getSource() == wizard && propName.equals( "finish" ) )
			firePropertyChanged(new PropertyChangeEvent(this, "finish", null, null));
	}
	
	/**
	 * Calls each listener from getPropertyChangeListeners directly with evt, whatever the event's
	 * property name.
	 */
	public void firePropertyChanged(PropertyChangeEvent evt) {
		PropertyChangeListener[] listeners = this.getPropertyChangeListeners();
		
		if( listeners != null ) {
			for( int i = 0; i < listeners.length; i++) {
				listeners[i].propertyChange(evt);			
			}			
		}
	}

	public void windowClosing(WindowEvent e) {
		wizard.doWindowClosingAction();
	}
	
	public void windowActivated(WindowEvent e) {
		// no action
	}
	
	public void windowClosed(WindowEvent e) {
		// Once both listeners are removed, the closed dialog no longer reacts to wizard events or
		// window events.
		removeWindowListener(this);
		wizard.removePropertyChangeListener(this);
	}
	
	public void windowDeactivated(WindowEvent e) {
		// no action
	}
	
	public void windowDeiconified(WindowEvent e) {
		// no action
	}
	
	public void windowIconified(WindowEvent e) {
		// no action
	}
	
	public void windowOpened(WindowEvent e) {
		// no action
	}
	
	public boolean isDragAndDrop() {
		return isDragAndDrop;
	}


	public void setDragAndDrop(boolean isDragAndDrop) {
		// The flag is kept here and also passed to the wizard, so the wizard must already exist.
		this.isDragAndDrop = isDragAndDrop;
		wizard.setDragAndDrop(isDragAndDrop);
	}
	
	public MiningDataSource getDataSource() {
		return wizard.getDataSource();
	}
	
	public MiningNode  getMiningNode() {
		 return wizard.getMiningNode();
	}
	
	public String getTableName() {
		return wizard.getTableName();
	}
}
