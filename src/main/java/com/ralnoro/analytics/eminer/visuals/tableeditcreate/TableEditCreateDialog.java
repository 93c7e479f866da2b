/*
 * Edits a SAS table bound to a node property in a dialog, and imports rows from another table
 * either by replacing the current rows or by appending to them. The constructor records the
 * dataset names. init runs initialize, which reads the "Table" entry of the dialog value and
 * validates it through readColumns; readColumns matches the control's column descriptors against
 * the dataset's metadata, adds force-create and _OBSID_ columns, and fills matchedColumnsArray.
 * The two import buttons go through actionPerformed to showTableSelectionDialog, which submits SAS
 * code and rebuilds the editor model. On save, doDataExchange runs the control's Close action and
 * updatePropertyTable publishes the result to the property sheet. _datasetName,
 * _registeredDatasetName, originalDatasetName and matchedColumnsArray are shared state that these
 * steps rewrite in sequence.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditcreate;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.components.tableeditor.ActionDescriptor;
import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.exception.XMLParseException;
import com.ralnoro.analytics.eminer.impl.TableEditCreateControlImpl;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.SASTableDialog;
import com.ralnoro.analytics.eminer.visuals.TableEditorDialog;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TableEditCreateDialog extends TableEditorDialog
{
	/**
	 * Action commands of the two import buttons; actionPerformed stores the pressed one in
	 * importAction, and ADD selects the append path while anything else replaces.
	 */
	private static final String REPLACE = "REPLACE";
	private static final String ADD = "ADD";

	/**
	 * Suffix that ends the current statement and closes a DATA step.
	 */
	private static final String RUN = ";\n run;\n";
	private static final String DATA = "data ";
	/**
	 * Row-number column: it is added as a non-editable int descriptor, regenerated by
	 * copyDatasetIntoWorkAndMergeItWithObsId and dropped by appendDatesets.
	 */
	private static final String _OBSID_ = "_OBSID_"; //$NON-NLS-1$
	/**
	 * Paired property names: when either list gets rows, updatePropertyTable clears the other one.
	 */
	private static final String STOP_LIST = "stopList";
	private static final String START_LIST = "startList";

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(TableEditCreateDialog.class);
	protected boolean isBlankDataset = true;
	/**
	 * Name passed to the constructor; readColumns falls back to _registeredDatasetName when it is
	 * empty, rearrangeDatasetNames overwrites it with the imported table, and the append path uses
	 * it as the second source.
	 */
	protected String originalDatasetName;

	/**
	 * Typed reference to the same model that is stored in the inherited tableEditorModel; the two
	 * are reassigned together.
	 */
	protected TableEditCreateModelImpl tableEditorModel1;
	protected String tableName = null;
	protected String _datasetName1 = null;

	/**
	 * Result of the no-argument validateAllColumns.
	 */
	protected boolean columnMatching = false;
	/**
	 * Reflects only the descriptor most recently checked in readColumns, so it is true at the end
	 * of readColumns only if the last descriptor matched or was force-created.
	 */
	private boolean allColumnsMatching = false;
	/**
	 * Goes false when a descriptor that is not force-create finds no matching column;
	 * validateAllColumns resets it to true after reporting a failure, so the next validation
	 * starts fresh.
	 */
	private boolean finalAllColumnsMatching = true;

	/**
	 * Maps upper-cased column names to COLUMN_SIZE strings. The first length seen for a name wins
	 * and the map is never cleared, so lengths read from earlier datasets persist across imports.
	 */
	private HashMap<String, String> columnLengthMap;

	private transient ResourceBundle resourceBundle = null;

	/**
	 * Column class names from result set metadata that map to descriptor types "String" and
	 * "double"; any other class becomes "int".
	 */
	private static final String DEFAULT_STRING_TYPE = "java.lang.String";
	private static final String DEFAULT_DOUBLE_TYPE = "java.lang.Double";

	private javax.swing.JButton btnImportReplace;
	/**
	 * Chooses the deferred branch of updatePropertyTable; a replace import sets it, and an append
	 * import resets it.
	 */
	private boolean _importDataset = false;
	private boolean columnsValidated;
	/**
	 * Set when a replace picked an empty selection and an empty table was created; this makes
	 * updatePropertyTable publish an empty value.
	 */
	private boolean blankDataset = false;
	/**
	 * Name published to the node property on save; it is set to "" when the table was cleared.
	 */
	protected String _registeredDatasetName;
	protected String title_registeredDatasetName;
	/**
	 * Descriptors missing from the dataset but marked force-create; null when there are none.
	 */
	private ArrayList<ColumnDescriptor> forceCreateColumnsArray;
	private String displayName = null;
	private javax.swing.JButton btnImportAdd;
	/**
	 * Default first source for appendDatesets; it starts as the "Table" dataset and is reset to it
	 * after each append.
	 */
	private String oldRegisteredDatasetName;
	/**
	 * Empty until an import button is pressed.
	 */
	private String importAction = "";
	/**
	 * Read from the control only when the license check passes; it selects the %makeimportSyn path
	 * instead of plain DATA steps.
	 */
	private boolean _useMakeImportSynonymMacroCall = false;
	/**
	 * Points a fileref at a catalog entry and includes it, so that the included source runs before
	 * the macro call that callMakeImportSynonymMacro appends.
	 */
	private static final String FILENAME_STRING = "filename temp catalog 'sashelp.emtxtext.filter_syns.source'; \n %include temp;";
	/**
	 * True after the selection dialog returns status 1 and false after -1; the append branch of
	 * updatePropertyTable checks it.
	 */
	private boolean isOk;
	
	/**
	 * Creates a new instance of TableEditCreateDialog
	 */
	public TableEditCreateDialog(TableEditorControl control, String datasetName, String propertyName, String displayName, boolean importDataset)
	{
		super(control);
		originalDatasetName = datasetName;
		_importDataset = importDataset;
		_propertyName = propertyName;
		// Title name made of workspace id, node and control key; for example id "ws1", node
		// "Filter" and key "syn" give "ws1.Filter_syn".
		title_registeredDatasetName = WorkspaceAction.getWorkspace().getId() + "." + NodeAction.node + "_" + control.getKey();
		_registeredDatasetName = datasetName;
		_isOrderingEditor = "Y";
		// The cast requires the control to be a TableEditCreateControlImpl; unlicensed
		// installations keep the flag false.
		if (Main.isLicensedFor("PRODNUM107"))
		{
			_useMakeImportSynonymMacroCall = ((TableEditCreateControlImpl) control).getUseMakeImportSynonymMacro().equalsIgnoreCase("Y");
		}
		// The title falls back to the property name when no display name is given.
		if(!VisualUtilities.isNullOrEmptyString(displayName))
			this.displayName = displayName;
		else 
			this.displayName = propertyName;
	}

	/**
	 * Initialize any variables here
	 */
	public boolean initialize()
	{
		try {
			// The dialog value must be a map with a "Table" entry; if it is missing, the resulting
			// exception is handled and false is returned.
			_datasetName = ((HashMap) getValue()).get("Table").toString();
			oldRegisteredDatasetName = _datasetName;
			_isOrderingEditor = "Y";
			// The result is kept in a field because init decides on columnsValidated rather than
			// on this method's return value.
			columnsValidated = validateAllColumns(true, _datasetName);
			// The buttons are created in getButtons, which must therefore run before this;
			// otherwise the exception is caught and initialization fails.
			btnImportReplace.addActionListener(this);
			btnImportAdd.addActionListener(this);
		} catch (Throwable throwable) {
			ExceptionHandler.handle(throwable);
			return false;
		}		
		
		return true;
	}

	public boolean init()
	{
		try {
			setBusyCursor();
			initialize();
			// If initialize failed before validating, columnsValidated is still false, so no panel
			// is built.
			if (!columnsValidated) {
				return false;
			} else {
				createTableEditorPanel();
			}

		} catch (Throwable throwable) {
			ExceptionHandler.handle(throwable);
			return true;
		} finally {
			// The cursor is restored on every exit path, including the early false return.
			setNormalCursor();
		}
		return true;
	}
	
	/**
	 * Closes the edited table and updates the node properties when the data is saved.
	 */
	protected boolean doDataExchange(boolean saveToModel)
	{
		// Nothing is written back on cancel or when a read-only table is shown.
		if (saveToModel && !isReadOnlyTableShown) {
			// Releases the editor's result set before the Close action runs against the same
			// dataset.
			tableEditorModel1.closeResultset();
	
			tableEditorModel = null;
			try {
				setBusyCursor();
				// Only the first action descriptor whose type is "Close" (in any case) runs; if
				// there is none, no close action is submitted.
				ActionDescriptor[] actionDescriptors = _control.getActionDescriptors();
				for (int i = 0; i < actionDescriptors.length; i++) {
					if (actionDescriptors[i].getActionType().equalsIgnoreCase("Close")) {
	
						closeTable(_datasetName, _control.getKey(), actionDescriptors[i].getActionName());
						break;
					}
				}
				// Runs even if no Close action was found, and errors from it are only reported;
				// the method still returns saveToModel unchanged.
				updatePropertyTable();
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			} finally {
				setNormalCursor();
			}
		}
	
		return saveToModel;
	}

	
	@SuppressWarnings("unchecked")
	private void updatePropertyTable()
	{
		final PropertySheetListener listener = NodeAction.toolNode.getPropertySheetRule();
		// After an import, the property sheet update is posted to the event thread with
		// invokeLater rather than run inline.
		if(_importDataset){
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// Publishes the imported table name only when it differs from the node's own
					// table name (workspace.node_property) and the table was not blanked;
					// otherwise it publishes "".
					if(!_registeredDatasetName.equals(WorkspaceAction.getWorkspace().getId() + "." + NodeAction.node + "_" + _propertyName) && !blankDataset){
						if (listener != null) {
							listener.propertyUpdated(_propertyName, _registeredDatasetName);
						}
						else {
							// Without a property sheet listener, the value goes straight into the
							// node's properties.
							try {
								setNodeProperty(_registeredDatasetName);
 							}
							catch (Exception ex) {
								logger.error(ex.getMessage());
							}
						}
						// Choosing an imported start list empties the stop list dataset, and the
						// reverse.
						if (_propertyName.equalsIgnoreCase(START_LIST))
							updateTextParseProperties(STOP_LIST);
						else if (_propertyName.equalsIgnoreCase(STOP_LIST))
							updateTextParseProperties(START_LIST);
					}else{
						if (listener != null) {
							listener.propertyUpdated(_propertyName, "");
						}
						else {
							try {
								setNodeProperty("");
 							}
							catch (Exception ex) {
								logger.error(ex.getMessage());
							}
						}
						String dataset = WorkspaceAction.getWorkspace().getId() + "." + NodeAction.node + "_" + _propertyName;
						// In the empty-value case, the paired list is cleared only if this list's
						// own dataset has rows.
						if (_propertyName.equalsIgnoreCase(START_LIST))
							try {
								if (getRowCountofStartStopList(dataset) > 0)
									updateTextParseProperties(STOP_LIST);
							} catch (Throwable t) {
								logger.error(t.getMessage());
							}
						else if (_propertyName.equalsIgnoreCase(STOP_LIST))
							try {
								if (getRowCountofStartStopList(dataset) > 0)
									updateTextParseProperties(START_LIST);
							} catch (Throwable t) {
								logger.error(t.getMessage());
							}
					}
				}
			});
		}
		else
		{
			// Without an import, the table was edited in place; if a start or stop list now has
			// rows, the other property is blanked in the sheet and its dataset emptied.
			String dataset = WorkspaceAction.getWorkspace().getId() + "." + NodeAction.node + "_" + _propertyName;
			if (_propertyName.equalsIgnoreCase(START_LIST))
				try {
					if (getRowCountofStartStopList(dataset) > 0)
					{
						(NodeAction.toolNode.getPropertySheetRule((PropertySheetModel) Main.window.getPropertySheetInstance().getModel())).propertyUpdated(STOP_LIST, "");
						updateTextParseProperties(STOP_LIST);
					}
				} catch (Throwable t) {
					logger.error(t.getMessage());
				}
			else if (_propertyName.equalsIgnoreCase(STOP_LIST))
				try {
					if (getRowCountofStartStopList(dataset) > 0)
					{
						(NodeAction.toolNode.getPropertySheetRule((PropertySheetModel) Main.window.getPropertySheetInstance().getModel())).propertyUpdated(START_LIST, "");
						updateTextParseProperties(START_LIST);
					}
				} catch (Throwable t) {
					logger.error(t.getMessage());
				}
			else if(importAction.equalsIgnoreCase(ADD) && isOk )
			{
				(NodeAction.toolNode.getPropertySheetRule((PropertySheetModel) Main.window.getPropertySheetInstance().getModel())).propertyUpdated(_propertyName, "");
			}
		}	

	}
	
	private int getRowCountofStartStopList(String datasetName) throws Throwable {

		StringBuffer buffer = new StringBuffer(80);

		// Counts rows into a SAS macro variable, which is read back through the status object.
		buffer.append("proc sql noprint;\n select count(*) into :numberofrows from ");
		buffer.append(datasetName);
		buffer.append(";\n quit;");

		ArrayList<String> macroList = new ArrayList<String>();
		macroList.add("NUMBEROFROWS");

		SASServiceStatus status = m_workspace.submitSASCode(buffer.toString(),
				macroList);
		String syserr = null;
		String syserrMessage = null;
		if (status != null) {
			syserr = String.valueOf(status.getSYSERR());
			syserrMessage = String.valueOf(status.getSYSMSG());
		}
		// SYSERR values 0 through 4 are accepted; any other value throws with SYSMSG. For example
		// "4" passes and "1012" throws.
		if (syserr != null
				&& (!syserr.trim().equals("0") && !syserr.trim().equals("1")
						&& !syserr.trim().equals("2")
						&& !syserr.trim().equals("3") && !syserr.trim()
						.equals("4"))) {
			throw (new Exception(syserrMessage));
		}

		int count = 0;
		
		// A null status skips both the error check and the read, giving 0.
		if (status != null)
		 count = Integer.parseInt(status.getMacroVariableValue("NUMBEROFROWS"));
		
		return count;
	}
	

	private void updateTextParseProperties(String propertyName) {

		String dataset = WorkspaceAction.getWorkspace().getId() + "." + NodeAction.node + "_"
				+ propertyName;
		try {
			// An empty source makes replaceData truncate the dataset to zero rows while keeping
			// its columns.
			replaceData("", dataset);

		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}

	}

	public void copyDatasetIntoWorkAndMergeItWithObsId(String datasetName, boolean isReplace)
	{
		String targetDatasetName = datasetName;
		// Replace writes into the node's "Table" dataset; append rewrites the given dataset in
		// place.
		if(isReplace)
		{
			targetDatasetName = ((HashMap)getValue()).get("Table").toString();
		}
				
		ColumnDescriptor[] columnDescriptors = _control.getColumnDescriptors();
		StringBuffer query  = new StringBuffer(100);
		// Builds ObsIdData with one row per source row numbered from 0; a 3-row table gives the
		// values 0, 1 and 2.
		query.append("data ObsIdData;\n");
		query.append(" input _OBSID_;\n");
		query.append(" datalines;\n");
		
		String actualDatasetName =  datasetName;
		try 
		{
			// If counting fails, fewer numbers are written; getRowCount returns 0 on an
			// ApplicationException.
			int rowCount =getRowCount(actualDatasetName);
			for(int i = 0 ; i < rowCount; i ++)
			{
				query.append(i);
				query.append('\n');
			}
		}
		catch (SQLException e) 
		{
			ExceptionHandler.handle(e);
		}
		query.append(";\n data ");
		query.append(targetDatasetName);
		query.append(';');
		
		// Builds a LENGTH statement from columnLengthMap, where String columns get "$"; NAME with
		// length 32 becomes "NAME $ 32". Columns without a known length add only a separator.
		for(int index = 0; index < columnDescriptors.length; index++)
		{
			String columnName= columnDescriptors[index].getName();
			String columnNameinCaps = VisualUtilities.toLocaleSpecificUpperCase(columnName);
			
			String columnLength = columnLengthMap.get(columnNameinCaps);
			if(index == 0)
			{
				query.append("length ");
			}
			if(columnLength != null)
			{
				if(columnDescriptors[index].getType().equals("String"))
				{
					query.append(columnName);
					query.append(" $ ");
					query.append(columnLength);				
				}
				else
				{
					query.append(columnName);
					query.append(' ');
					query.append(columnLength);
				}
			}	
			
			if(index == columnDescriptors.length - 1)
			{
				query.append(';');
			}
			else
			{
				query.append(' ');
			}
					
		}
		query.append("\n set ");
		query.append(actualDatasetName);
		query.append(';');
		query.append("\n run;\n");
		
		// A MERGE without BY pairs rows by position, so the i-th row receives _OBSID_ value i.
		query.append("data ");
		query.append(targetDatasetName);
		query.append(";\n merge ObsIdData ");
		query.append(targetDatasetName);
		query.append(";\n run;\n");
		
		try 
		{
			m_workspace.submitSASCode(query.toString());
		} 
		catch (Exception e) 
		{
			ExceptionHandler.handle(e);
		}
		
		
	}
	
	public void createDatasetIntoWork(String datasetName, String tempData)
	{

			// An existing work copy is reused rather than rebuilt.
			if (!m_workspace.doesTableExist(tempData)) {

				StringBuffer query = new StringBuffer(100);
				query.append(DATA);
				query.append(tempData);
				query.append(";\n set ");
				query.append(datasetName);
				query.append(RUN);

				try {
					m_workspace.submitSASCode(query.toString());
				} catch (Exception e) {
					ExceptionHandler.handle(e);
				}
			}
	}
	
	private int getRowCount(String table) throws SQLException
	{
		ResultSet rs = null;
		int count = 0;
		try
		{
			rs = m_workspace.submitSQLQuery("SELECT count(*) FROM "+ table);
			rs.next();
			// The count arrives as a double and is truncated to int; an SQLException propagates to
			// the caller, while the result set is always closed.
			count = (int) rs.getDouble(1);
		} catch (ApplicationException ex)
		{
			ExceptionHandler.handle(ex);
			return count;
		}
		finally
		{
			if ( rs != null)
			{
				try {
					rs.close();
				} catch (Throwable t)
				{
					//ignore
				}
				rs = null;
			}
		}
		return count;
	}

	/**
	 * Create the table component
	 */
	protected void createDataTable()
	{
		createTableEditorComponent();
		mainPanel.add(tableEditor, BorderLayout.CENTER);
	}

	public boolean validateAllColumns()
	{
		// Relies on matchedColumnsArray from the most recent readColumns call.
		int validColumnSize = matchedColumnsArray.size();

		ColumnDescriptor[] columnDescriptors = _control.getColumnDescriptors();
		int columnDSLength = columnDescriptors.length;
		boolean isAllColumnsNonEditable = isAllColumnsNonEditable();

		// Succeeds only if descriptors exist, some columns matched, and isAllColumnsNonEditable is
		// true, which in practice means at least one matched column is editable.
		if (!(columnDSLength == 0) && !(validColumnSize == 0) && isAllColumnsNonEditable)
		{
			setColumnMatching(true);
			return true;
		}

		// Cancel is hidden before the error is shown.
		btnCancel.setVisible(false);

		JOptionPane.showMessageDialog(this, RB.getString("message.tmtableeditcreatedialog.nocolumnsmatching.txt"), RB.getString("title.tmtableeditcreatedialog.nocolumnsmatching.txt"), JOptionPane.ERROR_MESSAGE);
		setColumnMatching(false);
		return false;
	}

	/**
	 * Create the table component panel and set various properties
	 */
	protected void createTableEditorPanel() throws Throwable
	{
		// Title is the display name, a separator taken from the bundle, and the registered name.
		String title = displayName + RB.getString("titles.tableeditcreatedialog.hyphen.txt") + title_registeredDatasetName;
		setTitle(title);
		setResizable(true);
		setSize(600, 500);

		mainPanel.setLayout(new BorderLayout());
		createDataTable();
		pack();
		VisualUtilities.center(this);
	}

	protected boolean initDataset()
	{
		// Reports whether the dataset passed to the constructor exists in the workspace.
		if (!m_workspace.doesTableExist(originalDatasetName))
		{
			return false;
		}
		return true;
	}
	
	protected void createTableEditorComponent()
	{
		ActionDescriptor[] actionDescriptors = _control.getActionDescriptors();

		// The model reads the current _datasetName with the matched columns; both model fields
		// point at it afterwards.
		tableEditorModel1 = new TableEditCreateModelImpl(_datasetName, _choiceDatasetName, actionDescriptors, matchedColumnsArray, m_workspace, _choicekeyVar);

		tableEditorModel = tableEditorModel1;
		try {
			tableEditorComponent = new TableEditCreateComponent(tableEditorModel1, _control, m_workspace);
		}
		catch (Exception error) {
			ExceptionHandler.handle(error);
		}

		tableEditorComponent.setReadOnly(false);
		tableEditor = tableEditorComponent;

		isReadOnlyTableShown = false;

	}

	
	public String getDatasetname()
	{
		return _datasetName1;
	}

	public boolean isColumnMatching()
	{
		return columnMatching;
	}

	public void setColumnMatching(boolean columnMatching)
	{
		this.columnMatching = columnMatching;
	}


	public boolean validateAllColumns(boolean showMessage, String datasetName) 
	{

		try {
			// A failure in readColumns is only reported, and validation then runs on whatever
			// matchedColumnsArray holds.
			readColumns(showMessage, datasetName);
		} catch (Exception e) {
			ExceptionHandler.handle(e);

		}
		int validColumnSize = matchedColumnsArray.size();
		ColumnDescriptor[] columnDescriptors = _control.getColumnDescriptors();
		StringBuffer buffer = new StringBuffer();

		// Lists the upper-cased names of columns that are not force-create for the error message;
		// for example TERM and ROLE give "TERM, ROLE".
		for (int i = 0; i < columnDescriptors.length; i++) {

			ColumnDescriptor descriptor = columnDescriptors[i];
			if (!descriptor.isForceCreate()) {
				if (i != 0) {
					buffer.append(", ");
				}
				buffer.append(descriptor.getName().toUpperCase());
			}
		}

		int columnDSLength = columnDescriptors.length;
		boolean isAllColumnsNonEditable = isAllColumnsNonEditable();

		// Needs every earlier check plus the per-descriptor flag from the last descriptor and the
		// overall flag.
		if (!(columnDSLength == 0) && !(validColumnSize == 0) && isAllColumnsNonEditable && allColumnsMatching && finalAllColumnsMatching) {

			return true;
		}

		setFinalAllColumnsMatching(true);

		String msgformat = MessageFormat.format(RB.getString("message.tmtableeditselectordialog.columnsnotmatching.fmt.txt"), buffer.toString());

		if (showMessage) {
			JOptionPane.showMessageDialog(this, msgformat, RB.getString("title.tmtableeditselectordialog.columnsnotmatching.txt"), JOptionPane.ERROR_MESSAGE);
		}
		return false;

	}

	protected void readColumns(boolean flag, String dataName) throws PlatformException, ApplicationException, SQLException
	{
		// Cleared on each call so force-create columns are recomputed for the new dataset.
		forceCreateColumnsArray = null;

		ColumnDescriptor[] columnDescriptors = _control.getColumnDescriptors();

		if(columnLengthMap == null)
			columnLengthMap = new HashMap<String, String>();

		// When the control names its own bundle, it is chained in front of the shared property
		// bundle for descriptor labels.
		if (_resourceName != null) {

			// WORKAROUND: Trick to integrate and use both
			// this resource
			// and the standard resource for localization.
			resourceBundle = new ChainedResourceBundle(new ResourceBundle[] { ResourceBundle.getBundle(_resourceName), ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle") }, true);
		}
		else {
			resourceBundle = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle");
		}

		matchedColumnsArray = new ArrayList<ColumnDescriptor>();

		ResultSet columnCheckRS;
		String definedColName = null;
		String definedColType = null;
		String data = dataName;

		// With no original name and flag false, the registered name is read instead of dataName.
		if (originalDatasetName.equalsIgnoreCase("") && !flag)
			data = _registeredDatasetName;
		// The name must have the form LIB.MEMBER; without a dot the library substring throws.
		// "emws.syn" gives library EMWS and member SYN.
		String datasetName = VisualUtilities.toLocaleSpecificUpperCase(data.substring(data.indexOf('.') + 1));
		String libraryName = VisualUtilities.toLocaleSpecificUpperCase(data.substring(0, data.indexOf('.')));
		ResultSet rsColumns = m_workspace.getTableColumnMetadata(libraryName, datasetName);


		while(rsColumns.next())
		{
			String columnName = VisualUtilities.toLocaleSpecificUpperCase(rsColumns.getString("COLUMN_NAME").trim());
			String columnLength = rsColumns.getString("COLUMN_SIZE").trim();
			if(!columnLengthMap.containsKey(columnName))
			{
				columnLengthMap.put(columnName, columnLength);
			}
		}
		rsColumns.close();
		// The query is used only for its metadata and is handed on to checkAndAddMatchedColumns.
		columnCheckRS = m_workspace.submitSQLQuery("SELECT * FROM " + data);
		columnCheckRSM = columnCheckRS.getMetaData();
		int actualColumnCount = columnCheckRSM.getColumnCount();
		for (int i = 0; i < columnDescriptors.length; i++) {
			ColumnDescriptor cd = columnDescriptors[i];
			boolean isForceCreate = cd.isForceCreate();
			cd.applyResource(resourceBundle);

			definedColName = cd.getName().trim();
			definedColType = cd.getType().trim();
			
				// Each descriptor scans the actual columns until the first match.
				for (int j = 0; j < actualColumnCount; j++) {

					boolean isColumnMatching = com.ralnoro.analytics.eminer.visuals.VisualUtilities.isColumnMatching(definedColName, definedColType, j, columnCheckRSM);
					
					String columnName = columnCheckRSM.getColumnName(j+1);
					// The size is set from every column visited, so it ends as the matched
					// column's length, or the last column's length if none matched. Each column
					// must be in columnLengthMap.
					String columnLength = columnLengthMap.get(VisualUtilities.toLocaleSpecificUpperCase(columnName)).toString();
					cd.setDisplaySize(Integer.parseInt(columnLength));
					cd.setLength(Integer.parseInt(columnLength));

					if (!isColumnMatching)
					{
						allColumnsMatching = false;
						continue;
					} else {
						String lable = columnCheckRSM.getColumnLabel(j + 1);
						if (!VisualUtilities.isNullOrEmptyString(lable))
							cd.setDisplayName(columnCheckRSM.getColumnLabel(j + 1));
						matchedColumnsArray.add(cd);
						allColumnsMatching = true;
						break;
					}

				}

				// An unmatched force-create column is added once to both lists; an unmatched
				// required column marks the whole validation as failed.
				if (!allColumnsMatching) {

					if (isForceCreate) {

						if (forceCreateColumnsArray == null)
							forceCreateColumnsArray = new ArrayList<ColumnDescriptor>();
						if (!forceCreateColumnsArray.contains(cd)) {
							forceCreateColumnsArray.add(cd);
							matchedColumnsArray.add(cd);
							allColumnsMatching = true;
						}

					}
					else{
						setFinalAllColumnsMatching(false);
					}
				}
		}

			checkAndAddMatchedColumns(columnCheckRS,actualColumnCount);

			// Force-create columns are added only when all required columns matched, into a work
			// copy named WORK.<member>1; for example EMWS.SYN becomes WORK.SYN1.
			if (forceCreateColumnsArray != null && finalAllColumnsMatching) {
				String tempData = "WORK." + data.substring(data.indexOf('.') + 1, data.length()).toUpperCase() + "1";
				createDatasetIntoWork(data, tempData);
				com.ralnoro.analytics.eminer.visuals.VisualUtilities.addForceCreateColumnsInDataset(tempData, forceCreateColumnsArray, m_workspace);
			}

			if (!_isObsIdPresent) {
				addObsIdColumnDescriptor();
			}
	}

	protected boolean isAllColumnsNonEditable()
	{

		// Despite its name, this returns true as soon as one matched column is editable, and false
		// when the list is empty or no column is editable.
		boolean isAllColumnsNonEditable = false;

		int validColumnSize = matchedColumnsArray.size();
		String[] definedColNames = new String[validColumnSize];
		if (validColumnSize > 0) {
			for (int k = 0; k < validColumnSize; k++) {
				ColumnDescriptor cd = (ColumnDescriptor) matchedColumnsArray.get(k);
				definedColNames[k] = cd.getName();

				if (cd.isEditable()) {
					isAllColumnsNonEditable = true;
					break;
				}

			}
		}

		return isAllColumnsNonEditable;

	}
	
	public void addToMatchedColumnsArray(int columnIndex) throws SQLException
	{
			String name = columnCheckRSM.getColumnName(columnIndex);
			String lable = columnCheckRSM.getColumnLabel(columnIndex);
			// Types are mapped from the column's Java class; classes other than String and Double
			// become "int".
			String type = "int";
			String actualColType = columnCheckRSM.getColumnClassName(columnIndex).trim();
			if(actualColType.equalsIgnoreCase(DEFAULT_STRING_TYPE)){
				type = "String";
			}
			if(actualColType.equalsIgnoreCase(DEFAULT_DOUBLE_TYPE)){
				type = "double";
			}
			// Builds a one-element Column XML for ColumnDescriptor; if parsing fails, nothing is
			// added.
			String xml = "<Column name=\"" + name + "\" type=\"" + type + "\" editable=\"Y\"/>";
			Document doc = null;
			try {
				doc = XML.parse(xml);
			} catch (XMLParseException ex) {
				ex.printStackTrace();

			}
			if (doc != null) {
				Node node = doc.getDocumentElement();
				ColumnDescriptor desc = new ColumnDescriptor((Element) node);
				desc.setDisplayName(lable);
				String columnName = columnCheckRSM.getColumnName(columnIndex);
				// Only the display size is set from the stored length.
				String columnLength = columnLengthMap.get(VisualUtilities.toLocaleSpecificUpperCase(columnName)).toString();
				desc.setDisplaySize(Integer.parseInt(columnLength));
				desc.applyResource(resourceBundle);
				// The descriptor is registered with the control before it is added to the matched
				// list.
				_control.setWhereColumnDescriptor(desc);
				matchedColumnsArray.add(desc);
			}
	}
	
	public void addObsIdColumnDescriptor()
	{
		String type = "int";
		String name = _OBSID_;
		// _OBSID_ is read-only with a fixed display size of 8.
		String xml = "<Column name=\"" + name + "\" type=\"" + type + "\" editable=\"N\"/>";

		Document doc = null;

		try {
			doc = XML.parse(xml);
		} catch (XMLParseException ex) {
			ex.printStackTrace();

		}

		if (doc != null) {
			Node node = doc.getDocumentElement();
			ColumnDescriptor desc = new ColumnDescriptor((Element) node);
			desc.setDisplaySize(8);
			desc.applyResource(resourceBundle);
			_control.setWhereColumnDescriptor(desc);
			matchedColumnsArray.add(desc);
		}

	}
	
	@Override
	protected List<JButton> getButtons()
	{
		// Buttons appear in the order Replace, Add, OK, Cancel.
		isEqualSizeButton = false;
		List<JButton> list = new ArrayList<JButton>();
		
		btnImportReplace = new javax.swing.JButton();
		btnImportReplace.setActionCommand(REPLACE);
		btnImportReplace.setSize(200, 200);
		VisualUtilities.setup(btnImportReplace, RB.getString("labels.tmtableeditcreatecomponent.import.replace.txt")); 

		btnImportAdd = new javax.swing.JButton();
		btnImportAdd.setActionCommand(ADD);
		btnImportAdd.setSize(200, 200);
		VisualUtilities.setup(btnImportAdd, RB.getString("labels.tmtableeditcreatecomponent.import.add.txt")); 
		
		list.add(btnImportReplace);
		list.add(btnImportAdd);
		list.add(btnOk);
		list.add(btnCancel);
		
		return list;
	}

	/**
	 * Remembers which import button was pressed and opens the table selection dialog.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		// Both import buttons come here; the action command decides the append or replace path
		// later.
		importAction = ((JButton)ae.getSource()).getActionCommand();
		showTableSelectionDialog(null);
	}

	@SuppressWarnings("unchecked")
	public void 	showTableSelectionDialog(String datasetName)
	 {
		setBusyCursor();
		SASTableDialog dlg = null;

		try {
			if(importAction.equalsIgnoreCase(ADD)){
			dlg = new SASTableDialog(null, false, m_workspace);
			}else{
				dlg = new SASTableDialog(null, true, m_workspace);
			}
			dlg.setVisible(true);
		}
		catch (Exception error) {
		}
		finally {
			setNormalCursor();
		}

		int status = dlg.getStatus();

		// Status -1 cancels; any status other than 1 or -1 changes nothing.
		if (status == -1) {
			isOk = false;
			return;
		}

		if (status == 1) {
			isOk = true;
			try {

				// Kept so that a rejected selection can restore the current name.
				String datasetNameBackup = _datasetName;

				if(importAction.equalsIgnoreCase(ADD)){
					setBusyCursor();
					_datasetName = dlg.getTable();
				}else{
					int confirmationStatus = JOptionPane.showConfirmDialog(this, RB.getString("message.tmtableeditcreatecomponent.replaceconfirmationdialog.txt"), 
				RB.getString("title.tmtableeditcreatecomponent.replaceconfirmationdialog.txt"), 
							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

					// Any result other than YES_OPTION, including closing the window, keeps the current data.
					if(confirmationStatus != JOptionPane.YES_OPTION)
					{
						return;
					}
					
					setBusyCursor();			
					// An empty selection in replace mode means clearing the table.
					if(dlg.getTable().trim().equals("")){
						
			             ColumnDescriptor[] descriptors = _control.getColumnDescriptors();
			             StringBuffer buff = new StringBuffer();
			             String dataset = _datasetName.substring(_datasetName.indexOf(".")+1);
			             String stmnt = "proc datasets lib=work;\n delete "+dataset+";\n quit;\n";
			             buff.append(stmnt);
			             
			             // When every descriptor is matched, the work member is only deleted; an
			             // empty registered name then makes the save publish "".
			             if( descriptors.length == matchedColumnsArray.size()){
			            	 //drop the table
			            	 try{
				 				 m_workspace.submitSASCode(buff.toString());
				 				 _registeredDatasetName = "";
				 				 _importDataset = true;
								} catch (Exception e){
									setNormalCursor();
									ExceptionHandler.handle(e.getLocalizedMessage());
								}
				 				 return;
			             }
			             //create the table
			             buff.append("proc sql; \n create table "); buff.append(_datasetName); buff.append('(');
			             
			             ColumnDescriptor[] newColumnDescriptors = _control.getColumnDescriptors();
			 			for (int i = 0; i < newColumnDescriptors.length; i++) {
			 				
			 				String columnName = newColumnDescriptors[i].getName();
			 				String type = newColumnDescriptors[i].getType();
			 				int length = newColumnDescriptors[i].getLength();
			 				if(type.equalsIgnoreCase("String")){
			 					type = "char";
			 				}else{
			 					type = "numeric";
			 				}
			 				buff.append(" "+columnName+" "+type+"("+length+")");
			 				if(i != newColumnDescriptors.length-1){
			 					buff.append(',');
			 				}
			 				
			 			}
			             buff.append(");\n quit;\n");
			 				try {
		 						// Both models release their result sets before the table is
		 						// recreated.
		 						tableEditorModel.closeResultset();
		 						tableEditorModel1.closeResultset();
								m_workspace.submitSASCode(buff.toString());
								_registeredDatasetName = "";
								blankDataset = true;
				 			} catch (Exception e) {
								setNormalCursor();
								e.printStackTrace();
								ExceptionHandler.handle(e);
								return;
							}
						}else{
							blankDataset = false;
							_datasetName = dlg.getTable();
						}
				}
				
				  // The part from the dot on, dot included, may be at most 32 characters; "LIB."
				  // followed by a 32-character member gives 33 and is rejected.
				  if(dlg.getTable().contains(".")){
			          if (dlg.getTable().substring(dlg.getTable().indexOf('.')).length()>32) {
			            	setNormalCursor();
			                JOptionPane.showMessageDialog(this,  RB.getString("message.tmtableeditselectordialog.sasdatasetnametoolong.txt"));
								return;
			           }
			       }
				 
				  boolean validateColumns = validateAllColumns(true, _datasetName);

					String baseDatasetName = "";

					if (validateColumns) {					
							
						// The descriptors are captured before the models close, because the macro
						// path reuses them.
						List columnDescriptors = tableEditorModel1.getColumnDescriptors();
						ActionDescriptor[] actionDescriptors = _control.getActionDescriptors();

						try {
							// Models are closed before SAS code rewrites their table.
							tableEditorModel1.close(false);
							tableEditorModel.close(false);
					    }
						catch (Exception e) {
							setNormalCursor();
							ExceptionHandler.handle(e);
						}

						// Replace fills the "Table" dataset from the selection, either through the
						// macro or by copying and renumbering.
						if (!importAction.equalsIgnoreCase(ADD)) {

							if(_useMakeImportSynonymMacroCall){
								callMakeImportSynonymMacro(_datasetName, "");
							}
							else{
								copyDatasetIntoWorkAndMergeItWithObsId(_datasetName, true);
							}
							rearrangeDatasetNames();
							
							_importDataset = true;

						}
						else {

							// rearrangeDatasetNames runs first, so _datasetName is back to "Table"
							// and originalDatasetName holds the selection.
							rearrangeDatasetNames();

							if(blankDataset){
							String dataset = baseDatasetName+"1";
							if (m_workspace.doesTableExist(dataset))  	{
								baseDatasetName = datasetNameBackup;
							}
							}
							// The macro gets newsyn as the selection and prevsyn and outsyn as
							// "Table". Without the macro, "Table" is rewritten as old rows
							// followed by selected rows, then renumbered.
							if(_useMakeImportSynonymMacroCall){
								callMakeImportSynonymMacro(originalDatasetName, _datasetName);
							}else{
							appendDatesets(_datasetName,baseDatasetName ,originalDatasetName );
							copyDatasetIntoWorkAndMergeItWithObsId(_datasetName, false);
							}
								oldRegisteredDatasetName = _datasetName;
							
							_importDataset = false;
						}		

						// The macro path reuses the column list captured before import.
						if(_useMakeImportSynonymMacroCall){
							matchedColumnsArray.clear();
							matchedColumnsArray.addAll(columnDescriptors);
						}
						boolean obsidPresent = false;
						for (int i = 0; i < matchedColumnsArray.size(); i++) {
							  ColumnDescriptor cd = (ColumnDescriptor) matchedColumnsArray.get(i);

							 if(cd.getName().equals(_OBSID_)) {
								 obsidPresent = true;
									break;
								}
						}
						// _OBSID_ is appended only if absent, so repeated imports don't duplicate
						// it.
						if(!obsidPresent)
						addObsIdColumnDescriptor();
						
						// A fresh model on the "Table" dataset replaces the old one; if opening it
						// fails, the import stops before the editor is rebuilt.
						tableEditorModel1 = new TableEditCreateModelImpl(_datasetName, _choiceDatasetName, actionDescriptors, matchedColumnsArray, m_workspace, _choicekeyVar);
						try {
							tableEditorModel1.open();
						} catch (Exception e) {
							setNormalCursor();
							ExceptionHandler.handle(e.getLocalizedMessage());
							return;
						}
						tableEditorModel = tableEditorModel1;
						((TableEditCreateComponent) tableEditorComponent).createTableEditor(tableEditorModel, _control, false);
						((TableEditCreateComponent) tableEditorComponent).addToolbarPanel();

						tableEditorComponent.updateUI();
					}
					else {

					// On failed validation, the previous name is restored unless it was blank, and
					// the selection dialog is shown again, so the user picks another table or
					// cancels.
					if (!datasetNameBackup.trim().equals(""))
						_datasetName = datasetNameBackup;
					showTableSelectionDialog(dlg.getTable());

				}
			}

			catch (Exception ex) {
				ex.printStackTrace();
			}
			finally {
				setNormalCursor();
			}
		}

	}
	
	/**
	 * Runs the %makeimportSyn macro, which combines the new and previous synonym
	 * tables into the node's work table.
	 */
	private void callMakeImportSynonymMacro(String newSynonym,String prevSynonym)
	{
		try{
		String workDataset = ((HashMap)getValue()).get("Table").toString();
		String makeImportSyn = FILENAME_STRING;
		// For example, newsyn=EMWS.A, prevsyn= and outsyn=<Table> call the macro with an empty
		// previous table.
		makeImportSyn += "\n %makeimportSyn (newsyn=" +newSynonym +",prevsyn="+prevSynonym+", outsyn=" +workDataset+ ");";
		m_workspace.submitSASCode(makeImportSyn);
		}catch( Throwable t) {
			ExceptionHandler.handle(t);
		}
	}
	
	private void rearrangeDatasetNames() {
		// Order matters: the selection must be saved before _datasetName is overwritten with
		// "Table".
		originalDatasetName = _datasetName;
		_registeredDatasetName = _datasetName;
		_datasetName = ((HashMap)getValue()).get("Table").toString();
	}

	/**
	 * Writes the rows of the base dataset followed by the rows of the original dataset
	 * into the selected dataset, dropping the _OBSID_ column.
	 * @param selectedDataSet
	 * @param baseDatasetName
	 * @param originalName
	 */
	private void appendDatesets(String selectedDataSet,String baseDatasetName,String originalName )
	{
		// The base defaults to oldRegisteredDatasetName, which is the "Table" dataset. With base T
		// and original S, the output holds T's rows then S's rows.
		String baseDataseNameInMacro = oldRegisteredDatasetName;
		if(!baseDatasetName.equals(""))
			baseDataseNameInMacro = baseDatasetName;
		
		StringBuffer buff = new StringBuffer(100);
		buff.append("data "+ selectedDataSet +" (DROP=_OBSID_); \n set "+ baseDataseNameInMacro +" "+originalName + "; \n run;");
		
		try {
			 m_workspace.submitSASCode(buff.toString());
		} catch (ApplicationException e) {
			ExceptionHandler.handle(e);
		}
	}
	
	public void setFinalAllColumnsMatching(boolean flag)
	{
		finalAllColumnsMatching = flag;
	}

	public boolean columnNamePresentInControlColumns(String column){
		ColumnDescriptor[] cd = _control.getColumnDescriptors();
		
		// Matches names exactly and case-sensitively.
		for(int i = 0 ; i < cd.length ; i++){
			String columnName = cd[i].getName();
			if(columnName.equals(column)){
				return true;
			}
		}
		return false;
	}

	public void replaceData(String fromData, String toData) {
		StringBuffer query = new StringBuffer();

		// An empty source truncates toData to zero rows and keeps its columns; otherwise toData is
		// overwritten with fromData's rows.
		if (fromData.equals("")) {
			query.append(DATA);
			query.append(toData);
			query.append(";\n set ");
			query.append(toData);
			query.append("(obs=0);\n run;\n");
		} else {
			query.append(DATA);
			query.append(toData);
			query.append(";\n set ");
			query.append(fromData);
			query.append(RUN);
		}

		try {
			m_workspace.submitSASCode(query.toString());
		} catch (ApplicationException ex) {
			ExceptionHandler.handle(ex);
		}
	}

	public void setBusyCursor()
	{
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void setNormalCursor()
	{
		this.setCursor(Cursor.getDefaultCursor());
	}
	
	private void setNodeProperty(String value) throws ApplicationException, PlatformException{
        MiningWorkspace ws = WorkspaceAction.getWorkspace();
        String nodeid = NodeAction.node;
        // Reads the node's property map, sets this property and writes the whole map back.
        Map<String, String> properties = ws.getNodeProperties(nodeid);
        properties.put(_propertyName, value);
        ws.setNodeProperties(nodeid, properties);
	}

}
