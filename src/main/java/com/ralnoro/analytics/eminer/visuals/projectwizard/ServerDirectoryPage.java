/*
 * Collects a project name and a server directory for the project wizard, checks them against the
 * server through Main.em, and writes the accepted name, separator and path into the ProjectWizard.
 * When showPage is called with a forward direction, it runs setupPath, which fills the location
 * from the chosen logical server's EM_PROJECT_ROOT attribute and may lock it. When hidePage is
 * called with direction 2, it runs validateProjectInformation. That method asks the server for its
 * path separator and folder status, walks up a missing path to its nearest existing parent, and
 * checks existence and writability, showing a dialog on each failure. The Browse button opens a
 * local JFileChooser or a remote directory selector, depending on Main.WIP_SCALEDOWN, and the
 * fields canonicalLocation and lastLogicalServerId carry state between these calls.
 */
package com.ralnoro.analytics.eminer.visuals.projectwizard;

import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.common.ExistMiningProject;
import com.ralnoro.analytics.eminer.midtier.client.common.LogicalWorkspaceServerDTO;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValueKey;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.SASServerInformation;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.FolderStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.LimitDocumentText;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.rfs.EMWorkspacePanel;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ServerDirectoryPage extends AbstarctProjectPage
{

    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(ServerDirectoryPage.class);

    private JButton btnBrowse;

    private JTextField projectNameTextField;

    private JTextField locationTextField;

    /**
     * Canonical form of the location, as returned by the server during the last validation that
     * reached the server; hidePage prefers it over the raw field text when storing the project
     * path.
     */
    private String canonicalLocation;

    /**
     * Id of the logical server whose defaults setupPath last applied, so that revisiting the page
     * with the same server keeps the user's edits instead of resetting the location.
     */
    private String lastLogicalServerId;

    /**
     * Constructor you have to pass a Wizard Object to this constructor.
     * 
     * @param wizard
     *            - Main Wizard use to navigate through all the neighboring
     *            panels of this page
     */
    public ServerDirectoryPage(Wizard wizard)
    {
        // pageDefaultKey dereferences both text fields, so it relies on the superclass constructor
        // having already built the page components through createPageComponents.
        super(wizard);
        pageDefaultKey();
    }

    /**
     * Constructor you have to pass a Wizard Object and key to this constructor.
     * 
     * @param wizard
     *            - Main Wizard use to navigate through all the neighboring
     *            panels of this page
     * @param name
     *            - a Key used to identify this page
     */
    public ServerDirectoryPage(Wizard wizard, String name)
    {
        super(wizard, name);
        pageDefaultKey();
    }

    /**
     * Makes Enter in either text field click the wizard's "Next/Finish" button, so pressing Enter
     * behaves like pressing that button. Each call adds a further pair of listeners, so it is
     * meant to run once per page, as the constructors do.
     */
    public void pageDefaultKey()
    {
        projectNameTextField.addKeyListener(new KeyListener()
        {
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    ((ProjectWizard) wizard).getButtonPanel().getButton("Next/Finish").doClick();
                }
            }

            public void keyReleased(KeyEvent e)
            {

            }

            public void keyTyped(KeyEvent e)
            {

            }

        });
        locationTextField.addKeyListener(new KeyListener()
        {
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    ((ProjectWizard) wizard).getButtonPanel().getButton("Next/Finish").doClick();
                }

            }

            public void keyReleased(KeyEvent e)
            {

            }

            public void keyTyped(KeyEvent e)
            {

            }

        });

    }

    @Override
    public void showPage(int direction)
    {
        // Only a direction with its low bit set, such as 1 or 3, counts as forward and triggers
        // setupPath; for example, 2 leaves the bit clear and skips it.
        boolean next = ((direction & 1) != 0);
        if (next)
        {
            setupPath();
        }
        ((ProjectWizard) wizard).getButtonPanel().getButton("Cancel").setVisible(true);

        // Deferring to the event queue lets the page finish showing before focus is requested;
        // selectAll means typing replaces any name that is already there.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                projectNameTextField.setRequestFocusEnabled(true);
                projectNameTextField.requestFocus();
                projectNameTextField.selectAll();
            }
        });
    }

    @Override
    public boolean hidePage(int direction)
    {
        ((ProjectWizard) wizard).setServerWIP(((ProjectWizard) wizard).getServerWIP());

        // The superclass decides first whether the page may be left; the server checks run only
        // when it agrees and the direction is 2.
        boolean returnValue = super.hidePage(direction);
        if (returnValue && direction == 2)
        {
            // The trimmed name is stored in the wizard before validation, so it is already set
            // even when validation then keeps the user on this page.
            String projName = projectNameTextField.getText();
             if (projName != null)
            {
                ((ProjectWizard) wizard).setProjectName(projName.trim());
            }

            
            try
            {

                // Both cursors show a wait cursor during the server round trips; the finally block
                // restores them on every exit, including the early returns of false.
                Main.window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                wizard.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                String projectName = projectNameTextField.getText();
                String projectLocation = locationTextField.getText();
                boolean isValid = validateProjectInformation(projectName, projectLocation);
                if (!isValid)
                    return false;
            }
            catch (MiningProjectExceptionHolder ex)
            {
                logger.debug(ex.getMessage());
                ExceptionHandler.handle(ex.getMiningProjectException().getExceptionMessage());
                return false;
            }
            catch (Exception ex)
            {
                logger.debug("Unknown error occured while validating the data entered for project: "
                        + ex.getStackTrace());
                return false;
            }
            finally
            {
                Main.window.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                wizard.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }

            ((ProjectWizard) wizard).getButtonPanel().getButton("Next/Finish").requestFocus();

            // The server's canonical path wins. The raw text is used only while canonicalLocation
            // is still null, e.g. when a blank field made validation return true without
            // contacting the server.
            String projPath = (canonicalLocation==null)?locationTextField.getText():canonicalLocation;


            if (projPath != null)
            {         	
                ((ProjectWizard) wizard).setProjectPath(projPath.trim());
            }
        }

        return returnValue;
    }
    /**
     * 
     * This method validates the project information it validates for project
     * name, parent exists or not, if parent exists then it checks for project
     * previously exists physically on file or not.
     * 
     * @param projectName
     * @param projectLocation
     * @return
     * @throws MiningProjectExceptionHolder
     */

    private boolean validateProjectInformation(String projectName, String projectLocation)
            throws MiningProjectExceptionHolder
    {

        MiningProjectPath miningProjectPath = null;
        // If either field is null or empty, nothing is checked and the method returns true without
        // calling the server.
        if (!VisualUtilities.isNullOrEmptyString(projectName)
                && !VisualUtilities.isNullOrEmptyString(projectLocation))
        {
            String serverName = null;

            // The null serverName is replaced inside the builder by the wizard's server name
            // whenever a server is selected.
            miningProjectPath = buildMiningProjectPathWithOutSeparator(projectName, projectLocation,
                    serverName);
            // When the server reports no "separator" entry, the client's file separator is used.
            String separator = getSeparatorForProject(miningProjectPath);
            if (VisualUtilities.isNullOrEmptyString(separator))
                separator = File.separator;

            miningProjectPath.setSeparator(separator);

            // A name containing the separator is rejected before any folder lookup; for example,
            // "a/b" fails when the separator is "/".
            if (projectName.contains(separator))
            {
                JOptionPane.showMessageDialog(this,
                        RB.getString("message.project.name.contains.path.separator.txt"));
                return false;
            }
            ((ProjectWizard) wizard).setSeparator(separator);

            // The first status call uses the location as typed. Its canonical path then replaces
            // projectLocation for every later step and is also kept in canonicalLocation for
            // hidePage.
            FolderStatus originalSASServerDirStatus = getMiningProjectFolderStatus(projectLocation,
                    miningProjectPath);

            projectLocation = originalSASServerDirStatus.getCanonicalPath();
            canonicalLocation = projectLocation;

            String currentParentDirectory = "";
            FolderStatus validParentDirectoryStatus = null;
            FolderStatus validChildDirectoryStatus = null;

            // Set once the walk below has cut at least one parent path from the location; stays
            // false when the location exists or is already too short to cut.
            boolean parentFound = false;
            // Example with separator "/" and a missing "/data/em/new": the first pass cuts the
            // parent "/data/em". If that also is missing, the next pass cuts "/data". From "/data"
            // the last separator sits at index 0, so the walk breaks there.
            if (!originalSASServerDirStatus.isFolderExists())
            {
                // walk up the path until an existing parent folder is found
                do
                {
                    String currentChildDirectory;
                    if (VisualUtilities.isNullOrEmptyString(currentParentDirectory))
                        currentChildDirectory = projectLocation;
                    else
                        currentChildDirectory = currentParentDirectory;
                    // Stop when only the root remains
                    // Path e.g: Linux /
                    // Path e.g: Windows c:\
                    int lastOccurenceOfSeparator = currentChildDirectory.lastIndexOf(separator);
                    int firstOccurenceOfSeparator = currentChildDirectory.indexOf(separator);
                    // Stops when the path is a bare root with a single trailing separator, such as
                    // "/" or "c:\", or contains no separator at all.
                    if (!(firstOccurenceOfSeparator == lastOccurenceOfSeparator && lastOccurenceOfSeparator == currentChildDirectory.length() - 1)
                            && lastOccurenceOfSeparator != -1)
                    {
                        // A last separator at index 0 or 1 ends the walk without cutting a parent.
                        // For instance, a missing "/data" on the first pass leaves parentFound
                        // false and is rejected further down.
                        if (lastOccurenceOfSeparator <= 1)
                        {
                            break;
                        }
                        else
                        {
                            // With a single separator that is not at the end, the separator is
                            // kept so the parent is a root; for example, "c:\a" yields "c:\"
                            // rather than "c:".
                            int lastLoc = firstOccurenceOfSeparator == lastOccurenceOfSeparator ? lastOccurenceOfSeparator + 1
                                    : lastOccurenceOfSeparator;

                            currentParentDirectory = currentChildDirectory.substring(0, lastLoc);
                            if (currentParentDirectory != null)
                                parentFound = true;
                        }
                    }
                    else
                    {
                        break;
                    }
                    // The shared miningProjectPath has its server path switched to each path
                    // before it is queried, because the status call takes both the path object and
                    // the location string.
                    miningProjectPath.setServerPath(currentParentDirectory);
                    validParentDirectoryStatus = getMiningProjectFolderStatus(currentParentDirectory,
                            miningProjectPath);
                    // The status of the child just below the parent is kept, so that the
                    // writability check after the loop can tell whether the location itself
                    // exists.
                    miningProjectPath.setServerPath(currentChildDirectory);
                    validChildDirectoryStatus = getMiningProjectFolderStatus(currentChildDirectory,
                            miningProjectPath);
                }
                while (!validParentDirectoryStatus.isFolderExists());
            }
            else
            {
                // Here we know that the folder exists so validate if project exists
                // prior
                boolean projectExistsPhysically = isExistProject(projectName, projectLocation, miningProjectPath);
                // Any answer other than Yes, including closing the dialog, keeps the user on the
                // page.
                if (projectExistsPhysically)
                {
                    int retnVal = JOptionPane.showConfirmDialog(this,
                            RB.getString("message.project.exist.filesystem.txt"),
                            RB.getString("title.project.exist.filesystem.txt"),
                            JOptionPane.YES_NO_OPTION);
                    if (retnVal != JOptionPane.YES_OPTION)
                    {
                        return false;
                    }
                }
            }

            // If project in a valid server folder
            if (originalSASServerDirStatus != null)
            {
                // A missing location is rejected when no parent could be cut, or when the walk
                // broke off, for example at a root, while the last parent checked still did not
                // exist.
                if (!originalSASServerDirStatus.isFolderExists()
                        && (!parentFound || (validParentDirectoryStatus != null && !validParentDirectoryStatus
                                .isFolderExists())))
                {
                    showInvalidServerDirectoryError();
                    return false;
                }
                // An existing location must itself be writable.
                if (originalSASServerDirStatus.isFolderExists()
                        && !originalSASServerDirStatus.isWriteable())
                {
                    showDirectoryNotWriteableError();
                    return false;
                }
                // Parent folder is writeable if child does not exist
                if (validChildDirectoryStatus != null && validParentDirectoryStatus != null)
                {
                    if (!validChildDirectoryStatus.isFolderExists()
                            && validParentDirectoryStatus.isFolderExists()
                            && !validParentDirectoryStatus.isWriteable())
                    {
                        showDirectoryNotWriteableError();
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Builds a separate path object from the canonical location, the name and the workspace name.
     * A null answer from the server counts as "does not exist".
     */
    public boolean isExistProject(String projectName, String projectLocation, MiningProjectPath miningProjectPath)
    {
        MiningProjectPath path = new MiningProjectPath();
        path.setServerPath(projectLocation);
        path.setName(projectName);
        path.setWorkspaceName(miningProjectPath.getWorkspaceName());
                
        boolean projectExistsPhysically;
        ExistMiningProject exist = getProjectExistance(path);
        projectExistsPhysically = (exist==null)?false:exist.isExist().booleanValue();
        return projectExistsPhysically;
    }

    public ExistMiningProject getProjectExistance(MiningProjectPath path)
    {
        return Main.em.isExistMiningProject(path);
    }

    /**
     * Thin delegate to Main.em; note that the argument order is reversed relative to the service
     * call.
     */
    FolderStatus getMiningProjectFolderStatus(String projectLocation, MiningProjectPath miningProjectPath)
    {
        return Main.em.getMiningProjectFolderStatus(miningProjectPath, projectLocation);
    }

    /**
     * The serverName argument is overwritten when the wizard has a server selected; otherwise it
     * is used as passed, which is null from the only caller, giving a null workspace name.
     */
    private MiningProjectPath buildMiningProjectPathWithOutSeparator(String projectName,
            String projectLocation, String serverName)
    {
        if (((ProjectWizard) wizard).getServerWIP() != null)
            serverName = ((ProjectWizard) wizard).getServerWIP().getName();
        MiningProjectPath miningProjectPath = new MiningProjectPath();
        miningProjectPath.setWorkspaceName(serverName);
        miningProjectPath.setServerPath(projectLocation);
        miningProjectPath.setName(projectName);
        return miningProjectPath;
    }

    /**
     * Returns the value of the first server information entry named "separator", compared ignoring
     * case, or null when there is none; the caller then falls back to File.separator.
     */
    public String getSeparatorForProject(MiningProjectPath path)
            throws MiningProjectExceptionHolder
    {
        String separator;
        SASServerInformation serverInfo = Main.em.getMiningProjectService().getSASServerInformation(
                path);
        List<NameValueKey> infoList = serverInfo.getServerInformation();
        separator = null;
        for (NameValueKey entry : infoList)
        {
            String name = entry.getName();
            if (name.equalsIgnoreCase("separator"))
            {
                separator = entry.getValue();
                break;
            }
        }

        return separator;
    }

    /**
     * Both error helpers always return true, and their callers ignore the result.
     */
    public boolean showDirectoryNotWriteableError()
    {
        JOptionPane.showMessageDialog(this, RB.getString("messages.directory.notwriteable.txt"),
                RB.getString("title.directory.notwriteable.txt"), JOptionPane.ERROR_MESSAGE);
        return true;
    }

    public boolean showInvalidServerDirectoryError()
    {
        JOptionPane.showMessageDialog(this, RB.getString("messages.page3.serverdir.txt"),
                RB.getString("title.invalid.serverdir.txt"), JOptionPane.ERROR_MESSAGE);
        return true;
    }

    /**
     * Yields null when either field is blank after trimming; otherwise it yields the untrimmed
     * location text.
     */
    @Override
    protected Object getWizardValueForPage()
    {
        if (projectNameTextField.getText().trim().equals("")
                || locationTextField.getText().trim().equals(""))
            return null;
        else
            return locationTextField.getText();
    }

    @Override
    protected String getValidationMessage()
    {
        if (projectNameTextField.getText().trim().equals(""))
            return RB.getString("messages.projectname.blank.error.txt");
        else if (locationTextField.getText().trim().equals(""))
            return RB.getString("messages.serverdir.blank.error.txt");
        else
            return RB.getString("messages.projectprop.blank.error.txt");
    }

    /**
     * btnBrowse is created in createPageComponents, so it must already exist when this runs after
     * super.initComponents.
     */
    @Override
    protected void initComponents()
    {
        super.initComponents();

        btnBrowse.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                // Any exception from either browse dialog is reported through ExceptionHandler
                // with its localized message, and the location is left unchanged.
                try
                {
                	if(Main.WIP_SCALEDOWN)
                	{
                        showWIPLiteDialog();
                	}
                	else
                	{
                        showWIPRFSDialog2();
                	}

                }               
                catch (Exception e)
                {
                    ExceptionHandler.handle(e.getLocalizedMessage());

                }
            }
        });
    }
    /**
     * WIP dialog: This method will call Browse dialog on WIP window.
     * @throws Exception
     */
    private void showWIPRFSDialog2() throws Exception
    {
        final boolean modal = true;
        final int DIALOG_TYPE_OK = 2;
        String initialPath = locationTextField.getText().trim();
        String serverName = ((ProjectWizard) wizard).getServerWIP().getName();
        
        logger.debug("add existing file item check");
        // An empty filter map is passed; the directories-only setting below is what restricts the
        // selection.
        Map filterTypes = new LinkedHashMap();
        
        String rfsDialogTitle = RB.getString("serverdir.title.txt");
        WorkspaceServiceInterface _workspace=null;
        try{
        // Opens a workspace session for the selected server; the finally block destroys it
        // whatever happens, and errors raised while destroying it are ignored.
        _workspace = Main.em.getRFSFileSystemAdaptor(serverName);


        EMWorkspacePanel fileSelectorPanel = new EMWorkspacePanel(initialPath, _workspace,
                filterTypes, false, false);

        fileSelectorPanel.setShowDirectoriesOnly(true);
        RemoteFileSelectorDialog rfsDialog2 = new RemoteFileSelectorDialog(JOptionPane
                .getFrameForComponent(ServerDirectoryPage.this), rfsDialogTitle, modal,
                DIALOG_TYPE_OK, fileSelectorPanel);

        // The dialog is modal, so this call blocks until the user closes it, and the panel's
        // result is read afterwards.
        rfsDialog2.setVisible(true);

        
        // Only the first returned entry is used, and its toString value becomes the location.
        if (!fileSelectorPanel.isCancelled()) {
	        List rtnList = fileSelectorPanel.getReturnedInformation(true);
	        if (rtnList.size() > 0) {
		        Object info = rtnList.get(0);
		        if (info != null) {
		            locationTextField.setText(info.toString());
		        }
	        }
        }

        }finally{
            if(_workspace!=null){
                try{
                    logger.debug("ServerDirectoryPage destroy workspace session");
                    _workspace.destroy();
                }catch(Exception e){}
            }        	
        }
       
    }

    /**
     * WIP Lite
     *  This method will call Browse dialog for EM LITE.
     * @throws Exception
     */
    private void showWIPLiteDialog() throws Exception
    {
        
    		    
    	// The start directory is chosen in this order: the typed location, if it exists on disk;
    	// otherwise, if nothing is typed, the grandparent of the saved ProjectLocalPath
    	// preference; otherwise Main.lastFileIOPath.
    	String defaultPath = locationTextField.getText();
    	String prevProjPath = (String) Main.getUserPrefs().get("ProjectLocalPath");
            
    	JFileChooser fd = new JFileChooser();												
													
    		// Typed text naming a nonexistent path sets defaultPath to null, so the saved
    		// preference is not tried and the chooser opens at its own default directory.
    		if( defaultPath != null && defaultPath.length() >= 1 ){
    			if(defaultPath != null)
       			{
        			File file = new File (defaultPath);
        			if(!file.exists()){
        				defaultPath = null;		 
        			}
       			}
    		}
    		else if (prevProjPath != null) {
    						
    			File file = new File (prevProjPath);
    			// Two levels up from the saved path; for example, "/a/b/c" gives "/a".
    			String parentPath = file.getParentFile().getParentFile().getAbsolutePath();
    			logger.debug("Previous project Parent path : " + parentPath);
    			defaultPath = parentPath;
    			
    		}
    		else
    			defaultPath = Main.lastFileIOPath;

    		if (defaultPath !=null){
    			fd.setCurrentDirectory(new File(defaultPath));
    		}						   			 
    	 
   			fd.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					    			    	
    	// Only an approved selection changes the field, which then receives the absolute path of
    	// the chosen directory.
    	int rc = fd.showOpenDialog(wizard);
    	if(rc == JFileChooser.APPROVE_OPTION)
    	{
    		
    		File file = fd.getSelectedFile();
    		String filePath = file.getAbsolutePath();
    		locationTextField.setText(filePath);
		}        
        
    }
    
    @Override
    public JComponent createPageComponents()
    {
        // Name field on top and location field in the centre, with Browse to its east. The fields
        // created here are the ones the key listeners, the validation and the browse dialogs use.
        JPanel finalPanel = new JPanel();
        finalPanel.setLayout(new BorderLayout());

        projectNameTextField = new JTextField();

        // Sets max limit of 60 characters on project name
        projectNameTextField.setDocument(new LimitDocumentText(60));

        JPanel namePanel = new JPanel();
        namePanel.setLayout(new BorderLayout());
        namePanel.add(projectNameTextField);

        namePanel.setBorder(BorderFactory
                .createTitledBorder(RB.getString("label.page2.projectname.txt")));

        locationTextField = new JTextField();

        btnBrowse = new JButton();
        VisualUtilities.setup(btnBrowse, RB.getString("label.browse.txt"));

        JPanel locationPanel = new JPanel();
        locationPanel.setLayout(new BorderLayout());
        locationPanel.add(locationTextField, BorderLayout.CENTER);
        locationPanel.add(btnBrowse, BorderLayout.EAST);

        locationPanel.setBorder(BorderFactory
                .createTitledBorder(RB.getString("label.page2.serverdir.txt")));

        finalPanel.add(namePanel, BorderLayout.NORTH);
        finalPanel.add(locationPanel, BorderLayout.CENTER);

        return finalPanel;
    }

    
	/**
	 * Applies the selected logical server's defaults to the location field, but only when the
	 * server has changed since the last visit.
	 */
	private void setupPath() {
		String defaultPath = null;
		boolean defaultPathEnforced = false;
		LogicalWorkspaceServerDTO s = ((ProjectWizard) wizard)
				.getServerWIP();

		// A null server means a local workspace, and the field keeps whatever value it already
		// has.
		if (s == null) {
			logger.debug("WIP lite : logical workspace server is local");
			// if local, then locationTextField should have default value by
			// now.
			// no futher action needed.

		} else if (s.getId().equalsIgnoreCase(lastLogicalServerId)) {
			logger
					.debug("the logical workspace server has not changed.  Keeping previous server path value.");
			// if the logical server has not changed, make no change

		} else {
			logger
					.debug("the logical workspace server default project path will be set.");
			// if remote and first time through set defaults.
			lastLogicalServerId = s.getId();

			// get the value for EM_PROJECT_ROOT
			try {
				// The scan ends once both attributes have been seen. If an attribute is missing,
				// the scan simply runs to the end of the list.
				List<NameValuePair> attrs = s.getExtendedAttributes();
				boolean foundRoot = false;
				boolean foundLocation = false;

				for (NameValuePair nv : attrs) {
					String attrName = nv.getName();
					if (attrName.equalsIgnoreCase("EM_PROJECT_ROOT")) {
						defaultPath = nv.getValue();
						// An EM_PROJECT_ROOT entry with an empty value does not mark the root as
						// found.
						if (defaultPath != null && defaultPath.length() > 0) {

							// replace &SYSUSERID with WIP user value where it
							// occurs
							String userid = Main._wipLogonUser;
							// The logon user is passed through Utility.stripDomainFromUsername
							// before it is substituted into the path.
							userid = Utility.stripDomainFromUsername(userid);
							defaultPath = getDefaultPath(defaultPath, userid);
							foundRoot = true;
						}
					}

					if (attrName.equalsIgnoreCase("EM_ENFORCE_PROJECT_LOCATION")) {
						String value = nv.getValue();
						// Only the value "Y", compared ignoring case, locks the location; an
						// absent attribute or any other value leaves it editable.
						defaultPathEnforced = "Y"
								.equalsIgnoreCase(value);
						foundLocation = true;
					}
					if (foundRoot && foundLocation) {
						break;
					}
				}

			} catch (Throwable e) {
				// The error is reported and the field is left untouched. Because
				// lastLogicalServerId was already updated, a later visit with the same server does
				// not retry.
				ExceptionHandler.handle(e);
				return;
			}

			if (defaultPath != null) {
				locationTextField.setText(defaultPath);
			}
			// The field is enabled only when the location is not enforced, and Browse is disabled
			// along with a locked field.
			locationTextField.setEnabled(!defaultPathEnforced);
			// if we can not edit the location, then we can not browse
			if (!locationTextField.isEnabled()) {
				btnBrowse.setEnabled(false);
			}
		}

	}
	
    @Override
    public String createPageComponentsTitle()
    {
        return "";
    }

    @Override
    public String getLabelMessage()
    {
        return RB.getString("messages.page2.serverdir.txt");
    }
    
    /**
     * Finds &SYSUSERID ignoring case, takes the 10 characters actually written at that spot, and
     * replaces every occurrence with that exact spelling. For example, "/em/&sysuserid/p" with
     * user "user1" becomes "/em/user1/p". A path without the token is returned unchanged.
     */
    private String getDefaultPath(String path, String userid){
	       // replace &SYSUSERID with userid where it occurs
        int index=path.toUpperCase().indexOf("&SYSUSERID");
		if(index<0){
			return path;
		}
		
	    String replaceString=path.substring(index,index+10);
		String returnPath = path.replaceAll(replaceString, userid);
		return returnPath;	    
    }

}
