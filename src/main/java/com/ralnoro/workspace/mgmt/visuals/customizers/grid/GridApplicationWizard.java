package com.ralnoro.workspace.mgmt.visuals.customizers.grid;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.swing.visuals.dualselector.DualListSelector;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * The <code>GridApplicationWizard</code> class displays a window that is used to map Grid Application Objects (GAO's)
 * to SAS applications and to assign users and groups to such a mapping. GAO's can be created, edited and deleted
 * from this window; the remote metadata calls are delegated to the parent {@link GridServerPropertyPanel}.
 * 
 * Identities are shown as {@link BasicMetadataUser} objects in a Dual List Selector, using the display name when
 * one is available. When apply is selected, new and edited GAO's are written to the metadata server and the
 * selected mapping is stored in the mapping table of the parent panel.
 */
public class GridApplicationWizard extends WAStandardDialog implements ActionListener, ListDataListener {

	private static final long serialVersionUID = 1L;
	private WAPanel mainPanel;
	private WAPanel mainContainerPanel;
	
	//The parent panel this window is being called from
	private GridServerPropertyPanel m_propPanel;
	
	//Labels
	private JLabel m_selectAppInfo;
	private JLabel m_selectUserInfo;
	
	//Buttons
	private JButton m_btnApply;
	private JButton m_btnClose;
	private JButton m_btnNew;
	private JButton m_btnDelete;
	private JButton m_btnEdit;
	private JButton m_btnHelp;
	
	//Dropdown combo boxes
	private JLabel m_gaoNameLabel;
	private JComboBox m_gaoBox;
	private JLabel m_appNameLabel;
	private JComboBox m_applicationBox;
	
	//DualListSelector
	private DualListSelector m_userSelector = null;
	
	//Currently selected GAO
	private GAOTemplate m_selectedGAO = null;
	//List of available users
	private List <BasicMetadataUser> m_availableUsers = null;
	//List of available GAO's
	private List <GAOTemplate> m_availableGAOs = null;
	
	//Checkboxes for show users, groups
	private JCheckBox m_showUsers = null;
	private JCheckBox m_showGroups = null;
	
	//Labels and text fields for search box
	private JLabel m_searchLabel;
	private JTextField m_userSearchBox = null;
	//Current search string
	private static String m_searchString = null;
	
	//SAS application selected
	private String m_selectedSASApp = null;
	
	//Flag to determine if this is a new wizard launch or editing existing information
	private boolean m_editWizard = false;
	private String m_selectedGAOID = null;
	
	//Data map of gao mappings to sas server
	private HashMap<GAOTemplate, List<HashMap<String, List<BasicMetadataUser>>>> m_dataMap = null;
	//List of total users found
	private List <BasicMetadataUser> m_totalUsers = null;
	 
	private static final WAdminResource bundle = WAdminResource.getBundle(GridApplicationWizard.class);
		
	/**
	 * This constructor should be used when a new mapping should be created. The Grid Property Panel that calls it 
	 * must be passed to allow for it to do remote calls.
	 * 
	 * @param owner - the {@link GridServerPropertyPanel} that launches this wizard.
	 */
	public GridApplicationWizard(GridServerPropertyPanel owner) {
		super(Workspace.getWorkspace(), bundle.getString("GridApplicationWizard.window.title.txt"));
		
		//Position at the owner's location on screen
		setLocation(owner.getLocationOnScreen());
		m_propPanel = owner;
		setHelpProduct("templatedata");
		setHelpTopic("grid_app_map");
	}
	
	/**
	 * This constructor should be used when an existing mapping should be opened for editing.  The passed 
	 * in application name and GAO id are used to preselect the combo boxes.
	 * 
	 * @param owner - the owner of this window
	 * @param sasApp - the application to add mappings for
	 * @param gaoID - the metadata id of the Grid Application Object to map
	 * @param availableUsers - list of users to place in Dual List Selector
	 */
	public GridApplicationWizard(GridServerPropertyPanel owner, String sasApp, String gaoID, List <BasicMetadataUser> availableUsers) {
		// The dialog parent is the parent of the owner's root component, cast to JFrame.
		super((JFrame)SwingUtilities.getRoot(owner).getParent(), bundle.getString("GridApplicationWizard.window.title.txt"));
		
		//Position at the owner's location on screen
		setLocation(owner.getLocationOnScreen());
		m_propPanel = owner;
		m_availableUsers = availableUsers;
		m_selectedSASApp = sasApp;
		m_editWizard = true;
		m_selectedGAOID = gaoID;
		setHelpProduct("templatedata");
		setHelpTopic("grid_app_map");
	}
	
	@Override
	public void initialize() {
		setResizable(true);
		
		//New arraylist to store user data in
		m_totalUsers = new ArrayList<BasicMetadataUser>();
		m_availableGAOs = new ArrayList<GAOTemplate>();
		
		//Use existing data map to store information
		m_dataMap = ((GaoMappingTableModel)m_propPanel.getGridMappingTable().getModel()).getDataMap();
		
		mainContainerPanel = new WAPanel();
		mainContainerPanel.setBorder(BorderFactory.createEmptyBorder(12,12,11,11));
		
		//Contains everything but the buttons
		mainPanel = new WAPanel();
		
		m_selectAppInfo = new JLabel(bundle.getString("GridApplicationWizard.appselect.instructions.label.txt")); //$NON-NLS-1$
		m_selectUserInfo = new JLabel(bundle.getString("GridApplicationWizard.userselect.instructions.label.txt")); //$NON-NLS-1$
		
		//Buttons on the the main panel
		m_btnApply = new JButton(bundle.getString("GridApplicationWizard.apply.button.txt")); //$NON-NLS-1$
		m_btnApply.setActionCommand("Apply");
		m_btnApply.addActionListener(this);
		
		m_btnClose = new JButton(bundle.getString("GridApplicationWizard.cancel.button.txt")); //$NON-NLS-1$
		m_btnClose.setActionCommand("Cancel");
		m_btnClose.addActionListener(this);
		
		//Grid Application Object modification buttons
		m_btnNew = new JButton(bundle.getString("GridApplicationWizard.new.button.txt")); //$NON-NLS-1$
		m_btnNew.setActionCommand("CreateGAO");
		m_btnNew.addActionListener(this);

		m_btnDelete = new JButton(bundle.getString("GridApplicationWizard.delete.button.txt")); //$NON-NLS-1$
		m_btnDelete.setActionCommand("DeleteGAO");
		m_btnDelete.addActionListener(this);

		m_btnEdit = new JButton(bundle.getString("GridApplicationWizard.modify.button.txt")); //$NON-NLS-1$
		m_btnEdit.setActionCommand("EditGAO");
		m_btnEdit.addActionListener(this);

		//Dropdown box That lists the Applications available on the metadata server
		m_applicationBox = new JComboBox();
		m_appNameLabel = new JLabel(bundle.getString("GridApplicationWizard.appname.label.txt"));  //$NON-NLS-1$
		
		//Checkboxes to show users and groups
		m_showUsers = new JCheckBox(bundle.getString("GridApplicationWizard.showusers.label.txt"), true); //$NON-NLS-1$
		m_showUsers.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Both checkboxes rerun the search with the current text, so toggling users or
				// groups keeps the filter.
				m_searchString = m_userSearchBox.getText();
		        updateSearch();}});
		
		m_showGroups = new JCheckBox(bundle.getString("GridApplicationWizard.showgroups.label.txt"), true); //$NON-NLS-1$
		m_showGroups.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				m_searchString = m_userSearchBox.getText();
		        updateSearch();}});
		
		//Search label and search text field
		m_searchLabel = new JLabel(bundle.getString("GridApplicationWizard.search.label.txt")); //$NON-NLS-1$
		
		
		m_userSearchBox = new JTextField(5);
		m_userSearchBox.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e){
				// Clearing the text fires removeUpdate, which reruns the search with an empty
				// string and so lists all identities again.
				m_userSearchBox.setText("");
			}
			
			public void focusLost(FocusEvent e){
				// The text is kept when focus moves to the source list, so a filtered list can
				// still be picked from.
				if(e.getOppositeComponent() != null)
					if(!e.getOppositeComponent().equals(m_userSelector.getSourceComponent()))
						m_userSearchBox.setText("");
			}
		});
		
		m_userSearchBox.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {}
			
			public void insertUpdate(DocumentEvent e){
				try {
					// Insert and remove events both read the whole document text, so each
					// keystroke reruns the server search.
					m_searchString = e.getDocument().getText(0, e.getDocument().getLength());
					updateSearch();} catch(Exception ex) {ex.printStackTrace();}
			}
			
			public void removeUpdate(DocumentEvent e){
				try {
					m_searchString = e.getDocument().getText(0, e.getDocument().getLength());
					updateSearch();} catch(Exception ex) {ex.printStackTrace();}
			}
			
		});
		
		//New DualListSelector
		m_userSelector = new DualListSelector();
		// The user controls stay disabled until enablePanel runs, which happens only once both a
		// GAO and an application are selected.
		m_showUsers.setEnabled(false);
		m_showGroups.setEnabled(false);
		m_userSearchBox.setEnabled(false);
		
		//Set up Grid Application combo box which is populated by all the GAO template objects currently available
		m_gaoBox = new JComboBox();
		m_gaoNameLabel = new JLabel(bundle.getString("GridApplicationWizard.appobjectname.label.txt")); //$NON-NLS-1$
		
		//Populate Application box first
		try {List <String> appList = m_propPanel.getExistingSASApplications();
			for(String s : appList) { m_applicationBox.addItem(s);}
			
			m_applicationBox.addActionListener(new ActionListener(){
				public void actionPerformed(final ActionEvent evt) {
					//Call update users if there is a selected GAO as well.
					if(m_gaoBox.getSelectedItem() instanceof GAOTemplate && m_applicationBox.getSelectedIndex() != 0){
						m_selectedSASApp = ((JComboBox) evt.getSource()).getSelectedItem().toString();
						// m_selectedGAO is cleared before resetSelectedModel empties the target
						// list. Otherwise the intervalRemoved callback would strip those users
						// from the previous GAO.
						m_selectedGAO = null;
						
						resetSelectedModel();
						
						m_selectedGAO = (GAOTemplate) m_gaoBox.getSelectedItem();
						updateSelectedUsers(m_selectedGAO, m_selectedSASApp);
						// Changing the application for a selected GAO marks it edited, so apply
						// writes it back through updateRemoteGAO.
						m_selectedGAO.setIsEdited(true);
						enablePanel();
					}
					else{
						m_selectedSASApp = ((JComboBox) evt.getSource()).getSelectedItem().toString();
						disablePanel();
					}
				}
			});
		
		} catch (Exception e) {e.printStackTrace();}
		
		//Populate GAO box
		try { m_availableGAOs = m_propPanel.getTotalGaoTemplate();}  catch(Exception e) {System.err.println("Could not get existing GAOs: "); e.printStackTrace();}
		
		// Index 0 holds a prompt string rather than a GAOTemplate. The listeners use "instanceof
		// GAOTemplate" and "getSelectedIndex() != 0" to tell the prompt from a real choice.
		m_gaoBox.addItem(bundle.getString("GridApplicationWizard.selectGAO.label.txt")); //$NON-NLS-1$
		for(GAOTemplate g: m_availableGAOs) {
			// GAOs flagged as deleted are left out of the initial list.
			if(!g.isDeleted()) {
				m_gaoBox.addItem(g);
			}
		}
				
		m_gaoBox.addActionListener(new ActionListener(){
			public void actionPerformed(final ActionEvent evt) {
				Object sel = m_gaoBox.getSelectedItem();
				int selIndex = m_gaoBox.getSelectedIndex();
				Object source = evt.getSource();
				
				if(m_gaoBox.getSelectedItem() instanceof GAOTemplate) {
					// Cleared first for the same reason as in the application listener: resetting
					// the target model must not remove users from the old GAO.
					m_selectedGAO = null;
					resetSelectedModel();
					m_selectedGAO = (GAOTemplate) m_gaoBox.getSelectedItem();
					
					// With no application chosen the user panel stays disabled, even when a GAO is
					// selected.
					if(m_applicationBox.getSelectedIndex() != 0){
						updateSelectedUsers(m_selectedGAO, m_applicationBox.getSelectedItem().toString());
						enablePanel();
					} else
						disablePanel();
					
				}
				
				else if (evt.getSource() instanceof JComboBox) {
					// The prompt entry is selected, either by the user or while refreshGaoBox
					// rebuilds the items, so the user lists are reset and the panel is disabled.
					if(m_gaoBox.getSelectedItem() instanceof String){
						m_selectedGAO = null;
						resetSelectedModel();
						disablePanel();
					}
				}
			}
		});
		
		//Get users from server
		try { m_availableUsers = getUsers(m_showUsers.isSelected(), m_showGroups.isSelected(), null, m_propPanel.getServer());
		} catch(Exception ex) {}
		
		m_userSelector.setSourceLabel(bundle.getString("GridApplicationWizard.availableidentities.label.txt")); //$NON-NLS-1$
		m_userSelector.setTargetLabel(bundle.getString("GridApplicationWizard.selectedidentities.label.txt")); //$NON-NLS-1$
		
		//Model that the data displayed in the user selection box is stored in
		DefaultListModel myModel = new DefaultListModel();
		
		//Add data into dual list selector in initialization
		if(m_availableUsers == null)
			try {m_availableUsers = getUsers(true, true,"", m_propPanel.getServer());}
			catch(Exception e) {System.err.println("Could not get users in initalization."); e.printStackTrace();}
		
		for(BasicMetadataUser u : m_availableUsers)
			myModel.addElement(u);
		
			
		m_userSelector.setModel(myModel);
		m_userSelector.setTargetModel(new DefaultListModel());
		// From here on, every addition to or removal from the target list updates m_selectedGAO
		// through intervalAdded and intervalRemoved.
		m_userSelector.getTargetModel().addListDataListener(this);
		m_userSelector.setEnabled(false);
		
		//Make help button
		m_btnHelp = new JButton(bundle.getString("GridApplicationWizard.help.button.txt"));
		m_btnHelp.setAction(createHelpAction());
		
		//Set combo boxes based on selections
		if(m_editWizard == true){
			// Selecting the GAO before the application matters. The application listener then
			// finds a GAOTemplate already selected and loads its users.
			for(GAOTemplate t : m_availableGAOs)
				if(t.getMetaId().equals(m_selectedGAOID))
					m_gaoBox.setSelectedItem(t);
			
			m_applicationBox.setSelectedItem(m_selectedSASApp);
		}
	}

	@Override
	public void layoutWidgets() {
		//Set Layout for window
		GridBagLayout gridBagLayout;

		gridBagLayout = new GridBagLayout();
		mainPanel.setLayout(gridBagLayout);
		
		GridBagLayout contGridBagLayout = new GridBagLayout();
		mainContainerPanel.setLayout(contGridBagLayout);
		
		// Initialize the grid bag panel and the constraints
		int gridy = 0;
		GridBagConstraints gbc = new GridBagConstraints();
		
		// instruction message
		gbc.gridx = 1;
		gbc.gridy = gridy;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.gridheight = 1;
		gbc.gridwidth = 3;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gridBagLayout.setConstraints(m_selectAppInfo, gbc);
		mainPanel.add(m_selectAppInfo);
		gridy++;
		//SAS application selection
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(13,10,0,10);
		gbc.gridx = 1;
		gbc.gridy = gridy;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.gridheight = 1;
		gbc.gridwidth = 2;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gridBagLayout.setConstraints(m_appNameLabel, gbc);
		mainPanel.add(m_appNameLabel);
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(10,0,0,0);
		gbc.gridx = 3;
		gbc.gridy = gridy;
		gbc.gridwidth = 6;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.ipadx = 95;
		gbc.weighty = 0.0;
		gridBagLayout.setConstraints(m_applicationBox, gbc);
		mainPanel.add(m_applicationBox);
		gridy++;
		
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(13,10,0,10);
		gbc.gridx = 1;
		gbc.gridy = gridy;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.gridheight = 1;
		gbc.gridwidth = 2;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gridBagLayout.setConstraints(m_gaoNameLabel, gbc);
		mainPanel.add(m_gaoNameLabel);
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(10,0,0,0);
		gbc.gridx = 3;
		gbc.gridy = gridy;
		gbc.gridwidth = 20;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.ipadx = 95;
		gbc.weighty = 0.0;
		gridBagLayout.setConstraints(m_gaoBox, gbc);
		mainPanel.add(m_gaoBox);
		gridy++;

		JPanel tableButtonPanel = new JPanel();
		m_btnNew.setMargin(new Insets(0,10,0,10));
		m_btnEdit.setMargin(new Insets(0,10,0,10));
		m_btnDelete.setMargin(new Insets(0,10,0,10));
		
		tableButtonPanel.add(m_btnNew);
		tableButtonPanel.add(m_btnEdit);
		tableButtonPanel.add(m_btnDelete);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = gridy;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagLayout.setConstraints(tableButtonPanel, gbc);
		mainPanel.add(tableButtonPanel);
		gridy++;
		
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(12,0,0,0);
		gbc.gridx = 1;
		gbc.gridy = gridy;
		gbc.gridwidth = 6;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.weighty = 0.0;
		JSeparator sep = new JSeparator(SwingConstants.HORIZONTAL);
		// This fixes the separator width at 470 pixels and a height of 1.
		sep.setPreferredSize(new Dimension(470,1));
		gridBagLayout.setConstraints(sep, gbc);
        mainPanel.add(sep);
        gridy++;
        
        gbc = new GridBagConstraints();
		gbc.insets = new Insets(12,0,0,0);
		gbc.gridx = 1;
		gbc.gridy = gridy;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.gridheight = 1;
		gbc.gridwidth = 3;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gridBagLayout.setConstraints(m_selectUserInfo, gbc);
		mainPanel.add(m_selectUserInfo);
		
		gridy++;
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(5,0,0,0);
		gbc.gridx = 1;
		gbc.gridy = gridy;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.weighty = 0.0;
		gridBagLayout.setConstraints(m_showUsers, gbc);
		mainPanel.add(m_showUsers);
		
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(5,12,0,0);
		gbc.gridx = 2;
		gbc.gridy = gridy;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.weighty = 0.0;
		gridBagLayout.setConstraints(m_showGroups, gbc);
		mainPanel.add(m_showGroups);
		
		gridy++;
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(1,3,0,0);
		gbc.gridx = 1;
		gbc.gridy = gridy;
		gbc.gridwidth = 4;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.weighty = 0.0;
		gbc.ipadx = 98;
		gridBagLayout.setConstraints(m_searchLabel, gbc);
		mainPanel.add(m_searchLabel);
		
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(1,3,0,0);
		gbc.gridx = 3;
		gbc.gridy = gridy;
		gbc.gridwidth = 20;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.ipadx = 95;
		gbc.weighty = 0.0;
		gridBagLayout.setConstraints(m_userSearchBox, gbc);
		mainPanel.add(m_userSearchBox);
		
		gridy++;
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(3,0,0,0);
		gbc.gridx = 1;
		gbc.gridy = gridy;
		gbc.gridwidth = 10;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
        
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.ipady = 3;
       
        gridBagLayout.setConstraints(m_userSelector, gbc);
		mainPanel.add(m_userSelector);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		contGridBagLayout.setConstraints(mainPanel, gbc);
		mainContainerPanel.add(mainPanel);
		
		JPanel p = new JPanel();
		
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(17,0,0,0);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.LAST_LINE_START;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weighty = 0.0;
		gbc.weightx = 1.0;
		// This empty panel takes the spare width, with ipadx 350, so Apply, Cancel and Help sit at
		// the right edge.
		gbc.ipadx=350;
		contGridBagLayout.setConstraints(p, gbc);
		mainContainerPanel.add(p);
		
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(17,0,0,0);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.LAST_LINE_END;
		gbc.weighty = 0.0;
		gbc.weightx = 0.0;
		contGridBagLayout.setConstraints(m_btnApply, gbc);
		mainContainerPanel.add(m_btnApply);
		
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(17,0,0,0);
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.LAST_LINE_END;
		gbc.weighty = 0.0;
		gbc.weightx = 0.0;
		contGridBagLayout.setConstraints(m_btnClose, gbc);
		mainContainerPanel.add(m_btnClose);
		
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(17,0,0,0);
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.LAST_LINE_END;
		gbc.weighty = 0.0;
		gbc.weightx = 0.0;
		contGridBagLayout.setConstraints(m_btnHelp, gbc);
		mainContainerPanel.add(m_btnHelp);
		
		add(mainContainerPanel);
		pack();
	}
	
	public void actionPerformed(final ActionEvent e) {
		//Validate and save the data, then close the window
		if("Apply".equals(e.getActionCommand())) { //$NON-NLS-1$
			try {
				validateAndSaveData();
				// The dialog closes only when saving succeeds. On any exception it stays open and
				// the error is shown to the user.
				dispose();
			} catch (Exception ex ) {
				System.err.println(ex.getLocalizedMessage());
				ex.printStackTrace();
				JOptionPane.showMessageDialog(this, ex.getLocalizedMessage() != null ? ex.getLocalizedMessage() : ex.toString(), getTitle(), JOptionPane.ERROR_MESSAGE);
			}
		} 
		else if("Cancel".equals(e.getActionCommand())) { //$NON-NLS-1$
			//Close window
			dispose();
		} 
		else if("CreateGAO".equals(e.getActionCommand())) { //$NON-NLS-1$
			//Open editor for a new GAO
			makeNewGAO();
			
		} 
		else if("EditGAO".equals(e.getActionCommand())) { //$NON-NLS-1$
			//Open editor for the selected GAO
			if(m_gaoBox.getSelectedItem() instanceof GAOTemplate)
				editExistingGAO((GAOTemplate)m_gaoBox.getSelectedItem());
		} 
		else if("DeleteGAO".equals(e.getActionCommand())) { //$NON-NLS-1$
			//Delete the selected GAO after confirmation
			if(m_gaoBox.getSelectedItem() instanceof GAOTemplate)
				if(m_propPanel.confirmDelete(this))
					deleteExistingGAO((GAOTemplate)m_gaoBox.getSelectedItem());
		} 
		else if("showUsersChanged".equals(e.getActionCommand())) { //$NON-NLS-1$
			//Update list of users after checkbox is selected
			updateSearch();
			}
		else if("showGroupsChanged".equals(e.getActionCommand())) { //$NON-NLS-1$
			//Update list of users after checkbox is selected
			updateSearch();
		} 
	}

	public void contentsChanged(final ListDataEvent e) {}
	
	//Opens the editor for a new GAO, adds it when the editor returned apply or ok, and selects it
	private void makeNewGAO(){
		GAOTemplate newGAO = new GAOTemplate(true);
		
		GridApplicationEditor mappingWizard = new GridApplicationEditor(this, newGAO, bundle.getString("GridApplicationWizard.newGAO.window.title.txt"), m_availableGAOs);
		
		if(mappingWizard != null){
			mappingWizard.setModal(true);
			mappingWizard.setVisible(true);
		} 
		
		// The new GAO is added only for editor return values 0 and 1. For any other value the new
		// object is dropped, but the box is still refreshed.
		if(mappingWizard.getReturnValue() == 0 || mappingWizard.getReturnValue() == 1)
			m_availableGAOs.add(newGAO);
		
		refreshGaoBox();
		//Select new GAO
		m_gaoBox.setSelectedItem(newGAO);
	}
	
	//Opens the editor for an existing GAO.  In this case, the selected item in the GAO box is edited
	private void editExistingGAO(GAOTemplate toEdit){
		 GridApplicationEditor mappingWizard = new GridApplicationEditor(this, toEdit, bundle.getString("GridApplicationWizard.editGAO.window.title.txt"), m_availableGAOs);
		 
		 if(mappingWizard != null) {
			 mappingWizard.setModal(true);
			 mappingWizard.setVisible(true);
		 }
		 
		 refreshGaoBox();
		 m_gaoBox.setSelectedItem(toEdit);
	}
	
	//Deletes an existing GAO, removing its mappings and its metadata if it was already stored
	private void deleteExistingGAO(GAOTemplate toDelete){
		
		// A GAO that was never stored has no metadata or stored mapping. For such a GAO only the
		// local list entry is removed.
		if(!toDelete.isNew()) {
			//Remove any mappings for this GAO to SAS applications using local method
			//passing the flag to remove the selected users of this GAO
			m_propPanel.refreshMappingTable(m_selectedSASApp, toDelete,  null, true);
			
			//Once local method is called then remove metadata
			try {
				
				m_propPanel.deleteMetadataGAO(toDelete, m_propPanel.getServer(), true);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (ServiceException e) {
				e.printStackTrace();
			} catch (MdException e) {
				e.printStackTrace();
			}
		}

		m_availableGAOs.remove(toDelete);
		refreshGaoBox();
	}
	
	//Refresh the gaoBox to reflect new GAO's created
	private void refreshGaoBox(){
		//get Current selected item index
		int selectedIndex = m_gaoBox.getSelectedIndex();
		
		//Add everything from gaotemplate list to gaobox
		m_gaoBox.removeAllItems();
		// removeAllItems and addItem fire the GAO box listener, which resets the user lists.
		// Unlike initialize, this rebuild does not skip GAOs flagged as deleted.
		m_gaoBox.addItem(bundle.getString("GridApplicationWizard.selectGAO.label.txt")); //$NON-NLS-1$
		int count = 0;
		for(GAOTemplate g : m_availableGAOs) {
			 m_gaoBox.addItem(g);
			 count ++;
		}
		
		// The old index is restored only when it is above 0 and strictly below the GAO count. For
		// example, with 3 GAOs, indexes 1 and 2 are restored, but 3 is not.
		if(selectedIndex > 0 && selectedIndex < count){
			m_gaoBox.setSelectedIndex(selectedIndex);
		}
	}
	
	//Update User Selector with the list of selected users for the selected GAO in the given application
	private void updateSelectedUsers(GAOTemplate t, String appName){
		DefaultListModel baseModel = (DefaultListModel)m_userSelector.getModel();
		DefaultListModel targetModel = (DefaultListModel)m_userSelector.getTargetModel();
		List<BasicMetadataUser> userList = new ArrayList<BasicMetadataUser>();
		
		// The target list is emptied before users are moved. Each addElement below fires
		// intervalAdded, which adds the user to m_selectedGAO unless it is already there.
		resetSelectedModel();
		
		//Use the data Map to get this information and set it to the user list
		//Data Map organized by GAO template, then by String key, then by user list
		
		GaoMappingTableModel model = ((GaoMappingTableModel)m_propPanel.getMappingTable().getModel());
		
		HashMap<GAOTemplate, List<HashMap<String, List<BasicMetadataUser>>>> dataMap = model.getDataMap();
		// Users are looked up by GAO name and application name in the mapping table's data map,
		// not by metadata id.
		userList = model.getUserListFromLocalTemplate(t.getName(), appName, dataMap);
	
		if(userList.size() > 0) {
			Collections.sort(userList);
			for(BasicMetadataUser u : userList){
				// Moving a user removes it from the source list, so no identity shows in both
				// lists.
				baseModel.removeElement(u);
				targetModel.addElement(u);
			}
		}
		
		m_userSelector.repaint();
	}
	
	//It is crucial that this method be called when modifying the dual list selector from anywhere else
	//This method is called when the target list is adjusted.  The GAOTemplate object is then adjusted accordingly
	public void intervalAdded(final ListDataEvent e) {
		for(int i = e.getIndex0(); i <= e.getIndex1(); i++ ){
			//Add user directly from target model to current gao selected when this listener is called (before a new one is set)
			BasicMetadataUser addedUser = new BasicMetadataUser((BasicMetadataUser)m_userSelector.getTargetModel().getElementAt(i));
			
			if(m_selectedGAO instanceof GAOTemplate)
				if(!m_selectedGAO.getSelectedUsers().contains(addedUser)){
					m_selectedGAO.addUser(addedUser);
					m_selectedGAO.setIsEdited(true);
				}
		}
	}
	
	public void intervalRemoved(final ListDataEvent e) {
		//Users of the selected GAO that are now in the source model have been removed from the target model
		if(m_selectedGAO instanceof GAOTemplate && m_applicationBox.getSelectedIndex() != 0){
			List<BasicMetadataUser> usersInThisApp = new ArrayList<BasicMetadataUser>();	
			for(BasicMetadataUser u : m_selectedGAO.getSelectedUsers())
					usersInThisApp.add(u);
			
			DefaultListModel baseM = (DefaultListModel) m_userSelector.getModel();
			
			for(int i = 0; i < baseM.size(); i++){
				try {
					
					BasicMetadataUser removed =(BasicMetadataUser) baseM.get(i);
					if(usersInThisApp.contains(removed)) {
						m_selectedGAO.removeUser(removed);
						m_selectedGAO.setIsEdited(true);
					}
			
				} catch(Exception ex) {ex.printStackTrace();
				}
			}
		}
	}
	
	//Called when the selected GAO or application changes; moves all selected users back to the source model
	private void resetSelectedModel(){
		
		DefaultListModel targetM =  (DefaultListModel) m_userSelector.getTargetModel();
		
		// Every target entry is appended to the source list before the clear. clear then fires one
		// intervalRemoved for the whole range.
		for(int i = 0; i < targetM.getSize(); i++)
			((DefaultListModel)m_userSelector.getModel()).addElement((BasicMetadataUser)targetM.get(i));
		targetM.clear();
		m_userSelector.repaint();
	}
	
	//Called when apply is selected.  Scrapes the target model and collects the user information in a list
	private List<BasicMetadataUser> getSelectedUsers(){
		DefaultListModel targetM =  (DefaultListModel) m_userSelector.getTargetModel();
		List<BasicMetadataUser> userList = new ArrayList<BasicMetadataUser>();
		
		for(int i = 0; i < targetM.getSize(); i++)
			userList.add((BasicMetadataUser)targetM.get(i));
		
		return userList;
	}

	
	//Update the linked list with the users of the given class. If nothing is checked, populate with empty list
	public  List<BasicMetadataUser> getUsers(boolean usersChecked, boolean groupsChecked, String searchqry, ServerInterface server) throws ServiceException, MdException, RemoteException{		
		
		// The browse flag value is passed through to setOMRFlags unchanged.
		int flags = 26780;
		FilterInterface filter = new Filter();
		filter.setOMRFlags(flags);
		filter.setType("Identity");
		
		String bothSearchString = "<XMLSelect search=\"*[@PublicType='User' or @PublicType='UserGroup']\"/>";
		String userSearchString = "<XMLSelect search=\"*[@PublicType='User']\"/>";
		String groupSearchString = "<XMLSelect search=\"*[@PublicType='UserGroup']\"/>";
		
		if(usersChecked && groupsChecked){
			filter.setExplicitSearchString("omi", bothSearchString);
		} else if (usersChecked) {
			filter.setExplicitSearchString("omi", userSearchString);
		} else if (groupsChecked) {
			filter.setExplicitSearchString("omi", groupSearchString);
		} else
			return new ArrayList<BasicMetadataUser>();
		
		//Browse for identities on server and set to user list
		List<BrowseMetadataInterface> identitiesList = new ArrayList<BrowseMetadataInterface>();
		List<BasicMetadataUser> users = new ArrayList<BasicMetadataUser>();
		
		identitiesList = server.browseSearch(filter);
		
		for(BrowseMetadataInterface e : identitiesList) {
			// The identity named PUBLIC is always skipped, with any letter case.
			if(e.getName().equalsIgnoreCase("PUBLIC"))
				continue;
			// The display name and id are used only when both are present. Otherwise the user is
			// built from its name and repository id.
			if((String)e.getRawData().get("DisplayName") != null && (String)e.getRawData().get("Id") != null)
				users.add(new BasicMetadataUser(e.getName(), (String)e.getRawData().get("Id"), (String)e.getRawData().get("DisplayName")));
			else{
				users.add(new BasicMetadataUser(e.getName(), e.getReposId()));
			}
		}
		
		//Sort user list
		Collections.sort(users);
		
		// A null or empty query returns the full sorted list. Otherwise matching is a
		// case-insensitive substring test on the user name or the display name. For example, "ad"
		// matches "Admin" and "SASadm".
		if(searchqry == null || searchqry.length() < 1){
			return users;
		}
		else {
			List<BasicMetadataUser> newUsers = new ArrayList<BasicMetadataUser>();
			for(BasicMetadataUser user : users) {
				if((user.userName.toUpperCase().contains(searchqry.toUpperCase())) || (user.userDisplayName != null && user.userDisplayName.toUpperCase().contains(searchqry.toUpperCase())))
					newUsers.add(user);
			}
			
			return newUsers;
		}
	}
	
	//When the "apply" button is selected this method must be called.
	public void validateAndSaveData() throws MdException, RemoteException, ServiceException{
		//Write all new and edited GAO's to the server
		for(GAOTemplate t : m_availableGAOs){
			// New GAOs are created and edited ones updated before the mapping is saved, so the
			// mapping refers to GAOs already present on the server. Any failure here ends the
			// method before the mapping is touched.
			if(t.isNew()){
				//Create new GAO on server
				m_propPanel.createNewMetadataGAO(t, m_propPanel.getServer());
				
				if(Workspace.isDebug()) {
					System.out.println("Create new GAO:"+t.getName());
					System.out.println("Grid Options: "+t.getGridOptions());
					System.out.println("Reqd Resources: "+t.getRequiredResources());
					System.out.println("SAS Options: "+t.getSASOptions());
				}
			}
			else if(t.isEdited()){
				//Update server with changes
				m_propPanel.updateRemoteGAO(t, m_propPanel.getServer());
				
				if(Workspace.isDebug()) {
					System.out.println("Edit GAO:"+t.getName());
					System.out.println("Grid Options: "+t.getGridOptions());
					System.out.println("Reqd Resources: "+t.getRequiredResources());
					System.out.println("SAS Options: "+t.getSASOptions());
				}
			}
		}
		
		//Save mapping of selected GAO and SAS Application
		if(m_selectedSASApp == null || m_selectedGAO == null || m_selectedGAO.getName().trim().length() <= 0) {
			//nothing selected, no mapping to save
		} 
		else {
				
			//Save users selected from target model to selected GAO
			List <BasicMetadataUser> selectedUserGroups = new ArrayList<BasicMetadataUser>();
			
			//Scrape selected users from the target model
			selectedUserGroups = getSelectedUsers();
			
			 // zero users, don't save
			if (selectedUserGroups != null && selectedUserGroups.size() == 0) {
				if(Workspace.isDebug())	
					System.out.println( "Not saving selected mapping since the selected user is zero: selectedSASApp=" + m_selectedSASApp + ";Selected gao=" + m_selectedGAO.getName());
			}
			else if(selectedUserGroups != null && selectedUserGroups.size() > 0){
			
				//Call method to refresh mapping table and call methods on the mapping table model to verify and save data
				m_propPanel.refreshMappingTable(m_selectedSASApp, m_selectedGAO, selectedUserGroups, false);
				
				if(Workspace.isDebug())
					System.out.println("Save selected mapping: selectedSASApp=" + m_selectedSASApp + ";Selected gao=" + m_selectedGAO.getName());
			}
			
		}
		
		// The panel receives the full GAO list, including GAOs removed or created in this dialog,
		// before its table is re-sorted.
		m_propPanel.setTotalGaoTemplate(m_availableGAOs);
		
		//Call method in panel to change map table data
		m_propPanel.sortMappingTable();
		m_propPanel.isSelectedRowAvailable();
	}
	
	private void enablePanel(){
		m_selectUserInfo.setEnabled(true);
		m_showUsers.setEnabled(true);
		m_showGroups.setEnabled(true);
		m_userSearchBox.setEnabled(true);
		m_userSelector.setEnabled(true);		
	}
	
	private void disablePanel(){
		m_selectUserInfo.setEnabled(false);
		m_showUsers.setEnabled(false);
		m_showGroups.setEnabled(false);
		m_userSearchBox.setEnabled(false);
		m_userSelector.setEnabled(false);
	}
	
	
	protected void updateSearch() {
		// update the available values to display based on the current filter criteria
		if(m_searchString != "" && m_searchString != null)
			try {m_availableUsers = getUsers(m_showUsers.isSelected(), m_showGroups.isSelected(), m_searchString, m_propPanel.getServer());}
			catch(Exception ex) {ex.printStackTrace();}
		else {
			try {m_availableUsers = getUsers(m_showUsers.isSelected(), m_showGroups.isSelected(), "",m_propPanel.getServer());}
			catch(Exception ex) {ex.printStackTrace();}
		}
		
		DefaultListModel usermodel = (DefaultListModel)m_userSelector.getModel();
		DefaultListModel targetmodel = (DefaultListModel)m_userSelector.getTargetModel();
		
		// The source list is rebuilt from the search result, skipping identities already in the
		// target list.
		usermodel.removeAllElements();
		
		for(BasicMetadataUser u : m_availableUsers){
			if(!targetmodel.contains(u)){
				usermodel.addElement(u);
			}
		}
		
		// This second pass drops any source entry that is also in the target list.
		for(int i = usermodel.getSize() - 1; i >= 0; i--){
			if(targetmodel.contains(usermodel.get(i))) {
				usermodel.remove(i);
			}
		}
		
		// This pass needs m_selectedGAO to be set, which the enabled controls guarantee. Users of
		// the GAO found by the search go back into the target list, and each addition fires
		// intervalAdded.
		for(BasicMetadataUser u : m_availableUsers){
			if(m_selectedGAO.getSelectedUsers().contains(u) && !targetmodel.contains(u)){
				targetmodel.addElement(u);
			}
		}
		m_userSelector.repaint();
	}
	
	//Compares selected list to totalUsers list, returns the count of selected users
	private int getSelectedUsers(List<BasicMetadataUser> users) {
		int userCount = 0;
		// The total user list is loaded from the panel only when it is still empty.
		if(m_totalUsers != null && m_totalUsers.size() == 0)
			m_totalUsers = m_propPanel.getTotalUsers();
		
		// This returns how many of the given users also appear in the panel's total user list.
		for(BasicMetadataUser user : users) {
			if(m_totalUsers.contains(user))
				userCount++;
		}
		
		return userCount;
	}
	
}
