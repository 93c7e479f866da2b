/*
 * Shows a DSWizard in a standalone frame that is titled, given an icon, sized and centered in its
 * constructor. The frame follows the wizard's title changes, and because the frame does nothing on
 * close itself, a close request from the title bar is handed to the wizard.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.spkviewer.visuals.ImageLoader;

import java.awt.BorderLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

public class DSWizardFrame extends JFrame implements PropertyChangeListener, WindowListener {
	protected DSWizard wizard;
	
	public DSWizardFrame(MiningProject project, String table) {
		wizard = new DSWizard(project, table);
		setTitle(wizard.getTitle());
		wizard.addPropertyChangeListener(this);
		setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
		setIconImage(ImageLoader.getIcon("EnterpriseMinerApp.gif", 16));
		addWindowListener(this);
		getContentPane().add(wizard, BorderLayout.CENTER);
		setSize(800, 420);
		VisualUtilities.center(this); 
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		String propName = evt.getPropertyName();
		// Only "title" events from this frame's wizard are used; any other property, including
		// "finish", is ignored here.
		if ( evt.getSource() == wizard && propName.equals( "title" ) )
			setTitle( (String)evt.getNewValue() );
	}

	public void windowClosing(WindowEvent e) {
		// Whether and how the frame actually closes is left to the wizard.
		wizard.doWindowClosingAction();
	}
	
	public void windowActivated(WindowEvent e) {
		// no action
	}
	
	public void windowClosed(WindowEvent e) {
		// no action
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
}
