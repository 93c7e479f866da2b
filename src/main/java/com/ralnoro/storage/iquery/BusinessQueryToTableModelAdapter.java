package com.ralnoro.storage.iquery;

import com.ralnoro.MissingValues;
import com.ralnoro.beans.ExtendedBeanInfo;
import com.ralnoro.iquery.dataretrieval.OfflineResultSetConfiguration;
import com.ralnoro.iquery.dataretrieval.QueryConnectorInterface;
import com.ralnoro.iquery.dataretrieval.RetrievalPolicy;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.intelligentquery.QueryConnectionInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.BusinessQueryActionType;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.SelectedItem;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.storage.jdbc.JDBCAdapter;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;
import com.ralnoro.storage.jdbc.RawSASNumericValueProvider;
import com.ralnoro.swing.event.SwingTableModelEvent;
import com.ralnoro.swing.visuals.tableview.TableColumnUniqueIDInterface;
import com.ralnoro.table.ColumnAlignmentInterface;
import com.ralnoro.table.FormattedInterface;
import com.ralnoro.table.MoveColumnInterface;
import com.ralnoro.table.SortException;
import com.ralnoro.table.SortableInterface;
import com.ralnoro.table.StaticColumnInfoInterface;
import com.ralnoro.table.TableException;
import com.ralnoro.table.TrueRowCountCalculatedInterface;
import com.ralnoro.util.Util;
import com.ralnoro.util.log.LoggerRepository;
import com.ralnoro.util.transforms.ObjectToStringTransform;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
   Returns a BusinessQuery as a TableModel.
 
 */
public class BusinessQueryToTableModelAdapter extends BusinessQueryAdapter implements TableModel, TableModelListener, TrueRowCountCalculatedInterface, SortableInterface, FormattedInterface, StaticColumnInfoInterface, MoveColumnInterface, PropertyChangeListener, ColumnAlignmentInterface, TableColumnUniqueIDInterface, RawSASNumericValueProvider {

  /**
     Resource bundle key.
   */
  public final static String RB_KEY = "BusinessQueryToTableModelAdapter.";
  /**
     Listeners
   */
  protected EventListenerList listenerList = new EventListenerList();

  /**
     Delegate.
   */
  protected JDBCToTableModelAdapter delegateAdapter;

  /**
     True row count.
   */
  protected int rowCount;

  /**
     Store the name of the column info.
   */
  protected String columnInfoUsed;

  /**
     Read ahead amount.
   */
  protected int readAheadAmount;

  /**
     True row counting.
   */
  protected boolean trueRowCountCalculated;

  /**
     Sort allowed.
   */
  protected boolean sortAllowed;

  /**
   * Sort that is predefined on the business query is returned.
   */
  protected boolean predefinedSortsReturned;

  /**
     Formatted data used.
   */
  protected boolean formattedDataUsed;

  /**
     Sort columns.
   */
  private String[] sortedColumns;

  /**
   * Store the sort directions.
   */
  private int[] sortDirections;

  /**
     Format locale.
   */
  protected Locale formatLocale;

  /**
     Object to string transform.
   */
  protected ObjectToStringTransform objectToStringTransform;

  /**
     Change event list.
   */
  private List labelChangeEventList;

  private boolean useDualResultSets;

  /**
   * Table model property change event constant for column label.
   */
  public static final String LABEL ="LABEL" ;

  /**
     List of sorted DataItems
   */
  private List sortedDataItemList;


  /**
    Should table model events be ignored.
  */
  private boolean ignoreTableModelEvents;

  /**
    Should table model events be stored.
  */
  private boolean storeTableModelEvents;

  /**
    When table model events are stored, store the in this list.
  */
  private List storedTableEvents;

  /**
   * Map of column name key (String) to a DataItem
   */
  private Map modelDataItems;

  /**
   * Whether retrieving the formatted data in dual resultset.
   */
  private boolean retrievingFormattedDualResultSetData;

  /**
   * Whether retrieving unformatted data in dual resultset.
   */
  private boolean retrievingUnformattedDualResultSetData;


  /**
   * Constant for the default policy on using dual result sets
   */
  public static final boolean DEFAULT_POLICY_ON_USING_DUAL_RESULT_SETS = true;


  /**
     Construct a BusinessQueryToTableModelAdapter without any underlying BusinessQuery.
   */
  public BusinessQueryToTableModelAdapter(){
    this(null);
  }

  /**
     Construct a BusinessQueryToTableModelAdapter without a specified query connector.
     @param tableModel The underlying BusinessQuery.
   */
  public BusinessQueryToTableModelAdapter(BusinessQuery tableModel){
    this(tableModel, null);
  }

  /**
     Construct a BusinessQueryToTableModelAdapter. Specifying a QueryConnectionInterface
     indicates that there should be no timeout when the BusinessQuery is loaded. That is,
     the connection will be kept open until the query results are purged, the result sets are no longer 
     available, or the BusinessQueryToTableModelAdapter is re-initialized with a different 
     BusinessQuery or connection with the setModel method. 
     @param tableModel The underlying BusinessQuery.
     @param queryConnector The QueryConnectorInterface.
   */
  public BusinessQueryToTableModelAdapter(BusinessQuery tableModel, QueryConnectionInterface queryConnector) {
    super(tableModel, queryConnector);
    // The one- to three-argument constructors always turn on dual result sets; only the
    // four-argument constructor lets the caller turn them off.
    useDualResultSets = true;
    initFields();
    setupDualFormatResultSet();
  }

  /** 
   Creates a <code>BusinessQueryToTableModelAdapter</code> with a specified <code>QueryConnectionInterface</code> and <code>RetrievalPolicy</code> instance. 
   A null <code>QueryConnectionInterface</code> indicates that there should be a time out when the BusinessQuery is loaded. That is, the
   connection will be closed after all results have been loaded (if automatic result breaking has been turned off)
   or after a given set of results (if automatic result breaking has been turned on). When the
   connection closes, the query results are still retrieved until the query results are purged using 
   the close() method, the result sets are no longer available, or the result is re-initialized with a 
   different BusinessQuery or connection with the setModel method. A non-null <code>QueryConnectionInterface</code> indicates that 
   there should be no timeout when the BusinessQuery is loaded. That is, the connection will be kept open until 
   the query results are purged, the result sets are no longer available, or the BusinessQueryResult is re-initialized with 
   a different BusinessQuery or connection with the setModel method. A null  <code>RetrievalPolicy</code> indicates that
   retrieval policy should not be set.  
     @param businessQueryModel The underlying BusinessQuery.
     @param queryConnector The QueryConnectorInterface.
     @param retrievalPolicy The RetrievalPolicy
   */
  public BusinessQueryToTableModelAdapter(BusinessQuery businessQueryModel, QueryConnectorInterface queryConnector, RetrievalPolicy retrievalPolicy){
    this(businessQueryModel, queryConnector, retrievalPolicy, true);
  }

  /**
   * Creates a <code>BusinessQueryToTableModelAdapter</code> with a specified <code>QueryConnectionInterface</code>, <code>RetrievalPolicy</code> instance,
   * and a flag indicating whether dual result sets will be used. The dual result sets flag indicates that separate formatted results will be retrieved on the
   * server. In this event there are two sets of results on the server, the unformatted result
   * set, which has the same structure and unformatted results as the business data source, and the
   * formatted result set, which has all the formatted results. The data is returned using the
   * formatted class type.
   * A null <code>QueryConnectionInterface</code> indicates that there should be a time out when the BusinessQuery is loaded. That is, the
   * connection will be closed after all results have been loaded (if automatic result breaking has been turned off)
   * or after a given set of results (if automatic result breaking has been turned on). When the
   * connection closes, the query results are still retrieved until the query results are purged using 
   * the close() method, the result sets are no longer available, or the BusinessQueryToTableModelAdapter is re-initialized with a 
   * different BusinessQuery or connection with the setModel method. A non-null <code>QueryConnectionInterface</code> indicates that 
   * there should be no timeout when the BusinessQuery is loaded. That is, the connection will be kept open until 
   * the query results are purged, the result sets are no longer available, or the BusinessQueryToTableModelAdapter is re-initialized with 
   * a different BusinessQuery or connection with the setModel method. A null  <code>RetrievalPolicy</code> indicates that
   * retrieval policy should not be set.<br>
   * If the <code>OfflineResultSetConfiguration</code> of a non-null <code>retrievalPolicy</code> has offline result sets enabled,
   * true row counting is turned off and the read-ahead amount is set to its memory block size.
   *
   * @param businessQueryModel The underlying BusinessQuery.
   * @param queryConnector The QueryConnectorInterface.
   * @param retrievalPolicy The RetrievalPolicy
   * @param useDualResultSets Flag indicating whether dual result sets will be used
   */
  public BusinessQueryToTableModelAdapter(BusinessQuery businessQueryModel, QueryConnectorInterface queryConnector, RetrievalPolicy retrievalPolicy, boolean useDualResultSets){
    super(businessQueryModel, queryConnector, retrievalPolicy);
    this.useDualResultSets = useDualResultSets;
    initFields();
    setupDualFormatResultSet();
    
    // Offline result sets override the defaults from initFields: true row counting is turned off
    // and the read-ahead amount becomes the memory block size. This must run after initFields or
    // those defaults would overwrite it.
    if (retrievalPolicy != null){
      OfflineResultSetConfiguration offlineConfig = retrievalPolicy.getOfflineResultSetConfiguration();
      if (offlineConfig != null && offlineConfig.isOfflineResultSetsEnabled()){
        trueRowCountCalculated = false;
        readAheadAmount = offlineConfig.getMemoryBlockSize();
      }
    }
  }

  /**
   * Setup the dual format result set setting. When dual result sets are used, every selected item whose
   * data item has column structure gets format type 1, so that both the formatted and unformatted
   * representations are available.
   */
  private void setupDualFormatResultSet(){
    // Only column-structured data items are forced to format type 1, and only while dual result
    // sets are in use; other items keep their format type.
    if (getBusinessQuery() != null && useDualResultSets){
      List resultItems = getBusinessQuery().getSelectedItems();
      Iterator iter = resultItems.iterator();
      while (iter.hasNext()){
        SelectedItem selectedItem = (SelectedItem)iter.next();
        DataItem dataItem = selectedItem.getItem();
        if (dataItem != null && dataItem.getStructure() != null){
          if (dataItem.getStructure().equals(StructureOfDataItem.STRUCTURE_COLUMN)){
            int formatType = selectedItem.getFormatType();
            if (formatType != 1){
              selectedItem.setFormatType(1);
            }
          }
        }
      }
    }
  }


  /**
   * Holds the defaults, and every constructor calls it after the superclass constructor. The
   * defaults are: LABEL column info, sorting allowed, no sort, read-ahead 1000, and formatted data
   * used.
   */
  private void initFields() {
    // Init properties.
    columnInfoUsed = "LABEL";
    sortedDataItemList = new ArrayList();
    modelDataItems = new HashMap();
    sortAllowed = true;
    sortedColumns = new String[0];
    sortDirections = new int[0];
    readAheadAmount = 1000;
    formattedDataUsed = true;
    ignoreTableModelEvents = false;
    storeTableModelEvents = false;
    storedTableEvents = new ArrayList(2);
    labelChangeEventList = new ArrayList();
    formatLocale = Locale.getDefault();
    objectToStringTransform = ObjectToStringTransform.defaultInstance;
  }



  /**
     Create a JDBCToTableModelAdapter.
     @return The created JDBCAdapter instance.
   */
  protected JDBCAdapter createDelegateAdapter(ResultSet resulSet){
    // The old delegate stops forwarding events before it is replaced, so a stale adapter cannot
    // fire into this model after a re-init.
    if (delegateAdapter != null){
      delegateAdapter.removeTableModelListener(this);
    }
    delegateAdapter = new JDBCToTableModelAdapter(resulSet){

      protected Object retrieveValueAt(int col,ResultSet result) throws SQLException {

        //if we are retrieving the formatted values of a dual format result set.
        if (retrievingFormattedDualResultSetData){
          // Only the string form is read here, so a formatted cell is never converted to another
          // type; the unformatted path reads with getObject instead.
          String value = result.getString(col);

          List resultItems = getVisibleResultItems(getBusinessQuery());
          // The JDBC column is 1-based while the visible result item list is 0-based, so column 1
          // maps to item 0. This assumes the result set columns follow the visible COLUMN-role
          // items in the same order.
          DataItem di = (DataItem)resultItems.get(col-1);
          boolean isFormattingForced = di.isFormattingForced();

          // A null cell is still kept when formatting is forced and the driver returned a string,
          // so a forced format's own text for a missing value passes through unchanged.
          if (result.wasNull() && (!isFormattingForced || value == null)){
            //value was null, we must now use meta data to determine the actual null value
            int colType = meta.getColumnType(col);
            // Character columns map a missing value to an empty string and never to null, because
            // table views built on this model expect every cell to be non-null.
            if ((colType == Types.CHAR) || (colType == Types.VARCHAR)){
              return ""; //we don't currently return nulls because of probems with BeanTable, etc. We must fix brittle assumption about the model containing non-null values.
            } else {
              if (value != null){
                // return the missing representation
                return value;
              } else {   
                // Non-character columns with no text fall back to the text of the standard dot
                // missing value, so numeric missing cells always show some representation.
                return ObjectToStringTransform.defaultInstance.transform(MissingValues.Dot); //return standard missing representation.
              }
            }
          } else {
            if (value != null && isTrimUsed()){
              return value.trim();
            } else {
              return value;
            }
          }
          //else not retrieving the formatted values of a dual format result set.
        } else if (retrievingUnformattedDualResultSetData){

          // The unformatted pass reads the raw typed object; any SQL null becomes the standard dot
          // missing value rather than null.
          Object value = result.getObject(col);

          if (result.wasNull()){
            return MissingValues.Dot; //return standard missing representation.
          } else {
            return value;
          }
        }

        // Outside either dual result set pass, the normal delegate retrieval applies.
        return super.retrieveValueAt(col,result);
      }

    };
    // The new delegate takes every cached property, so settings made before init or between
    // re-inits are not lost when a result set is replaced.
    delegateAdapter.setReadAheadAmount(readAheadAmount);
    delegateAdapter.setFormattedDataUsed(formattedDataUsed);
    delegateAdapter.setColumnInfoUsed(columnInfoUsed);
    delegateAdapter.setTrueRowCountCalculated(trueRowCountCalculated);
    delegateAdapter.setFormatLocale(formatLocale);
    delegateAdapter.addTableModelListener(this);
    return delegateAdapter;
  }

  /**
   * Set the value of a result item in this <code>BusinessQueryTableModel</code> as an Object.
   * Each value must be represented according to the values defined in JDBC. 
   * For example, char, varchar and longvarchar should be stored as a java.lang.String, int should be stored as a java.lang.Integer, 
   * and date should be stored as a java.sql.Date. 
   * If the object is not specified in the correct representation,
   * or the result item cannot be updated, an exception is thrown.
   *
   * @param updatedValue The object to update.
   * @param row Row to return starting at 0.
   * @param col Column to return starting at 0.
   */
  public void setValueAt(Object updatedValue, int row, int col){
    init();
    delegateAdapter.setValueAt(updatedValue, row, col);
  }


  /*
     TableModel methods
   */

  /**
    @see TableModel#getColumnName
    Note that this method supports a brittle assumption on the table model and affects BeanTable.
    We will throw a runtime exception in the event of a null, and this is not okay.
    We need to change the table model and its assumptions.
   */
  public String getColumnName(int index){
    // At design time the label comes straight from the query metadata, so no result set is opened.
    // Without a model the method returns null.
    if(designTime){
      BusinessQuery model = getModel();
      String name = null;
      if(model != null){
        name = ((DataItem)getVisibleResultItems(model).get(index)).getLabel();
      }
      return name;
    }
    init();
    return delegateAdapter.getColumnName(index);
  }

  /**
    @see TableModel#getColumnCount
    Note that this method supports a brittle assumption on the table model and affects BeanTable.
    We will throw an illegal argument exception and this is not okay.
    We need to handle the assumptions in BeanTable.
   */
  public int getColumnCount(){
    BusinessQuery model = getModel();
    if(model != null){
      int size = getVisibleResultItems(model).size();
      // Returns 0 at design time, when there is no model, or when the model has no visible
      // COLUMN-role items. In those cases init is never triggered.
      if(!designTime && size > 0){
        init();
        return delegateAdapter.getColumnCount();
      }
    }
    return 0;
  }

  /**
    @see TableModel#getColumnClass
   */
  public Class getColumnClass(int col){
    init();
    return delegateAdapter.getColumnClass(col);
  }

  /**
   * Returns the unformatted data class for the given column.
   *
   * @param col The column.
   *
   * @return A <code>java.lang.Class</code> for the given column.
   */

  public Class getUnformattedColumnClass(int col){
    init();
    return delegateAdapter.getUnformattedColumnClass(col);
  }

  /**
   * Returns the alignment for the given column index. See
   * <code>javax.swing.SwingConstants.RIGHT</code> and
   * <code>javax.swing.SwingConstants.LEFT</code>.
   */
  public int getColumnAlignment ( int columnIndex ) {

    DataItem di = getDataItem ( columnIndex );

    if ( di != null ) {
      // Expression types 2, 4, 5 and 6 are right aligned. Everything else, and any column whose
      // data item can't be resolved, is left aligned.
      int exprType = di.getExpressionTypeIgnoringFormattingForced();
      if ( exprType == 4 ||
        exprType == 2 ||
        exprType == 5 ||
        exprType == 6 ) {
        return SwingConstants.RIGHT;
      } else {
        return SwingConstants.LEFT;
      }
    }
    return SwingConstants.LEFT;
  }

  /**
     @see TableModel#getRowCount
     Note that this method supports a brittle assumption on the table model and affects BeanTable.
     We will throw an illegal argument exception and this is not okay.
     We need to handle assumptions in BeanTable.
   */
  public int getRowCount(){
    BusinessQuery model = getModel();
    if(model != null){
      int size = getVisibleResultItems(model).size();
      if(!designTime && size > 0){
        init();
        return delegateAdapter.getRowCount();
      }
    }
    return 0;
  }

  /**
    @see TableModel#getValueAt
   */
  public Object getValueAt(int row, int col){
    init();
    // Formatted mode always goes through getFormattedValueAt. The delegate's own value is used
    // only when the delegate already returns formatted data and no dual result set exists.
    // Otherwise the unformatted path is used, and it can throw.
    if (isFormattedDataUsed()){
      return getFormattedValueAt(row, col);
    } else if (!isDualResultSetsAvailable() && isFormattedDataReturned()) {
      return delegateAdapter.getValueAt(row, col);
    } else {
      return getUnformattedValueAt(row, col);
    }

  }

  /**
    @see TableModel#isCellEditable
   */
  public boolean isCellEditable(int row, int col){
    init();
    return delegateAdapter.isCellEditable(row, col);
  }

  /*
     TableModel convenience properties
   */

  /**
   * Get the name of the column-info metadata information used.
   * @return String indicating which column info to use.
   */
  public String getColumnInfoUsed(){
    return columnInfoUsed;
  }

  /**
   * Set the name of the column-info metadata information to use.
   * Don't overwrite existing label/name.
   * @param columnInfoUsed The ColumnInfo used.
   * @see JDBCToTableModelAdapter#LABEL_COL_INFO
   * @see JDBCToTableModelAdapter#LOCAL_COL_INFO
   * @see JDBCToTableModelAdapter#VARIABLE_COL_INFO
   */
  public void setColumnInfoUsed(String columnInfoUsed){
    String oldInfo = getColumnInfoUsed();
    // The comparison ignores case, so changing only the case of the name is ignored. A null
    // argument is stored when it differs, but a null current value makes this call throw.
    if (!oldInfo.equalsIgnoreCase(columnInfoUsed)){
      this.columnInfoUsed = columnInfoUsed;
      // Before init there is no delegate to update; the delegate picks up the new value in
      // createDelegateAdapter.
      if(initialized){
        delegateAdapter.setColumnInfoUsed(columnInfoUsed);
        fireModelEvent();
      }
      spcs.firePropertyChange("columnInfoUsed", oldInfo, columnInfoUsed);
    }
  }

  /**
    Return the column info for the given column and column info name.
    @param col The column.
    @param colInfoName The column info name.
    @return The column info object.
    @throws TableException.com.sas.table.TableException Thrown on general error.
    @see JDBCToTableModelAdapter#NAME_COL_INFO
    @see JDBCToTableModelAdapter#LABEL_COL_INFO
    @see JDBCToTableModelAdapter#LOCAL_COL_INFO
    @see JDBCToTableModelAdapter#VARIABLE_COL_INFO
   */
  public Object getColumnInfo(int col, String colInfoName) throws TableException{
    return delegateAdapter.getColumnInfo(col, colInfoName);
  }

  /**
    Return the column-info names.
    @return String[] The column names.
    @throws TableException.com.sas.table.TableException on error.
    @see JDBCToTableModelAdapter#NAME_COL_INFO
    @see JDBCToTableModelAdapter#LABEL_COL_INFO
    @see JDBCToTableModelAdapter#LOCAL_COL_INFO
    @see JDBCToTableModelAdapter#VARIABLE_COL_INFO
   */
  public String[] getColumnInfoNames() throws TableException {
    return delegateAdapter.getColumnInfoNames();
  }

  /*
     TrueRowCountCalculatedInterface methods
   */

  /**
    Should the true row count be calculated?
    @param calculateTrueRowCount The true row count boolean.
   */
  public void setTrueRowCountCalculated(boolean calculateTrueRowCount){
    boolean oldValue = isTrueRowCountCalculated();
    if (oldValue != calculateTrueRowCount){
      this.trueRowCountCalculated = calculateTrueRowCount;
      if(!designTime){
        init();
        delegateAdapter.setTrueRowCountCalculated(calculateTrueRowCount);
      }
      // The old value is always the opposite of the new one, because the method only reaches this
      // point when the value has changed.
      spcs.firePropertyChange("trueRowCountCalculated", calculateTrueRowCount ? Boolean.FALSE : Boolean.TRUE, calculateTrueRowCount ? Boolean.TRUE : Boolean.FALSE);
    }
  }

  /**
    Is the true row count calculated?
    @return boolean indicating whether or not the true row count is calculated.
   */
  public boolean isTrueRowCountCalculated(){
    return trueRowCountCalculated;
  }

  /**
    Set the read-ahead amount.
    @param readAheadAmount The read-ahead amount.
   */
  public void setReadAheadAmount(int readAheadAmount){
    int oldReadAheadAmount = getReadAheadAmount();
    if (oldReadAheadAmount != readAheadAmount){
      this.readAheadAmount = readAheadAmount;
      if(!designTime){
        init();
        delegateAdapter.setReadAheadAmount(readAheadAmount);
      }
      spcs.firePropertyChange("readAheadAmount", oldReadAheadAmount, readAheadAmount);
    }
  }

  /**
    Get the read-ahead amount.
    @return int indicating the read ahead amount.
   */
  public int getReadAheadAmount(){
    return readAheadAmount;
  }

  /*
     SortableInterface methods
   */

  /**
   * Sorts by one or more columns.
   * @param columnIDs An array of unique IDs for the columns by which to sort. A unique ID is the underlying data item identifier for the column. This identifer corresponds to the return value from getColumnInfo(int, TableModelConstants.COL_INFO_NAME). Pass an unsorted array of columns to clear the sort.
   * @param sortDirections The sort directions for each column. Use SortableInterface.ASC_ORDER for 
   *                         ascending oder or SortableInterface.DESC_ORDER for descending order.
   */
  public void sort(String[] columnIDs, int[] sortDirections) throws com.ralnoro.table.SortException{
    try {
      // Events from the delegate are suppressed while the query re-runs. This method then fires
      // its own delete and refresh events based on the row counts taken before and after. The
      // finally block always resets the flag, even on error.
      ignoreTableModelEvents = true;

      if(!isSortAllowed()){
        throw new IllegalStateException(RB.getStringResource(RB_KEY, "sortNotAllowed.ex.txt"));
      }
      if(columnIDs.length != sortDirections.length){
        //must have matching number of entries in each array
        throw new com.ralnoro.table.SortException();
      }
      // The last direction is skipped by this check, so it is not validated here. Any direction
      // other than 0 is later treated as descending.
      for (int i = 0; i < sortDirections.length - 1; ++i){
        if (sortDirections[i] != 0 && sortDirections[i] != 1){
          //invalid ascending/descending
          throw new com.ralnoro.table.SortException();
        }
      }


      // An empty columnIDs array clears the sort, but only when a sort set by this adapter is
      // currently active.
      if(columnIDs.length > 0){
        clearSort();
        //store off sort columns and directions
        sortedColumns = new String[columnIDs.length];
        System.arraycopy(columnIDs, 0, sortedColumns, 0, columnIDs.length);
        this.sortDirections = new int[sortDirections.length];
        System.arraycopy(sortDirections, 0, this.sortDirections, 0, sortDirections.length);

        // Sort by the specified columns beginning with the first column in the array.
        for(int i = 0; i < columnIDs.length; i++){
          String columnID = columnIDs[i];

          // Null or empty IDs are skipped. Their entries stay in sortedColumns, so sortedColumns
          // can hold more entries than sortedDataItemList.
          if (columnID == null || columnID.length() <= 0){
            continue;
          }

          DataItemActionType sortDirection = (sortDirections[i] == 0 ? DataItemActionType.SORT_ASCENDING : DataItemActionType.SORT_DESCENDING);

          // Find the data item for the column
          DataItem dataItem = getDataItem(columnID);
          if (dataItem != null){
            try {
              // Set the sort order of the column.
              dataItem.setSortDirection(sortDirection);
            } catch (MetadataException ex){
              // Ignore exceptions thrown while seting sort direction.
            }

            sortedDataItemList.add(dataItem);
          }
        }


        // Only set sort precedence if there are items to sort.
        // Setting sort to empty list clears the predefined query sorts.
        if (!sortedDataItemList.isEmpty()){
          try {
            businessQueryModel.setSortOrderPrecedence(sortedDataItemList);
          } catch (MetadataException ex){
            // Ignore exceptions thrown while seting sort order.
          }

          // In order to provide the client with the complete set of model events to indicate
          // how to drop and post new insertions and deletions to the rows of data, the old row count is saved before
          // the rows have been changed.
          int oldRowCount = getRowCount();
          // Row counts are taken around a forced re-init. For example, going from 50 rows to 30
          // fires a DELETE for rows 30..49, then an update for rows 0..29.
          initialized = false;
          init();
          int newRowCount = getRowCount();
          if (newRowCount < oldRowCount){
            fireModelEvent(new TableModelEvent(this, newRowCount, oldRowCount - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
          }
          fireModelEvent(new TableModelEvent(this, 0, newRowCount - 1));
        }

      } else if(!sortedDataItemList.isEmpty()){
        clearSort();
        sortedColumns = new String[0];
        this.sortDirections = new int[0];
        initialized = false;
        init();
        fireModelEvent(new TableModelEvent(this, 0, getRowCount() - 1));
      }
    } finally {
      ignoreTableModelEvents = false;
    }
  }

  /**
    Initialize sorted columns.
   */
  private void initializeSortedColumns(){
    // Rebuilds the sort state from the query's effective sort order. Items with SORT_NONE or any
    // other direction are left out, so all three arrays stay the same length and in the same
    // order.
    sortedDataItemList.clear();
    BusinessQuery model = getModel();
    if(model != null){
      List sortList = model.getEffectiveSortOrderPrecedence();
      int sortSize = sortList.size();
      List sortedColumnsList = new ArrayList();
      List sortDirectionsList = new ArrayList();
      for(int i = 0; i < sortSize; i++){
        DataItem di = (DataItem)sortList.get(i);
        DataItemActionType at = di.getSortDirection();
        if(at == DataItemActionType.SORT_ASCENDING){
          sortDirectionsList.add(new Integer(0));
          sortedColumnsList.add(di.getResultSetID());
          sortedDataItemList.add(di);
        } else if(at == DataItemActionType.SORT_DESCENDING){
          sortDirectionsList.add(new Integer(1));
          sortedColumnsList.add(di.getResultSetID());
          sortedDataItemList.add(di);
        }
      }
      int size = sortDirectionsList.size();
      sortedColumns = new String[size];
      sortDirections = new int[size];
      for(int i = 0; i < size; i++){
        sortDirections[i] = ((Integer)sortDirectionsList.get(i)).intValue();
        sortedColumns[i] = (String)sortedColumnsList.get(i);
      }
    } else {
      sortedColumns = new String[0];
      sortDirections = new int[0];
    }
  }

  /**
   * Returns true if the column with the id specified may be sorted, calls isActionSupported on the DataItem
   * corresponding to this column.
   * @param columnID The unique ID for the column (see use of unique id for {@link #sort}).
   */
  public boolean isColumnSortable(String columnID){
    DataItem di = getDataItem(columnID);
    if(isSortAllowed() && di != null && di.isActionSupported(DataItemActionType.SORT_ASCENDING) && di.isActionSupported(DataItemActionType.SORT_DESCENDING)) return true;
    return false;
  }

  /**
    Return whether the columns may be sorted.
   */
  public boolean isSortAllowed(){
    return sortAllowed;
  }

  /**
   * Sets whether the sort is allowed.
   * @param sortAllowed Specific whether or not to allow sorting.
   */
  public void setSortAllowed(boolean sortAllowed){
    if(this.sortAllowed == sortAllowed){
      return;
    }
    this.sortAllowed = sortAllowed;
    spcs.firePropertyChange("sortAllowed", sortAllowed ? Boolean.FALSE : Boolean.TRUE, sortAllowed ? Boolean.TRUE : Boolean.FALSE);
  }

  /**
   * Returns the sort order columns.
   * @return Returns the unique id of the sorted columns.
   */
  public String[] getSortedColumns(){
    // When predefined sorts are returned, the arrays are rebuilt on every call. Any sort from
    // sort() that is not in the query's effective order is replaced.
    if (isPredefinedSortsReturned()){
      initializeSortedColumns();
    }
    return sortedColumns;
  }

  /**
   * Returns the sort directions.
   * @return Returns the sort directions.
   */
  public int[] getSortedDirections(){
    if (isPredefinedSortsReturned()){
      initializeSortedColumns();
    }
    return sortDirections;
  }

  /**
    Clear any previously set sort columns/directions
   */
  private void clearSort(){
    // Resets every item this adapter sorted and empties the query's sort order. A metadata error
    // stops the loop early, but the local list is still cleared.
    if(!sortedDataItemList.isEmpty()){
      Iterator listIter = sortedDataItemList.iterator();
      try{
        while (listIter.hasNext()){
          DataItem dataItem = (DataItem)listIter.next();
          dataItem.setSortDirection(DataItemActionType.SORT_NONE);
        }
        // Update the BusinessQuery sort order.
        businessQueryModel.setSortOrderPrecedence(new ArrayList());
      } catch (MetadataException ex){
      }

      sortedDataItemList.clear();
    }
  }

  public DataItem getDataItem(int columnIndex){
    try {
      // Column info is 1-based, so the index is shifted by one. The NAME info must equal the data
      // item's result set ID for the lookup to work.
      return getDataItem((String)getColumnInfo(columnIndex+1, "NAME"));
    } catch (TableException ex1){
      LoggerRepository.getLogger(this.getClass().getName(), null).error(ex1.getMessage(), ex1);
    }

    return null;
  }

  // Get the data item from the cache, looking it up on a cache miss
  private DataItem getDataItem(String columnName) {
    DataItem dataItem = null;

    // A miss is cached as well, so an unknown name stores null and the lookup is repeated on every
    // call. The cache is cleared whenever the model changes.
    dataItem = (DataItem)modelDataItems.get(columnName);
    if (dataItem != null) {
      return dataItem;
    }

    BusinessModel businessModel = businessQueryModel.getBusinessModel();
    List dataItems = null;
    if (businessModel != null) {
      // When a business model exists, the search covers all of its data items. This lets columns
      // be found even if they are not visible result items.
      dataItems = businessModel.getObjects(1, DataItem.class);
    } else {
      dataItems = getVisibleResultItems(businessQueryModel);
    }

    for (int j = 0; j < dataItems.size(); j++){
      DataItem currItem = (DataItem)dataItems.get(j);
      if (currItem != null && currItem.getResultSetID().equals(columnName)){
        dataItem = currItem;
        break;
      }
    }

    modelDataItems.put(columnName, dataItem);

    return dataItem;
  }

  /**
     Return if there is an accurate row count available.
   */
  public boolean isAccurateRowCountAvailable(){
    init();
    return delegateAdapter.isAccurateRowCountAvailable();
  }

  /**
    Return the ExtendedBeanInfo.
    @return com.ralnoro.beans.ExtendedBeanInfo The ExtendedBeanInfo.
   */
  public static ExtendedBeanInfo getExtendedBeanInfo(){
    String[][][] propertyMetadata = {
      { {"Name", "model"},
        {"Property editor class", "com.ralnoro.beans.editors._InstanceEditor"},
      },
      { {"Name", "columnClass"},
        {"Hidden", "true"},
      },
      { {"Name", "columnCount"},
        {"Expert", "true"},
      },
      { {"Name", "columnName"},
        {"Hidden", "true"},
      },
      { {"Name", "rowCount"},
        {"Expert", "true"},
      },
    };

    ExtendedBeanInfo ebi = new ExtendedBeanInfo();
    ebi.propertyMetadata = propertyMetadata;
    return ebi;
  }

  /**
     Label changed event.
     @param evt The PropertyChangeEvent.
   */
  public void propertyChange(PropertyChangeEvent evt){
    // Label changes are only queued here. refreshBusinessQuery turns them into column events and
    // then clears the queue.
    if(evt.getPropertyName().equals("label changed")){
      labelChangeEventList.add(evt);
    }
  }

  /**
    Refresh the BusinessQuery model.
    @param tableModel The new BusinessQuery.
    @throws IntelligentQueryException.com.sas.iquery.intelligentquery.IntelligentQueryException
   */
  public void refreshBusinessQuery(BusinessQuery tableModel) throws IntelligentQueryException {
    // An uninitialized adapter simply loads the new query and fires one structure-changed event.
    BusinessQueryAdapterUtil.cleanRelationalQuery(tableModel);
    if(!initialized){
      setModel(tableModel);
      init();
      fireModelEvent();
      return;
    }

    // The old column count, row count and data items are captured before the model is swapped, so
    // the old and new results can be compared afterwards.
    int colCount = getColumnCount();
    int rowCount = getRowCount();
    DataItem[] dataItems = new DataItem[colCount];

    for (int i=0; i < dataItems.length; i++){
      dataItems[i] = getDataItem(i);
    }


    try{
      isRefreshingBusinessQuery = true;
      setModel(tableModel);

      // Clear the data item cache
      modelDataItems.clear();

      initialized = false;
      init();
      // Events are ignored only after the re-init, so any events that init fires still go through.
      // The finally block resets the flag.
      ignoreTableModelEvents = true;
      int newColCount = getColumnCount();


      int sortedDataItemListSize = sortedDataItemList.size();
      DataItem dataItem;

      if (sortedDataItemListSize > 0) {
        List newSortedColumns = new ArrayList();
        List newSortedDataItems = new ArrayList();
        List newSortDirections = new ArrayList();

        for (int j=0; j < sortedDataItemListSize; j++){
          boolean found = false;
          dataItem = (DataItem)sortedDataItemList.get(j);

          // Look for the data item among the columns unless it is in the background role.
          if (tableModel.getResultItemRole(dataItem) != Role.BACKGROUND){
            for (int k=0; k < newColCount; k++){
              DataItem tmpDataItem = getDataItem(k);
              if (Util.equal(dataItem.getResultSetID(), tmpDataItem.getResultSetID())){
                found = true;
                break;
              }
            }
          } else {
            found = true;
          }

          if (found){
            if (dataItem.getSortDirection() != DataItemActionType.SORT_NONE){
              // sortedColumns and sortDirections are indexed by j. This relies on them being
              // parallel to sortedDataItemList; skipped empty IDs in sort() can break that
              // alignment.
              newSortedColumns.add(sortedColumns[j]);
              newSortDirections.add(new Integer(sortDirections[j]));
              newSortedDataItems.add(dataItem);
            }
          } else{
            // If the data item in the sorted array is not found in the new query result
            // then remove the sort on the data item and remove it from the array.
            List sortOrder = tableModel.getSortOrderPrecedence();
            sortOrder.remove(dataItem);
            tableModel.setSortOrderPrecedence(sortOrder);

            // Reset the sort direction to SORT_NONE
            dataItem.setSortDirection(DataItemActionType.SORT_NONE);
          }
        }

        // Update the sorted arrays if the sorted set changed.
        if (sortedDataItemList.size() != newSortedDataItems.size()){
          sortedDataItemList = newSortedDataItems;

          int sortedColumnsSize = newSortedColumns.size();
          sortedColumns = new String[sortedColumnsSize];
          for (int i=0; i < sortedColumnsSize; i++){
            sortedColumns[i] = (String)newSortedColumns.get(i);

          }

          int sortDirectionsSize = newSortDirections.size();
          sortDirections = new int[sortDirectionsSize];
          for (int i=0; i < sortDirectionsSize; i++){
            sortDirections[i] = ((Integer)newSortDirections.get(i)).intValue();
          }

          fireModelEvent();
          return;
        }
      }

      // Check if the number of columns is the same
      if (colCount == newColCount){

        // Check if the column ResultSetIDs are the same between the new query
        // results and the old query results.
        for (int i=0; i < newColCount; i++){
          DataItem newDataItem = getDataItem(i);

          // If any column's result set ID differs in the same position, including a reorder, one
          // structure-changed event is fired.
          if (newDataItem == null ||
              !Util.equal(dataItems[i].getResultSetID(), newDataItem.getResultSetID())){
            fireModelEvent();
            return;
          }
        }

        // Catch any label changes. These should be sent to the bound models to remove the issue of rows
        // displaying incorrect info.
        if(!labelChangeEventList.isEmpty()){
          List items = getVisibleResultItems(getModel());
          int size = items.size();

          // Iterate throught the label change events to find the affected column indices.
          for(Iterator iter = labelChangeEventList.iterator(); iter.hasNext();){
            PropertyChangeEvent labelChangeEvent = (PropertyChangeEvent)iter.next();
            DataItem source = (DataItem)labelChangeEvent.getSource();

            for(int i = 0; i < size; i++){
              DataItem di = (DataItem)items.get(i);
              if(di == source){
                // Fire a TableModelEvent with the column label type changed.
                fireModelEvent(new SwingTableModelEvent(this, -2, -2, i, 17, (String)labelChangeEvent.getOldValue(), (String)labelChangeEvent.getNewValue()));
                break;
              }
            }
          }
          // The model is re-initialized after the label events, and no row events follow in this
          // case.
          initialized = false;
          init();
          return;
        }

        int newRowCount = getRowCount();
        if(rowCount == newRowCount){
          // Catch sort changes.
          fireModelEvent(new TableModelEvent(this, 0, newRowCount - 1));
        } else {
          // The row count changed
          if(rowCount > newRowCount){
            // Row changes are reported as a DELETE or INSERT of the difference at the end,
            // followed by an update of all rows. For example, 10 to 14 rows inserts rows 10..13.
            fireModelEvent(new TableModelEvent(this, newRowCount, rowCount - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
          } else {
            fireModelEvent(new TableModelEvent(this, rowCount, newRowCount - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
          }
          //  fire the event for the array change
          fireModelEvent(new TableModelEvent(this, 0, newRowCount - 1));
        }
        return;
      }
      fireModelEvent();
    } catch(Exception ex){
      fireModelEvent();
    } finally {
      isRefreshingBusinessQuery = false;
      ignoreTableModelEvents = false;
      // Queued label events are always discarded, whether or not they were applied.
      labelChangeEventList.clear();
    }
  }

  private List getVisibleResultItems(BusinessQuery model){

    List resultItems = new ArrayList();
    try{
      if (model != null){
        // Only COLUMN-role items count as visible. A null model or a metadata error gives an empty
        // list instead of throwing.
        resultItems = model.getResultItems(Role.COLUMN);
      }
    } catch(MetadataException ex) {
      LoggerRepository.getLogger(this.getClass().getName(), null).error(ex.getMessage(), ex);
    }
    return resultItems;
  }

  /**
    Set the model.
    @param tableModel The new model.
   */
  public void setModel(BusinessQuery tableModel){
    BusinessQuery oldModel = getModel();

    // Whenever invoking setModel, the mapping between columns and dataItems has presumably changed.
    if (oldModel != tableModel){
      modelDataItems.clear();
      if (isPredefinedSortsReturned()){
        initializeSortedColumns();
      } else {
        // Clear out all the internal sorts
        sortedDataItemList.clear();
        sortedColumns = new String[0];
        sortDirections = new int[0];
      }
    }

    // Listen to the visible data items of the current model only, so label changes are caught.
    if (oldModel != null){
      List oldDataItems = getVisibleResultItems(oldModel);
      for (Iterator it = oldDataItems.iterator();it.hasNext();){
        DataItem dItem = (DataItem)it.next();
        dItem.removeListener(this);
      }
    }

    if (tableModel != null){
      List dataItems = getVisibleResultItems(tableModel);
      for (Iterator it = dataItems.iterator();it.hasNext();){
        DataItem dItem = (DataItem)it.next();
        dItem.addListener(this);
      }
    }

    super.setModel(tableModel);
    // Runs after super.setModel, so the format type is applied to the new query rather than the
    // old one.
    setupDualFormatResultSet();

  }

  /*
     TableModelListener interface methods
   */

  /**
    Fire a model event.
    @param event The EventObject
   */
  public void fireModelEvent(EventObject event){
    // Only TableModelEvents reach listeners; any other event object is dropped without notice.
    if (event instanceof TableModelEvent){
      Object[] listeners = listenerList.getListeners(TableModelListener.class);
      int n = listeners.length;
      for (int i = 0; i < n; i++){
        ((TableModelListener)listeners[i]).tableChanged((TableModelEvent)event);
      }
    }
  }

  /**
     Fire a model event indicating that the table structure changed.
   */
  public void fireModelEvent(){
    // Row -1 is the TableModelEvent form for a change in the whole table structure.
    fireModelEvent(new TableModelEvent(this, -1));
  }

  /**
    @see TableModel#addTableModelListener
   */
  public void addTableModelListener(TableModelListener l){
    listenerList.add(TableModelListener.class, l);
  }

  /**
    @see TableModel#removeTableModelListener
   */
  public void removeTableModelListener(TableModelListener l){
    listenerList.remove(TableModelListener.class, l);
  }

  /**
    @see TableModelListener#tableChanged
   */
  public void tableChanged(TableModelEvent e){
    if(!ignoreTableModelEvents){
      // Events from the delegate are re-sourced to this adapter. Events are dropped while
      // suppressed, and queued while a temporary mode switch is in progress.
      TableModelEvent event = new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType());
      if(storeTableModelEvents){
         storedTableEvents.add(event);
      } else {
         fireModelEvent(event);
      }
    }
  }

  /**
    Fire stored table events.
   */
  private void fireStoredTableEvents(){
    // The list is copied and cleared first, so events queued while firing end up in the fresh list
    // and are not fired in this pass.
    List eventList = (List)((ArrayList)storedTableEvents).clone();
    storedTableEvents.clear();
    Iterator iter = eventList.iterator();
    while(iter.hasNext()){
      TableModelEvent event = (TableModelEvent)iter.next();
      iter.remove();
      fireModelEvent(event);
    }
  }

  /*
     FormattedInterface interface
   */

  /**
     @see FormattedInterface#getFormattedData
   */
  public String getFormattedValueAt(int rowIndex, int columnIndex){
    init();
    try{
      Object value = null;

      if (isDualResultSetsAvailable()){

        try{
          //indicate that we are going to retrieve the formatted data from the dual format result set.
          retrievingFormattedDualResultSetData = true;
          value = delegateAdapter.getValueAt(rowIndex, columnIndex);
        } finally {
          retrievingFormattedDualResultSetData = false;
        }
      } else if (isFormattedDataReturned()) {
        //if currently returning formatted data

        if (isFormattedDataUsed()){
          //if we are using formatted data
          storeTableModelEvents = true;
          try {
            //turn off formatted data to get unformatted data
            delegateAdapter.setFormattedDataUsed(false);
            value = delegateAdapter.getValueAt(rowIndex, columnIndex);
          } finally {
            delegateAdapter.setFormattedDataUsed(formattedDataUsed);
          }

        } else {
          //not using formatted data
          value = delegateAdapter.getValueAt(rowIndex, columnIndex);
        }

      } else {
        //returning unformatted data
        value = delegateAdapter.getFormattedValueAt(rowIndex, columnIndex);
      }

      // A null value becomes an empty string, in line with the non-null cell rule.
      if (value == null){
        return "";
      }

      return (String)objectToStringTransform.transform(value);

    } finally {

      if (storeTableModelEvents) {
        storeTableModelEvents = false;
        fireStoredTableEvents();
      }
    }
  }

  /**
   * Delegates to super class if there is no additional unformatted data set. If additional
   * unformatted data set is on, returns true.
   * @return Returns true if the value for the column class is formatted data.
   */
  public boolean isFormattedDataReturned(){
    // Dual result sets always count as returning formatted data, which makes the override
    // independent of what the superclass reports.
    if (isDualResultSetsAvailable()){
      return true;
    }
    return super.isFormattedDataReturned();
  }

  /**
     @see FormattedInterface#getFormat
   */
  public String getFormat(int columnIndex){
    init();
    return delegateAdapter.getFormat(columnIndex);
  }

  /**
     @see FormattedInterface#setFormattedDataUsed(boolean)
   */
  public void setFormattedDataUsed(boolean useFormattedData){
    if(useFormattedData != formattedDataUsed){
      boolean old = formattedDataUsed;
      formattedDataUsed = useFormattedData;
      if(initialized){
        delegateAdapter.setFormattedDataUsed(formattedDataUsed);
      }
      // The old value is passed as the old value and its opposite as the new value. This is
      // consistent because the method only gets here on a change.
      spcs.firePropertyChange("formattedDataUsed", old ? Boolean.TRUE : Boolean.FALSE, old ? Boolean.FALSE : Boolean.TRUE);
    }
  }

  /**
     @see FormattedInterface#isFormattedDataUsed
   */
  public boolean isFormattedDataUsed(){
    return formattedDataUsed;
  }

  /**
     @see FormattedInterface#getUnformattedData
   */
  public Object getUnformattedValueAt(int rowIndex, int columnIndex){

    init();

    try{

      boolean isDualResultSetsAvailable = isDualResultSetsAvailable();

      // If returning formatted data but not dual result sets, unformatted data is unavailable
      if (isFormattedDataReturned() && !isDualResultSetsAvailable){
        throw new IllegalStateException(RB.getStringResource(RB_KEY, "getUnformattedData.ex.txt"));
      }


      //If we are using dual representation result sets, set the boolean indicating that we are to now retrieve the unformatted representation.
      if (isDualResultSetsAvailable){
        retrievingUnformattedDualResultSetData = true;
      }

      // If we are currently using unformatted data then delegate to JDBCToTableModel adapter
      if(!isFormattedDataUsed()){
        return delegateAdapter.getValueAt(rowIndex, columnIndex);
      }

      // Else we must temporarily switch our delegate to unformatted mode.
      storeTableModelEvents = true;

      try{
        delegateAdapter.setFormattedDataUsed(false);
        return delegateAdapter.getValueAt(rowIndex, columnIndex);
      } finally {
        delegateAdapter.setFormattedDataUsed(formattedDataUsed);
      }


    } finally {

      if (storeTableModelEvents) {
        storeTableModelEvents = false;
        fireStoredTableEvents();
      }

      // The flag is cleared last, after any stored events have been fired, so it never stays set
      // beyond this call.
      retrievingUnformattedDualResultSetData = false;
    }

  }

  /**
     @see FormattedInterface#setFormatLocale
   */
  public void setFormatLocale(Locale locale){
    // Locales are compared by reference. A null locale stores the default locale, but the
    // transform is built from the argument as passed.
    if(formatLocale != locale){ // We can rely on pass-by-reference comparisons.
      Locale oldFormatLocale = formatLocale;
      formatLocale = locale != null ? locale : Locale.getDefault();
      objectToStringTransform = new ObjectToStringTransform(locale);
      if(initialized){
        delegateAdapter.setFormatLocale(formatLocale);
      }
      spcs.firePropertyChange("formatLocale", oldFormatLocale, formatLocale);
    }
  }

  /**
     @see FormattedInterface#getFormatLocale
   */
  public Locale getFormatLocale(){
    return formatLocale;
  }

  /*
     MoveColumnInterface Interface
   */

  /**
     Move a column to a specified location.
     @param columnIndex The column index to move.
     @param newIndex The new column index.
   */
  public void  moveColumn(int columnIndex, int newIndex){
    try {
      // Suppresses delegate events while the query is reordered. A single move event is sent
      // instead.
      ignoreTableModelEvents = true;
      if(columnIndex != newIndex){
        try{
          BusinessQuery businessQuery = getModel();
          List list = getVisibleResultItems(businessQuery);
          if(columnIndex < 0 || columnIndex >= list.size() || newIndex < 0 || newIndex >= list.size()){
            throw new IllegalArgumentException(RB.getStringResource(RB_KEY, "invalidColumnIndex.txt"));
          }
          DataItem dataItem = (DataItem)list.get(columnIndex);
          Role role = businessQuery.getResultItemRole(dataItem);
          // The item is removed and then reinserted at newIndex with its original role. Any error
          // is logged and not thrown, so a failed move leaves no event.
          businessQuery.removeResultItem(dataItem);
          businessQuery.insertResultItemsAt(dataItem, role, newIndex);

          initialized = false;
          init();

          // Row and column -2 with type 44 signal a column move from columnIndex to newIndex.
          fireModelEvent(new SwingTableModelEvent(this, -2, -2, columnIndex, 44, newIndex));
          getRowCount();
        } catch (Exception e){
          LoggerRepository.getLogger(this.getClass().getName(), null).error(e.getMessage(), e);
        }
      }
    } finally {
      ignoreTableModelEvents = false;
    }
  }

  /**
     Return if a column move is supported/allowed.
     @param columnIndex The column index in question.
     @param newIndex The new column location.
     @return boolean indicating whether a column move is supported/allowed.
   */
  public boolean isColumnMoveAllowed(int columnIndex, int newIndex){
    BusinessQuery businessQuery = getModel();
    if ((businessQuery != null) &&
      (businessQuery.isActionSupported(BusinessQueryActionType.RESULT_ITEM)) &&
      (columnIndex >= 0 && columnIndex < getColumnCount()) &&
      (newIndex >= 0 && newIndex < getColumnCount())) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Set whether or not predefined sorted columns from the business query will be returned.
   *
   * @param predefinedSortsReturned Predefined sorts on the business query will be returned when true.
   */
  public void setPredefinedSortsReturned(boolean predefinedSortsReturned) {
    if(this.predefinedSortsReturned != predefinedSortsReturned){
      this.predefinedSortsReturned = predefinedSortsReturned;
      // Turning the option on re-reads the query's sorts right away. Turning it off leaves the
      // current arrays as they are.
      if (this.predefinedSortsReturned) {
        initializeSortedColumns();
      }
      spcs.firePropertyChange("predefinedSortsReturned", this.predefinedSortsReturned ? Boolean.FALSE : Boolean.TRUE, this.predefinedSortsReturned ? Boolean.TRUE : Boolean.FALSE);
    }
  }

  /**
   * Returns true if predefined sorted columns are returned from the business query; otherwise false.
   *
   * @return  Returns true if predefined sorted columns are returned from the business query; otherwise false.
   */
  public boolean isPredefinedSortsReturned() {
    return predefinedSortsReturned;
  }

  private boolean isDualResultSetsAvailable(){
    // Reports true whenever dual result sets are requested. Otherwise it reports true if any
    // column item already has format type 1.
    if (useDualResultSets) {
      return true;
    }

    boolean dualRSAvailable = false;

    if (getBusinessQuery() != null){

      List resultItems = getBusinessQuery().getSelectedItems();
      Iterator iter = resultItems.iterator();
      while (iter.hasNext()){
        SelectedItem selectedItem = (SelectedItem)iter.next();
        DataItem dataItem = selectedItem.getItem();
        if (dataItem != null && dataItem.getStructure() != null){
          if (dataItem.getStructure().equals(StructureOfDataItem.STRUCTURE_COLUMN)){
            int formatType = selectedItem.getFormatType();
            if (formatType == 1){
              dualRSAvailable = true;
              break;
            }
          }
        }
      }
    }

    return dualRSAvailable;
  }

  /**
   * {@inheritDoc}
   */
  public Object getColumnUniqueID(int columnIndex) {
    DataItem di = getDataItem(columnIndex);
    //validate the data item.
    if (di != null){
      return di.getResultSetID();
    }

    return null;
  }

  /* (non-Javadoc)
   * @see com.ralnoro.storage.jdbc.RawSASNumericValueProvider#getRawSASNumericValue(int, int)
   */
  public Double getRawSASNumericValue(int rowIndex, int columnIndex) {
    init();

    // NaN is returned when the delegate cannot supply raw numeric values.
    Double value = new Double(Double.NaN);
    if (delegateAdapter instanceof RawSASNumericValueProvider) {
      // Shadows the field, so the restore in the finally block targets the same delegate that was
      // read, even if a re-init happens during the call.
      JDBCToTableModelAdapter delegateAdapter = this.delegateAdapter;

      try {
        boolean isDualResultSetsAvailable = isDualResultSetsAvailable();

        // If returning formatted data but not dual result sets, unformatted data is unavailable
        if (isFormattedDataReturned() && !isDualResultSetsAvailable){
          throw new IllegalStateException(RB.getStringResource(RB_KEY, "getUnformattedData.ex.txt"));
        }


        //If we are using dual representation result sets, set the boolean indicating that we are to now retrieve the unformatted representation.
        if (isDualResultSetsAvailable){
          retrievingUnformattedDualResultSetData = true;
        }

        // If we are currently using unformatted data then delegate to JDBCToTableModel adapter
        if(!isFormattedDataUsed()){
          return ((RawSASNumericValueProvider) delegateAdapter).getRawSASNumericValue(rowIndex, columnIndex);
        }

        // Else we must temporarily switch our delegate to unformatted mode.
        storeTableModelEvents = true;

        try{
          delegateAdapter.setFormattedDataUsed(false);
          return ((RawSASNumericValueProvider) delegateAdapter).getRawSASNumericValue(rowIndex, columnIndex);
        } finally {
          delegateAdapter.setFormattedDataUsed(formattedDataUsed);
        }

      } finally {
        if (storeTableModelEvents) {
          storeTableModelEvents = false;
          fireStoredTableEvents();
        }

        retrievingUnformattedDualResultSetData = false;
      }
    }

    return value;
  }
}
