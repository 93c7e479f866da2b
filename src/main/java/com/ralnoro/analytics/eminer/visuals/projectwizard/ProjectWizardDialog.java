/*
 * Hosts a ProjectWizard in a modal dialog and relays its events. Wizard title changes become the
 * dialog title, and the wizard's "finish" is re-fired from the dialog so callers can listen here.
 * The close button does not dispose the dialog; it delegates to the wizard's closing action.
 * Status and project are read straight from the wizard.
 */
package com.ralnoro.analytics.eminer.visuals.projectwizard;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.midtier.client.common.LogicalWorkspaceServerDTO;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;

public class ProjectWizardDialog extends JDialog implements PropertyChangeListener, WindowListener{
  private static final long serialVersionUID = 1210190700425970354L;
  protected ProjectWizard   wizard;

  private boolean isDragAndDrop = false;
  public ProjectWizardDialog(Dialog parent) {
    super(parent, true);
    initComponents();
  }

  public ProjectWizardDialog(Frame parent) {
    super(parent, true);
    initComponents();
  }
  
  public ProjectWizardDialog(Frame parent, LogicalWorkspaceServerDTO[] servers) {
	    super(parent, true);
	    initComponents(servers);
  }
  
  protected void initComponents() {
    wizard = new ProjectWizard();
    setTitle(wizard.getTitle());
    wizard.addPropertyChangeListener(this);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(this);
    getContentPane().add(wizard, BorderLayout.CENTER);

    // The fixed size is set before centering so that VisualUtilities.center works from the final
    // dimensions.
    setSize(575, 275);
    VisualUtilities.center(this);
  }

  /**
   * A null array falls back to the no-argument wizard, which leaves the server cache unset.
   */
  protected void initComponents(LogicalWorkspaceServerDTO[] servers) {
	  System.out.println("enter projectWizardDialog initComponets for WIP");
	    if(servers == null) {
	      wizard = new ProjectWizard();
	    } else {
	      wizard = new ProjectWizard(servers);
	    }
	    setTitle(wizard.getTitle());
	    wizard.addPropertyChangeListener(this);
	    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	    addWindowListener(this);
	    getContentPane().add(wizard, BorderLayout.CENTER);

	    setSize(575, 275);
	    VisualUtilities.center(this);
  }

  public int getStatus() {
    return wizard.getStatus();
  }
  
  public MiningProject getProject(){
    return wizard.getProject();
  }

  /**
   * Only events from the wrapped wizard are handled. The relayed "finish" event carries null
   * values, so listeners must call getProject for the result.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    String propName = evt.getPropertyName();

    if(evt.getSource() == wizard) {
      if(propName.equals("title")) {
        setTitle((String) evt.getNewValue());
      } else if(propName.equals("finish")) {
        firePropertyChanged(new PropertyChangeEvent(this, "finish", null, null));
      }
    }
  }

  /**
   * Calls each listener returned by getPropertyChangeListeners directly and synchronously on the
   * calling thread.
   */
  public void firePropertyChanged(PropertyChangeEvent evt) {
      PropertyChangeListener[] listeners = getPropertyChangeListeners();
      
      if(listeners != null) {
          for(int i = 0; i < listeners.length; i++) {
              listeners[i].propertyChange(evt);
          }
      }
  }

  /**
   * Because of DO_NOTHING_ON_CLOSE, whether the window closes is decided by the wizard.
   */
  public void windowClosing(WindowEvent e) {
    wizard.doWindowClosingAction();
  }

  public void windowActivated(WindowEvent e) {}
  public void windowClosed(WindowEvent e) {}
  public void windowDeactivated(WindowEvent e) {}
  public void windowDeiconified(WindowEvent e) {}
  public void windowIconified(WindowEvent e) {}
  public void windowOpened(WindowEvent e) {}

}
