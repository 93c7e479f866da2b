/*
 * Offers the logical workspace servers in a combo box and, when the page is left, stores the
 * chosen server on the ProjectWizard. createPageComponents fetches the servers from the wizard and
 * drops the first one named with a "SASMeta" prefix before filling the combo. hidePage turns the
 * selected name back into a DTO through a fresh server lookup, validates it, and only then records
 * it.
 */
package com.ralnoro.analytics.eminer.visuals.projectwizard;

import com.ralnoro.analytics.eminer.midtier.client.common.LogicalWorkspaceServerDTO;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class SASServerPage extends AbstarctProjectPage {
  private static final long serialVersionUID = -8797596519310666343L;
  private JComboBox         cmbHosts;

  public SASServerPage(Wizard wizard) {
    super(wizard);
  }

  public SASServerPage(Wizard wizard, String name) {
    super(wizard, name);
  }

  public String getStatusImage() {
    return super.getStatusImage();
  }

  /**
   * Validation runs whenever the base class allows leaving, whichever direction is given. The
   * wizard's server is updated only when validateServer accepts the name.
   */
  public boolean hidePage(int direction) {
    boolean returnValue = super.hidePage(direction);
    
    if(returnValue) {
      LogicalWorkspaceServerDTO serverDTO = (LogicalWorkspaceServerDTO)getWizardValueForPage();
      returnValue = VisualUtilities.validateServer(this, serverDTO.getName());
      
      if (returnValue)
          ((ProjectWizard) wizard).setServerWIP(serverDTO);
    }
    
    return returnValue;
  }
 

  /**
   * Returns null when nothing is selected. Otherwise it looks the server up by its display name,
   * so each call queries the server again.
   */
  protected Object getWizardValueForPage() {
    Object selected = cmbHosts.getSelectedItem();
    if (selected == null) {
      return null;
    }
    return ((ProjectWizard)wizard).getWorkspaceServerWIP(selected.toString());
  }

  protected String getValidationMessage() {
    return RB.getString("messages.server.blank.error.txt");
  }

  protected void initComponents() {
    super.initComponents();
  }
  
  /**
   * A null array is rejected. A server whose name cannot be added is printed and skipped. With
   * zero or one server the combo is disabled, so a single choice is fixed; two or more enable it.
   */
  private void setLogicalServerName(LogicalWorkspaceServerDTO[] servers) {
	    if(servers == null) {
	      throw new IllegalArgumentException("hosts cannot be null");
	    }

	    cmbHosts.removeAllItems();

	    for(int i = 0; i < servers.length; i++) {
	      try {
	        cmbHosts.addItem(servers[i].getName());
	      } catch (Throwable t) {
	        t.printStackTrace();
	      }
	    }

	    if(servers.length <= 1){
	      cmbHosts.setEnabled(false);
	    }else{
	      cmbHosts.setEnabled(true);
	    }
  }
  
  public JComponent createPageComponents() {
	int ndxOfSASMeta;
    try {
		cmbHosts = new JComboBox();
       
		LogicalWorkspaceServerDTO [] servers = ((ProjectWizard) wizard).getWorkspaceServersWIP();
		
		// Leave the first server whose name starts with "SASMeta" out of the list
		int numberOfServers = servers.length;
		// Example: servers [A, SASMeta1, B] give index 1, so [A, B] is shown. Only the first match
		// is removed, so a second "SASMeta" name would stay.
		ndxOfSASMeta = -1;
		for (int i = 0; i < numberOfServers; i++) {
			String svrName = servers[i].getName();
			if (svrName.startsWith("SASMeta")) {
				ndxOfSASMeta = i;
				break;
			}
		}
		if (ndxOfSASMeta == -1) {
			setLogicalServerName(servers);
		}
		else {
			// The array is one shorter because exactly one entry is skipped.
			LogicalWorkspaceServerDTO [] filteredServers = new LogicalWorkspaceServerDTO[numberOfServers-1];
			int ndx = 0;
			for (int i = 0; i < numberOfServers; i++) {
				if (i != ndxOfSASMeta) {
					filteredServers[ndx++] = servers[i];
				}
			}
			setLogicalServerName(filteredServers);
		}
    } catch (Throwable t) {
    	System.out.println("Error : "+t.getLocalizedMessage());
      ExceptionHandler.handle(t);
    }
    // cmbHosts is created before anything that can fail, so it is returned even after an error,
    // possibly empty.
    return cmbHosts;
  }

  public String createPageComponentsTitle() {
    return RB.getString("label.page1.sasserver.txt");
  }

  public String getLabelMessage() {
    return RB.getString("messages.page1.sasserver.txt");
  }
}
