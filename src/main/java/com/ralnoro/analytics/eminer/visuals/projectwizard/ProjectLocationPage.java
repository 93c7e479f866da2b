/*
 * Wizard page where the user picks the metadata folder that will hold the new project. On each
 * showPage, the server's extended attributes can supply a root path, with a user id substituted
 * in, and can lock the Browse button; otherwise the user's home folder or "/" is used. The Browse
 * button opens a directories-only navigation dialog, which updates the shown path and the folder
 * id. When moving forward, hidePage checks whether a project of the same name already exists in
 * that folder. Only if that check passes does it store the wrapped path and the folder id on the
 * ProjectWizard.
 */
package com.ralnoro.analytics.eminer.visuals.projectwizard;

import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.exception.EMrfsCancelException;
import com.ralnoro.analytics.eminer.exception.ResourceNotFoundException;
import com.ralnoro.analytics.eminer.midtier.client.common.LogicalWorkspaceServerDTO;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.metadata.EMRFSHelper;
import com.ralnoro.svcs.content.framework.client.ContentComponent;
import com.ralnoro.svcs.content.framework.client.ObjectNotFoundException;
import com.ralnoro.svcs.content.navigation.client.ContainerNode;
import com.ralnoro.svcs.content.navigation.client.NavigationNode;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileMetadata;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice.NavigationServiceFileSelectorPanel;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ProjectLocationPage extends AbstarctProjectPage {

    private static final long serialVersionUID = -7141088288608584598L;
    private static Logger _log = Logger.getLogger(ProjectLocationPage.class);
    /**
     * Plain folder path, without the SBIP prefix or the Folder suffix; it is the browse dialog's
     * starting point and the path searched for duplicate projects.
     */
    private String _fullTextLocation = "";
    /**
     * Holds the first 17 characters of the browsed node's id, null when the node has no id, and ""
     * after showPage until the user browses.
     */
    private String _folderId = "";
     
    /**
     * Both components are created by createPageComponents while the superclass constructor runs;
     * they have no initializers, so they keep those values afterwards.
     */
    private JButton btnBrowse;
    private JLabel locationTextLabel;    
    
    public ProjectLocationPage(Wizard wizard) {
        super(wizard);
    }

    public ProjectLocationPage(Wizard wizard, 
                               String name) {
        super(wizard, name);
    }
    
    public boolean hidePage(int direction) {
        // do the validation here if successfully proceeding to the next page        
        if (direction == 2) {
            Object pageValue = getWizardValueForPage();
            if (pageValue == null || pageValue.toString().trim().equals("")) {
                JOptionPane.showMessageDialog(this, getValidationMessage(), RB.getString("titles.error.txt"), JOptionPane.ERROR_MESSAGE);        
                return false;
            }
            
            // Validate if a project with the same name exists in the target sas folder
            String metadataPath = _fullTextLocation;
            // This name is compared without regard to case against the names of the folder's
            // children.
            String projectName = ((ProjectWizard)wizard).getProjectName();
            try {
	            if (validateProjectInMetadata(projectName, metadataPath)) {
	                String[] buttonOptions = new String[] {RB.getString("button.changeprojectname.txt"), RB.getString("button.changesasfolderpath.txt")};
	                // Two buttons are offered, and the return value is the index of the chosen
	                // button, or -1 if the dialog is closed.
	                int confirmationStatus = JOptionPane.showOptionDialog(this, RB.getString("messages.projectmetadata.exists.txt"), 
	                                                                            RB.getString("title.projectmetadata.exists.txt"), 
	                                                                            JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE, null, buttonOptions, buttonOptions[0]);
	                // Option 0 is changing the project name; any other choice, including closing
	                // the dialog, opens the folder browser when browsing is enabled.
	                if (confirmationStatus == 0) {
	                    // Change the name of the project 
	                    ((ProjectWizard)wizard).showPage("ServerDirectory");
	                } else if (btnBrowse.isEnabled()) {
	                	// select a different path for the project
	            		try {
				        	showNavigationServiceDialog();
			            } catch (Exception e) {
			                ExceptionHandler.handle(e.getMessage());
			            }
	                }
	                return false;// Project already exists and cannot move to the next page
	            }
            } catch (ResourceNotFoundException rnfe) {
            	// The folder path did not resolve to a node, so the user stays on this page.
            	JOptionPane.showMessageDialog(this,
                        RB.getString("messages.metadatafolder.notexists.txt"), 
                        RB.getString("title.metadatafolder.notexists.txt"), 
						JOptionPane.ERROR_MESSAGE );        
            	return false;
            }

            // update the wizard
            ProjectWizard prjWizard = (ProjectWizard)wizard;
            // The wrapped path and folder id reach the wizard only after both the blank check and
            // the duplicate check pass.
            prjWizard.setMetadataServerPath(pageValue.toString());
            prjWizard.setMetadataServerPathId(_folderId);
        }
        return true;             
    }

    protected Object getWizardValueForPage() {
        return "SBIP://METASERVER" + locationTextLabel.getText() + "(Folder)";
    }

    protected String getValidationMessage() {
        return RB.getString("messages.projectloc.blank.error.txt");
    }
    
    private void showNavigationServiceDialog() throws EMrfsCancelException {
        _log.debug("SAS Folder path : " + _fullTextLocation);
        // The dialog opens at the current location and lists directories only.
        NavigationServiceFileSelectorPanel panel = EMRFSHelper.displayNavigationDialog(_fullTextLocation, new HashMap(), NavigationServiceFileSelectorPanel.DIRECTORIES_ONLY);
        // Clearing the file-name field is queued on the event thread, so it runs after the current
        // event finishes.
        SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                    panel.filePanel.clearFileNameText();}});            
        try{
            // If this reflective setup fails, a warning is logged and the dialog is still shown
            // without the extras.
            EMRFSHelper.addDeleteAction(panel); 
            EMRFSHelper.setDetailView(panel);
        } catch (SecurityException e) {
            _log.warn(e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            _log.warn(e.getMessage(), e);
        } catch (NoSuchFieldException e) {
            _log.warn(e.getMessage(), e);           
        } catch (IllegalAccessException e) {
            _log.warn(e.getMessage(), e);
        }

        String title = RB.getString("label.page3.serverlocation.txt");
        NavigationServiceFileSelectorPanel.showDialog(new JFrame(), title, true, 2, panel);
        // The selection is read as soon as showDialog returns, so the code relies on the dialog
        // being closed by then.
        List selectedNodes = panel.getSelectedNodes();        
        // Only a single selection from a dialog that was not cancelled is used; no selection or
        // several selections leave the location unchanged.
        if (!panel.isCancelled() && (selectedNodes != null && selectedNodes.size() == 1)) {
            NavigationServiceFileMetadata selectedNode = (NavigationServiceFileMetadata)selectedNodes.get(0);
            if (selectedNode == null) {
	            JOptionPane.showMessageDialog(wizard,
	                    RB.getString("messages.metadatafolder.invalid.txt"), 
	                    RB.getString("title.metadatafolder.invalid.txt"), 
						JOptionPane.ERROR_MESSAGE );        
	            // The dialog is reopened recursively, and the return stops this call from going on
	            // with the null node.
	            showNavigationServiceDialog();
	            return;
            }
            _fullTextLocation = selectedNode.getLocation(); 
            locationTextLabel.setText(_fullTextLocation);
            
            // Get the Navigation node to retrieve its id
            NavigationNode navNode = selectedNode.getNodeObject();
            // Cleared first so that a node without an object or an id does not keep the previous
            // folder's id.
            _folderId = null;
            if (navNode != null) {
                // Only the first 17 characters are kept; an id shorter than that makes substring
                // throw StringIndexOutOfBoundsException, which reaches the caller's exception
                // handler.
                String folderId = navNode.getId(); 
                if (folderId != null)
                    _folderId = folderId.substring(0, 17);            
            }
            _log.debug("selected node id : " + _folderId);
            _log.debug("selected node location : " + _fullTextLocation);
        }
    }

    public void showPage(int n) {
        super.showPage(n);
        // This leaves _fullTextLocation as either the server-derived path or null, so a location
        // picked earlier by browsing is replaced each time the page is shown.
        setupSASFolderPathWIP();
        try{
            if (_fullTextLocation == null) {
                //only overwrite the location field if it is null, otherwise keep what was set
                _fullTextLocation = Main.em.getUserHomeSASFolder(Main._wipLogonUserName);
                if (_fullTextLocation == null || _fullTextLocation.length() == 0) {
                    // A missing or empty home folder falls back to the root path "/".
                    _fullTextLocation = "/";
                } else {
                    //userHome did not start with / so lets add it in
                    if (!_fullTextLocation.startsWith("/")) {
                        _log.debug("Path did not start with /, it is " + _fullTextLocation);
                        // For example, "Projects/Demo" becomes "/Projects/Demo".
                        _fullTextLocation = "/" + _fullTextLocation;
                    }
                }                
            }
            locationTextLabel.setText(_fullTextLocation);
            // The folder id is reset, so the wizard receives "" unless the user browses again
            // before moving on.
            _folderId = "";
        } catch (Throwable  e) {
            // Any failure is only printed, and the page is shown with whatever the label already
            // holds.
            e.printStackTrace();
        }
    }

    protected void initComponents() {
        // btnBrowse exists only after the superclass has called createPageComponents, so the
        // listener is attached afterwards.
        super.initComponents();
        // setup action items.
        btnBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
	                showNavigationServiceDialog();
	            } catch (Exception e) {
	                ExceptionHandler.handle(e.getMessage());
	            }
            }
        });      
    }
    
    private void setupSASFolderPathWIP () {
    	LogicalWorkspaceServerDTO s = ((ProjectWizard)wizard).getServerWIP();
    	List<NameValuePair> attrList = s.getExtendedAttributes();
    	String path = null;
    	String enforce = null;
    	// Attribute names are matched without regard to case; if an attribute appears twice, the
    	// later value wins.
    	for (NameValuePair nv : attrList) {
    		String attrName = nv.getName();
    		if (attrName.equalsIgnoreCase("EM_SASFOLDER_ROOT"))
    			path = nv.getValue(); 
    		else if (attrName.equalsIgnoreCase("EM_ENFORCE_SASFOLDER_LOCATION"))
    			enforce = nv.getValue();
    	}
    	// Browsing is disabled only when the enforce value is Y in any case; a missing value or
    	// any other value keeps it enabled.
    	btnBrowse.setEnabled(!((enforce != null) && ("Y".equalsIgnoreCase(enforce))));
    	// Reset to null so that a server with no root path leads showPage to the home-folder
    	// fallback.
    	_fullTextLocation = null;
    	if (!VisualUtilities.isNullOrEmptyString(path)) {
    		String userid = Main._wipLogonUser;
    		// The domain is removed from the user name before it is put into the path.
    		userid = Utility.stripDomainFromUsername(userid);
    		_fullTextLocation = getDefaultPath(path, userid);
    	}
    	
    }
    
    private String getDefaultPath(String path, String userid) {
    	// The token is found without regard to case; a path without it is returned unchanged.
    	int index = path.toUpperCase().indexOf("&SYSUSERID");
    	if (index < 0) {
    		return path;
    	}
    	// Takes the 10 token characters in their original case, so "/Users/&sysuserid/EM" with
    	// user "user1" gives "/Users/user1/EM"; only occurrences spelled the same way as the first
    	// one are replaced.
    	String replaceString = path.substring(index, index + 10);
    	// replaceAll treats the user id as a replacement pattern, so a "$" or "\" in it is read as
    	// a group reference or an escape.
    	String returnPath = path.replaceAll(replaceString, userid);
    	return returnPath;
    }
    
    public JComponent createPageComponents() {
        // setup the buttons
        btnBrowse = new JButton();
        VisualUtilities.setup(btnBrowse, RB.getString("label.browse.txt"));
        
        // text area showing the location.
        locationTextLabel = new JLabel();
        
        // add the components to the location panel.
        JPanel locationPanel = new JPanel();
        locationPanel.setLayout(new BorderLayout());
        // The path text fills the center of the panel, with the Browse button on the right.
        locationPanel.add(locationTextLabel, BorderLayout.CENTER);
        locationPanel.add(btnBrowse, BorderLayout.EAST);
        
        return locationPanel;
    }
        
    public String createPageComponentsTitle() {
        return RB.getString("label.page3.serverlocation.txt");
    }

    public String getLabelMessage() {
        return RB.getString("messages.page3.serverlocation.fmt.txt"); 
    }
    
    /**
     * Validates the meta data folder to check if a project of the same name exists
     * @param projectName Project name to validate
     * @param metadataPath path of the metadata folder to search
     * @return true if the project folder exists under the metadata folder location
     */
    private boolean validateProjectInMetadata(String projectName, String metadataPath) throws ResourceNotFoundException {
        boolean projectExistsInMetadata = false;
        // In scaled-down mode no lookup is made, and the method always reports that no duplicate
        // exists.
        if (!Main.WIP_SCALEDOWN) {
            NavigationService navService = Main.em.getRFSNavigationService();   
            // The result is cast to ContainerNode, so the path is expected to name a folder; a
            // null result raises ResourceNotFoundException for hidePage.
            ContainerNode folderNode = (ContainerNode)navService.getObjectByPath(metadataPath, 28L);
            if (folderNode == null) {
                throw new ResourceNotFoundException("MetadataFolderNotFound");
            }
            try {
                // get all the nodes inside the folder
                List<NavigationNode> nodes = navService.getChildren(folderNode);
                
                // iterate through the list to check if any of the navigation nodes matches the project name(Content name)
                for (NavigationNode node : nodes) {
                    ContentComponent contentNode = node.getContentObject();
                    String contentNodeName = contentNode.getName();
                    // The match ignores case; for example, a project named "Churn" clashes with an
                    // existing item named "CHURN".
                    if (projectName.equalsIgnoreCase(contentNodeName)) {
                        // the project exists in the metadata folder
                        projectExistsInMetadata = true;
                        break;
                    }
                }
            } catch (ObjectNotFoundException e) {
                // treated as no matching project
            }
        }
        return projectExistsInMetadata;
    }    
}
