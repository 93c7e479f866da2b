/*
 * Keeps the variables-editor table for one metadata table: column definitions come from the data
 * table's variable attributes, and cell values come from a scrollable ResultSet copied into a
 * column-major array. The first INITIAL_SIZE rows are read on the calling thread. A SwingWorker
 * reads the rest while holding the result set's monitor, which close and refresh also take before
 * they cancel it. Edits are kept per variable name as rows of name-value pairs plus a column-index
 * map of changed values. close(true) sends those rows either to the data source creation interface
 * or to the SAS service.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.ApplicationInfo;
import com.ralnoro.analytics.eminer.DataLoadCompletionListener;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.variablesrules.DataSourceVariablesRules;
import com.ralnoro.analytics.eminer.components.variablesrules.VariablesRules;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceCreationInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.common.DataRows;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * A UI agnostic model use for storing the table information for the variables
 * editor.
 */
public class VariablesModelWIPImpl implements VariablesModel {

	/**
	 * Suffix and prefix of bundle keys: "variables." + name + ".txt" gives "variables.ROLE.txt",
	 * and with a choice value it gives "variables.LEVEL.BINARY.txt".
	 */
	private static final String TXT = ".txt";
	private static final String VARIABLES = "variables.";
	
	private static final Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.VariablesModelWIPImpl");
	/**
	 * Looked up with the client locale for column display names; COMMON_COMPONENT_RB below is the
	 * same bundle in the default locale, used by getString when no component is set.
	 */
	private static final ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle", ApplicationInfo.clientLocale);
	
	/**
	 * Only stored by setRuleClass and returned by getRuleClass.
	 */
	private String m_ruleClass;

	/**
	 * When non-null, getChoices with indexes asks it first and falls back to the two-argument
	 * overload if it throws or returns null.
	 */
	private VariablesRules _variablesRules;

	/** List of the variable attributes associated to this model */
	private Map<String, VariableAttribute> m_varAttrsMap = new HashMap<String, VariableAttribute>();

	/**
	 * Column list passed to getColumnsMetadata when refresh(true) reloads the column definitions.
	 */
	public static final String COLUMNS_NEEDED = "NAME, ROLE, LEVEL, REPORT, ORDER, DROP, LOWERLIMIT, UPPERLIMIT";
	public static final String COLUMNS_NEEDED_ROLELEVEL = "ROLE, LEVEL";
	/**
	 * Column index to attribute key, filled in step with m_varAttrsMap; its size is the column
	 * count and its order is the SELECT list order in getQueryString.
	 */
	private ArrayList<String> m_columnOrder = new ArrayList<String>();

	/** Reference to the component info. */
	private ComponentInfo m_component;

	/**
	 * Source of the variable attributes that define the columns and of the table metas copied on
	 * the service commit path; refresh(true) replaces it.
	 */
	private DataTable _dataTable;

	/**
	 * Scrollable cursor over the metadata rows; it is also the lock shared by the lazy loader and
	 * by close and refresh.
	 */
	private ResultSet _resultSet;

	/**
	 * Cache of rows built by getServerDataRow, keyed by variable name; setAttributes stores those
	 * same row objects, so edits change the cached rows too.
	 */
	private Map serverDataTableListMap;

	/**
	 * Rows with pending edits, keyed by trimmed variable name; close(true) sends exactly these
	 * rows.
	 */
	private Map serverDataTableMap;

	private MiningDataSourceCreationInterface _dsCreation;

	private SASService m_sas;

	/**
	 * Metadata table name used in the queries that refresh builds.
	 */
	private String m_metaDataTable;

	// modify cell
	private Map<String, Map<Integer, Object>> changedTableMap = null;

	/**
	 * Indexed [column][row] and sized [columnCount][rowCount]; a slot stays null until its row is
	 * read or if the read fails.
	 */
	private Object[][] m_dataTableData;

	/**
	 * Default constructor.
	 */
	public VariablesModelWIPImpl() {

	}

	/**
	 * Basic constructor
	 */
	public VariablesModelWIPImpl(final ResultSet resultSet, DataTable dataTable, ComponentInfo cinfo) {

		// This constructor and the four-argument one call init directly, so neither runs refresh
		// when the result set is null.
		this(resultSet, dataTable, cinfo, null);
	}

	/**
	 * Basic constructor
	 */
	public VariablesModelWIPImpl(final ResultSet resultSet, DataTable dataTable, ComponentInfo cinfo, SASService sas) {

		init(resultSet, dataTable, cinfo, sas, null, null);
	}

	/**
	 * Basic constructor
	 */
	public VariablesModelWIPImpl(final ResultSet resultSet, DataTable dataTable, ComponentInfo cinfo, SASService sas,
			String metaDataTable) {

		// Routes to the six-argument constructor, which queries the table itself when no result
		// set is given.
		this(resultSet, dataTable, cinfo, sas, null, metaDataTable);
	}

	/**
	 * Basic constructor
	 */
	public VariablesModelWIPImpl(ResultSet resultSet, DataTable dataTable, ComponentInfo cinfo, SASService sas,
			MiningDataSourceCreationInterface dsCreation, String metaDataTable) {

		// init has already loaded the data when a result set was supplied; otherwise
		// refresh(false) builds the query from the current column order.
		init(resultSet, dataTable, cinfo, sas, dsCreation, metaDataTable);
		if (_resultSet == null) {
			try {
				// Failures are only logged at debug level, so the constructor never throws and the
				// model simply stays empty.
				refresh();
			} catch (Exception e) {
				logger.debug(e.getStackTrace());
			}
		}
	}

	/**
	 * Each call starts with empty edit maps; loading begins only when a result set is present.
	 */
	private void init(final ResultSet resultSet, DataTable dataTable, ComponentInfo cinfo, SASService sas,
			MiningDataSourceCreationInterface dsCreation, String metaDataTable) {

		_resultSet = resultSet;
		_dataTable = dataTable;
		m_component = cinfo;
		m_sas = sas;
		serverDataTableListMap = new HashMap();
		serverDataTableMap = new HashMap();
		_dsCreation = dsCreation;
		m_metaDataTable = metaDataTable;
		if (_resultSet != null) {
			loadVariablesData();
		}
	}

	/**
	 * With 250 rows and INITIAL_SIZE 100, rows 0 to 99 are read here and a new worker reads rows
	 * 100 to 249.
	 */
	private void loadVariablesData() {
		populateInitialDataInArrayForm();
		// check if complete data is already loaded. If not, call swing worker
		// for the same.
		if (!isDataLoadCompleted()) {
			_loader = new LazyVariablesDataLoader();
			_loader.execute();
		}

	}
	/**
	 * {@inheritDoc}
	 */
	public void close(boolean save) throws ApplicationException, PlatformException {

		// Closing and cancelling apply only when a cursor is open; the save step below runs either
		// way.
		if (_resultSet != null) {
			// ensure swing worker is cancelled
			if (_loader != null && !_loader.isDone()) {
				// The worker holds this monitor while it reads a row, so the cancel lands between
				// rows, and the close that follows cannot run under a row being read.
				synchronized (_resultSet) {
					_loader.cancel(true);
				}
			}

			try {
				_resultSet.close();
			} catch (SQLException e) {
				logger.debug(e.getStackTrace());
			}
		}

		// After this, getValueAt still answers from the array, but refresh(false) must run before
		// rows can be read again.
		_resultSet = null;
		if (save) {
			// persist the changes
			DataTable dataTable = new DataTable();
			// Edited rows are added to the new table's own row list, so only changed variables are
			// committed, not the whole table.
			List<DataRows> list = dataTable.getTableRows();

			// add changed rows
			Object[] o = serverDataTableMap.keySet().toArray();
			// Walks the HashMap key snapshot from last to first; HashMap order is unspecified, so
			// the commit order of rows is not defined.
			for (int i = serverDataTableMap.size() - 1; i >= 0; i--) {
				list.add((DataRows) serverDataTableMap.get(o[i].toString()));
			}

			// With a data source creation interface, a commit error is thrown as an
			// ApplicationException. The service path instead also copies the table metadata and
			// lets its exceptions propagate.
			if (_dsCreation != null) {
				try {
					// The column attributes of the loaded table go along so the receiver can read
					// the name-value pairs of each row.
					dataTable.setVariableAttributes(_dataTable.getVariableAttributes());
					_dsCreation.commitChange(dataTable);
				} catch (MiningDataSourceExceptionHolder e) {
					throw new ApplicationException(e);
				}
			} else {
				dataTable.setVariableAttributes(_dataTable.getVariableAttributes());
				dataTable.getTableMetas().addAll(_dataTable.getTableMetas());
				m_sas.commitChange(dataTable);
			}
		}
	}
	/**
	 * {@inheritDoc}
	 */
	public void commitChanges() throws PlatformException, ApplicationException {

		// Commits through close(true), so the cursor is closed and the worker cancelled as part of
		// a commit.
		close(true);
	}

	/**
	 * {@inheritDoc}
	 */
	public void dispose() {

		// Unlike close and refresh, the cancel here does not take the result set's monitor.
		if (_loader != null && !_loader.isDone()) {
			_loader.cancel(true);
		}
		// After this, getValueAt returns null for every cell.
		m_dataTableData = null;
		if (_resultSet != null) {
			// Close errors are ignored; the field keeps its reference to the closed cursor.
			try {
				_resultSet.close();
			} catch (Exception e) {

			}
		}
	}
	/**
	 * {@inheritDoc}
	 */
	public void filter(String whereCondition, String columnName, boolean desc) throws ApplicationException,
			PlatformException {

		// As a placeholder for now
	}
	/**
	 * {@inheritDoc}
	 */
	public String getAttributeName(int c) {

		// Builds the columns on first use; c must lie in 0..getColumnCount()-1, or the list throws
		// IndexOutOfBoundsException.
		generateVariableAttributesMap();
		final String name = m_columnOrder.get(c);
		return name;
	}
	/**
	 * {@inheritDoc}
	 */
	public Choice[] getChoices(String columnName, String[] columns) {

		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public Choice[] getChoices(String columnName, String[] columns, int[] indexes) {

		// Choices come from the rules object when one is set and it neither throws nor returns
		// null; otherwise from the two-argument overload.
		Choice[] choices = null;

		if (_variablesRules == null) {
			choices = getChoices(columnName, columns);

		} else {
			try {
				choices = _variablesRules.getChoices(columnName, columns, indexes);
			} catch (Throwable t) {
				choices = null;
			}
		}
		if (choices == null) {
			// try to use the old mechanism
			choices = getChoices(columnName, columns);
		}
		// Each choice's display value comes from the component bundle key, such as
		// "variables.LEVEL.NOMINAL.txt" for column LEVEL and raw value NOMINAL.
		for (int k = 0; k < choices.length; k++) {
			Choice choice = choices[k];
			String rawValue = choice.getRawValue();

			String rbkey = VARIABLES + columnName + "." + rawValue + TXT;

			try {
				// Any lookup failure, including a missing component, is caught and logged, and the
				// choice keeps its current display value.
				choice.setDisplayValue(m_component.getString(rbkey));
			} catch (Throwable t) {
				logger.debug(t.getStackTrace());

			}

		}
		return choices;

	}

	/**
	 * Total rows in the cursor, taken from its last row number; -1 until the first load.
	 */
	int _rowCount = -1;

	/**
	 * Cached column count, -1 until getColumnCount first builds the columns; only refresh(true)
	 * resets it.
	 */
	int _columnCount = -1;

	/**
	 * Rows loaded so far; volatile because the worker thread increments it while other threads
	 * read it through getRowCount.
	 */
	volatile int _rowIndex;

	/**
	 * {@inheritDoc}
	 */
	public int getColumnCount() {

		// The first call builds the column definitions; later calls return the cached count even
		// if the map changes.
		if (_columnCount == -1) {
			generateVariableAttributesMap();
			_columnCount = m_columnOrder.size();
		}

		return _columnCount;
	}
	/**
	 * {@inheritDoc}
	 */
	public String getColumnMetaTableName() {

		return m_metaDataTable;
	}
	/**
	 * {@inheritDoc}
	 */
	public ComponentInfo getComponent() {

		return m_component;
	}

	public void setComponent(ComponentInfo c) {

		m_component = c;
	}
	/**
	 * {@inheritDoc}
	 */
	public String getFrequencyVariable() throws ApplicationException, PlatformException {

		return null;
	}
	/**
	 * {@inheritDoc}
	 */
	public int getRowCount() {

		// Grows from min(total, INITIAL_SIZE) up to the total while the worker runs;
		// getActualRowCount gives the total at once.
		return _rowIndex;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getActualRowCount() {

		return _rowCount;
	}
	/**
	 * {@inheritDoc}
	 */
	public String getRuleClass() {

		return m_ruleClass;
	}

	private static final ResourceBundle COMMON_COMPONENT_RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle");

	/**
	 * {@inheritDoc}
	 */
	public String getString(String rbValue) {

		// Component bundle first, then the common bundle; for a key missing from the common
		// bundle, ResourceBundle.getString throws MissingResourceException.
		if (m_component != null) {

			return m_component.getString(rbValue);
		} else {
			return COMMON_COMPONENT_RB.getString(rbValue);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getValueAt(int row, int col) {

		if (m_dataTableData == null) {
			return null;
		}
		// Column-major indexing; a row below the total but not yet loaded returns null rather than
		// throwing.
		return m_dataTableData[col][row];
	}

	/**
	 * rowName is the variable-name key used by setAttributes; row is only logged, and col is the
	 * column index stored for the edit.
	 */
	public Object getChangedValueAt(String rowName, int row, int col) {

		if (changedTableMap != null) {
			logger.debug("changedTableMap is not null, getChangedValueAt rowName, row, col : " + rowName + "," + row
					+ "," + col);
			if (changedTableMap.get(rowName) != null) {
				Object value = changedTableMap.get(rowName).get(col);
				if (value != null) {
					logger.debug("getChangedValueAt rowName, row, col, value : " + rowName + "," + row + "," + col + ","
							+ value);
					return value;
				}
			}
		}
		return null;
	}

	/**
	 * True only when at least one variable has an entry in changedTableMap.
	 */
	public boolean isChagnedTableMapExist() {

		boolean exists = true;
		if (changedTableMap == null || changedTableMap.isEmpty()) {
			exists = false;
		}
		return exists;
	}

	
	/**
	 * {@inheritDoc}
	 */
	public VariableAttribute getVariableAttribute(int c) {

		// Goes through the column's key in m_columnOrder, so with duplicate attribute names every
		// such index resolves to the last one stored.
		generateVariableAttributesMap();
		final String name = getAttributeName(c);
		return getVariableAttribute(name);
	}
	/**
	 * {@inheritDoc}
	 */
	public VariableAttribute getVariableAttribute(String columnName) {

		generateVariableAttributesMap();
		return m_varAttrsMap.get(columnName);
	}
	/**
	 * {@inheritDoc}
	 */
	public VariableAttribute[] getVariableAttributes() {

		return null;
	}
	/**
	 * Builds the variable attributes and the column order from the data table,
	 * unless they are already built.
	 */
	private void generateVariableAttributesMap() {

		// The columns are built once; only refresh(true) empties the map, which makes this run
		// again.
		if (m_varAttrsMap != null && m_varAttrsMap.size() > 0) {
			return;
		}

		String name = null;
		String type = "C";
		String length = null;
		String editable = "N";


		// Columns follow the data table's attribute order, one column per attribute.
		List<com.ralnoro.analytics.eminer.midtier.client.common.VariableAttribute> varattr = _dataTable.getVariableAttributes()
				.getVariableAttribute();

		for (com.ralnoro.analytics.eminer.midtier.client.common.VariableAttribute variableAttribute : varattr) {

			// The defaults are reset for every attribute, so an unlisted name ends up with type
			// "C" and a null length, while every listed name copies both from the attribute.
			name = null;
			type = "C";
			length = null;
			editable = "N";
			String beanName = variableAttribute.getName();

			boolean displayColumn = false;
			boolean basicColumn = false;
			boolean labelColumn = false;
			boolean miningColumn = false;
			boolean statisticsColumn = false;
			boolean nonDisplayColumn = false;

			String displayName = beanName;
			name = beanName;

			// The match on name ignores case, and each name sets exactly one category flag; for
			// example, "Role" becomes a Fixed column and "Mean" a Statistics column.
			if ("ROLE".equalsIgnoreCase(name)) {

				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				displayColumn = true;

			} else if ("LEVEL".equalsIgnoreCase(name)) {

				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";

				displayColumn = true;

			} else if ("ORDER".equalsIgnoreCase(name)) {

				length = variableAttribute.getLength();
				type = variableAttribute.getType();

				editable = "N";

				miningColumn = true;

			} else if ("CREATOR".equalsIgnoreCase(name)) {

				length = variableAttribute.getLength();
				type = variableAttribute.getType();

				type = variableAttribute.getType();
				editable = "N";
				miningColumn = true;

			} else if ("FORMATTYPE".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";

				miningColumn = true;

			} else if ("FAMILY".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				nonDisplayColumn = true;

			} else if ("LOWERLIMIT".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				miningColumn = true;

			} else if ("UPPERLIMIT".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				miningColumn = true;
			} else if ("REPORT".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				miningColumn = true;
			}

			else if ("DISTRIBUTION".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				nonDisplayColumn = true;
			} else if ("COMMENT".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				miningColumn = true;
			} else if ("PRICE".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				nonDisplayColumn = true;
			} else if ("TYPE".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				basicColumn = true;
			} else if ("LABEL".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				labelColumn = true;
			} else if ("ALBERS".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				miningColumn = true;
			} else if ("FORMAT".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				basicColumn = true;
			} else if ("INFORMAT".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				basicColumn = true;
			} else if ("INDEX".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				nonDisplayColumn = true;
			} else if ("INDEXTYPE".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				nonDisplayColumn = true;
			} else if ("LENGTH".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				basicColumn = true;
			} else if ("DROP".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				miningColumn = true;
			} else if ("NAME".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				displayColumn = true;
			} else if ("nlevel".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				statisticsColumn = true;
			} else if ("pctmiss".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				statisticsColumn = true;
			} else if ("min".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				statisticsColumn = true;
			} else if ("max".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				statisticsColumn = true;
			} else if ("mean".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				statisticsColumn = true;
			} else if ("std".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				statisticsColumn = true;
			} else if ("skewness".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				statisticsColumn = true;
			} else if ("kurtosis".equalsIgnoreCase(name)) {
				length = variableAttribute.getLength();
				type = variableAttribute.getType();
				editable = "N";
				statisticsColumn = true;
			} else {
				// A name not listed above is a Fixed column unless the component counts as a data
				// source (no component, or prefix "IDS"); in that case it is NonDisplay.
				if (!isComponentDataSource()) {
					editable = "N";
					displayColumn = true;
				} else {
					editable = "N";
					nonDisplayColumn = true;
				}
			}
			// Display name for a Fixed column: first the key as spelled, e.g.
			// "variables.Role.txt", then the upper-cased "variables.ROLE.txt", then the
			// component's bundle with the upper-cased key.
			if (displayColumn) {
				boolean assignDefaultDispName = false;
				VariableAttributeImpl va1 = new VariableAttributeImpl(name, type, length, editable);
				String dispName = va1.getDisplayName();
				try {
					dispName = rb.getString(VARIABLES + displayName + TXT);
				} catch (MissingResourceException mre) {
					try {
						dispName = rb.getString(VARIABLES + displayName.toUpperCase() + TXT);
					} catch (Exception ex) {
						assignDefaultDispName = true;
					}
				} catch (Exception e) {
					assignDefaultDispName = true;
				}

				if (assignDefaultDispName) {
					// With no component, an error is logged and the attribute keeps the default
					// display name it was constructed with.
					if (this.getComponent() != null) {				
						dispName = this.getComponent().getString(VARIABLES + displayName.toUpperCase() + TXT);
					} else {
						logger.error("Component Info is null");
					}
				}

				va1.setDisplayName(dispName);
				addVariableAttributeControl(va1);
				va1.setCategory("Fixed");
				// The map key is the attribute's own name, not the resolved display name, so
				// lookups by name use the spelling from the data table.
				m_varAttrsMap.put(displayName, va1);

				m_columnOrder.add(displayName);
			}
			if (basicColumn) {

				VariableAttributeImpl va1 = new VariableAttributeImpl(name, type, length, editable);
				setDisplayName(displayName, va1);
				addVariableAttributeControl(va1);
				va1.setCategory("Basic");
				m_varAttrsMap.put(displayName, va1);

				m_columnOrder.add(displayName);

			}
			if (labelColumn) {

				VariableAttributeImpl va1 = new VariableAttributeImpl(name, type, length, editable);
				setDisplayName(displayName, va1);
				addVariableAttributeControl(va1);
				va1.setCategory("Label");
				m_varAttrsMap.put(displayName, va1);

				m_columnOrder.add(displayName);

			}
			if (miningColumn) {

				VariableAttributeImpl va1 = new VariableAttributeImpl(name, type, length, editable);
				setDisplayName(displayName, va1);
				addVariableAttributeControl(va1);
				va1.setCategory("Mining");
				m_varAttrsMap.put(displayName, va1);

				m_columnOrder.add(displayName);

			}
			if (statisticsColumn) {

				VariableAttributeImpl va1 = new VariableAttributeImpl(name, type, length, editable);
				// Statistics and NonDisplay columns look up the upper-cased key, so "mean" tries
				// "variables.MEAN.txt" and falls back to showing "MEAN".
				setDisplayName(displayName.toUpperCase(), va1);
				addVariableAttributeControl(va1);
				va1.setCategory("Statistics");
				m_varAttrsMap.put(displayName, va1);

				m_columnOrder.add(displayName);

			}
			if (nonDisplayColumn) {

				VariableAttributeImpl va1 = new VariableAttributeImpl(name, type, length, editable);
				// Doing this before the display name is set is harmless, because the control is
				// chosen from the attribute name alone.
				addVariableAttributeControl(va1);
				setDisplayName(displayName.toUpperCase(), va1);
				va1.setCategory("NonDisplay");
				m_varAttrsMap.put(displayName, va1);

				m_columnOrder.add(displayName);

			}
		}
	}

	/**
	 * On any lookup failure the display name is the passed string itself, so an untranslated
	 * column shows its raw name.
	 */
	private void setDisplayName(String displayName, VariableAttributeImpl va1) {

		try {
			va1.setDisplayName(rb.getString(VARIABLES + displayName + TXT));
		} catch (Exception e) {
			va1.setDisplayName(displayName);
		}
	}

	/**
	 * A missing component counts as a data source; otherwise the prefix must equal "IDS" exactly,
	 * case included.
	 */
	public boolean isComponentDataSource() {

		if (m_component == null) {
			return true;
		}
		if (m_component.getPrefix() != null && m_component.getPrefix().equals("IDS")) {

			return true;
		} else {
			return false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void open() throws ApplicationException, PlatformException {

		// As a placeholder for now
	}
	/**
	 * {@inheritDoc}
	 */
	public void setAttribute(String attrname, double value, String column, DataRows inputRow)
			throws ApplicationException, PlatformException {

		// The double goes through string concatenation (2.5 gives "2.5") and is wrapped as
		// one-element arrays with row index 0, so it takes the edit-tracking path.
		setAttributes(attrname, value + "", new String[] { column }, new int[] { 0 }, new DataRows[] { inputRow });

	}
	/**
	 * {@inheritDoc}
	 */
	public void setAttribute(String attrname, String value, String column, DataRows inputRow)
			throws ApplicationException, PlatformException {

		setAttributes(attrname, value, new String[] { column }, new int[] { 0 }, new DataRows[] { inputRow });
	}
	/**
	 * {@inheritDoc}
	 */
	public void setAttributes(String attrname, double value, String[] columns) throws ApplicationException,
			PlatformException {

		// Unlike the five-argument form, this records nothing in changedTableMap; the row of a
		// variable not yet edited comes from getServerDataRow.
		for (int i = 0; i < columns.length; i++) {

			String column = columns[i].trim();
			if (!serverDataTableMap.containsKey(column)) {
				serverDataTableMap.put(column, getServerDataRow(column));
			}

			com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair bean;
			com.ralnoro.analytics.eminer.midtier.client.common.DataRows row = (com.ralnoro.analytics.eminer.midtier.client.common.DataRows) serverDataTableMap
					.get(column);
			List nameValuelist = row.getDataRow();

			for (int j = 0; j < nameValuelist.size(); j++) {
				bean = (NameValuePair) nameValuelist.get(j);
				if (bean.getName().equalsIgnoreCase(attrname)) {
					// Every pair whose name matches attrname, ignoring case, is updated, so
					// getChangedValueAt does not see edits made here.
					bean.setValue(Double.toString(value));

				}
			}
		}
	}
	/**
	 * {@inheritDoc}
	 */
	public void setAttributes(String attrname, String value, String[] columns, int rowCounts[], DataRows[] inputRows)
			throws ApplicationException, PlatformException {

		// columns, rowCounts and inputRows are parallel arrays read by the same index i; rowCounts
		// is only logged.
		logger.debug("attrname and value : " + attrname + " " + value);
		for (int i = 0; i < columns.length; i++) {

			String column = columns[i].trim();
			logger.debug("column name : " + column);
			// On the first edit of a variable, the caller's row becomes its pending row, and the
			// value is recorded at each column index whose attribute name matches attrname,
			// ignoring case.
			if (!serverDataTableMap.containsKey(column)) {
				logger.debug("row index and name : " + rowCounts[i] + " " + columns[i]);

				int columnCount = getColumnCount();
				for (int j = 0; j < columnCount; j++) {
					String name = getVariableAttribute(j).getName();
					if (attrname.equalsIgnoreCase(name)) {

						if (changedTableMap == null) {
							changedTableMap = new HashMap<String, Map<Integer, Object>>();
						}
						Map<Integer, Object> changedColumn = changedTableMap.get(column);
						if (changedColumn == null) {
							changedColumn = new HashMap<Integer, Object>();
							changedTableMap.put(column, changedColumn);
						}
						// For setAttributes("ROLE", "INPUT", {" AGE "}, ...), the map becomes
						// {"AGE": {index of ROLE: "INPUT"}}, since the column name is trimmed
						// above.
						changedColumn.put(j, value);
						logger.debug("Init set attrname row, col, value : " + attrname + rowCounts[i] + "," + j + ","
								+ value);
					}
				}
				serverDataTableMap.put(column, inputRows[i]);
			} else {
				// A later edit updates changedTableMap only if the first edit of that variable
				// created an entry for it; getColumnIndex matches case exactly and returns -1 when
				// nothing matches.
				Map<Integer, Object> changedColumn = changedTableMap == null ? null
						: changedTableMap.get(column);
				int columnIndex = getColumnIndex(attrname);
				if (changedColumn != null)
					changedColumn.put(columnIndex, value);
				logger.debug("setChangeColumn for row, col, value : " + rowCounts[i] + ":" + columnIndex + ":" + value);
			}

			com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair bean;
			com.ralnoro.analytics.eminer.midtier.client.common.DataRows row = (com.ralnoro.analytics.eminer.midtier.client.common.DataRows) serverDataTableMap
					.get(column);
			List<NameValuePair> nameValuelist = row.getDataRow();

			// The pending row's matching pairs take the new value, and that row is what
			// close(true) commits.
			for (int j = 0; j < nameValuelist.size(); j++) {
				bean = nameValuelist.get(j);
				if (bean.getName().equalsIgnoreCase(attrname)) {

					bean.setValue(value);

				}
			}
		}
	}
	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	public void setAttributes(String attrname, String value, String[] columns) throws ApplicationException,
			PlatformException {

		// Same flow as the double overload, but the string value is stored unchanged.
		for (int i = 0; i < columns.length; i++) {

			String column = columns[i].trim();
			if (!serverDataTableMap.containsKey(column)) {
				serverDataTableMap.put(column, getServerDataRow(column));
			}

			com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair bean;
			com.ralnoro.analytics.eminer.midtier.client.common.DataRows row = (com.ralnoro.analytics.eminer.midtier.client.common.DataRows) serverDataTableMap
					.get(column);
			List nameValuelist = row.getDataRow();

			for (int j = 0; j < nameValuelist.size(); j++) {
				bean = (NameValuePair) nameValuelist.get(j);
				if (bean.getName().equalsIgnoreCase(attrname)) {
					bean.setValue(value);

				}
			}
		}
	}

	/**
	 * The row of the named variable in serverDataTableListMap, built on first use from the
	 * model's row of that name as the variables table builds the rows it passes in.
	 */
	private DataRows getServerDataRow(String column) {

		int nameIndex = getColumnIndex("NAME");
		// The scan stops as soon as the cache holds the name, so a cached name skips it entirely;
		// only rows already loaded are searched, so a variable in a row still being loaded yields
		// null.
		for (int row = 0; row < getRowCount() && !serverDataTableListMap.containsKey(column); row++) {
			Object name = getValueAt(row, nameIndex);
			// The cell in the NAME column is trimmed before an exact, case-sensitive comparison
			// with the requested name.
			if (name != null && column.equals(name.toString().trim())) {
				DataRows dataRow = new DataRows();
				for (int col = 0; col < getColumnCount(); col++) {
					NameValuePair nv = new NameValuePair();
					nv.setName(getVariableAttribute(col).getName());
					Object value = getValueAt(row, col);
					// Each pair is named after its column attribute's name; a null cell leaves the
					// pair without a value.
					if (value != null) {
						nv.setValue(value.toString());
					}
					dataRow.getDataRow().add(nv);
				}
				serverDataTableListMap.put(column, dataRow);
			}
		}
		return (DataRows) serverDataTableListMap.get(column);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setRuleClass(String ruleClass) {
		m_ruleClass = ruleClass;
	}
	/**
	 * {@inheritDoc}
	 */
	public void setup(Map args) throws ApplicationException, PlatformException {

		// As a placeholder for now
	}
	/**
	 * {@inheritDoc}
	 */
	public void sort(String columnName, boolean desc) throws ApplicationException, PlatformException {

		// As a placeholder for now
	}

	/**
	 * Set the controls for each of the variable attributes
	 * 
	 * @param va
	 *            {@link VariableAttributeImpl}
	 * 
	 */
	private void addVariableAttributeControl(VariableAttributeImpl va) {

		// Choices depend only on the attribute name, compared ignoring case; names without a list
		// get no choice control.
		String name = va.getName();
		Control c = null;

		List<String> controlList = new ArrayList<String>();

		if ("ROLE".equalsIgnoreCase(name)) {

			addRolesToList(controlList);

		} else if ("LEVEL".equalsIgnoreCase(name)) {

			controlList.add("UNARY");
			controlList.add("BINARY");
			controlList.add("NOMINAL");
			controlList.add("ORDINAL");
			controlList.add("INTERVAL");

		} else if ("REPORT".equalsIgnoreCase(name)) {

			controlList.add("N");
			controlList.add("Y");
		} else if ("ORDER".equalsIgnoreCase(name)) {

			controlList.add("ASC");
			controlList.add("DESC");
			controlList.add("FMTASC");
			controlList.add("FMTDESC");
		} else if ("DROP".equalsIgnoreCase(name)) {

			controlList.add("N");
			controlList.add("Y");
		}

		else if ("TYPE".equalsIgnoreCase(name)) {

			controlList.add("N");
			controlList.add("C");
		}

		if ("LOWERLIMIT".equalsIgnoreCase(name)
				|| "UPPERLIMIT".equalsIgnoreCase(name)) {

			c = new RangeControlImpl();
		}

		// No popup option for NAME and LABEL
		if ("NAME".equalsIgnoreCase(name) || "LABEL".equalsIgnoreCase(name))
			c = null;
		else {
			if (!controlList.isEmpty()) {
				c = new ChoiceListControlImpl(controlList);

				// The display value of each choice comes from this model's getString with a key
				// such as "variables.ORDER.FMTASC.txt".
				Choice[] choices = ((ChoiceListControl) c).getChoices();
				for (int k = 0; k < choices.length; k++) {
					Choice choice = choices[k];
					String rawValue = choice.getRawValue();

					String rbkey = VARIABLES + name + "." + rawValue + TXT;

					try {
						choice.setDisplayValue(this.getString(rbkey));
					} catch (Throwable t) {
						// we allow the display value to be
						// set to the rawvalue. If we are unable to
						// find the display value in the bundle
					}
				}
			} else {
				c = null;
			}
		}
		va.setControl(c);
	}

	/*
	 * Adds the roles to be associated with the Role control
	 * 
	 * @param controlList
	 *            List
	 */
	private void addRolesToList(List<String> controlList) {
		// Copies the role choices in their given order, so the Role control lists them in that
		// order.
		String[] roles = DataSourceVariablesRules.getRoleChoices();
		for (int i = 0; i < roles.length; i++) {
			controlList.add(roles[i]);
		}
	}

	public MiningDataSourceCreationInterface getDSCreation() {

		return _dsCreation;
	}

	public int getColumnIndex(String columnName) {

		// Matches the attribute name exactly and case-sensitively and returns the first match; for
		// columns [NAME, ROLE], "ROLE" gives 1 and "role" gives -1.
		int index = -1;
		for (int i = 0; i < this.getColumnCount() && index == -1; i++) {
			if (getVariableAttribute(i).getName().equals(columnName)) {
				index = i;
			}
		}
		return index;
	}

	public void refresh() throws ApplicationException {

		refresh(false);
	}

	/**
	 * Cancels the worker under the cursor's monitor and closes the cursor before replacing it.
	 * Pending edits in serverDataTableMap and changedTableMap are kept.
	 */
	public void refresh(boolean clearAttrMap) throws ApplicationException {

		try {
			if (_resultSet != null) {
				if (_loader != null && !_loader.isDone()) {
					synchronized (_resultSet) {
						_loader.cancel(true);
					}
				}
				_resultSet.close();
			}

			if (clearAttrMap) {
				// true reloads the column definitions from the metadata and selects every column;
				// false keeps the columns and selects them by name in column order.
				_dataTable = m_sas.getColumnsMetadata(m_metaDataTable, COLUMNS_NEEDED);
				_resultSet = m_sas.submitSQLQuery("SELECT * FROM " + m_metaDataTable);
				this.m_varAttrsMap.clear();
				m_columnOrder.clear();
				generateVariableAttributesMap();
				// The cached count is reset here because getColumnCount never recomputes it once
				// set.
				_columnCount = m_columnOrder.size();
			} else {
				_resultSet = m_sas.submitSQLQuery(getQueryString());
			}
			loadVariablesData();
		} catch (SQLException e) {
			logger.debug(e.getStackTrace());
			// Only SQLException is turned into ApplicationException; other failures propagate
			// unchanged.
			throw new ApplicationException(e);
		}

	}

	/**
	 * The SELECT list follows m_columnOrder, so result-set position c+1 matches model column c:
	 * columns [NAME, ROLE, LEVEL] on table T give "SELECT NAME,ROLE,LEVEL FROM T".
	 */
	private String getQueryString() {

		StringBuffer buffer = new StringBuffer();
		buffer.append("SELECT ");

		for (int i = 0; i < m_columnOrder.size(); i++) {
			buffer.append(m_columnOrder.get(i));
			if (i < m_columnOrder.size() - 1) {
				buffer.append(',');
			}
		}

		buffer.append(" FROM ");
		buffer.append(m_metaDataTable);

		return buffer.toString();
	}

	// for lazy loading of rows

	private Object getValue(int col) {

		// JDBC columns count from 1; on any error the message is logged and null is returned, so
		// the cell stays empty.
		try {
			return _resultSet.getObject(col + 1);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	/**
	 * Runs on the worker thread and locks the cursor captured at the start, the same object that
	 * close and refresh lock before cancelling.
	 */
	private void populateDataInArrayForm() {
		// Marks the load as running before any row is read.
		this._isDataLoadCompleted = false;
		final LazyVariablesDataLoader loader = _loader;
		final ResultSet resultSet = _resultSet;
		if (resultSet != null) {

			for (int row = INITIAL_SIZE; row < _rowCount; row++) {
				// absolute is 1-based, so array row 100 is cursor row 101.
				int resultSetRow = row + 1;
				// Each row is read while holding the result set's monitor, under which close and
				// refresh cancel the worker, so a cancelled worker stops before the next row.
				synchronized (resultSet) {
					if (loader.isCancelled()) {
						break;
					}
					try {
						_resultSet.absolute(resultSetRow);
						// Checking cancellation inside the column loop stops filling the current
						// row once dispose cancels the worker.
						for (int col = 0; col < _columnCount && !loader.isCancelled(); col++) {
							m_dataTableData[col][row] = getValue(col);
						}
					} catch (Exception exp) {
						// a row that fails to load is left empty
					}
					// Counted even when the row failed, so getRowCount reports rows attempted, and
					// the next row index always lines up with the array.
					_rowIndex++;
				}
			}
			// Set under the VariablesTableModel class monitor with notifyAll, which wakes any
			// thread waiting on that monitor; a cancelled run also reaches this point.
			synchronized (VariablesTableModel.class) {
				this._isDataLoadCompleted = true;
				VariablesTableModel.class.notifyAll();
			}
			fireDataLoadCompletionListener();
		}

	}
	
	/**
	 * Overridden by the system property em.variableseditor.initialsize; a value that does not
	 * parse keeps 100.
	 */
	public static int INITIAL_SIZE = 100;
	static {
		try {
			INITIAL_SIZE = Integer.parseInt(System.getProperty("em.variableseditor.initialsize",
					String.valueOf(INITIAL_SIZE)));
		} catch (Exception e) {
		}
	}

	private void populateInitialDataInArrayForm() {

		if (m_dataTableData != null) {
			m_dataTableData = null;
		}
		try {
			// The row number of the last row gives the total row count; for an empty cursor getRow
			// returns 0, so the array has no rows and the load counts as complete.
			this._resultSet.last();

			this._rowCount = _resultSet.getRow();
		} catch (SQLException e1) {
			logger.debug(e1.getStackTrace());
		}
		int columns = getColumnCount();
		m_dataTableData = new Object[columns][_rowCount];

		// Rows shown at once are min(total, INITIAL_SIZE); 250 rows give 100, and 80 rows give 80.
		this._rowIndex = _rowCount;

		if (_rowCount > INITIAL_SIZE) {
			this._rowIndex = INITIAL_SIZE;
		}

		// WARNING: assumes the ResultSet is scrollable
		if (_resultSet != null) {
			for (int row = 0; row < this._rowIndex; row++) {

				int resultSetRow = row + 1;
                try {
                	_resultSet.absolute(resultSetRow);
                    for (int col = 0; col < columns; col++) {
                        m_dataTableData[col][row] = getValue(col);
                    }
                } catch (Exception exp) {
                    // a row that fails to load is left empty
                }

			}
			// Completion here is only a check against the limit; for larger sets,
			// loadVariablesData starts the worker because this flag is false.
			if (this._rowCount <= INITIAL_SIZE) {
				this._isDataLoadCompleted = true;
			} else {
				this._isDataLoadCompleted = false;
			}

		}

	}

	boolean _isAllDataLoaded = false;

	/**
	 * Listeners are called on the loader's background thread, not on the event dispatch thread.
	 */
	private List<DataLoadCompletionListener> _listeners = new ArrayList<DataLoadCompletionListener>(1);

	/**
	 * doInBackground fills the remaining rows; it returns no value and publishes no chunks.
	 */
	class LazyVariablesDataLoader extends SwingWorker<Void, Integer> {

		@Override
		protected Void doInBackground() throws Exception {

			populateDataInArrayForm();
			return null;
		}
	}

	/**
	 * loadVariablesData replaces it on each load that leaves rows unread; close, refresh and
	 * dispose cancel it if it is still running.
	 */
	private LazyVariablesDataLoader _loader;

	private boolean _isDataLoadCompleted = false;

	public boolean isDataLoadCompleted() {

		return _isDataLoadCompleted;
	}

	/**
	 * Fires all the data load completion events to registered listeners.
	 */
	private void fireDataLoadCompletionListener() {
		// Listeners are called in registration order; one registered twice is notified twice.
		for (int listenerIndex = 0; listenerIndex < _listeners.size(); listenerIndex++) {
			_listeners.get(listenerIndex).dataLoadCompleted();
		}
	}

	/**
	 * Registers the supplied listener to be notified when all the data loading
	 * is completed.
	 * 
	 * @param listener
	 *            instance to be notified on data load completion
	 */
	public void addDataLoadCompletionListener(final DataLoadCompletionListener listener) {
		_listeners.add(listener);
	}

	/**
	 * Removes the specified listener from the event notification process in the
	 * method fireDataLoadCompletionListener
	 * 
	 * @param listener
	 *            the listener to remove
	 */
	public void removeDataLoadCompletionListener(final DataLoadCompletionListener listener) {

		// List.remove(Object) drops only the first occurrence of a listener registered more than
		// once.
		if (listener != null && _listeners.contains(listener)) {
			_listeners.remove(listener);
		}
	}

	/**
	 * Removes all listeners from the event notification process in the method
	 * fireDataLoadCompletionListener
	 */
	public void removeAllDataLoadListeners() {
		_listeners.clear();
	}

}
