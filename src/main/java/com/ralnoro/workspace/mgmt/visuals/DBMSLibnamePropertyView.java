/*
 * A wizard tab that binds a library's data server, server connection, login and either a database
 * schema name or a remote library to the library's metadata object. doDataExchange(false) drives
 * the read side: moveDataToView queries servers and picks the library's current one,
 * onServerChanged fills connections and remote libraries, and onConnectionChanged fills logins
 * from recent-use entries and the library default. Item listeners re-run those handlers whenever a
 * combo box's selection changes, so filling one box cascades into the next. _getClassID sets the
 * shared flags m_bShareServer, m_bSPDServer and m_bShowSchema, which later steps read to choose
 * visibility, validation and write-back. _setViewProperties writes selections back on next, back
 * or save, and saveSettingsAndCleanUp rotates a three-slot recent-login list in the workspace
 * file.
 */
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.AuthenticationDomain;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Connection;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.Login;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactoryEvent;
import com.ralnoro.metadata.remote.MdFactoryListener;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SASClientConnection;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsDescriptionWizardTab;
import com.ralnoro.workspace.WsRepositoryUtil;
import com.ralnoro.workspace.mgmt.LoginSearchModel;
import com.ralnoro.workspace.mgmt.MnemonicModel;
import com.ralnoro.workspace.mgmt.SortUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Wizard page object. Swing widgets are built in the constructor, and metadata is loaded only when
 * doDataExchange(false) runs. Most handlers cast m_library's deployed data package to SASLibrary,
 * so they expect that package to be of that type.
 */
public class DBMSLibnamePropertyView extends WsDescriptionWizardTab {
    private static final long serialVersionUID = 1L;

    /**
     * Library being defined or edited. Its deployed data package supplies the engine name, object
     * store and current associations, and its context string is passed to every metadata query.
     */
    protected Library m_library;
    /**
     * Page mode. Only the value 1 makes moveDataToStore write back and makes _layoutWidgets add
     * the description text at the top.
     */
    protected int m_type;
    /**
     * Server chosen in m_serverChoice, set by onServerChanged and null while the empty placeholder
     * is selected. The connection and remote-library wizards, the login-hiding check and
     * _setViewProperties all read it.
     */
    protected DeployedComponent m_selectedServer;
    /**
     * Connection chosen in m_connectionChoice, set by onConnectionChanged and null when the
     * selection is not a SASClientConnection.
     */
    protected SASClientConnection m_selectedConnection;
    /**
     * Authentication domain of the selected connection. It filters the recent-login entries and
     * decides whether the library's default login can be preselected.
     */
    protected AuthenticationDomain m_currentDomain;
    /**
     * Results of the last server query, in query order. The server combo box is filled from this
     * list and it is checked for the library's current server.
     */
    protected List m_serversList;
    protected List m_connectionsList;
    /**
     * Logins offered in the login combo box. onConnectionChanged replaces it with a fresh Vector
     * each time, and populateLogins reassigns it to the list that SortUtil.sortAscending returns.
     */
    protected List m_loginsList;
    protected List m_remoteLibrariesList;
    /**
     * Login that was selected when the connection last changed. onMoreLogins restores it after a
     * cancelled search, and saveSettingsAndCleanUp compares it with m_selectedLogin.
     */
    private Login m_currentLogin;
	/**
	 * Login last written to the library by _setViewProperties. When it differs from
	 * m_currentLogin, saveSettingsAndCleanUp pushes it to the front of the recent-login list.
	 */
	private Login m_selectedLogin;
    
    protected WATextArea m_descriptionText;
    protected JPanel m_dataServerDetailsPanel;
    protected JLabel m_serverLabel;
    protected JComboBox m_serverChoice;
    protected JButton m_serverButton;
    protected JLabel m_remoteLibraryLabel;
    protected JComboBox m_remoteLibraryChoice;
    protected JButton m_remoteLibraryButton;
    protected JLabel m_schemaNameAttrLabel;
    protected WATextField m_schemaNameAttrText;
    protected JPanel m_connectionDetailsPanel;
    protected JLabel m_connectionLabel;
    protected JComboBox m_connectionChoice;
    protected JButton m_connectionButton;
    protected JLabel m_loginLabel;
    protected JComboBox m_loginChoice;

    /**
     * Set by _getClassID when the engine name starts with "REMOTE". In that mode the page shows
     * the remote-library row instead of the schema field and validates and writes a remote
     * library.
     */
    protected boolean m_bShareServer;
    /**
     * Set by _getClassID for the server-prefix engines. In this mode the schema field is
     * relabelled and an empty value is reported with the domain error message.
     */
    protected boolean m_bSPDServer;
    /**
     * Cleared by _getClassID for engines in DBMS_SCHEMA_UNSUPPORTED. It only controls the schema
     * row's visibility in the ordinary server branch of moveDataToView.
     */
    private boolean m_bShowSchema;
    /**
     * Placeholder inserted at index 0 of a combo box when the stored association is not among the
     * query results. It is a String rather than a metadata object, so instanceof checks treat it
     * as "nothing chosen".
     */
    private static final String EMPTY_ITEM = "";

    private static final WAdminResource bundle = WAdminResource.getBundle(DBMSLibnamePropertyView.class);

    // SAS/ACCESS engines that do not support a database schema name
    private static final Set<String> DBMS_SCHEMA_UNSUPPORTED = Collections.unmodifiableSet(
			new HashSet<String>(Arrays.asList(new String[] { "SASHDAT", "SASIOLA",  "CAS", "SASIOSLF", "SASIOMGO"})));

	//SAS/ACCESS engines that gray out the database schema name 	
    private static final Set<String> SCHEMA_GRAYED_OUT = Collections.unmodifiableSet(
			new HashSet<String>(Arrays.asList(new String[] { "MYSQL", "EXCEL", "SASIOSR3", "SASIOPI"})));
			
	//SAS/ACCESS engines for which the database schema name is optional
    private static final Set<String> SCHEMA_OPTIONAL = Collections.unmodifiableSet(
			new HashSet<String>(Arrays.asList(new String[] { "OLEDB", "ODBC", "ACCESS", "FEDSVR", "NEOVIEW", "NETEZZA", "ASTER", "TERADATA",
              "SYBASEIQ", "SYBASE", "DB2", "ORACLE", "SQLSVR", "GREENPLM", "SASIOHWQ", "HADOOP", "POSTGRES", "VERTICA",
							"SASIOHNA", "SASIOIMP", "SASIOAF", "SASIORST", "REDSHIFT", "SASIOJDB", "SASIOSNF"})));

    /**
     * Fields must be set before _initialize and _layoutWidgets run, because layout reads m_type.
     * No metadata is read here.
     */
    public DBMSLibnamePropertyView(Library library, int type) {
        super();

        m_library = library;
        m_type = type;
        m_bShowSchema = true;

        _initialize();
        _layoutWidgets();
    }

    /**
     * The boolean chooses the direction: true writes the widgets into the library, and false
     * reloads the widgets from metadata. The method returns false on both paths.
     */
    public boolean doDataExchange(boolean bSaveToModel) {
        if (bSaveToModel) {
            moveDataToStore();
        } else {
            populateStore();
            moveDataToView();
        }

        return false;
    }

    /**
     * Write-back happens here only for page mode 1. In other modes, onNext and onBack still call
     * _setViewProperties directly.
     */
    public void moveDataToStore() {
        if (m_type == 1) {
            _setViewProperties();
        }
    }

    public void populateStore() {
        // Nothing to populate
    }
    
    /**
     * Reloads the page in a fixed order. It sets the tab name and help topic, runs _getClassID so
     * the mode flags are current, queries servers, shows or hides rows by mode, fills the server
     * box, selects the library's current server, then calls onServerChanged and loads the schema
     * name. An MdException from the server query shows a message and stops before any widget
     * changes, while a RemoteException is only logged.
     */
    public void moveDataToView() {
        try {
            // The engine prefix is tested in a fixed order: "REMOTE" first, then the server-prefix
            // and cluster engines, with every other engine falling through to the default tab name
            // and help topic.
            if (m_library!=null && ((SASLibrary)m_library.getDeployedDataPackage()).getEngine().startsWith("REMOTE")) {
            	setName(bundle.getString("DBMSLibname.ShareServerTabName.txt"));
            	setHelpTopic("libwiz_4a_share");
            }
            else if (m_library!=null && ((SASLibrary)m_library.getDeployedDataPackage()).getEngine().startsWith("SASSPDS")) {
            	setName(bundle.getString("DBMSLibname.TabName.txt"));
            	setHelpTopic("libwiz_5_spds");
            }
            else if (m_library!=null && ((SASLibrary)m_library.getDeployedDataPackage()).getEngine().startsWith("CAS")) {
            	setName(bundle.getString("DBMSLibname.TabName.txt"));
            	setHelpTopic("libwiz_5_cas");
            }            
            else {
                setName(bundle.getString("DBMSLibname.TabName.txt"));              
                setHelpTopic("libwiz_4a");
            }
            
            // Fill the servers drop down
            String strType = "ServerComponent";
			// The template names the associated objects included with each result: the server's
			// source connections and data packages, each connection's domain, and the domain and
			// schema objects. Later code reads these through m_selectedServer.
			String strTemplate = "<TEMPLATES><ServerComponent Name=\"\"><SourceConnections/><DataPackages/></ServerComponent>"
					+ "<SASClientConnection><Domain/></SASClientConnection>"
					+ "<AuthenticationDomain Name=\"\"></AuthenticationDomain><DatabaseSchema Name=\"\" /></TEMPLATES>";

            // This call also resets and recomputes m_bShareServer, m_bSPDServer and m_bShowSchema,
            // so it must run before the visibility branches below. Passing true lets the library
            // show a prototype selector for engines that need one.
            String strClassID = _getClassID(m_library, true);
            String strClassIdentifier;
            if (m_bShareServer) {
                strClassIdentifier = "SHARE";
            }
            else {
                strClassIdentifier = strClassID;
            }
        	// Builds an XPath-style filter on the server class identifier. For example, engine
        	// "ODBC" yields search="*[@ClassIdentifier='ODBC']", while any "REMOTE…" engine has
        	// already switched the mode to share and searches for 'SHARE'.
        	String strSelect = "<XMLSELECT search=\"*[@ClassIdentifier='"+strClassIdentifier+"']\"/>";
        	if (strClassIdentifier.equalsIgnoreCase("Postgres")) {
        		// Also pick the SASInfrastructureData servers along with the Postgres servers
				strSelect = "<XMLSELECT search=\"*[@ClassIdentifier='" + strClassIdentifier + "' OR @ClassIdentifier='"
						+ "SASInfrastructureData" + "']\"/>";
        	}
			String strOptions = strTemplate + strSelect;
            int flags = 8588;

            try {
                // If the query throws a RemoteException, the error is only logged and the method
                // carries on with whatever m_serversList already held, which is null on the first
                // load.
                m_serversList = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(m_library.getDeployedDataPackage().getObjectStore(), m_library.getContext(), strType, flags, strOptions);                
            }
            catch (MdException exc) {
                MessageUtil.displayMetadataExceptionMessage(exc, "Reading");
                return;
            }
            catch (RemoteException exc) {
                Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            }
            // The three modes decide which of the remote-library row and the schema row is
            // visible, and how the server and schema labels read. GridBagLayout leaves hidden
            // components out of the layout, so a hidden row takes no space.
            if (m_bShareServer) {
                m_remoteLibraryLabel.setVisible(true);
                m_remoteLibraryChoice.setVisible(true);
                m_remoteLibraryButton.setVisible(true);
                m_schemaNameAttrLabel.setVisible(false);
                m_schemaNameAttrText.setVisible(false);
                MnemonicModel.setLabelTextAndMnemonic(m_serverLabel, bundle.getString("DBMSLibname.ShareServerLabel.withMnemonic.txt"));
                MnemonicModel.setLabelTextAndMnemonic(m_remoteLibraryLabel, bundle.getString("DBMSLibname.RemoteLibraryLabel.withMnemonic.txt"));
            } else if (m_bSPDServer) {
                m_remoteLibraryLabel.setVisible(false);
                m_remoteLibraryChoice.setVisible(false);
                m_remoteLibraryButton.setVisible(false);             
                m_schemaNameAttrLabel.setVisible(true);
                m_schemaNameAttrText.setVisible(true);
                MnemonicModel.setLabelTextAndMnemonic(m_serverLabel, bundle.getString("DBMSLibname.SPDServerLabel.withMnemonic.txt"));
                MnemonicModel.setLabelTextAndMnemonic(m_schemaNameAttrLabel, bundle.getString("DBMSLibname.SPDSchemaLabel.withMnemonic.txt"));
            }
            else {
                m_remoteLibraryLabel.setVisible(false);
                m_remoteLibraryChoice.setVisible(false);
                m_remoteLibraryButton.setVisible(false);
                // In the ordinary server mode, engines in DBMS_SCHEMA_UNSUPPORTED hide the schema
                // row through m_bShowSchema.
                m_schemaNameAttrLabel.setVisible(m_bShowSchema);
                m_schemaNameAttrText.setVisible(m_bShowSchema);
                MnemonicModel.setLabelTextAndMnemonic(m_serverLabel, bundle.getString("DBMSLibname.ServerLabel.withMnemonic.txt"));
                MnemonicModel.setLabelTextAndMnemonic(m_schemaNameAttrLabel, bundle.getString("DBMSLibname.DBSchemaNameAttrLabel.withMnemonic.txt"));
            }
            
            // Add the items to the Servers combo box
            m_serverChoice.removeAllItems();
            // Adding the first item to an empty JComboBox selects it and fires an item event. That
            // event runs onServerChanged before the explicit call further down.
            if (m_serversList != null) {
                for (int i = 0; i < m_serversList.size(); i++) {
                    DeployedComponent dc = (DeployedComponent) m_serversList.get(i);
                    m_serverChoice.addItem(dc);
                }
            }
            
            try {
                // A library with no deployed data package skips all selection logic, and in a
                // PROJECT repository only the new-server and new-connection buttons are disabled.
                SASLibrary library = (SASLibrary) m_library.getDeployedDataPackage();
                if (library != null) {                   
                    SASClientConnection libraryConnection = library.getLibraryConnection();
                    if (libraryConnection != null) {
                        DeployedComponent libraryServer = libraryConnection.getSource();
                        // Initialize server selection
                        if (m_serversList != null) {
                            // The library's current server is selected when the query returned it.
                            // Otherwise the placeholder is put first and selected, so the user
                            // must choose a server explicitly. When the library has no connection
                            // yet, the first server added above stays selected.
                            if (m_serversList.contains(libraryServer)) {
                                m_serverChoice.setSelectedItem(libraryServer);
                            } else if (m_serversList.size() > 0) {
                                m_serverChoice.insertItemAt(EMPTY_ITEM, 0);
                                m_serverChoice.setSelectedItem(EMPTY_ITEM);
                            }
                        }
                    }

                    // Populate the connections combo box
                    onServerChanged();                  
                    
                    // Initialize the schema name
                    if (!m_bShareServer) {
                        // Populates the Schema name in case of RDBMS
                        List schemaList = library.getUsingPackages();
                        // The first using package is cast to DatabaseSchema, so outside share mode
                        // this code expects the schema to be the library's first using package. An
                        // empty list leaves the field as it was.
                        if (schemaList.size() > 0) {
                            DatabaseSchema schema = (DatabaseSchema) library.getUsingPackages().get(0);
                            m_schemaNameAttrText.setText(schema.getSchemaName());
                        }
                    }
                } else {
                    // With no deployed data package, a PROJECT repository still gets the two
                    // create buttons disabled, matching what onServerChanged does.
                    if (WsRepositoryUtil.getRepositoryType(Workspace.getMdFactory(), m_library.getContext()).equalsIgnoreCase("PROJECT")) {
                        m_serverButton.setEnabled(false);
                        m_connectionButton.setEnabled(false);
                    }                        
                }
            } catch (MdException exc) {
                MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
            } catch (RemoteException exc) {
                Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            }
           
            // Forces a fresh layout, because rows may have been shown or hidden above.
            invalidate();
            revalidate();
        } catch (RemoteException exc) {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }
    }

    /**
     * Checks run in order and stop at the first failure: server, then connection, then the schema
     * name or remote library. Each failure shows one error dialog and moves focus to the offending
     * widget. A read-only page returns true without checking.
     */
    public boolean validateData() {
        try {
            boolean bValid = true;
    
            if (!isEditable()) {
                // Do not validate if not editable
                return bValid;
            }
    
            // A null selection or the EMPTY_ITEM placeholder both fail this test. The error text
            // depends on whether the page is in share mode, server-prefix mode or ordinary mode.
            if (m_serverChoice.getSelectedItem() == null || !(m_serverChoice.getSelectedItem() instanceof DeployedComponent)) {
                if (m_bShareServer) {
                    JOptionPane.showMessageDialog(getTopLevelAncestor(), bundle.getString("DBMSLibname.NoShareServerError.txt"), bundle.getString("Common.Error.txt"), JOptionPane.ERROR_MESSAGE);
                } else if (m_bSPDServer) {
                    JOptionPane.showMessageDialog(getTopLevelAncestor(), bundle.getString("DBMSLibname.NoSPDServerError.txt"), bundle.getString("Common.Error.txt"), JOptionPane.ERROR_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(getTopLevelAncestor(), bundle.getString("DBMSLibname.NoServerError.txt"), bundle.getString("Common.Error.txt"), JOptionPane.ERROR_MESSAGE);
                }
                m_serverChoice.requestFocusInWindow();
                bValid = false;
            }
            else if (m_connectionChoice.getSelectedItem() == null || !(m_connectionChoice.getSelectedItem() instanceof SASClientConnection)) {
                JOptionPane.showMessageDialog(getTopLevelAncestor(), bundle.getString("DBMSLibname.NoConnectionError.txt"), bundle.getString("Common.Error.txt"), JOptionPane.ERROR_MESSAGE);
                m_connectionChoice.requestFocusInWindow();
                bValid = false;
            }
            else {
                // The engine is upper-cased so the set lookups ignore case. For example, "odbc"
                // matches SCHEMA_OPTIONAL and passes with an empty schema, and it also skips the
                // remote-library check.
                String engineName = ((SASLibrary) m_library.getDeployedDataPackage()).getEngine().toUpperCase();
    			// Simplify conditions for the different engines
                if (SCHEMA_OPTIONAL.contains(engineName) || DBMS_SCHEMA_UNSUPPORTED.contains(engineName) || SCHEMA_GRAYED_OUT.contains(engineName)) {
                    // Engines that do not require the DATABASE SCHEMA NAME ATTRIBUTE
                    // Any value would be optional here (Nothing to validate)
                }
                else if (m_bShareServer && (m_remoteLibraryChoice.getSelectedItem() == null || !(m_remoteLibraryChoice.getSelectedItem() instanceof SASLibrary))) {
                    JOptionPane.showMessageDialog(getTopLevelAncestor(), bundle.getString("DBMSLibname.NoRemoteLibraryError.txt"), bundle.getString("Common.Error.txt"), JOptionPane.ERROR_MESSAGE);
                    m_remoteLibraryChoice.requestFocusInWindow();
                    bValid = false;
                }
                else if (!m_bShareServer && m_schemaNameAttrText.getText().trim().length() == 0) {
                    if (m_bSPDServer) {
                        // For SPDS server the schema value represents the DOMAIN
                    	 JOptionPane.showMessageDialog(getTopLevelAncestor(), bundle.getString("DBMSLibname.NoDomainError.txt"), bundle.getString("Common.Error.txt"), JOptionPane.ERROR_MESSAGE);
                    } else {                                             
                        JOptionPane.showMessageDialog(getTopLevelAncestor(), bundle.getString("DBMSLibname.NoSchemaNameAttrError.txt"), bundle.getString("Common.Error.txt"), JOptionPane.ERROR_MESSAGE);
                    }
                    m_schemaNameAttrText.requestFocusInWindow();
                    bValid = false;
                }
            }
    
            return bValid;
        } catch (RemoteException exc) {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Rebuilds everything that depends on the selected server. It sets the enabled state, clears
     * the connection and remote-library boxes, queries connections on the server (and, in share
     * mode, libraries on it), then restores the library's stored connection and remote library.
     * The item listener calls it for both the deselect and the select event of a change. Every
     * return path puts the default cursor back.
     */
    public void onServerChanged() {
        try {
            // The top-level ancestor is used for the wait cursor, so this handler expects the view
            // to be inside a window already.
            Container parent = getTopLevelAncestor();
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // The count includes the EMPTY_ITEM placeholder, so a list holding only the
            // placeholder still counts as having servers.
            boolean bServerExists = (m_serverChoice.getItemCount() > 0);
			/*-- Enable/disable related widgets */
			String engine = ((SASLibrary) m_library.getDeployedDataPackage()).getEngine().toUpperCase();
			// Engines in SCHEMA_GRAYED_OUT keep the schema field and the remote-library widgets
			// visible but disabled.
			boolean bEnableSchema = !SCHEMA_GRAYED_OUT.contains(engine);
            boolean bEditable = isEditable();
            m_connectionChoice.setEnabled(bEditable && bServerExists);
            m_connectionButton.setEnabled(bEditable && bServerExists);
            m_remoteLibraryChoice.setEnabled(bEditable && bServerExists && bEnableSchema);
            m_remoteLibraryButton.setEnabled(bEditable && bServerExists && bEnableSchema);
            m_schemaNameAttrText.setEnabled(bEditable && bServerExists && bEnableSchema);
            /*-- if the repository is PROJECT then disable the advanced connection details 
               for the server in the project */
            if (WsRepositoryUtil.getRepositoryType(Workspace.getMdFactory(), m_library.getContext()).equalsIgnoreCase("PROJECT")) {
                m_serverButton.setEnabled(false);
                m_connectionButton.setEnabled(false);
            }                            

            // Clearing the connection box fires a deselect event, which runs onConnectionChanged
            // and empties the login box before new connections arrive.
            m_connectionsList = null;
            m_remoteLibrariesList = null;
            m_connectionChoice.removeAllItems();
            m_remoteLibraryChoice.removeAllItems();
    
            if (m_serverChoice.getItemCount() == 0) {
                // Do not process
                parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
    
            // Get the server selected
            if (m_serverChoice.getSelectedItem() instanceof DeployedComponent) {
                // The EMPTY_ITEM placeholder is not a DeployedComponent, so selecting it leaves
                // m_selectedServer null and the method returns with empty connection and library
                // boxes.
                m_selectedServer = (DeployedComponent) m_serverChoice.getSelectedItem();
            } else {
                m_selectedServer = null;
            }
    
            if (m_selectedServer == null) {
                parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
            // Fill in the connections list
            String strType = "SASClientConnection";
            // Matches connections whose source server carries the selected server's name, whereas
            // ViewListener matches on the server's Id.
            String strSelect = "<XMLSELECT search=\"*[Source/ServerComponent[@Name='" + m_selectedServer.getName() + "']]\"/>";
            String strOptions = strSelect;
            int flags = 8584;
            
            try {
                // On a RemoteException the list stays null, because it was cleared above, so the
                // connection box stays empty.
                m_connectionsList = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(
                        m_library.getDeployedDataPackage().getObjectStore(), 
                        m_library.getContext(),
                        strType, flags, strOptions);            		
            } catch (MdException exc) {
                MessageUtil.displayMetadataExceptionMessage(exc, "Reading");
                parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            } catch (RemoteException exc) {
                Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            }
    
            // Add the items to the Connections combo box
            if (m_connectionsList != null) {
                for (int i = 0; i < m_connectionsList.size(); i++) {
                    // Adding the first connection selects it, and that selection runs
                    // onConnectionChanged.
                    SASClientConnection conn = (SASClientConnection) m_connectionsList.get(i);
                    m_connectionChoice.addItem(conn);
                }
            }
       
            
            try {
		        // The product-name checks can throw, and any exception here is discarded, which
		        // leaves the enabled states computed above in place.
		        boolean bDisableForServer = (
		              m_selectedServer.getProductName().equalsIgnoreCase("ODBCEXCEL") || 
		              m_selectedServer.getProductName().equalsIgnoreCase("OLEDBEXCEL") ||
		              // Access libraries in OLEDB server and ODBC server
		              m_selectedServer.getProductName().equalsIgnoreCase("OLEDBACCESS") ||
		              m_selectedServer.getProductName().equalsIgnoreCase("ODBCACCESS"));
            	if (bDisableForServer) {
            		m_remoteLibraryChoice.setEnabled(false);
            		m_remoteLibraryButton.setEnabled(false);
            		m_schemaNameAttrText.setEnabled(false);
            	}
            } catch (Exception ex) {}  
            
            // In share mode the remote-library box lists libraries deployed on the selected
            // server.
            if (m_bShareServer) {
                // Fill in the remote libraries list for a Share server
                strType = "SASLibrary";
                strSelect = "<XMLSELECT search=\"*[DeployedComponents/ServerComponent[@Name='"+m_selectedServer.getName()+"']]\"/>";
                strOptions = strSelect;
    			flags = 8584;            
    
                try {                    
                	m_remoteLibrariesList = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(
                	        m_library.getDeployedDataPackage().getObjectStore(),
                	        m_library.getContext(),
                	        strType, flags, strOptions);                
                } catch (MdException exc) {
                    MessageUtil.displayMetadataExceptionMessage(exc, "Reading");
                    parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                } catch (RemoteException exc) {
                    Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
                }
    
                // Add the filtered list items to the Remote Libraries combo box
				if (m_remoteLibrariesList != null) {
					for (int i = 0; i < m_remoteLibrariesList.size(); i++) {
						// Libraries whose engine starts with "REMOTE" are skipped, so a share
						// library can never be chosen as another share library's remote library.
						SASLibrary sharLib = (SASLibrary) m_remoteLibrariesList.get(i);
						// The share server lib cannot point to a Remote library
						if (!sharLib.getEngine().startsWith("REMOTE")) {
                  m_remoteLibraryChoice.addItem(sharLib);
                }
          }
        }
            }
    
            // If the server is transient, update the login list
            if (m_selectedServer.getFQID().indexOf("$") != -1) {
                _updateDependentComboBoxes(m_selectedServer);
            }       
           
            try {
                // The library's stored connection is kept only if it appears in the selected
                // server's source connections. A null source-connection list skips that check.
                // When the connection is not kept, the first queried connection stays selected
                // because addItem chose it.
                SASLibrary library = (SASLibrary) m_library.getDeployedDataPackage();
                if (library != null) {                   
                    SASClientConnection conn = library.getLibraryConnection();
                    // Check that the Library Connection object is within this
                    // Server's Connection list
                    List selectedServerSourceConnections = m_selectedServer
                                .getSourceConnections();
                    if (selectedServerSourceConnections != null
                            && !selectedServerSourceConnections.contains(conn))
                        conn = null;
    
                    // Initialize connection selection
                    if (conn != null && m_connectionsList != null) {
                        // When the stored connection is valid but absent from the query results,
                        // the placeholder is selected instead, so validateData will ask for a
                        // connection.
                        if (m_connectionsList.contains(conn)) {
                            m_connectionChoice.setSelectedItem(conn);
                        } else if (m_connectionsList.size() > 0) {                           
                            m_connectionChoice.insertItemAt(EMPTY_ITEM, 0);
                            m_connectionChoice.setSelectedItem(EMPTY_ITEM);
                        }
                    }
                }    
                
                // Initialize remote library selection (for Share server)
                if (m_bShareServer && library != null) {                    
                    // In share mode the first using package is taken as the remote library, so
                    // this code expects a share library's first using package to be a SASLibrary.
                    List sharelibList = library.getUsingPackages();
                    if (sharelibList.size() > 0) {
                                SASLibrary sharelib = (SASLibrary) library.getUsingPackages().get(0);
    
                                // Check that the remote Library object is within this
                                // Server's DataPackages list 
                                List selectedServerDataPackages = m_selectedServer.getDataPackages();
                                // A server with a null data-package list is treated as holding the
                                // stored remote library, so selection is still attempted.
                                if (selectedServerDataPackages == null || selectedServerDataPackages.contains(sharelib)) {
    
                                    // Initialize remote library selection
                                    if (m_remoteLibrariesList != null) {
                                        if (m_remoteLibrariesList.contains(sharelib)) {
                                            m_remoteLibraryChoice.setSelectedItem(sharelib);
                                        } else if (m_remoteLibrariesList.size() > 0) {                                           
                                          m_remoteLibraryChoice.insertItemAt(EMPTY_ITEM, 0);
                                          m_remoteLibraryChoice.setSelectedItem(EMPTY_ITEM);
                                        }
                                    }
                                }
                    }
                }
            } catch (MdException exc) {
                MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
            } catch (RemoteException exc) {
                Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            }   
    
            // Runs after the connection box is filled, so the login box renderer matches the
            // enabled state that onConnectionChanged left.
            _hideDisabledComboBoxEntries();
    
            invalidate();
            revalidate();
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } catch (RemoteException exc) {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }
    }

    /**
     * Rebuilds the login list for the selected connection. It takes the connection's domain, adds
     * up to three recently used logins from that domain, merges domain logins for "$" connections,
     * adds the library's default login, and then records the selection in m_currentLogin.
     */
    public void onConnectionChanged() {
        try {
            Container parent = getTopLevelAncestor();
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    
            boolean bServerExists = (m_serverChoice.getItemCount() > 0);
			// For the two engines named here, the login box is treated as if no server existed, so
			// it stays disabled.
			if (((SASLibrary) m_library.getDeployedDataPackage()).getEngine().equalsIgnoreCase("EXCEL")
					|| ((SASLibrary) m_library.getDeployedDataPackage()).getEngine().equalsIgnoreCase("SASIOSR3")) // SAS/ACCESS Interface SR3
				bServerExists = false; // Disable Login
    
            /*-- Enable/disable related widgets */
            boolean bEditable = isEditable();
            m_loginChoice.setEnabled(bEditable && bServerExists);
    
            // A fresh Vector replaces any logins gathered for the previous connection, before any
            // early return.
            m_loginsList = new Vector();
            m_loginChoice.removeAllItems();
    
            if (m_connectionChoice.getItemCount() == 0) {
                // Do not process
                parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
    
            // Get the connection selected
            if (m_connectionChoice.getSelectedItem() instanceof SASClientConnection) {
                m_selectedConnection = (SASClientConnection) m_connectionChoice.getSelectedItem();
            } else {
                m_selectedConnection = null;
            }
    
            AuthenticationDomain serverDomain = null;
    
            try {
                if (m_selectedConnection != null) {
                    serverDomain = m_selectedConnection.getDomain();
                    m_currentDomain = serverDomain;
                } else {
                    m_currentDomain = null;
                }
    
                // Logins are enabled only when a domain is known, because the recent-login filter
                // and the default-login check both compare against m_currentDomain.
                m_loginChoice.setEnabled(bEditable && bServerExists && (m_currentDomain != null));

            } catch (MdException exc) {
                MessageUtil.displayMetadataExceptionMessage(exc, "Reading");
                parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            } catch (RemoteException exc) {
                Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            }

      /*== Load 3 most recent logins for the selected domain */
      ArrayList<String> mruList = new ArrayList<String>();
      // Reads recent-use slots 1 to 3 from the workspace file and keeps only pairs whose domain
      // name matches the current domain, ignoring case. mruList stores the kept pairs flattened.
      // For example, if only slot 2 matches, mruList is [domain2, login2].
      for (int index=1; index<4; index++) {
        String strMruDomain = Workspace.getWorkspace().getWorkspaceFile().
            getPropertyString("DBMSLibname.MRU.Domain." + String.valueOf(index));
        String strMruLogin = Workspace.getWorkspace().getWorkspaceFile().
            getPropertyString("DBMSLibname.MRU.Login." + String.valueOf(index));
        if (strMruDomain.length()>0 && strMruLogin.length()>0 &&
            m_currentDomain!=null && strMruDomain.equalsIgnoreCase(m_currentDomain.getName())) {
            mruList.add(strMruDomain);
            mruList.add(strMruLogin);
        }
      }
      
      String strTemplate = "<TEMPLATES><Login><Domain/></Login></TEMPLATES>";
      // Steps through mruList two entries at a time: even index is the domain, odd index is the
      // user id.
      for (int mruIndex=0; mruIndex<mruList.size(); mruIndex+=2) {
          String strDomain = mruList.get(mruIndex).trim();
          String strLogin = mruList.get(mruIndex+1);
          // Builds a search for a Login with that user id in the named authentication domain. Both
          // values pass through cleanStringForXML before they go into the attribute text.
          String strXMLSelect = "<XMLSELECT search=\"Login[@UserId='"+
              Workspace.getMdFactory().getOMIUtil().cleanStringForXML(strLogin)+"']"+
                  "[Domain/AuthenticationDomain[@Name='"+
                  Workspace.getMdFactory().getOMIUtil().cleanStringForXML(strDomain)+"']]\" />";
          // After trimming, a domain with no text leaves only the user-id filter. This can happen
          // because saveSettingsAndCleanUp writes a single space for a login without a domain.
          if (strDomain.length()==0) {
              strXMLSelect = "<XMLSELECT search=\"Login[@UserId='"+
                  Workspace.getMdFactory().getOMIUtil().cleanStringForXML(strLogin)+"']\" />";
          }

        int flags = 8604;
        String strOptions = strTemplate + strXMLSelect;
        try {          
          // Results from all slots are merged without duplicates, using the list's contains check.
          // A failed query for one slot does not stop the remaining slots.
          List loginList = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(m_library.getDeployedDataPackage().getObjectStore(),  m_library.getContext(),
        		  "Login", flags, strOptions);
          
          for (int loginIndex=0; loginIndex<loginList.size(); loginIndex++) {
            Login login = (Login)loginList.get(loginIndex);
            if (!m_loginsList.contains(login))
              m_loginsList.add(login);
          }
        } catch (MdException exc) {
            MessageUtil.displayMetadataExceptionMessage(exc, "Reading");
        } catch (RemoteException exc) {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }
      }
      
      populateLogins();

    // If the connection is transient, update the login list
    if (m_selectedConnection != null && m_selectedConnection.getFQID().indexOf("$") != -1) {
      // Adds the new connection's domain logins, repopulating the box after each one that was
      // missing.
      _updateDependentComboBoxes(m_selectedConnection);
    }

    try {
      SASLibrary library = (SASLibrary) m_library.getDeployedDataPackage();
      // Initialize login selection
      if (library != null) {
        // The library's default login is offered only when its domain is the same object as the
        // current domain, compared by reference. If it is missing from the list, it is added and
        // the box is rebuilt before it is selected.
        Login login = library.getDefaultLogin();
        if (login != null && m_currentDomain != null) {
          if (login.getDomain() == m_currentDomain) {
            if (!m_loginsList.contains(login)) {
              m_loginsList.add(login);
              populateLogins();
            }
            m_loginChoice.setSelectedItem(login);
          }
        }
      }          
      // When "None" or the search entry is selected, m_currentLogin ends as null, and onMoreLogins
      // then falls back to the "None" entry.
      m_currentLogin = null;
      if (m_loginChoice.getSelectedItem() instanceof Login) {
        m_currentLogin = (Login) m_loginChoice.getSelectedItem();
      }      
    } catch (MdException exc) {
      MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
    } catch (RemoteException exc) {
      Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
    }
    
    _hideDisabledComboBoxEntries();

    invalidate();
    revalidate();

    parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    } catch (RemoteException exc) {
      Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
    }
  }

  /**
   * Reacts only to SELECTED events on the login box, and only when the chosen item is the trailing
   * search entry that populateLogins adds. It opens a modal search dialog seeded with the current
   * domain and user id. A return value of 1 selects the first result, adding it to the list if
   * needed. Any other return value restores the previous selection.
   */
  protected void onMoreLogins(ItemEvent evt) {
    try {
      if (evt.getStateChange() != ItemEvent.SELECTED) {
        return;
      }
      
      Object obj = evt.getItem();
      
      if (obj instanceof String) {
        String strObj = (String) obj;
        if (strObj.equalsIgnoreCase(bundle.getString("LoginSearchPanel.MoreLogins.txt"))) {
          // Show the Login search panel
          LoginSearchModel model = new LoginSearchModel(Workspace.getWorkspace().getCMRHandle(), (MdObjectStore)m_library.getDeployedDataPackage().getObjectStore(), m_library.getContext());
          if (m_currentDomain != null) {
            model.setAuthDomain(m_currentDomain);
          }
          if (m_currentLogin != null) {
            model.setUserID(m_currentLogin.getUserID());
          }
          LoginSearchPanel panel = new LoginSearchPanel(model);
  
          // Display a standard WAdmin Standard Dialog with the panel
          Container parent = getTopLevelAncestor();
          // The dialog is built only for a JFrame or Dialog ancestor, so the page is expected to
          // sit in one of those.
          WAStandardDialog dialog = null;
          if (parent instanceof JFrame)
            dialog = new WAStandardDialog((JFrame) parent);
          if (parent instanceof Dialog)
            dialog = new WAStandardDialog((Dialog) parent);
          dialog.setModal(true);
          dialog.setTitle(bundle.getString("LoginSearchPanel.Title.txt"));
          dialog.setMainPanel(panel);
          dialog.show();
  
          if (dialog.getReturnValue() == 1) {
            // Get the selected login 
            List resultsList = model.getResults();
            if (resultsList.size() > 0) {
              // Only the first result is used, even if the search returned several.
              Login resultLogin = (Login) resultsList.get(0);
              // A result that is new to the list is appended and the box is rebuilt.
              // populateLogins clears the box, which is why the result is selected again
              // afterwards.
              if (resultLogin != m_currentLogin) {
                if (!m_loginsList.contains(resultLogin)) {
                  m_loginsList.add(resultLogin);
                  populateLogins();
                }
              }          
              m_loginChoice.setSelectedItem(resultLogin);
            }
          } else {
            // Reselect the original value when More clicked but the dialog was not confirmed
            if (m_currentLogin != null) {
              m_loginChoice.setSelectedItem(m_currentLogin);
            } else {
              // Index 0 is the "None" entry that populateLogins always adds first.
              m_loginChoice.setSelectedIndex(0); // None
            }
          }
          // The model is disposed after both branches, once its results have been read.
          model.dispose();
          model = null;
        }
      }
    } catch (RemoteException exc) {
      Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
    }
    
  }

  /**
   * Rebuilds the login box as "None", then the logins sorted ascending, then the search entry
   * last. onMoreLogins recognises that last entry by its text and uses index 0 as the "None"
   * fallback. Clearing and refilling fires item events, but the "None" string does not trigger a
   * search.
   */
  private void populateLogins() {
    // Populate the login combo box
    // Remove current items
    m_loginChoice.removeAllItems();
    m_loginChoice.addItem("None");
    
    // Sort the list
    m_loginsList = SortUtil.sortAscending(m_loginsList);

    if (m_loginsList != null) {
      for (int i = 0; i < m_loginsList.size(); i++) {
        Login login = (Login) m_loginsList.get(i);
        m_loginChoice.addItem(login);
      }
    }

    m_loginChoice.addItem(bundle.getString("LoginSearchPanel.MoreLogins.txt"));
  }

  /**
   * Listens for objects created through the metadata factory while a creation wizard is open. When
   * a created object of the watched type is found in the watched store, it re-runs the type's
   * query, refills the given combo box and selects the item with the same FQID. It reads the outer
   * m_library and m_selectedServer.
   */
  protected class ViewListener implements MdFactoryListener {
    protected JComboBox m_choice;
    protected String m_strMetadataType;
    protected MdObjectStore m_store;

    public ViewListener(JComboBox choice, String strMetadataType, MdObjectStore store) {
      m_choice = choice;
      m_strMetadataType = strMetadataType;
      m_store = store;
    }

    /**
     * Keys of the event's object map are treated as object IDs and looked up in this listener's
     * store. IDs that resolve to another type are ignored.
     */
    public void MdObjectsCreated(MdFactoryEvent e) {
      try {
        boolean bProcessed = false;
        Object ids[] = e.getObjectMap().keySet().toArray();
        for (int i = 0; i < ids.length; i++) {
          String strID = (String) ids[i];
          CMetadata meta = m_store.getObject(strID);
          if (meta != null && meta.getCMetadataType().equals(m_strMetadataType)) {
            Root root = (Root) meta;
            // Re-fill ListBox
            m_choice.removeAllItems();
            List itemsList = null;
            String strType = m_strMetadataType;
            String strTemplate = "";
            String strSelect = "";
            // The server query rebuilds the moveDataToView filter. Because _getClassID also resets
            // the mode flags, this runs without the prototype selector. A null class identifier
            // leaves the select string empty.
            if (m_strMetadataType.equals("ServerComponent")) {
              strTemplate = "<TEMPLATES><ServerComponent><SourceConnections/><DataPackages/></ServerComponent><SASClientConnection><Domain/></SASClientConnection><AuthenticationDomain/><DatabaseSchema/></TEMPLATES>";             
                  String strClassID = _getClassID(m_library);
                  if (strClassID != null) {
                     strSelect = "<XMLSELECT search=\"*[@ClassIdentifier='" + strClassID + "']\"/>";
                     if (strClassID.equalsIgnoreCase("Postgres")) {
                    		// Also pick the SASInfrastructureData servers along with the Postgres servers
           				strSelect = "<XMLSELECT search=\"*[@ClassIdentifier='" + strClassID + "' OR @ClassIdentifier='"
           						+ "SASInfrastructureData" + "']\"/>";
                     }
                  }              
            }
            if (m_strMetadataType.equals("SASClientConnection")) {
              strTemplate = "<TEMPLATES><SASClientConnection><Domain/></SASClientConnection><AuthenticationDomain/></TEMPLATES>";
              // Connections are matched on the selected server's Id, so m_selectedServer must be
              // set when a connection wizard creates one.
              String strFQID = m_selectedServer.getFQID();
              strSelect = "<XMLSELECT search=\"*[Source/ServerComponent[@Id='" + strFQID + "']]\"/>";
            }
            if (m_strMetadataType.equals("SASLibrary")) {
              strTemplate = "<TEMPLATES><SASLibrary><DeployedComponents/></SASLibrary></TEMPLATES>";
              String strFQID = m_selectedServer.getFQID();
              strSelect = "<XMLSELECT search=\"*[DeployedComponents/*[@Id='" + strFQID + "']]\"/>";
            }
            String strOptions = strTemplate + strSelect;
            int flags = 8588;

            try {
              itemsList = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(
            		  m_library.getDeployedDataPackage().getObjectStore(), 
            		  m_library.getContext(),
            		  strType, flags, strOptions);                
            } catch (MdException exc) {
              MessageUtil.displayMetadataExceptionMessage(exc, "Reading");
              return;
            } catch (RemoteException exc) {
              Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            }

            // A failed or empty query leaves the box empty but still keeps this listener
            // registered.
            for (int j = 0; itemsList != null && j < itemsList.size(); j++) {
              Root itemRoot = (Root) itemsList.get(j);
              m_choice.addItem(itemRoot);
              // A match also marks the event as handled, and that removes the listener below.
              if (itemRoot.getFQID().equals(root.getFQID())) {
                m_choice.setSelectedItem(itemRoot);
                bProcessed = true;
              }
            }
          }
        }
        
        // The listener stays registered until a matching object has been processed or the wizard's
        // return value causes its removal.
        if (bProcessed)
          Workspace.getMdFactory().removeMdFactoryListener(this);
      } catch (RemoteException exc) {
        Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
      }
    }

    /**
     * Modifications and deletions do not refresh the combo boxes.
     */
    public void MdObjectsModified(MdFactoryEvent e) {
    }

    public void MdObjectsDeleted(MdFactoryEvent e) {
    }
  }

  /**
   * Opens the server wizard in a new temporary object store. A ViewListener on the server box is
   * registered first, so a server created by the wizard is reloaded and selected. If the wizard
   * returns 2, the listener is removed. The temporary store is disposed once the wizard closes.
   */
  public void onNewServer() {
    try {
      MdObjectStore oStore = Workspace.getMdFactory().createObjectStore();
      
      // Create new listener to be alerted when new server is defined
      ViewListener viewListener = new ViewListener(m_serverChoice, "ServerComponent", oStore);
      Workspace.getMdFactory().addMdFactoryListener(viewListener);
  
      // Uses the same class identifier as the server query, and may show the library's prototype
      // selector.
      String strClassID = _getClassID(m_library, true);
      
      Container parent = getTopLevelAncestor();
      ServerWizard wizard = null;
      // Map this class identifier to the SAS Application Server
      if (strClassID!=null && strClassID.equalsIgnoreCase("0217e202-b560-11db-ad91-001083ff6836")) {
        strClassID = "SAS Application Server";
      }      
      // For the class identifier that also matches infrastructure data servers, both identifiers
      // are passed, so the wizard offers the same server kinds as the query.
      String[] aryClassIDs = new String[] {strClassID};
      if (strClassID.equalsIgnoreCase("Postgres"))
    	  aryClassIDs = new String[] {strClassID, "SASInfrastructureData"};
      String serverWizardTitle = bundle.getString("ServerWizard.Title.txt");
      // With no class identifier the wizard is opened without a type restriction.
      if (strClassID == null) {
        if (parent instanceof JFrame)
          wizard = new ServerWizard((JFrame) parent, m_library.getContext(), serverWizardTitle, oStore);
        if (parent instanceof Dialog)
          wizard = new ServerWizard((Dialog) parent, oStore, m_library.getContext(), serverWizardTitle);
      } else {
        if (parent instanceof JFrame)
          wizard = new ServerWizard((JFrame) parent, m_library.getContext(), serverWizardTitle, aryClassIDs, oStore);
        if (parent instanceof Dialog)
          wizard = new ServerWizard((Dialog) parent, oStore, m_library.getContext(), serverWizardTitle, aryClassIDs);
      }        
      wizard.show();
  
      // A return value of 2 removes the listener at once. For other values, the listener removes
      // itself after it has handled a matching created object.
      if (wizard.getReturnValue() == 2) {
        // Remove listener
        Workspace.getMdFactory().removeMdFactoryListener(viewListener);
      }
      
      // Dispose MdObjectStore
      if (oStore != null) {
      	oStore.dispose();
      }
      
    } catch (RemoteException exc) {
      Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
    }
  }

  /**
   * Opens the connection wizard for the selected server, with a listener that reloads and selects
   * the new connection. The cast expects m_selectedServer to be a ServerComponent.
   */
  public void onNewConnection() {
    try {
      MdObjectStore oStore = Workspace.getMdFactory().createObjectStore();
  
      // Create new listener to be alerted when new connection is defined
      ViewListener viewListener = new ViewListener(m_connectionChoice, "SASClientConnection", oStore);
      Workspace.getMdFactory().addMdFactoryListener(viewListener);
      
      Container parent = getTopLevelAncestor();
      ConnectionWizard wizard = null;
      // Pass a Server Component    	      
      if (parent instanceof JFrame)
        wizard = new ConnectionWizard((JFrame) parent, m_library.getContext(), (ServerComponent)m_selectedServer, oStore);
      if (parent instanceof Dialog)
        wizard = new ConnectionWizard((Dialog) parent, m_library.getContext(), (ServerComponent)m_selectedServer, oStore);
      wizard.show();
  
      if (wizard.getReturnValue() == 2) {
        // Remove listener
        Workspace.getMdFactory().removeMdFactoryListener(viewListener);
      }
      
      // Dispose MdObjectStore
      if (oStore != null) {
      	oStore.dispose();
      }      
    } catch (RemoteException exc) {
      Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
    }
  }

  /**
   * Only for share-mode servers: it creates a draft library in a temporary store, pre-sets its
   * DeployedComponents association to the selected server, and opens the library wizard. A
   * listener on the remote-library box then selects the new library. For other servers, only the
   * store is created and disposed.
   */
  public void onNewUsingPackage() {
    try { 
      MdObjectStore oStore = Workspace.getMdFactory().createObjectStore();
      
      // The branch tests the selected server's own class identifier rather than m_bShareServer.
      String strClassID = m_selectedServer.getClassIdentifier();           
      if (strClassID.equalsIgnoreCase("SHARE")) { // New remote library
      // Create new listener to be alerted when new using package is defined
        ViewListener viewListener = new ViewListener(m_remoteLibraryChoice, "SASLibrary", oStore);
        Workspace.getMdFactory().addMdFactoryListener(viewListener);
      
        Container parent = getTopLevelAncestor();
        LibraryWizard wizard = null;
        // Pre-set the Server to the selected server
        SASLibrary sasLibrary = (SASLibrary) Workspace.getMdFactory().createComplexMetadataObject(oStore, null,
            "Library", "SASLibrary", m_library.getContext().substring(9));
        // propertiesTable maps the draft library to an array of per-association tables. Each table
        // gives the association name, the metadata type and the default value, here the selected
        // server.
        Hashtable propertiesTable = new Hashtable();
        Hashtable valueTable = new Hashtable();
        valueTable.put("AssociationName",
            "DeployedComponents");
        valueTable.put("MetadataType",
            "ServerComponent");
        valueTable.put("DefaultValue", m_selectedServer);
        Hashtable[] tableArray = new Hashtable[] { valueTable };
        propertiesTable.put(sasLibrary, tableArray);
        if (parent instanceof JFrame)
          wizard = new LibraryWizard((JFrame) parent, m_library.getContext(), 
            bundle.getString("DBMSLibname.RemoteLibraryWizard.Title.txt"), null, oStore,
            propertiesTable);
        if (parent instanceof Dialog)
          wizard = new LibraryWizard((Dialog) parent, m_library.getContext(), 
            bundle.getString("DBMSLibname.RemoteLibraryWizard.Title.txt"), null, oStore,
            propertiesTable);       
        wizard.show();
      
        if (wizard.getReturnValue() == 2) {
          // Remove listener
          Workspace.getMdFactory().removeMdFactoryListener(viewListener);
        }
      }
        
      // Dispose MdObjectStore
	  if (oStore != null) {
	  	oStore.dispose();
	  }
    } catch (RemoteException exc) {
      Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
    }
  }

  /**
   * Copies the widget selections into the library's metadata in a fixed order: connection, default
   * login, then either the schema or the remote library. Associations are changed only when they
   * differ. Nothing is written on a read-only page.
   */
  protected void _setViewProperties() {
  	try {
      if (!isEditable()) {
        // Do not process if not editable
        return;
      }
  
      SASLibrary library = (SASLibrary) m_library.getDeployedDataPackage();
      // Do we switch to another connection
      if (m_connectionChoice.getSelectedItem() != null && m_connectionChoice.getSelectedItem() instanceof SASClientConnection) {
        SASClientConnection connection = (SASClientConnection) m_connectionChoice.getSelectedItem();
        if (library.getLibraryConnection() != connection) {
          library.setLibraryConnection(connection);
        }
      }
      // Do we switch to another login
      Login login = null;
      if (m_loginChoice.getSelectedItem() instanceof Login) {
        login = (Login) m_loginChoice.getSelectedItem();
		// Recording the written login lets saveSettingsAndCleanUp decide whether to update the
		// recent-login list.
		m_selectedLogin = login;

      }
      // Choosing "None" removes every default login from the library.
      if (login == null && library.getDefaultLogins().size() > 0) {
        library.getDefaultLogins().removeAllElements();
      }
      if (login != null && library.getDefaultLogin() != login)
        library.setDefaultLogin(login);
  
      // Update the DB schema, or the remote library for a Share server
      if (!m_bShareServer) {
        // Do the DB schema
        DatabaseSchema schema = null;
  
        // Uses the first DatabaseSchema among the using packages, and keeps its name equal to the
        // library name.
        if (library.getUsingPackages().size() > 0) {
          // Search for a DatabaseSchema 
          for (int count = 0; count < library.getUsingPackages().size(); count++) {
            Root root = (Root)library.getUsingPackages().get(count);
            if (root instanceof DatabaseSchema) {
              schema = (DatabaseSchema)root;
              break;
            }
          }
          if (schema != null && !schema.getName().equals(library.getName())) {
              // Keep the schema named after the library
              schema.setName(library.getName());	
          }
        }
  
        // Create the schema if necessary
        if (schema == null) {
          // A new schema is created in the library's store, named after the library, when none is
          // attached yet.
          schema = (DatabaseSchema) Workspace.getMdFactory().createComplexMetadataObject(m_library.getStore(), null,
              library.getName(), "DatabaseSchema",
              m_library.getContext().substring(9), null);
          
          Workspace.getDefaultLogger().debug("Created new DatabaseSchema '"+schema.getName()+"'");
        }
  
        // Set the schema name value if different
        String schemaName = m_schemaNameAttrText.getText().trim();
        // The schema name is trimmed before comparing. For example, " dbo " is stored as "dbo",
        // and no change is made if the schema already holds "dbo".
        if (!schema.getSchemaName().equals(schemaName)) {
          schema.setSchemaName(schemaName);
          Workspace.getDefaultLogger().debug("setSchemaName '"+schemaName+"' performed on DatabaseSchema '"+schema.getName()+"'");
        }
  
        // A newly created schema is attached to the library here, and an existing one is left as
        // it is.
        if (!library.getUsingPackages().contains(schema)) {
          library.getUsingPackages().add(schema);
          Workspace.getDefaultLogger().debug("Associated DatabaseSchema '"+schema.getName()+"' (schema name attribute: '"+schema.getSchemaName()+"') to SASLibrary '"+library.getName()+"'");
        }
  
        // Do the server
        if (m_selectedServer != null && !schema.getDeployedComponents().contains(m_selectedServer)) {
          // Replaces the schema's deployed components with the selected server alone, so the
          // schema ends up associated with exactly one server.
          List schemaDeployedComponentsList = schema.getDeployedComponents();
          schemaDeployedComponentsList.clear();
          schemaDeployedComponentsList.add(m_selectedServer);
  
          Workspace.getDefaultLogger().debug("Associated DatabaseSchema '"+schema.getName()+"' (schema name attribute: '"+schema.getSchemaName()+"') to Database Server '"+m_selectedServer.getName()+"'");
        }              
      }
      else {        
        // Do the remote library in the case of a share server
        SASLibrary saslibrary = null;
  
        // The placeholder is not a SASLibrary, so choosing it clears the library's using packages.
        if (m_remoteLibraryChoice.getSelectedItem() instanceof SASLibrary) {
          saslibrary = (SASLibrary) m_remoteLibraryChoice.getSelectedItem();
        }
        if (saslibrary == null && library.getUsingPackages().size() > 0) {
          library.getUsingPackages().removeAllElements();
        }
        // A different remote library replaces all using packages, so the share library keeps
        // exactly one.
        if (saslibrary != null && !library.getUsingPackages().contains(saslibrary)) {
          library.getUsingPackages().removeAllElements();
          library.getUsingPackages().add(saslibrary);
  
          Workspace.getDefaultLogger().debug("Associated remote SASLibrary '"+saslibrary.getName()+"' to SAS/Share Library '"+library.getName()+"'");
        }
        
        // The remote library is also added to the selected server's data packages, which keeps it
        // inside the list that onServerChanged checks.
        if (saslibrary!=null && m_selectedServer != null && !m_selectedServer.getDataPackages().contains(saslibrary)) {
          m_selectedServer.getDataPackages().add(saslibrary);
  
          Workspace.getDefaultLogger().debug("Associated remote SASLibrary '"+saslibrary.getName()+"' to SAS/Share Server '"+m_selectedServer.getName()+"'");
        }
      }
  	}
    catch (MdException exc) {
        MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
    } catch (RemoteException exc) {
      Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
    }
  }

  /**
   * Does nothing when the server box is empty. Otherwise it writes the selections back before the
   * wizard moves on, and for the one engine named here it sets the "AUTHORIZATION" condition
   * state.
   */
  public void onNext() {
    if (m_serverChoice.getItemCount() == 0) {
      // Do nothing (cannot validate anyway)
      return;
    }
    // Pass parameters to next pages 
    _setViewProperties();
    try {
	    if (((SASLibrary)m_library.getDeployedDataPackage()).getEngine().equalsIgnoreCase("SASIOLA")) {
	      setConditionState("AUTHORIZATION");
	    }
    }
	catch (RemoteException exc) { 
		Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
	}			
  }

  /**
   * Back navigation saves the selections too, so they survive leaving and returning to the page.
   */
  public void onBack() {
    // Pass parameters to previous pages
    _setViewProperties();
  }

  /**
   * Builds the summary text from label and value pairs, each value on its own tab-indented line.
   * For example, in ordinary mode with server S and schema dbo it yields "<server
   * label>\n\tS\n<schema label>\n\tdbo\n". An empty schema name is left out in ordinary mode, and
   * non-object selections such as "None" are skipped.
   */
  public String createFinishString() {
    String serverName = MetadataObjectCellRenderer.getDisplayName(m_selectedServer);
    String schemaName = m_schemaNameAttrText.getText().trim();

    String strFinish = new String();
    if (m_bShareServer) {
      strFinish += bundle.getString("DBMSLibname.ShareServerLabel.txt") + "\n\t" + serverName + "\n";
      strFinish += bundle.getString("DBMSLibname.RemoteLibraryLabel.txt") + "\n\t" + MetadataObjectCellRenderer.getDisplayName((Root) m_remoteLibraryChoice.getSelectedItem()) + "\n";
    } else if (m_bSPDServer) {
      strFinish += bundle.getString("DBMSLibname.SPDServerLabel.txt") + "\n\t" + serverName + "\n";
      strFinish += bundle.getString("DBMSLibname.SPDSchemaLabel.txt") + "\n\t" + schemaName + "\n";
    } else {
      strFinish += bundle.getString("DBMSLibname.ServerLabel.txt") + "\n\t" + serverName + "\n";
      if (schemaName.length() > 0) {
        strFinish += bundle.getString("DBMSLibname.DBSchemaNameAttrLabel.txt") + "\n\t" + schemaName + "\n";
      }
    }

    if (m_connectionChoice.getSelectedItem() instanceof Root) {
      strFinish += bundle.getString("DBMSLibname.ConnectionLabel.txt") + "\n\t" + MetadataObjectCellRenderer.getDisplayName((Root) m_connectionChoice.getSelectedItem()) + "\n";
    }
    if (m_loginChoice.getSelectedItem() instanceof Root) {
      strFinish += bundle.getString("DBMSLibname.LoginLabel.txt") + "\n\t" + MetadataObjectCellRenderer.getDisplayName((Root) m_loginChoice.getSelectedItem()) + "\n";
    }

    return strFinish;
  }

	/**
	 * Computes the class identifier without showing the prototype selector, and resets the mode
	 * flags as a side effect.
	 */
	protected String _getClassID(Library library) {
		return _getClassID(library, false);
	}

	/**
	 * Resets the three mode flags, then starts from the engine name. For two engines it uses the
	 * library prototype's ServerClassIdentifier extension, if present. A "REMOTE" prefix becomes
	 * "SHARE" and sets share mode, one engine is mapped to a fixed identifier, and a server prefix
	 * sets server-prefix mode. It returns null after a RemoteException.
	 */
	protected String _getClassID(Library library, boolean bShowPrototypeSelector) {
        try {
            m_bShareServer = false;
            m_bSPDServer = false;
            m_bShowSchema = true;
            // strClassID keeps the engine's original case for the prefix tests below, while
            // libClassID is upper-cased for the set lookup. So the "REMOTE" and server-prefix
            // tests are case-sensitive, and the others are not.
            String strClassID = ((SASLibrary) library.getDeployedDataPackage()).getEngine();
            String libClassID = ((SASLibrary) library.getDeployedDataPackage()).getEngine();
            if (libClassID!=null) {
            	libClassID = libClassID.toUpperCase();
            }
    
            if (strClassID.equalsIgnoreCase("DB2") || "SASHDAT".equalsIgnoreCase(libClassID)) {
                try {
                    // A null prototype returns the engine name at once, before the share, schema
                    // and server-prefix flags are set. An MdException does the same.
                    Prototype prototype = library.getDeployedDataPackagePrototype(getTopLevelAncestor(), bShowPrototypeSelector);
                    if (prototype ==null) return strClassID;
                    // Look for a ServerClassIdentifier extension on the Prototype that can be used in the library wizard
                    List extensionsList = prototype.getExtensions();
                    for (int i = 0; i < extensionsList.size(); i++) {               
                        Extension extension = (Extension)extensionsList.get(i);
                        // The first extension named ServerClassIdentifier wins. Without one, the
                        // engine name is kept.
                        if (extension.getName().equals("ServerClassIdentifier")) {
                            strClassID = extension.getValue();
                            break;
                        }            
                    }
                }
                catch (MdException exc) {
                    MessageUtil.displayMetadataExceptionMessage(exc, "Reading");
                    return strClassID;
                }
                catch (RemoteException exc) {
                    Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
                }

            }
            if (strClassID.startsWith("REMOTE")) {
                strClassID = "SHARE";
                m_bShareServer = true;
            } else if ( DBMS_SCHEMA_UNSUPPORTED.contains(libClassID) ) {
            	m_bShowSchema = false;
            }
            
      if (strClassID.equalsIgnoreCase("FEDSVR")) {
        strClassID = "e803e04b-aaf0-4c74-86a6-f7008aa702dc";
      }
      // Tested after the fixed-identifier mapping, on the possibly replaced class identifier.
      if (strClassID.startsWith("SASSPDS")) {
        m_bSPDServer = true;
      }
      
			return strClassID;
		} catch (RemoteException exc) {
			Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
		}
		return null;
	}


  // Called when a transient Server is selected after a "New Server..." has been done
  protected void _updateDependentComboBoxes(DeployedComponent dc) {
    // For each SASClientConnection of the server, adds the domain's logins that are not yet
    // listed. The box is rebuilt after each addition, which resets its selection to "None".
    try {
      List connectionsList = dc.getSourceConnections();
      for (int connIndex = 0; connIndex < connectionsList.size(); connIndex++) {
        Connection conn = (Connection) connectionsList.get(connIndex);
        if (conn instanceof SASClientConnection) {
          // Update the logins for this connection
          List loginList = ((SASClientConnection)conn).getDomain().getLogins();
          for (int i = 0; i < loginList.size(); i++) {
            Login login = (Login)loginList.get(i);
            if (!m_loginsList.contains(login)) {
              m_loginsList.add(login);
              populateLogins();
            }
          }
        }
      }           
    } catch (MdException exc) {
        MessageUtil.displayMetadataExceptionMessage(exc, "Reading");
    } catch (RemoteException exc) {
      Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
    }
  }

  // Called when a transient Connection is selected after a "New Connection..." has
  // been done
  protected void _updateDependentComboBoxes(SASClientConnection conn) {
    // Same merge as the server version, for a single connection's domain. It is called from
    // onConnectionChanged before the default login is selected.
    try {
      // Update the logins
      List loginList = conn.getDomain().getLogins();
      for (int i = 0; i < loginList.size(); i++) {
        Login login = (Login)loginList.get(i);
        if (!m_loginsList.contains(login)) {
          m_loginsList.add(login);
          populateLogins();
        }
      }   
    } catch (MdException exc) {
        MessageUtil.displayMetadataExceptionMessage(exc, "Reading");
    } catch (RemoteException exc) {
        Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
    }
  }

  // Blank out the login combo box entries when logins do not apply
  protected void _hideDisabledComboBoxEntries() {
    // Chooses the login box renderer. When the box is disabled and the engine or the selected
    // server's product is one of those listed, every entry renders as a blank, so no login text
    // shows. Otherwise the metadata renderer is restored. It reads m_selectedServer, so it expects
    // a server to be selected.
    try {
      // If Excel, Access OLEDB or ODBC, SAS I/O R/3, make the Login combo disabled (hide them)
      boolean bHide = false;
		if (((SASLibrary) m_library.getDeployedDataPackage()).getEngine().equalsIgnoreCase("EXCEL")
				|| ((SASLibrary) m_library.getDeployedDataPackage()).getEngine().equalsIgnoreCase("ACCESS")
				|| ((SASLibrary) m_library.getDeployedDataPackage()).getEngine().equalsIgnoreCase("SASIOSR3")
				|| m_selectedServer.getProductName().equalsIgnoreCase("ODBCEXCEL")
				|| m_selectedServer.getProductName().equalsIgnoreCase("OLEDBEXCEL")
				// Access libraries in OLEDB server and ODBC server
				|| m_selectedServer.getProductName().equalsIgnoreCase("OLEDBACCESS")
				|| m_selectedServer.getProductName().equalsIgnoreCase("ODBCACCESS")) {
        bHide = true;
      }
      m_loginChoice.getRenderer();
      if (! m_loginChoice.isEnabled() && bHide) {
        // The anonymous renderer keeps the default cell styling but overwrites the label text with
        // a single space for every entry.
        m_loginChoice.setRenderer(new DefaultListCellRenderer()
        {
          private static final long serialVersionUID = 1L;
          @Override
          public Component getListCellRendererComponent(JList list, Object value, int index,
              boolean isSelected, boolean cellHasFocus)
          {
            Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus); 
            ((JLabel)comp).setText( " " );
            return( comp );
          }
        });
      }
      else {
        // The metadata renderer is installed again each time this runs, which undoes an earlier
        // blanking.
        m_loginChoice.setRenderer(new MetadataObjectCellRenderer());
      }
      m_loginChoice.invalidate();
      m_loginChoice.revalidate();

    }
    catch (RemoteException exc) {
      Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
    }
  }
  
  /**
   * Applies the edit flag to the server widgets and to the dependent widgets. It uses the same
   * engine rules as onServerChanged and onConnectionChanged, except that the login box is enabled
   * here without checking for a domain.
   */
  public void setEditable(boolean bEditable) {
    try {
      super.setEditable(bEditable);
      
      m_serverChoice.setEnabled(bEditable);
      m_serverButton.setEnabled(bEditable);
      
      boolean bServerExists = (m_serverChoice.getItemCount() > 0);
		if (((SASLibrary) m_library.getDeployedDataPackage()).getEngine().equalsIgnoreCase("EXCEL")
				|| ((SASLibrary) m_library.getDeployedDataPackage()).getEngine().equalsIgnoreCase("SASIOSR3")) // SAS/ACCESS Interface SR3
			bServerExists = false; // Disable Login
			
	    String engine = ((SASLibrary) m_library.getDeployedDataPackage()).getEngine().toUpperCase();
	    boolean bEnableSchema = !SCHEMA_GRAYED_OUT.contains(engine);
      
      m_loginChoice.setEnabled(bEditable && bServerExists);
      m_remoteLibraryChoice.setEnabled(bEditable && bServerExists && bEnableSchema);
      m_remoteLibraryButton.setEnabled(bEditable && bServerExists && bEnableSchema);
      m_schemaNameAttrText.setEnabled(bEditable && bServerExists && bEnableSchema);
    }
    catch (RemoteException exc) {
      Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
    }
  }

	@Override
	public void saveSettingsAndCleanUp() {
		// Rotates the recent-login slots only when a login was written and it differs from the
		// login selected when the connection last changed. Slot 3 is dropped, 2 moves to 3 and 1
		// moves to 2, each move happening only if both values are non-empty. Then the written
		// login fills slot 1. For example, slots A, B, C become X, A, B.
		if (m_selectedLogin != null && m_currentLogin != m_selectedLogin) {
			// Delete MRU 3
	        Workspace.getWorkspace().getWorkspaceFile().removeProperty("DBMSLibname.MRU.Domain.3");
	        Workspace.getWorkspace().getWorkspaceFile().removeProperty("DBMSLibname.MRU.Login.3");
	        // Shift MRU2 to MRU3
	        String strDomainMRU2 = Workspace.getWorkspace().getWorkspaceFile().getPropertyString("DBMSLibname.MRU.Domain.2");
	        String strLoginMRU2 = Workspace.getWorkspace().getWorkspaceFile().getPropertyString("DBMSLibname.MRU.Login.2");
	      if (strDomainMRU2.length()>0 && strLoginMRU2.length()>0) {
			  Workspace.getWorkspace().getWorkspaceFile().setPropertyString("DBMSLibname.MRU.Domain.3", strDomainMRU2);
	         Workspace.getWorkspace().getWorkspaceFile().setPropertyString("DBMSLibname.MRU.Login.3", strLoginMRU2);
	        }
	        // Shift MRU1 to MRU2
	        String strDomainMRU1 = Workspace.getWorkspace().getWorkspaceFile().getPropertyString("DBMSLibname.MRU.Domain.1");
	        String strLoginMRU1 = Workspace.getWorkspace().getWorkspaceFile().getPropertyString("DBMSLibname.MRU.Login.1");
	      if (strDomainMRU1.length()>0 && strLoginMRU1.length()>0) {
          Workspace.getWorkspace().getWorkspaceFile().setPropertyString("DBMSLibname.MRU.Domain.2", strDomainMRU1);
          Workspace.getWorkspace().getWorkspaceFile().setPropertyString("DBMSLibname.MRU.Login.2", strLoginMRU1);
        }
        // Store Current Selection in MRU1 
        try {
          // A login without a domain is stored with a single-space domain. onConnectionChanged
          // trims it and searches by user id alone.
          if (m_selectedLogin.getDomain()!=null) {
            Workspace.getWorkspace().getWorkspaceFile().setPropertyString("DBMSLibname.MRU.Domain.1", m_selectedLogin.getDomain().getName());
          } else {
        		Workspace.getWorkspace().getWorkspaceFile().setPropertyString("DBMSLibname.MRU.Domain.1", " ");
          }
          Workspace.getWorkspace().getWorkspaceFile().setPropertyString("DBMSLibname.MRU.Login.1", m_selectedLogin.getUserID());
        }
        catch (MdException exc) {
            MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
        } catch (RemoteException exc) {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }

				// Saves the workspace file only after a rotation. Without a new login nothing is
				// written.
				Workspace.getWorkspace().getWorkspaceFile().saveExisting();
				return;
		}
	}

	/**
	 * Builds every widget, sets its text, mnemonic and accessible name from the bundle, and wires
	 * listeners. The server box runs onServerChanged, the connection box runs onConnectionChanged,
	 * the login box runs onMoreLogins, and the three buttons open the create wizards. The
	 * remote-library widgets start hidden.
	 */
	protected void _initialize() {
    setHelpProduct("newlibrary");
    setHelpTopic("libwiz_4a");
    
    setDescription(bundle.getString("DBMSLibname.TabDesc.txt"));

    m_descriptionText = new WATextArea();
    m_descriptionText.setText(bundle.getString("DBMSLibname.TabDesc.txt"));
    m_descriptionText.setEditable(false);
    m_descriptionText.setLineWrap(true);
    m_descriptionText.setWrapStyleWord(true);
    m_descriptionText.setBorder(null);
    // The read-only text area takes the page background so it reads as a label.
    m_descriptionText.setBackground(getBackground());

    m_dataServerDetailsPanel = new JPanel();
    m_dataServerDetailsPanel.setBorder(new TitledBorder(bundle.getString("DBMSLibname.DataServerDetailsTitle.txt")));

    // Server
    m_serverLabel = new JLabel();
    MnemonicModel.setLabelTextAndMnemonic(m_serverLabel, bundle.getString("DBMSLibname.ServerLabel.withMnemonic.txt"));

    m_serverChoice = new JComboBox();
    m_serverLabel.setLabelFor(m_serverChoice);
    m_serverChoice.getAccessibleContext().setAccessibleName(bundle.getString("DBMSLibname.ServerLabel.notrans"));
    m_serverChoice.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        DBMSLibnamePropertyView.this.onServerChanged();
      }
    });

    m_serverButton = new JButton();
    MnemonicModel.setButtonTextAndMnemonic(m_serverButton, bundle.getString("DBMSLibname.ServerButton.txt"));
    m_serverButton.getAccessibleContext().setAccessibleName(bundle.getString("DBMSLibname.ServerButton.notrans"));
    // Narrow side margins keep the create buttons compact beside their combo boxes.
    m_serverButton.setMargin( new Insets(0,4,0,4) );
    m_serverButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        DBMSLibnamePropertyView.this.onNewServer();
      }
    });
    
    // Remote Library
    m_remoteLibraryLabel = new JLabel();
    MnemonicModel.setLabelTextAndMnemonic(m_remoteLibraryLabel, bundle.getString("DBMSLibname.RemoteLibraryLabel.withMnemonic.txt"));
    m_remoteLibraryLabel.setVisible(false);

    m_remoteLibraryChoice = new JComboBox();
    m_remoteLibraryLabel.setLabelFor(m_remoteLibraryChoice);
    m_remoteLibraryChoice.setRenderer(new MetadataObjectCellRenderer());
    m_remoteLibraryChoice.getAccessibleContext().setAccessibleName(bundle.getString("DBMSLibname.RemoteLibraryLabel.notrans"));
    m_remoteLibraryChoice.setVisible(false);

    m_remoteLibraryButton = new JButton();
    MnemonicModel.setButtonTextAndMnemonic(m_remoteLibraryButton, bundle.getString("DBMSLibname.RemoteLibraryButton.txt"));
    m_remoteLibraryButton.getAccessibleContext().setAccessibleName(bundle.getString("DBMSLibname.RemoteLibraryButton.notrans"));
    m_remoteLibraryButton.setVisible(false);
    m_remoteLibraryButton.setMargin( new Insets(0,4,0,4) );
    m_remoteLibraryButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        DBMSLibnamePropertyView.this.onNewUsingPackage();
      }
    });

    // Schema name
    m_schemaNameAttrLabel = new JLabel();
    MnemonicModel.setLabelTextAndMnemonic(m_schemaNameAttrLabel, bundle.getString("DBMSLibname.DBSchemaNameAttrLabel.withMnemonic.txt"));

    m_schemaNameAttrText = new WATextField();
    m_schemaNameAttrLabel.setLabelFor(m_schemaNameAttrText);
    m_schemaNameAttrText.getAccessibleContext().setAccessibleName(bundle.getString("DBMSLibname.DBSchemaNameAttrLabel.notrans"));

    m_connectionDetailsPanel = new JPanel();
    m_connectionDetailsPanel.setBorder(new TitledBorder(bundle.getString("DBMSLibname.ConnectionDetailsTitle.txt")));

    // Connection
    m_connectionLabel = new JLabel();
    MnemonicModel.setLabelTextAndMnemonic(m_connectionLabel, bundle.getString("DBMSLibname.ConnectionLabel.withMnemonic.txt"));

    m_connectionChoice = new JComboBox();
    m_connectionLabel.setLabelFor(m_connectionChoice);
    m_connectionChoice.getAccessibleContext().setAccessibleName(bundle.getString("DBMSLibname.ConnectionLabel.notrans"));
    m_connectionChoice.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        DBMSLibnamePropertyView.this.onConnectionChanged();
      }
    });

    m_connectionButton = new JButton();
    MnemonicModel.setButtonTextAndMnemonic(m_connectionButton, bundle.getString("DBMSLibname.ConnectionButton.txt"));
    m_connectionButton.getAccessibleContext().setAccessibleName(bundle.getString("DBMSLibname.ConnectionButton.notrans"));
    m_connectionButton.setMargin( new Insets(0,4,0,4) );
    m_connectionButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        DBMSLibnamePropertyView.this.onNewConnection();
      }
    });

    // Login
    m_loginLabel = new JLabel();
    MnemonicModel.setLabelTextAndMnemonic(m_loginLabel, bundle.getString("DBMSLibname.LoginLabel.withMnemonic.txt"));

    m_loginChoice = new JComboBox();
    m_loginLabel.setLabelFor(m_loginChoice);
    m_loginChoice.setRenderer(new MetadataObjectCellRenderer());
    // The login box stays disabled until onConnectionChanged finds a connection with a domain.
    m_loginChoice.setEnabled(false); // Disabled until a connection is selected
    m_loginChoice.getAccessibleContext().setAccessibleName(bundle.getString("DBMSLibname.LoginLabel.notrans"));
	m_loginChoice.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        DBMSLibnamePropertyView.this.onMoreLogins(evt);
      }
    });
  }

  /**
   * Lays out two titled panels in a column-wise GridBagLayout. The data-server panel has rows for
   * server, schema and remote library, and the connection panel has rows for connection and login.
   * Combo boxes and text fields stretch horizontally, and buttons sit in the third column.
   */
  protected void _layoutWidgets() {
    GridBagLayout gridBagLayout = new GridBagLayout();
    setLayout(gridBagLayout);

    GridBagLayout gbl = new GridBagLayout();
    int gy = 0;
    /*****************
     * m_dataServerDetailsPanel
     *****************/
    m_dataServerDetailsPanel.setLayout(gbl);

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = gy;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(12, 12, 0, 0);
    gbl.setConstraints(m_serverLabel, gbc);
    m_dataServerDetailsPanel.add(m_serverLabel);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = gy;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(12, 12, 0, 0);
    gbl.setConstraints(m_serverChoice, gbc);
    m_dataServerDetailsPanel.add(m_serverChoice);

    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = gy;
    gbc.insets = new Insets(12, 12, 0, 12);
    gbl.setConstraints(m_serverButton, gbc);
    m_dataServerDetailsPanel.add(m_serverButton);
    // Each row counter advance puts the following components on a new grid row. Hidden rows from
    // moveDataToView collapse because GridBagLayout skips invisible components.
    gy++;

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = gy;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(12, 12, 12, 0);
    gbl.setConstraints(m_schemaNameAttrLabel, gbc);
    m_dataServerDetailsPanel.add(m_schemaNameAttrLabel);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = gy;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(12, 12, 12, 0);
    gbl.setConstraints(m_schemaNameAttrText, gbc);
    m_dataServerDetailsPanel.add(m_schemaNameAttrText);
    gy++;

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = gy;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(12, 12, 12, 0);
    gbl.setConstraints(m_remoteLibraryLabel, gbc);
    m_dataServerDetailsPanel.add(m_remoteLibraryLabel);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = gy;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(12, 12, 12, 0);
    gbl.setConstraints(m_remoteLibraryChoice, gbc);
    m_dataServerDetailsPanel.add(m_remoteLibraryChoice);

    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = gy;
    gbc.insets = new Insets(12, 12, 12, 12);
    gbl.setConstraints(m_remoteLibraryButton, gbc);
    m_dataServerDetailsPanel.add(m_remoteLibraryButton);

    /*****************
     * m_connectionDetailsPanel
     *****************/
    gbl = new GridBagLayout();
    // The connection panel gets its own layout and its own row counter.
    gy = 0;
    m_connectionDetailsPanel.setLayout(gbl);

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = gy;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(12, 12, 0, 0);
    gbl.setConstraints(m_connectionLabel, gbc);
    m_connectionDetailsPanel.add(m_connectionLabel);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = gy;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(12, 12, 0, 0);
    gbl.setConstraints(m_connectionChoice, gbc);
    m_connectionDetailsPanel.add(m_connectionChoice);

    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = gy;
    gbc.insets = new Insets(12, 12, 0, 12);
    gbl.setConstraints(m_connectionButton, gbc);
    m_connectionDetailsPanel.add(m_connectionButton);
    gy++;

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = gy;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(12, 12, 12, 0);
    gbl.setConstraints(m_loginLabel, gbc);
    m_connectionDetailsPanel.add(m_loginLabel);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = gy;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(12, 12, 12, 0);
    gbl.setConstraints(m_loginChoice, gbc);
    m_connectionDetailsPanel.add(m_loginChoice);
  
    /*****************
     * Main panel
     *****************/
    int gridy = 0;

    // Only page mode 1 puts the description text first, which shifts the two panels down one row.
    if (m_type == 1) {
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = gridy;
      gbc.weightx = 1.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(12, 12, 0, 12);
      gridBagLayout.setConstraints(m_descriptionText, gbc);
      add(m_descriptionText);
      gridy++;
    }

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = gridy;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets(12, 12, 12, 12);
    gridBagLayout.setConstraints(m_dataServerDetailsPanel, gbc);
    add(m_dataServerDetailsPanel);
    gridy++;

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = gridy;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets(12, 12, 12, 12);
    gridBagLayout.setConstraints(m_connectionDetailsPanel, gbc);
    add(m_connectionDetailsPanel);
    gridy++;

    // panel to take up space and keep the other panels top-justified
    JPanel eaterPanel = new JPanel();
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = gridy;
    gbc.weightx = 1.0;
    // Only this filler has vertical weight, so it takes all extra height and keeps the two panels
    // at their preferred size at the top.
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gridBagLayout.setConstraints(eaterPanel, gbc);
    add(eaterPanel);
  }

}
