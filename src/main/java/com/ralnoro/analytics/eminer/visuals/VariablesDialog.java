/*
 * A non-modal dialog for viewing and editing variable metadata, either for a data source or for
 * one node in a mining workspace. init() chooses the context from the user object's "NODE" key.
 * The setup method for that context prepares a SAS service, opens the variable editor on the SAS
 * side and builds a VariablesModel from the returned metadata table; init() then hosts a
 * VariablesEditor over that model. OK, Cancel and the update button close the SAS-side editor,
 * passing "WORK.TRANSACTION" when there are edits to save. dispose() releases the editor and the
 * model, and in the data-source context it unlocks the data source and ends the project SAS
 * session on a worker thread. The explore button runs a DataExplorer on a worker thread, guarded
 * by the exploreInProgress flag.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.DialogControl;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.impl.VariablesModelWIPImpl;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;
import com.ralnoro.analytics.eminer.visuals.actions.DataSourceAction;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesEditor;
import com.ralnoro.analytics.spkviewer.common.pool.WorkerThreadPool;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class VariablesDialog extends CustomEditor implements ActionListener, VariablesModelProvider {

	private static final long serialVersionUID = 1L;
	
	private static Logger logger = Logger.getLogger(VariablesDialog.class);

	/**
	 * Explore button. It starts disabled and is enabled only while a training table exists and
	 * rows are selected.
	 */
	private JButton _btnDist;
	private JButton _btnUpdate;
	private JButton m_btnApply;

	/**
	 * Selects the node context (true) or the data-source context (false) for button layout,
	 * saving, closing and disposal.
	 */
	private boolean isNodeVariables = false;
	private String datasourceID;
	private String nodeID;
	private String helpFileName;

	private JButton m_btnCode;

	/**
	 * Whether the editor shows SAS code instead of the table. setupMode() reverts it when the
	 * editor refuses the switch.
	 */
	boolean m_codeMode = false;

	private VariablesModel variablesModel;

	private MiningDataSource m_dataSource;
	
	protected VariablesEditor m_editor;

	/**
	 * When true, blocks the data-source data exchange. Only init() assigns it.
	 */
	private boolean m_error;

	/**
	 * In the data-source context this is a project session begun here; in the node context it is
	 * the MiningWorkspace taken from the user object.
	 */
	private SASService sas;

	/**
	 * Tells dispose() whether it must end the project session begun by datasourceContextSetup().
	 */
	private boolean m_sasSessionBegun = false;
	
	/**
	 * Data-source or node properties; getVariablesModel() reads their "Component" entry, so this
	 * must be set before any model is built.
	 */
	private Map properties;
	
	private String ruleClass;
	
	private VariableEditorInfo variableEditorInfo = null;
	
	/**
	 * Port option taken from the node's DialogControl. It is reused when closing and reopening the
	 * node's variable editor.
	 */
	private String portValueStr = null;
	
	/**
	 * Set while an exploration is running. It is claimed by thisThreadIsExploring() and released
	 * by enableExploring().
	 */
	private Boolean exploreInProgress = false;

	public boolean init() {

		// A stored geometry that is missing or empty falls back to the same default spec that is
		// used when there are no user preferences.
		Map<String,String> userprefs = Main.getUserPrefs();
		if (userprefs != null) {
			String myPref = userprefs.get("Variables.WindowGeometry");
			if (myPref == null || myPref.length() == 0) {
				myPref = "0.75x0.75-1-1";
			}
			VisualUtilities.setGeometry(this, myPref, "0.75x0.75-1-1");
		} else {
			VisualUtilities.setGeometry(this, "0.75x0.75-1-1");
		}

		setModal(false);
		mainPanel.setLayout(new BorderLayout());
		setResizable(true);
		setEqualSizeButton(false);
		
		Map userObject = (Map) getUserObject();
		
		SASService sas = null;
		
		// The "NODE" key alone picks the node context; nodeContextSetup() also needs a "WORKSPACE"
		// key or it returns null.
		if (userObject != null && userObject.containsKey("NODE")) {
			sas = nodeContextSetup(); // Mining Node Context
		} else {			
			sas = datasourceContextSetup(); // Data Source Context
		}
		
		// Either setup can fail. The data-source setup may return its session while leaving
		// variablesModel unset, so both values are checked.
		if (variablesModel != null && sas != null) {
			m_error = false;

			try {
				m_editor = new VariablesEditor(sas,variablesModel, variableEditorInfo.getMetadataTable(), this);
			} catch (Throwable e) {
				ExceptionHandler.handle(e);				
				return false;
			}
			m_editor.addWherePanelFocusListnerer(this);
			mainPanel.add(m_editor, BorderLayout.CENTER);
		} else {
			return false;
		}

		// Opening the editor runs under ProcessRunner with a progress message; a false result
		// aborts init.
		if (! ProcessRunner.run(new Process() {
			public void run() throws Throwable {
				m_editor.open();				
			}
		}, RB.getString("messages.updating.variables.txt"), this))
			return false;

		// Applies the initial table mode and installs the selection listener that drives the
		// explore button.
		setupMode();

		_btnDist.addActionListener(this);

		return true;
	}	

	/**
	 * Builds "Library.Table" from the data-source properties, for example "SAMPSIO" and "HMEQ"
	 * give "SAMPSIO.HMEQ". It reports a formatted message and returns false when SAS says that
	 * table does not exist.
	 */
	private boolean existTable(SASService sasService) {
		// we need to test if the library and the table exists
		Map dsProp = DataSourceAction.datasource.getProperties();
		String libname = (String)dsProp.get("Library"); //$NON-NLS-1$
		String memname = (String)dsProp.get("Table"); //$NON-NLS-1$				
		String table = libname + "." + memname;   //$NON-NLS-1$
		
		boolean valid = true;
        if (!sasService.doesTableExist(table)) {
			String msg = MessageFormat.format(com.ralnoro.analytics.eminer.visuals.actions.RB.getString("messages.datasource.notunderlyingtable.fmt.txt"), table);
			ExceptionHandler.handle(msg);
			valid = false;
        	
        }
		return valid;
	}
	
	/**
	 * Sets up the data-source context. It begins a project SAS session, which is ended at once if
	 * the table is missing and otherwise in dispose(). On a later failure it still returns the session, which leaves
	 * variablesModel unset and makes init() return false.
	 */
	private SASService datasourceContextSetup(){
		// Set before updateButtonPanel() because getButtons() reads this flag to choose between
		// the node and data-source button sets.
		isNodeVariables = false;
		helpFileName = "varstable_l";
		updateButtonPanel();
			
		sas = Main.getActiveProject().beginSASSession();		
		m_sasSessionBegun = true;
		if( !existTable(sas) ) {
			Main.getActiveProject().endSASSession();
			m_sasSessionBegun = false;
			return null;
		}
		
		m_dataSource = DataSourceAction.datasource;
		datasourceID = m_dataSource.getId();

		String title = MessageFormat.format(RB.getString("titles.variables.fmt.txt"), m_dataSource);

		try {
			variableEditorInfo = sas.openVariableEditor(datasourceID);
			
			setTitle(title);
			
			properties = m_dataSource.getProperties();
						
			// properties was assigned above because getVariablesModel() reads it. ruleClass may
			// not be known yet, so it is set on the model again below.
			variablesModel = getVariablesModel(variableEditorInfo.getMetadataTable());
			
			// The first descriptor named "ColumnMeta", ignoring case, supplies the rule class.
			setRuleClass(m_dataSource.getPropertyDescriptors(), "ColumnMeta");

			Map args = new HashMap();
			args.put("Table", variableEditorInfo.getMetadataTable());
			
			variablesModel.setRuleClass(ruleClass);			
			variablesModel.setup(args);											
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
			return sas;
		}
		
		// Apply and code-mode buttons get listeners only after a successful data-source setup; the
		// node button set does not include them.
		m_btnApply.addActionListener(this);
		m_btnCode.addActionListener(this);
		
		return sas;		
	}
	
	/**
	 * Sets up the node context from the user object's "WORKSPACE" service, which is also the
	 * MiningWorkspace, and its "NODE" id. Returns null when either key is missing or the model
	 * cannot be built. Failures in the node lookup and in the training-table check are reported
	 * but still return the workspace.
	 */
	private SASService nodeContextSetup(){
		String subId ="";
		// Set before updateButtonPanel() so that getButtons() builds the node buttons, including
		// _btnUpdate, which is used below.
		isNodeVariables = true;
		updateButtonPanel();
		
		Map userObject = (Map) getUserObject();
		if (userObject.containsKey("WORKSPACE")) {
			
			this.sas = (SASService) userObject.get("WORKSPACE");
			MiningWorkspace workspace = (MiningWorkspace) sas;
			
			
			if (userObject.containsKey("NODE")) {
						
				nodeID = (String) userObject.get("NODE");
				String title = MessageFormat.format(RB.getString("titles.variables.fmt.txt"), nodeID);
				setTitle(title);
				// The help file is chosen by the id's first three characters, upper-cased, for
				// example "Tree4" gives "TRE" and "Reg" gives "REG". The trim affects only the
				// length test.
				if (nodeID.trim().length() > 3){						
					subId = nodeID.substring(0,3).toUpperCase();
				}else{
					subId = nodeID.toUpperCase();	
				}
						
				boolean isExtensionNode = false;
						
				try {							
					// A failed node lookup is reported and does not stop setup; isExtensionNode
					// then stays false.
					MiningNode node = workspace.getGraph().getNode(nodeID);

					//determine if this node is an extension node or not
					if (node.getComponent() !=null){
						isExtensionNode = node.getComponent().isExtension();
					}
					
					// hide the update button when the node has no parent
					if (!node.getParents().hasNext()){						
						_btnUpdate.setVisible(false);
					}
				} catch (Throwable t){
					ExceptionHandler.handle(t);
				}
				
						
				// determine the appropriate help file
				if (isExtensionNode){
					// Extension nodes always get the generic node help. Other nodes are matched by
					// prefix, and prefixes that match nothing get the same generic file.
					helpFileName = "varstablenodes_1";     //$NON-NLS-1$
				}else{
					if (subId.equals("IDS")){            //$NON-NLS-1$
						// data source node
						helpFileName ="varstable_2";	 //$NON-NLS-1$									
					} else if (subId.equals("TRA")){     //$NON-NLS-1$
						// transform node
						helpFileName = "varstabletrans_1";    //$NON-NLS-1$	
					} else if (subId.equals("SMP")){     //$NON-NLS-1$
						// sampling node
						helpFileName = "varstablesamp_1";    //$NON-NLS-1$	
					} else if (subId.equals("PAR")){     //$NON-NLS-1$
						// partition node
						helpFileName = "varstablepart_1";     //$NON-NLS-1$	
					} else if (subId.equals("IMP")){     //$NON-NLS-1$
						// impute node
						helpFileName = "varstableimpt_1";      //$NON-NLS-1$	
					} else if (subId.equals("MET")){     //$NON-NLS-1$
						// metadata node
						helpFileName = "varstablemetadata_1";       //$NON-NLS-1$	
					} else if (subId.equals("FIL")){     //$NON-NLS-1$
						// filter node
						helpFileName = "varstablefilter_1";       //$NON-NLS-1$	
					} else if (subId.equals("MER")){     //$NON-NLS-1$
						// merge node
						helpFileName = "varstablemerge_1";       //$NON-NLS-1$	
					} else if (subId.equals("EMC")){     //$NON-NLS-1$
						// code node
						helpFileName = "varstablecode_1";       //$NON-NLS-1$	
					} else if (subId.equals("CLU")){     //$NON-NLS-1$
						// cluster node
						helpFileName = "varstablecluster_1";       //$NON-NLS-1$	
					} else if (subId.equals("REG")){     //$NON-NLS-1$
						// regression node
						helpFileName = "varstablemodel_1";       //$NON-NLS-1$	
					} else if (subId.equals("DMI")){     //$NON-NLS-1$
						// Shares the model help file with the other modeling prefixes.
						helpFileName = "varstablemodel_1";      //$NON-NLS-1$	
					} else if (subId.equals("TRE")){     //$NON-NLS-1$
						// tree node
						helpFileName = "varstablemodel_1";      //$NON-NLS-1$	
					} else if (subId.equals("RUL")){     //$NON-NLS-1$
						// rules node
						helpFileName = "varstablemodel_1";      //$NON-NLS-1$	
					} else if (subId.equals("NEU")){     //$NON-NLS-1$
						// neural network node
						helpFileName = "varstablemodel_1";      //$NON-NLS-1$	
					} else if (subId.equals("AUT")){     //$NON-NLS-1$
						// auto neural node
						helpFileName = "varstablemodel_1";      //$NON-NLS-1$	
					} else if (subId.equals("DMN")){     //$NON-NLS-1$
						helpFileName = "varstablemodel_1";      //$NON-NLS-1$	
					} else if (subId.equals("TWO")){     //$NON-NLS-1$
						helpFileName = "varstablemodel_1";      //$NON-NLS-1$	
					} else if (subId.equals("MBR")){     //$NON-NLS-1$
						// memory based reasoning node
						helpFileName = "varstablemodel_1";      //$NON-NLS-1$	
					} else if (subId.equals("ENS")){     //$NON-NLS-1$
						// ensemble node						
						helpFileName = "varstablemodel_1";		 //$NON-NLS-1$	
					} else if (subId.equals("DRO")){     //$NON-NLS-1$
						// drop node
						helpFileName = "varstabledrop_1";     //$NON-NLS-1$					
					} else {
						// default
						helpFileName = "varstablenodes_1";  	 //$NON-NLS-1$		
					}
				}

				// set up the variables model
				try {
										
					// getProperties() is preferred; the workspace's node properties are used only
					// when it returns null.
					properties = getProperties();
					if(properties == null) {
						properties = workspace.getNodeProperties(nodeID);
					}
						
					// if this node has a data port editor, then we should get the
					// variable editor info using that portValueStr
					try {
						// With a descriptor, the port comes from its DialogControl options, with
						// "Port" taking precedence over "port". If the control is not a
						// DialogControl, no model is built, the setRuleClass call below throws,
						// and the outer catch returns null.
						PropertyDescriptor pd =  this.getPropertyDescriptor();
						if (pd != null) {
							Control control = pd.getControl();
							if (control instanceof DialogControl) {
								DialogControl custControl = (DialogControl)control;
								Object portValue = custControl.getOptions().get("Port");
								Object portValue2 = custControl.getOptions().get("port");
								portValue = portValue == null?portValue2:portValue;
								if (portValue != null) {
									portValueStr = portValue.toString();
								}	
								variableEditorInfo = workspace.openVariableEditor( 
										nodeID,
										null,
										null,
										portValueStr   // the port this node is connected through
										);
								variablesModel = getVariablesModel(variableEditorInfo.getMetadataTable());								
							}
						} else {
							variableEditorInfo = workspace.openVariableEditor( 
									nodeID,
									null,
									null,
									null
									);
							variablesModel = getVariablesModel(variableEditorInfo.getMetadataTable());									
						}
					} catch(IllegalArgumentException e) {							
						logger.error(e.getMessage());
					}				
										
					try {
						// Without a descriptor of its own, the rule class comes from the
						// component's "VariableSet" descriptor; otherwise it comes from the
						// descriptor with this dialog's descriptor name. A null node or component
						// leaves ruleClass null.
						MiningNode node = workspace.getGraph().getNode(nodeID);
						com.ralnoro.analytics.eminer.components.ComponentInfo compInfo = node.getComponent();

						if (this.getPropertyDescriptor() == null){
							setRuleClass(compInfo.getPropertyDescriptors(), "VariableSet");                   //$NON-NLS-1$
						} else {
							setRuleClass(compInfo.getPropertyDescriptors(), this.getPropertyDescriptor().getName());
						}
					} catch (NullPointerException e) {
						logger.debug(e.getMessage());
						ruleClass = null;
					}
					
					variablesModel.setRuleClass(ruleClass);
					
				} catch (Throwable e) {
					// Any failure here drops the model and returns null, so init() returns false.
					ExceptionHandler.handle(e);					
					if (variablesModel != null)					
						variablesModel = null;
					return null;
				}
	
				// make sure the button to display the data distributions is disabled,
				// if we don't have a data source
				try {
					// can we find a data source?
					String trainingTable = variableEditorInfo.getTrainingTable();
					
					// Exploring needs a named training table that exists; a blank name, a missing
					// table or an error disables the explore button.
					boolean exists = variableEditorInfo.isTrainingTableExists();
					if (trainingTable == null || trainingTable.trim().length() < 1 || !exists) 
						_btnDist.setEnabled(false);
					
				} catch (Throwable e) {
					_btnDist.setEnabled(false); // assume no data source if error occurs
					ExceptionHandler.handle(e);
				}
			}else{
				return null;
			}
		}else{
			return null;
		}
	
		return sas;		
		
	}
	
	/**
	 * The first descriptor whose name matches, ignoring case, wins. With no match or an empty
	 * array, ruleClass keeps its earlier value.
	 */
	private void setRuleClass(PropertyDescriptor[] descriptors, String descriptorName) {
		for(int i = 0; i < descriptors.length; i++) {
			PropertyDescriptor descriptor = descriptors[i];
			if (descriptor.getName().equalsIgnoreCase(descriptorName)) {
				ruleClass = descriptor.getRuleClass();
				break;	
			}
		}
	}

	public void dispose() {
		if (m_editor != null)
			m_editor.dispose();

		if (variablesModel != null)
			variablesModel.dispose();

		// Only the data-source context has a data source to unlock and its own project session;
		// the node workspace is not ended here.
		if (!isNodeVariables) {
			// The flag is copied and cleared before the task is queued, so a second dispose() does
			// not end the session again. The finally block ends the session even when unlocking
			// fails.
			final boolean endSession = m_sasSessionBegun;
			m_sasSessionBegun = false;
			Runnable task = new Runnable() {
				public void run() {
					try {
						if (m_dataSource != null) {
							m_dataSource.unlock();
						}
					} catch (Exception e) {
						ExceptionHandler.handle(e);
					} finally {
						if (endSession)
							Main.getActiveProject().endSASSession();
					}
				}
			};
			
			// Runs on the worker pool, so the dialog closes without waiting for the unlock and the
			// session end.
			WorkerThreadPool.getInstance().execute(task);
		}

		// Re-enables the main window that postinit() disabled.
		Main.window.setEnabled(true);
		super.dispose();
	}

	public boolean doDataExchange(boolean saveToModel) {
		// When saving in the node context, the editor is closed with save. Only on success are the
		// node properties reset and WORK.COLUMNMETA deleted in the background. A failed property
		// reset is reported, but the result still follows the editor's close.
		if (isNodeVariables) {
			if (saveToModel) {
				boolean flag = false;
				getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try {
					// A false result from close(true) skips the cleanup, and the exchange returns
					// false.
					flag = m_editor.close(true);
				} catch (Exception e) {
					getContentPane().setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
					ExceptionHandler.handle(e);
					return false;
				}
				final MiningWorkspace workspace = ((MiningWorkspace) sas);
				if (flag) {
					try {
						workspace.setNodeProperties(nodeID, null);
					} catch (Exception e) {
						getContentPane().setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
						ExceptionHandler.handle(e);
					}

					// ensure when OK is clicked that the columnmeta table is cleared
					Runnable task = new Runnable() {
						public void run() {
							try {
								workspace.submitSASCode("proc datasets lib=WORK nolist; delete COLUMNMETA;run;quit;");
							} catch (Exception ex) {
								ExceptionHandler.handle(ex);
							}
						}
					};
					
					WorkerThreadPool.getInstance().execute(task);
				}
				getContentPane().setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
				return flag;
			}
		} else {
			// The data-source context defers to the superclass unless init recorded an error.
			if (m_error)
				return false;
		}
		return super.doDataExchange(saveToModel);
	}

	/**
	 * The data-source set is explore, code, apply, OK, Cancel. The node set starts from [OK,
	 * Cancel], becomes [Update, OK, Cancel] and then [Explore, Update, OK, Cancel]. The code and
	 * apply buttons are created in both contexts because setupMode() always sets them up.
	 */
	protected List<JButton> getButtons() {
		
		List<JButton> okCancelButtons = new ArrayList<JButton>();
		okCancelButtons.add(btnOk);
		okCancelButtons.add(btnCancel);
		
		List<JButton> buttons = new ArrayList<JButton>();
		
		_btnDist = new JButton();
		VisualUtilities.setup(_btnDist, RB.getString("buttons.dataexplorer.explore.txt"));
		buttons.add(_btnDist);
		_btnDist.setEnabled(false);
		
		m_btnCode = new JButton();           
		VisualUtilities.setup(m_btnCode, RB.getString("buttons.variablesDialog.editusingSAScode.txt"));
		
		m_btnApply = new JButton();
		VisualUtilities.setup(m_btnApply, RB.getString("buttons.variablesDialog.apply.txt"));
		
		buttons.add(m_btnCode);
		buttons.add(m_btnApply);
		
		for(int i = 0; i < okCancelButtons.size(); ++i)
			buttons.add(okCancelButtons.get(i));

		if (isNodeVariables) {
			_btnUpdate = new JButton();
			VisualUtilities.setup(_btnUpdate, RB.getString("label.variables.updatepath.txt"));
			_btnUpdate.addActionListener(this);
			
			okCancelButtons.add(0, _btnUpdate);
			okCancelButtons.add(0, _btnDist);
			return okCancelButtons;
		}

		return buttons;
	}

	/**
	 * A null dataset falls back to variableEditorInfo's metadata table. SQL or application
	 * failures are reported, and the model is then built with a null result set or column table.
	 * properties must be non-null, and a missing "Component" entry uses the "DataSource" component
	 * info.
	 */
	public VariablesModel getVariablesModel(String dataset){

		String metaDataTable = null;
		if (dataset != null) {
			metaDataTable = dataset;
		} else {
			metaDataTable = variableEditorInfo.getMetadataTable();
		}
		ResultSet rs = null;
		DataTable dt = null;

		try {
			rs = sas.submitSQLQuery("SELECT * FROM " + metaDataTable);
			dt = sas.getColumnsMetadata(metaDataTable, "NAME, ROLE, LEVEL, REPORT, ORDER, DROP, LOWERLIMIT, UPPERLIMIT");						
		} catch (ApplicationException ex) {
			ExceptionHandler.handle(ex);
		} catch (SQLException ex) {
			ExceptionHandler.handle(ex);
		}
		
		Object component = properties.get("Component");
		String componentId = "DataSource";
		if (component != null) {
			componentId = component.toString();
		}
		ComponentInfo cinfo = Main.getComponents().get(componentId);		

		VariablesModel model = null;

		model = new VariablesModelWIPImpl(rs, dt, cinfo, sas, metaDataTable);

		if (ruleClass != null)
			model.setRuleClass(ruleClass);

		return model;
	}
	
	protected void onApply() {
		m_editor.applyCode();		
	}

	/**
	 * When validation fails, the dialog stays open. The modified state is read before the editor
	 * is closed with save.
	 */
	public void onOK(){
		if (m_editor.validateAllRows()) {
			boolean variablesModified = m_editor.isModified();
			m_editor.close(true);  //from VariablesEditor
			// In the node context without a mining diagram, nothing is merged or sent; the dialog
			// cancels instead.
			if (isNodeVariables && ((MiningWorkspace) sas).getMiningDiagram() == null) {
				// no diagram: close the variables editor without saving
				onCancel();
			} else {
				String metadataTable = variableEditorInfo.getMetadataTable();
				
				// Edits are merged into the metadata table and sent with "WORK.TRANSACTION".
				// Without edits, the SAS editor is closed with no transaction table. The node
				// close then passes an empty port instead of portValueStr.
				if (variablesModified) {
					m_editor.mergeChangesIntoMetadaTable();
					
					String transactionTable = "WORK.TRANSACTION";

					if (isNodeVariables) {
						try {
							((MiningWorkspace) sas).closeVariableEditor(
									nodeID,
									metadataTable,
									transactionTable,
									null,
									portValueStr);
						} catch( ApplicationException ex ) {
							ExceptionHandler.handle( ex );
						}
					
					} else {
						try {
							sas.closeVariableEditor(datasourceID, metadataTable, transactionTable);
						} catch( ApplicationException ex ) {
							ExceptionHandler.handle( ex );
						}
					}

				} else {
					try {
						if (isNodeVariables) {
							((MiningWorkspace) sas).closeVariableEditor( nodeID, metadataTable, null, null, "");
						} else {
							sas.closeVariableEditor( datasourceID, null, null);
						}
					} catch (Throwable e) {
						ExceptionHandler.handle(e);
					}
				}

				// Reached even when closing the SAS editor failed, because those errors are only
				// reported.
				super.onOK();	
			}	
		}	
	}
	
	
    /**
     * Closes the editor without saving and closes the SAS-side editor with no transaction table.
     * Errors are reported, and the dialog still cancels.
     */
    public void onCancel(){
		try {
			m_editor.close(false);
			String metadataTable = variableEditorInfo.getMetadataTable();
			if (isNodeVariables) {
				((MiningWorkspace) sas).closeVariableEditor( nodeID, metadataTable, null, null, "");
			} else {
				sas.closeVariableEditor( datasourceID, null, null);
			}

		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}

	    super.onCancel();    
    }

	protected String getHelpFile() {
		return helpFileName;
	}
	
	protected void postinit() {
		// Keeps the main window disabled for as long as this non-modal dialog is open; dispose()
		// re-enables it.
		Main.window.setEnabled(false);
		super.postinit();
	}
	
	protected boolean promptOnClose() {
		// The close prompt appears only when the editor holds unsaved changes.
		return m_editor.isModified();
	}

	private void setupMode() {
		// If the editor refuses the requested mode, the flag is flipped back. For example, a
		// toggle to true that fails returns to false, so the button shows the code label and Apply
		// stays hidden.
		boolean success = m_editor.setCodeMode(m_codeMode); 
			if (!success)
				m_codeMode = !m_codeMode;
				
		if (m_codeMode) {
			VisualUtilities.setup(m_btnCode, RB.getString("buttons.variablesDialog.edittabledirectly.txt"));
			m_btnApply.setVisible(true);			
		} else {
			VisualUtilities.setup(m_btnCode, RB.getString("buttons.variablesDialog.editusingSAScode.txt"));

			m_btnApply.setVisible(false);
		}

		// variable editor table selection listener
		m_editor.setTableListSelectionListener(new VariableListSelectionListener());
	}

	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		if (source == m_btnApply) {
			onApply();
		} 
		else if(source == m_btnCode) {
			m_codeMode = !m_codeMode;
			setupMode();
			// Switching modes can change the selection, so the explore button's state is
			// recomputed.
			changetExploreButtonEnableStatus();
		}
		else if (source == _btnUpdate) {
			try {
				closeSaveAndReopenVariablesEditor();
			} catch (final Exception t) {
				ExceptionHandler.handle(t);
			}
		}
		else if (source == _btnDist) {
			// Exploring proceeds only when this call claims the flag. Both early returns release
			// it so the button works again.
			if (thisThreadIsExploring()) {
				int count = m_editor.getSelectedRowCount();
				if (count < 1) {
					JOptionPane.showMessageDialog(this, RB.getString("messages.dataexplorer.mustSelectVars.txt"),
							RB.getString("titles.info.txt"), JOptionPane.INFORMATION_MESSAGE);
					enableExploring();
					return;
				}
				if (count > 1000) {
					JOptionPane.showMessageDialog(this, RB.getString("messages.dataexplorer.tooManyVars.txt"),
							RB.getString("titles.info.txt"), JOptionPane.INFORMATION_MESSAGE);
					enableExploring();
					return;
				}

				// The selected metadata and frequency variable are read on the event thread before
				// the worker starts.
				Map[] vars = m_editor.getSelectedMetadata();
				String freqVar = null;
				try {
					// a frequency variable might not be defined yet
					freqVar = m_editor.getFrequencyVariable();
				} catch (Throwable t) {
					ExceptionHandler.handle(t, VariablesDialog.this);
				}
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				final String freq = freqVar;
				Runnable task = new Runnable() {
					public void run() {
						boolean closeSession = false;
						try {
							// Unsaved edits are committed and the model refreshed so that the
							// explorer reads the current column metadata table.
							if (m_editor.isModified()) {
								variablesModel.commitChanges();
								variablesModel.refresh();
							}

							String dataTable = variableEditorInfo.getTrainingTable();

							String metaTable = null;
							final DataExplorer explr;

							metaTable = variablesModel.getColumnMetaTableName();

							// A workspace is reused directly; otherwise a project session is begun
							// here and ended in the finally block.
							if (sas instanceof MiningWorkspace) {
								explr = new DataExplorer(dataTable, vars, freq,
										metaTable, datasourceID, 
										(MiningWorkspace) sas);
							} else {
								sas = Main.getActiveProject().beginSASSession();
								closeSession = true;
								explr = new DataExplorer(dataTable, vars, freq,
										metaTable, datasourceID, sas);
							}

							explr.showDistributions();
							
							// Distributions are computed on the worker, and the explorer window is
							// shown on the event thread.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									explr.setVisible(true);
								}
							});

							//allow future exploring
							enableExploring();
							
						} catch (Throwable t) {
							enableExploring();
							ExceptionHandler.handle(
								RB.getString("messages.data.couldnotread.txt"),
								t, VariablesDialog.this);
						} finally {
							if (closeSession)
								Main.getActiveProject().endSASSession();

						}
						setCursor(Cursor.getDefaultCursor());
					}
				};
				
				WorkerThreadPool.getInstance().execute(task);
			}
		}
	}
	
	/**
	 * Lets only one caller at a time start exploring; the caller must call
	 * enableExploring() afterwards so that exploring can run again.
	 *    
	 * @return true if the calling thread may explore
	 */
	private Boolean thisThreadIsExploring() {
		Boolean thisThreadIsExploring = false;
		synchronized (exploreInProgress) {
			if (!exploreInProgress) {
				exploreInProgress = true;
				// The button stays disabled until enableExploring() runs.
				_btnDist.setEnabled(false);
				thisThreadIsExploring = true;
			}
		}
		return thisThreadIsExploring;
	}

	/**
	 * Re-enables the explore button whatever the current selection is; the next selection change
	 * recomputes it.
	 */
	private void enableExploring(){
		synchronized (exploreInProgress) {
			exploreInProgress = false;
			_btnDist.setEnabled(true);
		}
	}

	/**
	 * Used by the node-only update button; sas must be a MiningWorkspace. It closes the editor,
	 * saving only when modified, sends the transaction table to SAS, runs the editor's update,
	 * reopens the SAS editor, and then refreshes and reopens the view. The reopen result is not
	 * stored, so variableEditorInfo keeps its earlier metadata table.
	 */
	protected void closeSaveAndReopenVariablesEditor() throws ApplicationException, PlatformException {
		m_editor.close(m_editor.isModified());  //from VariablesEditor
		if (((MiningWorkspace) sas).getMiningDiagram() == null) {
			// no diagram: close the variables editor without saving
			onCancel();
		} else {
			String metadataTable = variableEditorInfo.getMetadataTable();
			((MiningWorkspace) sas).closeVariableEditor( nodeID, metadataTable, "WORK.TRANSACTION", null, portValueStr);		
			
			m_editor.executeUpdate();  //from VariablesEditor
			((MiningWorkspace) sas).openVariableEditor(nodeID, null, null, portValueStr);
			
			variablesModel.refresh();
			m_editor.open();
			m_editor.resetFilter();
	    }				
	}

	public void term() {
		Map userprefs = Main.getUserPrefs();
		if (userprefs != null) {
			// Stored under the key that init() reads, so the next dialog reopens with this
			// geometry.
			userprefs.put("Variables.WindowGeometry", VisualUtilities.getGeometry(this));
		}
		super.term();
	}

		
/**
 * Updates the explore button when the table selection changes
 */
private class VariableListSelectionListener implements ListSelectionListener {
	public void valueChanged(ListSelectionEvent e) {
		changetExploreButtonEnableStatus();
	}
}

private void changetExploreButtonEnableStatus() {
	// The button is enabled only when the training table exists and at least one row is selected.
	boolean _dataTableExists = variableEditorInfo.isTrainingTableExists();
	if (_dataTableExists && m_editor.getSelectedRowCount() > 0) {
		_btnDist.setEnabled(true);
	} else {
		_btnDist.setEnabled(false);
	}
}

	/**
	 * These package-level setters supply collaborators directly, without the setup done by init().
	 */
	void setEditor(VariablesEditor editor) {
		m_editor = editor;
	}

	void setVariablesModel(VariablesModel model) {
		variablesModel = model;
	}

	void setSASService(MiningWorkspace sas) {
		this.sas = sas;
	}

	void setVariablesInfo(VariableEditorInfo variableEditorInfo) {
		this.variableEditorInfo = variableEditorInfo;		
	}

	void setNode(String id) {
		nodeID = id;
	}
}
