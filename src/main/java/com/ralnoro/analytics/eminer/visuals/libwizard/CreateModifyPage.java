/*
 * Lets the user enter or edit a library's name, engine, path and options, then, when the page is
 * left forward, runs the library code through the wizard. At construction the fields are filled
 * either from the wizard's selected library (action type 1) or from a new LibraryTableCell, and a
 * copy of those values is kept for rolling back. showPage reloads the fields from the wizard each
 * time the page appears. hidePage validates the input, writes it into the library cell, hands the
 * cell to the wizard and calls executeLibnameCode, and moves on only when that succeeds. The
 * browse button opens either a local file chooser or a remote workspace folder selector and puts
 * the chosen path into the path field.
 */
package com.ralnoro.analytics.eminer.visuals.libwizard;

import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.common.LabeledTextField;
import com.ralnoro.analytics.eminer.visuals.rfs.EMWorkspacePanel;
import com.ralnoro.analytics.eminer.visuals.transformation.LabeledComponent;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.ButtonNavigationPanel;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class CreateModifyPage extends BaseWizardPage implements ActionListener
{
	private static final long serialVersionUID = 1L;
	
    /**
     * The engine combo offers these five entries; stored engine names are upper-cased before
     * selection, so a stored v9 selects V9.
     */
    private static String ENGINE_V6 = "V6";
    private static String ENGINE_V8 = "V8";
    private static String ENGINE_V9 = "V9";
    private static String ENGINE_BASE = "BASE";
    private static String ENGINE_SPDE = "SPDE";	
	
	private LabeledTextField nameComp;
	private LabeledComponent engineComp;
	private JComboBox engineCombo;
	private LabeledTextField pathComp;
	private JButton browseBtn;
	private LabeledTextField optionsComp;
    /**
     * The cell being edited, which is later handed to the wizard as its selected library.
     */
    LibraryTableCell libraryCell;
    /**
     * Snapshot of the values taken at construction, used to restore libraryCell when the libname
     * code fails.
     */
    LibraryTableCell origLibraryCell;	
	LibraryWizard librarywiz;
	/**
	 * Read only through isExcelEngine; when true, the remote selector shows files as well as
	 * folders and uses the Excel dialog title.
	 */
	private boolean _isExcelEngine = false;
	private BaseRemoteFileSelectorPanel rfsPanel2;
    
		    
	public CreateModifyPage(Wizard wizard)
	{
		super(wizard);
		librarywiz = (LibraryWizard)wizard;
		initialize();
	}

	public CreateModifyPage(Wizard wizard, String name)
	{
		super(wizard, name);
		librarywiz = (LibraryWizard)wizard;
		initialize();
	}

	private void initialize()
	{
		initComponents();
	}

	private void initComponents()
	{		
		nameComp = new LabeledTextField(RB.getString("label.libnameselec.table.column.name.txt"), 1);
		pathComp = new LabeledTextField(RB.getString("label.libnameselec.table.column.path.txt"), 1);		 
		browseBtn =  new JButton();
		// Browsing is disabled when Main reports file system browsing as disabled.
		browseBtn.setEnabled(!Main.isDisableFileSystemBrows());
        VisualUtilities.setup(browseBtn, RB.getString("createmodify.browse.txt"));				
			browseBtn.addActionListener(this);
			
		optionsComp = new LabeledTextField(RB.getString("label.libnameselec.table.column.options.txt"), 1);
	
		String engineItems[] = new String[] { ENGINE_V6, ENGINE_V8, ENGINE_V9, ENGINE_BASE, ENGINE_SPDE };			
		engineCombo = new JComboBox(engineItems);
		engineComp = new LabeledComponent(RB.getString("label.libnameselec.table.column.engine.txt"), engineCombo, 1);
							
		setLayout(new BorderLayout());
		JPanel nameEnginePanel = new JPanel();
		nameEnginePanel.setLayout(new BorderLayout());
		
		nameComp.setPreferredSize(new Dimension(150, 50));	
		nameComp.getTextField().setPreferredSize(new Dimension(150, 25));	
		nameComp.getTextField().setDocument(new com.ralnoro.analytics.eminer.visuals.libwizard.LimitDocumentText(8));
		engineComp.setPreferredSize(new Dimension(100, 50));	
        nameEnginePanel.setPreferredSize(new Dimension(400, 100));
		
		nameEnginePanel.add(nameComp, BorderLayout.WEST);
		nameEnginePanel.add(Box.createHorizontalStrut(100), BorderLayout.CENTER);
		nameEnginePanel.add(engineComp, BorderLayout.EAST);
				
		// Combo selections also reach actionPerformed, which ignores every source except the
		// browse button.
		engineCombo.addActionListener(this);		
		add(nameEnginePanel,BorderLayout.NORTH);
		
		JPanel pathBrowsePanel = new JPanel();		
		pathBrowsePanel.setLayout(new BorderLayout());

		LabeledComponent browseBtnLabel = new LabeledComponent("   " , browseBtn, 1);
		
		pathBrowsePanel.setPreferredSize(new Dimension(100, 50));	
		pathComp.setPreferredSize(new Dimension(300, 50));	
	
		pathBrowsePanel.add(pathComp, BorderLayout.CENTER);		
		pathBrowsePanel.add(browseBtnLabel, BorderLayout.EAST);		
		pathComp.getTextField().setDocument(new com.ralnoro.analytics.eminer.visuals.libwizard.LimitDocumentText(256));
		pathComp.getTextField().setPreferredSize(new Dimension(300, 25));	
				
		JPanel pathOptionPanel = new JPanel();		
		pathOptionPanel.setLayout(new BoxLayout(pathOptionPanel, BoxLayout.Y_AXIS));	
	
		pathOptionPanel.add(pathBrowsePanel);		
		pathOptionPanel.add(optionsComp);
		pathOptionPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK), RB.getString("title.createmodify.border.txt")));
		
		optionsComp.getTextField().setDocument(new com.ralnoro.analytics.eminer.visuals.libwizard.LimitDocumentText(96));
		optionsComp.getTextField().setPreferredSize(new Dimension(400, 25));	
		add(pathOptionPanel, BorderLayout.CENTER);		
		add(Box.createVerticalStrut(50), BorderLayout.SOUTH);	
		
		// Must run after all four fields exist, because it writes into each of them.
		setLibnamePropertyValues();				
	}
	
	private void setLibnamePropertyValues()
	{
		 // Action type 1 edits the wizard's selected library in place; every other type starts
		 // from a fresh cell.
		 if (librarywiz.getLibActionType() == 1) {
			 libraryCell = librarywiz.getSelectedLibrary();
		 }
		 else {
	         libraryCell = new LibraryTableCell();
		 }		 
			
		 nameComp.setText(libraryCell.getName());
		 // A null engine would throw here because of the upper-casing.
		 engineCombo.setSelectedItem(libraryCell.getEngine().toUpperCase());
		 pathComp.setText(libraryCell.getPath());	
		 optionsComp.setText(libraryCell.getOptions());	
		 
		 // The values are copied field by field, so later edits to libraryCell do not change the
		 // rollback values.
		 origLibraryCell = new LibraryTableCell();
		 origLibraryCell.setName(libraryCell.getName());
		 origLibraryCell.setEngine(libraryCell.getEngine());
		 origLibraryCell.setPath(libraryCell.getPath());
		 origLibraryCell.setOptions(libraryCell.getOptions());
	}
	
	public Dimension getPreferredSize()
	{
		return new Dimension(400, 300);
	}
	
	public void showPage(int flags)
	{
		ButtonNavigationPanel buttonPanel = librarywiz.getButtonPanel();
		JButton cancelButton = librarywiz.getButtonPanel().getButton("Cancel");
		cancelButton.setVisible(true);
		
		// The focus request is deferred to the event queue, so it runs after the event that is
		// showing the page has finished.
		SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
				nameComp.getTextField().setRequestFocusEnabled(true); 
  				nameComp.getTextField().requestFocus(); 
            }
        });

		// Type 0 clears name and options. The path keeps the cell's path when that isn't blank,
		// and otherwise falls back to getInitLibraryPath.
		if (librarywiz.getLibActionType() == 0)
		{		
			nameComp.setText("");
			engineCombo.setSelectedItem("");			
			String initPath = libraryCell.getPath();
			if (initPath==null || initPath.trim().length()==0) {
			      pathComp.setText(getInitLibraryPath());
			}
		    else {
		          pathComp.setText(initPath);
		    }
		    optionsComp.setText("");	    
		}
		else
		{
			// Other types reload from the wizard's current selection and replace libraryCell,
			// while origLibraryCell still holds the construction-time values.
			libraryCell = librarywiz.getSelectedLibrary();
			
			if (libraryCell != null)
			{
				nameComp.setText(libraryCell.getName());
				engineCombo.setSelectedItem(libraryCell.getEngine().toUpperCase());
				pathComp.setText(libraryCell.getPath());	
				optionsComp.setText(libraryCell.getOptions());
			}
		}		
	}
	
	private String getInitLibraryPath()
	{
	    String defaultPath= "";	      
	    
		try
		{
			System.out.println("getServer properties from wip");

			Map properties = new HashMap();			
			// The path is derived only when EM_PROJECT_ROOT is present in the map; otherwise the
			// empty default is returned.
			if (properties.containsKey("EM_PROJECT_ROOT")) 
			{
			    defaultPath = (String)properties.get("EM_PROJECT_ROOT");	
			    if (defaultPath != null && defaultPath.length() > 0) 
			    {
			       String userid = Utility.stripDomainFromUsername(Main._wipLogonUser);  
				   // The token is found case-insensitively, and the 10-character substring takes
				   // it as it is spelled in the path; replaceAll then swaps it for the user id
				   // returned by stripDomainFromUsername. Example: "/proj/&SysUserId/lib" with
				   // user id u1 becomes "/proj/u1/lib". A token at index 0 is not replaced.
				   int index = defaultPath.toUpperCase().indexOf("&SYSUSERID");
				   if (index > 0)
				   {
					   String replaceString = defaultPath.substring(index,index+10);				   
					   defaultPath = defaultPath.replaceAll(replaceString, userid);
				   }
			    } 		    			
			}			
		}
		catch (Exception e)
		{
			// Any failure is only printed, and the default built so far is returned.
			e.printStackTrace();
		}
		
	    return defaultPath;	
	}
	
	public boolean hidePage(int direction)
	{
		// Only direction 2 validates and runs the code; any other direction leaves the page
		// without checks.
		if (direction == 2)
		{
			// Both name and path must be non-blank after trimming; otherwise the else branch shows
			// a message and keeps the page.
			if (!nameComp.getText().trim().equals("") && !pathComp.getText().trim().equals(""))
			{			
				if (!VisualUtilities.isValidSASVarName(nameComp.getText().trim()))
				{
				    javax.swing.JOptionPane.showConfirmDialog(SwingUtilities.windowForComponent(this),
						RB.getString("message.invalid.name.value.txt"),
						RB.getString("label.invalid.name.value.txt"),
						javax.swing.JOptionPane.DEFAULT_OPTION);
                  return false;	 
				}
				
			    String validatedPath = pathComp.getText().trim();
			    
				//if the path need to validated
				if (librarywiz.getLibActionType() == 0 || librarywiz.getLibActionType() == 1) 
				{
				    if (!librarywiz.isValidatePath(validatedPath) || librarywiz.isErrorInExecuteLibnameCode())
				    {
				        JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(this),
		                        RB.getString("message.libname.path.noexist.txt"), 
		                        RB.getString("label.libname.path.noexist.txt"), 
		                       	JOptionPane.ERROR_MESSAGE);		        
		                pathComp.requestFocus();	        
		      	        return false;
			        }
			        else 
			        {
			           validatedPath = librarywiz.getCanonicalPath(validatedPath);			        
			        }
		         }				
				 		     
	             // The cell is filled and set as the wizard's selection before executeLibnameCode
	             // is called.
	             libraryCell.setName(nameComp.getText().trim());
	             libraryCell.setEngine(engineCombo.getSelectedItem().toString());
	             libraryCell.setPath(validatedPath);
	             libraryCell.setOptions(optionsComp.getText().trim());	     
	        	     			
	    		 librarywiz.setSelectedLibrary(libraryCell);   
		    		    		 
		    	 if (librarywiz.executeLibnameCode())
		    	 {
		    		 // After a successful type 1 run the new name also becomes the old name, and
		    		 // ConfirmActionPage shows getOldName for type 1.
		    		 if (librarywiz.getLibActionType() == 1) {
		    		      libraryCell.setOldName(libraryCell.getName());		    			     
		    		 }
		    		 return true;   	
		    	 }
		    	 else
		    	 {
		    		 // On failure the cell goes back to the construction-time snapshot and is set
		    		 // on the wizard again, and the page stays.
		    		 libraryCell.setName(origLibraryCell.getName());
		    		 libraryCell.setEngine(origLibraryCell.getEngine());
		    		 libraryCell.setPath(origLibraryCell.getPath());	
		    		 libraryCell.setOptions(origLibraryCell.getOptions());
		    		 librarywiz.setSelectedLibrary(libraryCell);   	    		    		 	    		 
		    		 			   
		    		 return false;
		    	 }
				
			}
			else
			{
				javax.swing.JOptionPane.showConfirmDialog(SwingUtilities.windowForComponent(this),
						RB.getString("message.namepath.value.txt"),
						RB.getString("label.namepath.value.txt"),
						javax.swing.JOptionPane.DEFAULT_OPTION);
                return false;					
			}
		}		
		
		return true;
	}

	public String getStatusImage()
	{
		return "com/ralnoro/analytics/eminer/visuals/images/ImportPage.gif";
	}

	private void isRFSDialogShown()  throws Exception    
	{	
        String validatedPath = pathComp.getText().trim();
        
		// && binds before ||, so the message appears when a non-empty path fails validation, or
		// whenever the last libname run reported an error, even with an empty path. An empty path
		// with no error goes straight to a dialog.
		if (validatedPath.length() > 0 && !librarywiz.isValidatePath(validatedPath) || librarywiz.isErrorInExecuteLibnameCode() )
	    {
	        JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(this),
	                        RB.getString("message.libname.path.noexist.txt"), 
	                        RB.getString("label.libname.path.noexist.txt"), 
	                       	JOptionPane.ERROR_MESSAGE);		        
	        pathComp.requestFocus();	        
	        return;
		}
				

		// WIP_SCALEDOWN selects the local JFileChooser; otherwise the remote workspace selector is
		// used.
		if (Main.WIP_SCALEDOWN)
		{
			showWIPLiteDialog();
		}
		else
		{
			showWIPRFSDialog();
		}		
	}
	
    private void showWIPLiteDialog() throws ApplicationException, PlatformException
    {
        String initialPath = pathComp.getText().trim();
        boolean isFolderExist = false;
       
		// The chooser starts in the typed folder only if it exists on the local file system;
		// otherwise initialPath becomes empty.
		if (initialPath!=null && initialPath.length()>0 ) 
		{
            File initFile = new File(initialPath);
			isFolderExist = initFile.exists();
		}
		
		if(!isFolderExist ){
			initialPath = "";
		}
		
		
        JFileChooser fd = new JFileChooser();
        String dialogTitle = RB.getString("title.remotefileselector.dialog.folder.txt");
        fd.setName(dialogTitle);
        if( initialPath != null ) {
        	fd.setCurrentDirectory(new File(initialPath));
        }
        
        fd.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        // showOpenDialog blocks until the chooser closes, and only an approved choice changes the
        // path field, which then gets the absolute path.
        int rc = fd.showOpenDialog(wizard);
        if( rc == JFileChooser.APPROVE_OPTION ) {
	          File file = fd.getSelectedFile();
	          String filePath = file.getAbsolutePath();
	          pathComp.setText(filePath);
	    
         }
    }

	private void showWIPRFSDialog() throws Exception
	{
		// This stays empty unless the mining project confirms that the typed folder exists.
		String initialPath = getInitComponentPathBasedOnFolderExistence();
		// The workspace to browse is named by the mining project's project path.
		String serverName =  librarywiz.getMiningProject().getProjectPath().getWorkspaceName();

		String rfsDialogTitle = getDialogTile();

		Map<String, String> filterTypes = getFilterTypes();
		boolean modal = true;

		WorkspaceServiceInterface _workspace = null;
		// The workspace adaptor is destroyed in finally, even when building or showing the dialog
		// throws; failures from destroy itself are ignored.
		try
		{			
			_workspace = Main.em.getRFSFileSystemAdaptor(serverName);		
			prepareRFSFileSelectorPanel(initialPath, filterTypes, _workspace);
			int DIALOG_TYPE_OK = 2;
			RemoteFileSelectorDialog rfsDialog2 =
			new RemoteFileSelectorDialog(
				JOptionPane.getFrameForComponent(this),
				rfsDialogTitle,
				modal, DIALOG_TYPE_OK, rfsPanel2);

			// The dialog is modal, so setVisible returns only after it closes, and setLabelText
			// then reads the panel's result.
			rfsDialog2.setVisible(true);
			setLabelText();
		} finally {
			if (_workspace != null) {
				try { _workspace.destroy(); } catch(Exception e) { /*ignore*/ }
			}
		}
	}

	private String getDialogTile()
	{
		String rfsDialogTitle = RB.getString("title.remotefileselector.dialog.folder.txt");
		if (isExcelEngine())
		{
			rfsDialogTitle = RB.getString("title.remotefileselector.dialog.excelfile.txt");
		}
		
		return rfsDialogTitle;
	}
	
	private void setLabelText() 
	{	
		// A cancelled dialog or an empty result leaves the path field unchanged; otherwise the
		// first returned entry's text becomes the path.
		if (!rfsPanel2.isCancelled()) 
		{
			List<Object> rtnList = 	rfsPanel2.getReturnedInformation(true);
	  
			if (rtnList.size() > 0) {
				Object info = rtnList.get(0);
				if (info != null) {
					pathComp.setText(info.toString());					
				}
			}
		}
	}
		
    protected Map<String,String> getFilterTypes()
    {
    	Map<String,String> filterTypes = null;
  	  
    	filterTypes = getFileFilterMapFolder();
        return filterTypes;
    }
    
    
	private String getInitComponentPathBasedOnFolderExistence()
	{
       String initialPath = pathComp.getText().trim();
	   boolean isFolderExist = librarywiz.getMiningProject().doesFolderExist(initialPath);
	   if (!isFolderExist) {
		   initialPath = "";
	   }
	   
	   return initialPath;
	}
	
    protected Map<String, String> getFileFilterMapFolder() 
    {
        // Keys are display labels from RB and values are filter patterns. Being a HashMap, it
        // keeps no insertion order, and two labels with the same text keep only the later pattern.
        Map<String, String> fileFilterMap = new HashMap<String, String>();
        
	  fileFilterMap.put( RB.getString("label.rfs2.filtertype.data.txt"), "DATA");
	  fileFilterMap.put( RB.getString("label.rfs2.filtertype.sd2.txt"), "sd2");
	  fileFilterMap.put( RB.getString("label.rfs2.filtertype.cvs.txt"), "csv");
	  fileFilterMap.put( RB.getString("label.rfs2.filtertype.all.txt"), "*");
        return fileFilterMap;
    }
	
	public void actionPerformed(ActionEvent e)
	{		
		Object source = e.getSource();	
		
		// Only the browse button is handled, and any error thrown from the dialogs is printed.
		if (source == browseBtn)
		{
			try {
			    isRFSDialogShown();
			}
			catch (Throwable ex)
			{
				ex.printStackTrace();
			}		
		}
	}
	protected boolean isExcelEngine()
	{
		return _isExcelEngine;
	}
	protected void prepareRFSFileSelectorPanel(String initialPath, Map<String, String> filterTypes, WorkspaceServiceInterface _workspace) 
	{
       
    			// A new panel is built on each browse, so setLabelText reads the result of the
    			// latest dialog.
    			rfsPanel2 =
    	            new EMWorkspacePanel(
    	                initialPath,
    	                _workspace,
    	                filterTypes, false, false);
			
			// The selector shows folders only, unless the Excel engine flag is set.
			rfsPanel2.setShowDirectoriesOnly(!isExcelEngine());
	}
	

}
