/*
 * Adapts a BusinessQuery to OLAPDataSetInterface by holding an inner OLAP data set and forwarding
 * the data-set calls to it, each after a lazy init(). init() rebuilds that inner set from the
 * query only while the initialized flag is false. setModel, propertyChange, refreshBusinessQuery
 * and close clear that flag so the next call rebuilds. At design time the inner set is a
 * placeholder crosstab built from the query's data item labels; otherwise it is the connector's
 * query result, and with no query a fixed sample grid is used. Static helpers map tuple elements,
 * member names and level names back to data items and look up dimension types and measure formats
 * through OLAP metadata.
 */
package com.ralnoro.storage.iquery;

import com.ralnoro.beans.ExtendedBeanInfo;
import com.ralnoro.beans.PropertyChangeSource;
import com.ralnoro.beans.Util;
import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.collection.ContentsChangedListener;
import com.ralnoro.collection.ContentsChangedListenerList;
import com.ralnoro.collection.ContentsChangedSource;
import com.ralnoro.iquery.IQueryServicesException;
import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.dataretrieval.QueryConnectorInterface;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.intelligentquery.QueryConnectionInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.BusinessQueryTotalModeType;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSourceCube;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ResourceAwareStringExpression;
import com.ralnoro.iquery.metadata.physical.OlapItem;
import com.ralnoro.iquery.metadata.physical.oma.OMACalculatedMeasure;
import com.ralnoro.iquery.util.BusinessQueryOLAPUtil;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.DimensionInterface;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.MeasureInterface;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.PerformanceTuning;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;
import com.ralnoro.storage.olap.embedded.Axis;
import com.ralnoro.storage.olap.embedded.OLAPDataSet;
import com.ralnoro.storage.olap.embedded.ResultSet;
import com.ralnoro.storage.olap.embedded.ResultSetMetadata;
import com.ralnoro.storage.olap.embedded.Tuple;
import com.ralnoro.storage.olap.embedded.TupleElement;
import com.ralnoro.swing.models.ViewDefaultModel;
import com.ralnoro.util.Strings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.SwingPropertyChangeSupport;

/**
 * <p>
 * This class provides an adaptation layer between the <code>BusinessQueryModel</code> and a <code>OLAPDataSetInterface</code>. It stores the reference for the specified model and delegates requests to the underlying implementation of the <code>OLAPDataSetInterface</code> built from the business query model. If no business query model is attached, a default
 * implementation of the <code>OLAPDataSetInterface</code> is used.
 * </p>
 * 
 * <p>
 * Typically, you would use this class in the following way:
 * </p>
 * 
 * <pre>
 * JCrosstab crosstab = new JCrosstab();
 * final OLAPDataSetInterface olapDataSetAdapter = new BusinessQueryToOLAPDataSetAdapter();
 * JTableOLAPDataSetModel dataSetModel = new JTableOLAPDataSetModel();
 * dataSetModel.setDataSource(olapDataSetAdapter);
 * dataSetModel.setViewCompatibility(2);
 * crosstab.setModel(dataSetModel);
 * final DefaultBusinessQueryViewListener bqvl = new DefaultBusinessQueryViewListener();
 * bqvl.addBusinessQueryProvider(olapDataSetAdapter);
 * bqvl.addBusinessQueryFlowProvider(query);
 * dataSetModel.addViewListener(bqvl);
 * </pre>
 * 
 * <p>
 * The snippet first creates the crosstab component. Next it creates an instance of <code>BusinessQueryToOLAPDataSetAdapter</code> and stores the reference to this instance as <code>OLAPDataSetInterface</code>. The <code>BusinessQueryToOLAPDataSetAdapter</code> is used as the data source of the <code>JTableOLAPDataSetModel</code>, which is configured with the view compatibility level that matches the target crosstab component. The
 * <code>DefaultBusinessQueryViewListener</code> provides the connection between the crosstab and a <code>BusinessQueryModel</code>, and is added to the <code>JTableOLAPDataSetModel</code> using its <code>addViewListener</code> method.
 * </p>
 * 
 * @see com.ralnoro.storage.iquery.DefaultBusinessQueryViewListener
 */
public class BusinessQueryToOLAPDataSetAdapter
		implements
			OLAPDataSetInterface,
			ContentsChangedSource,
			ViewDefaultModel,
			PropertyChangeSource,
			PropertyChangeListener,
			BusinessQueryProviderInterface {
	
	/**
	 * Passed as the first argument, together with a message key, to each getStringResource call
	 * that builds an exception text in this class.
	 */
	public static final String RB_KEY = "BusinessQueryToOLAPDataSetAdapter.";

	/**
	 * Delivers the model, contextType, connection, queryStatement and readOnly change events to
	 * registered PropertyChangeListeners.
	 */
	private SwingPropertyChangeSupport spcs;
	
	/**
	 * Read once when the instance is created; it decides whether setModel registers on the query
	 * and whether buildOLAPDataSet builds the placeholder crosstab.
	 */
	protected boolean designTime = Util.isDesignTime();
	protected boolean defaultModelAttached;
	protected BusinessQuery businessQueryModel;
	/**
	 * The data set that the OLAPDataSetInterface calls are forwarded to; replaced by
	 * createDefaultDelegateModel or buildOLAPDataSet.
	 */
	protected OLAPDataSetInterface delegateModel;
	/**
	 * When true, init() returns at once; clearing it makes the next forwarded call rebuild
	 * delegateModel from businessQueryModel.
	 */
	protected boolean initialized;
	/**
	 * Query result from the connector in run mode, kept so it can be closed when the data set is
	 * rebuilt or the adapter is closed; stays null at design time and with the sample grid.
	 */
	protected ResultSetInterface iqResultSet;
	/**
	 * Supplies query results keyed by query ID; never null after construction.
	 */
	protected QueryConnectionInterface connector;	
	/**
	 * Selectors for findDataItem that tell it whether uniqueIdentifier is a TupleElementInterface,
	 * a unique member name or a unique level name.
	 */
	public static final int TUPLE_ELEMENT = 1;
	public static final int MEMBER_NAME   = 2;
	public static final int LEVEL_NAME    = 3;	

	public BusinessQueryToOLAPDataSetAdapter() {
		
		// With no query the constructor fills delegateModel with the sample grid and uses a new
		// QueryConnector.
		this(null, null);
	}

	public BusinessQueryToOLAPDataSetAdapter(BusinessQuery businessQueryModel) {
		this(businessQueryModel, null);
	}

	public BusinessQueryToOLAPDataSetAdapter(BusinessQuery businessQueryModel, QueryConnectionInterface queryConnector) {
		spcs = new SwingPropertyChangeSupport(this);
		// A null connector is replaced by a new QueryConnector, so later code can call connector
		// without a null check.
		if (queryConnector == null) {
			connector = new QueryConnector();
		}
		else {
			connector = queryConnector;
		}
		
		initialized = false;
		if (businessQueryModel == null) {
			createDefaultDelegateModel();
			setDefaultModelAttached(true);
		}
		else {
			// businessQueryModel is still null here, so setModel sees a change, builds the data
			// set through init() and fires its events, though no listener can be registered yet.
			setModel(businessQueryModel); // triggers data set creation
		}
	}
	
	/**
	 * Bean tooling metadata: marks model as the default input and output property and names the
	 * property editor class used for it.
	 */
	public static ExtendedBeanInfo getExtendedBeanInfo() {
		String[][][] propertyMetadata = new String[][][] { { { "Name", "model" }, { "Property editor class",
				"com.ralnoro.beans.editors._InstanceEditor" } } };
		ExtendedBeanInfo ebi = new ExtendedBeanInfo();
		ebi.defaultInputPropertyName = "model";
		ebi.defaultOutputPropertyName = "model";
		ebi.propertyMetadata = propertyMetadata;
		return ebi;
	}	

	public BusinessQuery getModel() {
		return businessQueryModel;
	}

	/**
	 * Sets the business query model for this adapter.
	 * 
	 * If the model is {@code null}, the default model is attached.
	 * 
	 * @param businessQuery the business query to adapt
	 */
	public void setModel(BusinessQuery businessQuery) {
		BusinessQuery oldModel = businessQueryModel;
		// Passing the current instance again rebuilds nothing and fires no event;
		// refreshBusinessQuery is the way to rebuild for an unchanged query.
		if (oldModel != businessQuery) {
			// at design time, stop listening to the previous model

			if( designTime ) {
				if (oldModel != null) {
					oldModel.removeListener(this);
				}
			}

			businessQueryModel = businessQuery;
			
			// Only at design time does the adapter listen to the query, so propertyChange rebuilds
			// on query edits only then.
			if( designTime ) {
				if (businessQueryModel != null) {
					businessQueryModel.addListener(this);
				}
			}
			
			if (businessQuery == null) {
				createDefaultDelegateModel();
				setDefaultModelAttached(true);
			}
			else {
				// the data set is computed from the query by init()
				initialized = false;
				// If buildOLAPDataSet throws IllegalStateException here, businessQueryModel has
				// already been replaced but neither event below is fired.
				init();
				setDefaultModelAttached(false);
			}			
			// Listeners get contentsChanged before the model property change, and both only after
			// the new data set exists.
			fireContentsChanged();			
			firePropertyChange("model", oldModel, businessQuery);
		}
	}

	
	public boolean isDefaultModelAttached() {
		return defaultModelAttached;
	}
	
	/**
	 * Writes only on a real change; no event is fired for this flag.
	 */
	protected void setDefaultModelAttached(boolean defaultModelUsed) {
		if (defaultModelUsed != defaultModelAttached) {
			defaultModelAttached = defaultModelUsed;
		}
	}
	
	
	/**
	 * Created on the first addContentsChangedListener; null means no listener was ever added.
	 */
	private ContentsChangedListenerList allContentsChangedListeners;

	public void addContentsChangedListener(ContentsChangedListener listener) {

		if (allContentsChangedListeners == null) {
			allContentsChangedListeners = new ContentsChangedListenerList();

		}
		allContentsChangedListeners.add(listener);

	}

	/**
	 * Before any listener was added there is no list, and removal is ignored.
	 */
	public void removeContentsChangedListener(ContentsChangedListener listener) {

		if (allContentsChangedListeners != null) {
			allContentsChangedListeners.remove(listener);

		}

	}
	
	/**
	 * The adapter is registered as a listener only at design time by setModel; events whose source
	 * is not the current query are ignored.
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
		if(e.getSource() == businessQueryModel)
		{
			// rebuild the data set, then fire
			// a contents changed event
			initialized = false;
			init();
			fireContentsChanged();
		}
	}		

	/**
	 * Loops over the array returned by getListeners and does nothing when no listener was ever
	 * added or all have been removed.
	 */
	protected void fireContentsChanged(ContentsChangedEvent event) {

		if (allContentsChangedListeners != null && allContentsChangedListeners.count() > 0) {
			ContentsChangedListener[] listenerList = allContentsChangedListeners.getListeners();

			int n = listenerList.length;
			for (int i = 0; i < n; i++) {
				ContentsChangedListener listener = listenerList[i];

				listener.contentsChanged(event);

			}

		}

	}

	/**
	 * Synchronized on the adapter; each call creates one event with the adapter as source and
	 * passes it to every listener.
	 */
	protected synchronized void fireContentsChanged() {
		

		ContentsChangedEvent contentsChangedEvent = new ContentsChangedEvent(this);

		fireContentsChanged(contentsChangedEvent);

	}

	/**
	 * Sample grid: four column tuples and six row tuples of two elements each, with no cell values
	 * set, shown when no query is attached.
	 */
	private void createDefaultDelegateModel() {

		try {
			TupleInterface tuple1 = new Tuple(new TupleElementInterface[]{new TupleElement("Column A"), new TupleElement("a")});
			TupleInterface tuple2 = new Tuple(new TupleElementInterface[]{new TupleElement("Column A"), new TupleElement("b")});

			TupleInterface tuple3 = new Tuple(new TupleElementInterface[]{new TupleElement("Column B"), new TupleElement("c")});
			TupleInterface tuple4 = new Tuple(new TupleElementInterface[]{new TupleElement("Column B"), new TupleElement("d")});

			TupleInterface tuple5 = new Tuple(new TupleElementInterface[]{new TupleElement("Row A"), new TupleElement("a")});
			TupleInterface tuple6 = new Tuple(new TupleElementInterface[]{new TupleElement("Row A"), new TupleElement("b")});
			TupleInterface tuple7 = new Tuple(new TupleElementInterface[]{new TupleElement("Row B"), new TupleElement("c")});
			TupleInterface tuple8 = new Tuple(new TupleElementInterface[]{new TupleElement("Row B"), new TupleElement("d")});
			TupleInterface tuple9 = new Tuple(new TupleElementInterface[]{new TupleElement("Row C"), new TupleElement("e")});
			TupleInterface tuple10 = new Tuple(new TupleElementInterface[]{new TupleElement("Row C"), new TupleElement("f")});


			// Axis 0 holds the column tuples and axis 1 the row tuples, the same numbering
			// findDataItemInternal maps to Role.COLUMN and Role.ROW.
			AxisInterface columnAxis = new Axis(0, null, new TupleInterface[]{tuple1, tuple2, tuple3, tuple4});
			AxisInterface rowAxis = new Axis(1, null, new TupleInterface[]{tuple5, tuple6, tuple7, tuple8, tuple9, tuple10});

			AxisInterface[] axes = {columnAxis, rowAxis};

			ResultSetMetadata resultSetMetadata = new ResultSetMetadata(axes);
			ResultSet resultSet = new ResultSet();
			resultSet.setResultSetMetadata(resultSetMetadata);

			delegateModel = new OLAPDataSet(resultSet);

			defaultModelAttached = true;
			
			// Setting the flag here makes init() skip rebuilding over the sample grid until
			// something clears it.
			initialized = true;			

		}

		catch (com.ralnoro.storage.olap.OLAPException ex) {
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		spcs.addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		spcs.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		spcs.removePropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		spcs.removePropertyChangeListener(propertyName, listener);
	}

	protected void firePropertyChange(PropertyChangeEvent event) {
		spcs.firePropertyChange(event);
	}

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		firePropertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
	}

	/**
	 * Each forwarding method calls init() first, so the first call after a model change builds the
	 * data set and may throw IllegalStateException rather than OLAPException.
	 */
	public String getCubeName() throws OLAPException {
		init();
		return delegateModel.getCubeName();
	}

	public int getContextType() throws OLAPException {
		init();
		return delegateModel.getContextType();
	}

	/**
	 * The event is fired only when the delegate's context type differed before the call; the old
	 * and new values are boxed as Integer.
	 */
	public void setContextType(int contextType) throws OLAPException {
		init();
		int old = delegateModel.getContextType();
		if (old != contextType) {
			delegateModel.setContextType(contextType);
			firePropertyChange("contextType", new Integer(old), new Integer(contextType));
		}
	}

	public Object getConnection() throws OLAPException {
		init();
		return delegateModel.getConnection();
	}

	/**
	 * Compared by identity, so the change event fires whenever a different object is passed.
	 */
	public void setConnection(Object connection) throws OLAPException {
		init();
		Object old = delegateModel.getConnection();
		if (old != connection) {
			delegateModel.setConnection(connection);
			firePropertyChange("connection", old, connection);
		}
	}

	public void executeQuery(String queryStatement) throws OLAPException {
		init();
		delegateModel.executeQuery(queryStatement);
	}

	public void executeQuery() throws OLAPException {
		init();
		delegateModel.executeQuery();
	}

	public void setQueryStatement(String queryStatement) throws OLAPException {
		init();
		String old = delegateModel.getQueryStatement();
		if (old != queryStatement) {
			delegateModel.setQueryStatement(queryStatement);
			firePropertyChange("queryStatement", old, queryStatement);
		}
	}

	public Locale getLocale() throws OLAPException {
		init();
		return delegateModel.getLocale();
	}

	/**
	 * Unlike the other setters, no property change event is fired for the locale.
	 */
	public void setLocale(Locale locale) throws OLAPException {
		init();
		delegateModel.setLocale(locale);
	}

	public void setReadOnly(boolean readOnly) throws OLAPException {
		init();
		boolean old = delegateModel.isReadOnly();
		if (old != readOnly) {
			delegateModel.setReadOnly(readOnly);
			firePropertyChange("readOnly", old ? Boolean.TRUE : Boolean.FALSE, readOnly ? Boolean.TRUE : Boolean.FALSE);
		}
	}

	public ResultSetMetadataInterface getResultSetMetadata() throws OLAPException {
		init();
		return delegateModel.getResultSetMetadata();
	}

	public String getQueryStatement() throws OLAPException {
		init();
		return delegateModel.getQueryStatement();
	}

	public boolean isReadOnly() throws OLAPException {
		init();
		return delegateModel.isReadOnly();
	}

	/**
	 * The cell range is passed through unchanged; its meaning is defined by delegateModel.
	 */
	public Object[] getCells(long startCell, long endCell) throws OLAPException {

		init();

		return delegateModel.getCells(startCell, endCell);

	}

	public String[] getFormattedCells(long startCell, long endCell) throws OLAPException {

		init();

		return delegateModel.getFormattedCells(startCell, endCell);

	}

	public long getCellCount() throws OLAPException {
		init();
		return delegateModel.getCellCount();
	}

	public void setCells(long startCell, long endCell, Object[] cellValues) throws OLAPException {

		init();

		delegateModel.setCells(startCell, endCell, cellValues);

	}

	public void setFormattedCells(long startCell, long endCell, String[] cellValues) throws OLAPException {

		init();

		delegateModel.setFormattedCells(startCell, endCell, cellValues);

	}

	/**
	 * Does not call init(). The connector result is closed first and initialized cleared so the
	 * next call rebuilds; if closing the result throws, it is rethrown wrapped in OLAPException
	 * and delegateModel.close() is skipped.
	 */
	public void close() throws OLAPException {		
		try {
			if( null != iqResultSet && connector instanceof QueryConnectorInterface) {
				((QueryConnectorInterface)connector).closeResult(iqResultSet);
			}
			initialized = false;
		}
		catch(DataRetrievalException de) {
			throw new OLAPException(de);
		}
		if( null != delegateModel  ) {
			delegateModel.close();			
		}
	}

	public PerformanceTuning getPerformanceTuning() throws OLAPException {

		init();
		return delegateModel.getPerformanceTuning();

	}

	public void setPerformanceTuning(PerformanceTuning performanceTuning) throws OLAPException {

		init();
		delegateModel.setPerformanceTuning(performanceTuning);

	}

	public MetadataInterface getDatabaseMetadata() throws OLAPException {

		init();
		return delegateModel.getDatabaseMetadata();

	}

	/**
	 * Returns the business query model that the business query provider is providing
	 * 
	 * @return the business query model that the business query provider is providing.
	 */
	public BusinessQuery getBusinessQuery() {
		// init() runs first so any pending rebuild of the data set happens before the query is
		// handed out.
		init();
		return getModel();
	}

	/**
	 * {@inheritDoc}
	 */
	public void refreshBusinessQuery(BusinessQuery businessQuery) throws IntelligentQueryException {

		// The query is cleaned before the identity check, so both branches work on the cleaned
		// query.
		BusinessQueryAdapterUtil.cleanOLAPQuery(businessQuery);

		if (businessQueryModel != businessQuery) {
			setModel(businessQuery);
		}
		else {
			// same query: rebuild the data set and notify listeners
			initialized = false;
			init();
			fireContentsChanged();
		}

	}

	/*
	 * Returns the ResultSetInterface of the BusinessQuery.
	 */
	public ResultSetInterface getResultSetInterface() {

		// Returns null at design time and with the sample grid, since only the run-mode branch of
		// buildOLAPDataSet assigns iqResultSet.
		init();
		return iqResultSet;
	}
	/**
	 * This routine figures out whether a dataItem represents the time dimension or not.
	 * 
	 * @param businessModel
	 * @param dataItem
	 * @return true if the data item's dimension is a time dimension
	 * @throws OLAPException
	 */
	public static boolean isTimeDimension(BusinessModel businessModel, 
			DataItem dataItem) throws OLAPException {
		// Fetches metadata for the business model, looks up the data item's dimension type and
		// reports true only for type 1; the finally block releases the metadata even when the
		// lookup throws.
		MetadataInterface metadata = null;
		try {
			metadata = BusinessQueryOLAPUtil.getMetadataInterface(businessModel);
			int dimType = getDimensionTypeForMetadata(metadata, businessModel, 
					dataItem);
			return (dimType==1);
		}
		catch(IQueryServicesException ie) {			
			throw new OLAPException(ie, ie.getMessage());
		}
		finally {
			if (metadata != null) {
				BusinessQueryOLAPUtil.releaseMetadataInterface(metadata);
			}
		}
	}
	/**
	 * This routine figures out whether a dataItem represents the time dimension or not.
	 * 
	 * @param businessQuery
	 * @param dataItem
	 * @return true if the data item's dimension is a time dimension
	 * @throws OLAPException
	 */
	public static boolean isTimeDimension(BusinessQuery businessQuery,
			DataItem dataItem) throws OLAPException {
		// Same as the BusinessModel variant, but the metadata is fetched for the query and the
		// model is taken from businessQuery.getBusinessModel().
		MetadataInterface metadata = null;
		try {
			metadata = BusinessQueryOLAPUtil.getMetadataInterface(businessQuery);
			int dimType = getDimensionTypeForMetadata(metadata, 
					businessQuery.getBusinessModel(), dataItem);
			return (dimType==1);
		}
		catch(IQueryServicesException ie) {			
			throw new OLAPException(ie, ie.getMessage());
		}
		finally {
			if (metadata != null) {
				BusinessQueryOLAPUtil.releaseMetadataInterface(metadata);
			}
		}
	}		

	private static int getDimensionTypeForMetadata(MetadataInterface metadata, 
			BusinessModel businessModel, DataItem dataItem)
			throws OLAPException {
		// Returned unchanged when the model has no DataSourceCube, metadata is null, the dimension
		// is not found or a MetadataException occurs.
		int type = 4;
		try {
			// Only the first DataSourceCube returned by getObjects is used to name the cube.
			List sources = businessModel.getObjects(
					1,DataSourceCube.class);
			if(sources.isEmpty() == false) {
				DataSourceCube dataSource = (DataSourceCube) sources.get(0);
				String cubeName = dataSource.getCube().getCubeName();		
				if(metadata!=null) {
					dataItem.getExpression();
					// The filter names the cube and the dimension resolved from the data item;
					// metadata.getDimension supplies the type.
					String dimensionName = BusinessQueryOLAPUtil.getDimensionName(businessModel, dataItem);
					Filter filter = new Filter();
					filter.setCubeName(cubeName);
					filter.setDimensionName(dimensionName);				
					DimensionInterface dim =
						metadata.getDimension(filter);
					if(dim!=null) {
						type = dim.getType();
					}
				}
			}
		}
		catch(MetadataException me)
		{
			// if there is an exception, just return undefined
		}     
		return type;
	}

	/**
	 * This routine figures out the dimension type for a particular dataItem.
	 *
	 * @param businessModel
	 * @param dataItem
	 * @return type
	 * @throws OLAPException
	 */
	public static int getDimensionType(BusinessModel businessModel, 
			DataItem dataItem)
			throws OLAPException {
		// Same lookup as isTimeDimension, but the raw type value is returned; the metadata is
		// released in the finally block.
		MetadataInterface metadata = null;
		try{
			metadata = BusinessQueryOLAPUtil.getMetadataInterface(businessModel);
			return getDimensionTypeForMetadata(metadata, businessModel, dataItem);			

		}
		catch(IQueryServicesException ie) {			
			throw new OLAPException(ie, ie.getMessage());
		}
		finally {
			if (metadata != null) {
				BusinessQueryOLAPUtil.releaseMetadataInterface(metadata);
			}
		}        
	}	

	/**
	 * Returns the format that should be used to display this <code>tupleElement</code>.
	 * 
	 * @param businessQuery business query that encapsulates this <code>tupleElement</code>
	 * @param tupleElement Tuple element that's being rendered in the table/crosstab
	 * @return Format that should be used to display this <code>tupleElement</code>. null if no customized necessary.
	 */
	public static String getFormat(BusinessQuery businessQuery, TupleElementInterface tupleElement) throws OLAPException {
		// Resolves the tuple element to its data item through findDataItem with no physical model,
		// and returns null unless that item lies in the measure dimension.
		MetadataInterface metadata = null;
		try {
			// obtain the data item that corresponds to the tupleElement
			DataItem di = findDataItem(businessQuery, null, tupleElement, TUPLE_ELEMENT);

			// If the tupleElement is not a measure return null.
			if (di == null || !BusinessQueryOLAPUtil.isInMeasureDimension(businessQuery.getBusinessModel(), di)) {
				return null;
			}

			// A non-empty format on the data item wins; the lookups below run only when it is null
			// or empty.
			String format = di.getFormat();

			// if the format is not customized, take it from the cube measure of a
			// calculated measure, or from the first data item the expression refers to

			if (format == null || format.length() == 0) {
				Object obj = di.getExpression();
				// For a calculated measure the format comes from the cube measure with the same
				// unique name, looked up through freshly fetched metadata that the finally block
				// releases.
				if (obj instanceof OMACalculatedMeasure) {
					OMACalculatedMeasure om = (OMACalculatedMeasure) obj;
					BusinessModel businessModel = businessQuery.getBusinessModel();
					List sources = businessModel.getObjects(
							1,DataSourceCube.class);					
					if (sources.isEmpty() == false) {
						DataSourceCube dataSource = (DataSourceCube) sources.get(0);
						String cubeName = dataSource.getCube().getCubeName();
						metadata = BusinessQueryOLAPUtil.getMetadataInterface(businessQuery);
						if (metadata != null) {
							Filter filter = new Filter();
							filter.setCubeName(cubeName);
							filter.setUniqueMeasureName(om.getMeasureUniqueName());
							MeasureInterface m = metadata.getMeasure(filter);
							if (m != null) {
								format = m.getFormat();
							}
						}
					}
				}
				else if(obj instanceof ResourceAwareStringExpression) {
					// Only the first BusinessModelResource in the list is checked, and its format
					// is used only if it is a DataItem; a null or empty format there is returned
					// as is.
					ResourceAwareStringExpression resourceExp= (ResourceAwareStringExpression)obj;

					List resources = resourceExp.getResources(BusinessModelResource.class, 65535);
					Iterator it = resources.iterator();
					if (it.hasNext()) {
						BusinessModelResource bmaResource = (BusinessModelResource) it.next();
						if (bmaResource instanceof DataItem) {
							DataItem d = (DataItem) bmaResource;
							format = d.getFormat();
						}
					}
				}
			}
			// May still be null or empty when no source supplies a format.
			return format;
		}
		catch (MetadataException me) {
			throw new OLAPException(me, me.getMessage());
		} 
		catch(IQueryServicesException me) {
			throw new OLAPException(me, me.getMessage());
		}
		finally {
			if (metadata != null) {
				BusinessQueryOLAPUtil.releaseMetadataInterface(metadata);
			} 
		}
	}  	

	/**
	 * Returns the <code>DataItem</code> that corresponds to one of the following:
	 * <ul>
	 * <li><code>TupleElementInterface</code>
	 * <li>Level Unique Name
	 * <li>Member Unique Name
	 * </ul>
	 * 
	 * @param businessQuery
	 * @param physicalModel
	 * @param uniqueIdentifier
	 * @param type
	 * @return the matching data item, or null if none is found
	 * @throws OLAPException
	 */
	public static DataItem findDataItem(BusinessQuery businessQuery, OLAPDataSetInterface physicalModel, Object uniqueIdentifier, int type) throws OLAPException {
		// Stays null when businessQuery is null, has no result items, no case finds a match, or
		// type is none of the three selectors.
		DataItem dataItem = null; 
		if (businessQuery != null) {
			int size = businessQuery.getResultItems().size();
			if (size > 0) {
				String dimensionName = null;
				String levelNames[] =null;
				String levelName = null;
				boolean foundAxis = false;
				MetadataInterface metadata = null;
				String cubeName = null;
				MemberInterface[] member = null;
				LevelInterface[] level =null;
				DimensionInterface[] dimension = null;
				String dimensionNames[] = null;
				Filter filter = null;
				ResultSetMetadataInterface resultSetMetadata;
				AxisInterface[] axis;

				switch (type) {
				case TUPLE_ELEMENT:
					TupleElementInterface tupleElement = (TupleElementInterface) uniqueIdentifier;

					// if the span is zero, there won't be any DataItem for this
					if (tupleElement.getSpan() == 0) {
						return null;
					}

					// The axis number later picks which role's data items findDataItemInternal
					// searches.
					int axisNumber = tupleElement.getTuple().getAxis().getAxisNumber();
					dimensionNames = tupleElement.getTuple().getAxis().getDimensionNames();
					TupleElementInterface[] tupleElements = tupleElement.getTuple().getElements(0, tupleElement.getTupleElementIndex());
				
					// The element's dimension position is the sum of the spans of the elements
					// getElements(0, index) returns; for example, spans 1 and 2 give index 3 into
					// dimensionNames.
					int relativeIndex = 0;
					for (int i = 0; i < tupleElements.length; i++) {
						relativeIndex += tupleElements[i].getSpan();
					} 

					dimensionName = dimensionNames[relativeIndex];
					// The element's name and label let findDataItemInternal pick the matching
					// measure within that dimension.
					dataItem = findDataItemInternal(businessQuery, axisNumber, dimensionName, tupleElement.getName(), tupleElement.getLabel());
					break;
				case MEMBER_NAME:
					// Member names are resolved against live metadata, so a physical model is
					// required.
					if (physicalModel == null) {
						throw new IllegalArgumentException(RB.getStringResource(RB_KEY, "physicalModelNull.ex.txt"));
					}
					metadata = physicalModel.getDatabaseMetadata();

					//retrieve the level name for operating on business data items
					cubeName = physicalModel.getCubeName();
					filter = new Filter();
					filter.setCubeName(cubeName);
					filter.setUniqueMemberName((String) uniqueIdentifier);
					member = null;
					// Reads the level of the first matching member; an OLAPException here leaves
					// levelName null, so the method returns null.
					try {
						member = metadata.getMembers(filter, 0, 1);
						filter = member[0].getFilter();
						levelName = filter.getUniqueLevelName();
					}
					catch (OLAPException ex1) {
						dimensionName = null;
						levelName = null;
					}

					dataItem = null;
					if (levelName != null) {
						resultSetMetadata = physicalModel.getResultSetMetadata();
						axis = resultSetMetadata.getAxes(0, -1);
						// Finds the axis whose unique level names contain the member's level,
						// ignoring case; position j is then used in the dimension names too, so
						// both arrays are read as aligned per position.
						for (int i = 0; i < axis.length; i++) {
							levelNames = axis[i].getUniqueLevelNames();
							for (int j = 0; j < levelNames.length;  j++) {
								if (levelNames[j].equalsIgnoreCase(levelName)){
									foundAxis = true;
									dimensionNames = axis[i].getDimensionNames();
									dimensionName = dimensionNames[j];
									dataItem = findDataItemInternal(businessQuery, axis[i].getAxisNumber(), dimensionName, filter.getUniqueMemberName(), filter.getMemberLabel());
									break;
								}
							}
							if (dataItem != null) {
								break;
							}
						}

						// Fallback only when no axis shows the level: the member's dimension is
						// resolved through metadata and, since -789 matches no axis case in
						// findDataItemInternal, every result item is searched.
						if (dataItem == null && !foundAxis) {
							String uniqueDimensionName = filter.getUniqueDimensionName();
							cubeName = filter.getCubeName();
							filter = new Filter();
							filter.setCubeName(cubeName);
							filter.setUniqueDimensionName(uniqueDimensionName);
							dimension = metadata.getDimensions(filter);
							if (dimension.length > 0) {
								dataItem = findDataItemInternal(businessQuery, -789, dimension[0].getName(), filter.getUniqueMemberName(), filter.getMemberLabel());
							}
						}
					}

					break;
				case LEVEL_NAME:
					// The axis scan passes a null name and label, so the first non-calculated item
					// of the matched dimension is accepted.
					levelName =  (String) uniqueIdentifier;
					levelNames = null;
					resultSetMetadata = physicalModel.getResultSetMetadata();  
					axis = resultSetMetadata.getAxes(0, -1);
					dataItem = null;
					for (int i = 0; i < axis.length; i++) {
						levelNames = axis[i].getUniqueLevelNames();
						for (int j = 0; j < levelNames.length;  j++) {
							if (levelNames[j].equalsIgnoreCase(levelName)){
								foundAxis = true;
								String[] dimensionNames1 = axis[i].getDimensionNames();
								dimensionName = dimensionNames1[j];
								dataItem = findDataItemInternal(businessQuery, axis[i].getAxisNumber(), dimensionName, null, null);
								break;
							}
						}
						if (dataItem != null) {
							break;
						}
					}

					// Fallback when no axis shows the level: the level's unique dimension name is
					// read from metadata, then all result items are searched by that dimension's
					// name.
					if (dataItem == null && !foundAxis) {
						if (physicalModel != null) {
							metadata = physicalModel.getDatabaseMetadata();
							filter = new Filter();
							filter.setCubeName(physicalModel.getCubeName());
							filter.setUniqueLevelName((String) uniqueIdentifier);
							level = null;
							try {
								level = metadata.getLevels(filter);
								filter = level[0].getFilter();
								String uniqueDimensionName = filter.getUniqueDimensionName();
								filter = new Filter();
								filter.setCubeName(physicalModel.getCubeName());
								filter.setUniqueDimensionName(uniqueDimensionName);
								dimension = metadata.getDimensions(filter);
								if (dimension.length > 0) {
									dataItem = findDataItemInternal(businessQuery, -789, dimension[0].getName(), filter.getUniqueMemberName(), filter.getMemberLabel());
								}
							}
							catch (OLAPException ex1) {
								dimensionName = null;
							}

							if (dimensionName != null) {
								dataItem = findDataItemInternal(businessQuery, -789, dimensionName, null, null);
							}
						}
					}
					break;
				}
			}
		}
		return dataItem;
	}

	/**
	 * Replaces delegateModel, at design time with a placeholder crosstab made only of data item
	 * labels, otherwise with the connector's result for the query; init() calls it when the flag
	 * is clear.
	 */
	protected void buildOLAPDataSet(BusinessQuery businessQueryModel) {
		try {
			// at design time, don't use the connector
			if (designTime) {

				// just build a table that doesn't depend on communication with a server,
				// just showing how the structure appears
				Axis rowAxis = new Axis(1);
				Axis columnAxis = new Axis(0);
				Axis slicerAxis = new Axis(-1);

				// Axis order in the metadata is column, row, slicer.
				AxisInterface[] axes = {columnAxis, rowAxis, slicerAxis};

				// data item labels grouped by dimension name for each role
				HashMap rowTable = new HashMap();
				HashMap columnTable = new HashMap();
				HashMap backgroundTable = new HashMap();
				// rowMax, colMax and backMax end up as the product of the group sizes per role,
				// which is the number of tuples createAxis builds for that axis.
				int rowMax = 0;
				int colMax = 0;
				int backMax = 0;
				int i;
				int size;
				int count;

				try {
					List items = businessQueryModel.getResultItems();
					count = items.size();
					for (i = 0; i < count; i++) {
						DataItem dataItem = (DataItem) items.get(i);
						Role role = businessQueryModel.getResultItemRole(dataItem);
						String dimensionName = BusinessQueryOLAPUtil.getDimensionName(businessQueryModel.getBusinessModel(), dataItem);
						size = 0;
						if (role == Role.ROW) {
							if (rowTable.containsKey(dimensionName) == false) {
								rowTable.put(dimensionName, new Vector());
							}
							Vector dataItems = (Vector) rowTable.get(dimensionName);
							dataItems.add(dataItem.getLabel());
							size = dataItems.size();

							// Trace for row items in dimensions A, A, B, B, A: rowMax goes 1, 2,
							// 2, 4, 6; dividing by the old group size and multiplying by the new
							// one keeps the product 3 × 2, and the division is exact because the
							// old size is a factor.
							if (rowMax == 0) {
								rowMax =1;
							}

							if (size > 1) {
								rowMax = (rowMax / (size-1)) * size;
							}
						}
						else if (role == Role.COLUMN) {
							if (columnTable.containsKey(dimensionName) == false) {
								columnTable.put(dimensionName, new Vector());
							}
							Vector dataItems = (Vector) columnTable.get(dimensionName);
							dataItems.add(dataItem.getLabel());
							size = dataItems.size();

							if (colMax == 0) {
								colMax =1;
							}

							if (size > 1) {
								colMax = (colMax / (size -1)) * size;
							}
						}
						else if (role == Role.BACKGROUND) {
							if (backgroundTable.containsKey(dimensionName) == false) {
								backgroundTable.put(dimensionName, new Vector());
							}
							Vector dataItems = (Vector) backgroundTable.get(dimensionName);
							dataItems.add(dataItem.getLabel());
							size = dataItems.size();

							if (backMax == 0) {
								backMax =1;
							}

							if (size > 1) {
								backMax = (backMax / (size -1)) * size;
							}
						}
					}
				}
				catch (MetadataException ex) {
				}

				// Each axis receives every combination of labels across its dimensions; a role
				// with no items keeps a maximum of 0, and its axis gets no tuples.
				createAxis(rowAxis, rowTable.entrySet().toArray(), rowMax);
				createAxis(columnAxis, columnTable.entrySet().toArray(), colMax);
				createAxis(slicerAxis, backgroundTable.entrySet().toArray(), backMax);

				ResultSetMetadata resultSetMetadata = new ResultSetMetadata(axes);

				ResultSet resultSet = new ResultSet();

				// The slicer labels become the text shown in every cell.
				Object[] entries = backgroundTable.entrySet().toArray();

				List cells = new ArrayList();
				StringBuffer cell = new StringBuffer();
				
				// every cell shows the slicer labels
				for (i = 0; i < entries.length; i++) {
					Vector items = (Vector) ((Map.Entry) entries[i]).getValue();
					int size2 = items.size();
					int j;
		            for (j = 0; j < size2; j++) {
		                // Each label is trimmed and wrapped in angle brackets, so labels Year and
		                // Region give <Year><Region>, in the HashMap's iteration order.
		                cell.append("<" + ((String)items.get(j)).trim() + ">");
		            }
				}
	            int rowTupCount = rowAxis.getTupleCount();
	            int colTupCount = columnAxis.getTupleCount();
	            int crossProduct = rowTupCount * colTupCount;
	            // The same StringBuffer object is added once per row and column pair; for example,
	            // 6 row and 4 column tuples give 24 entries.
	            for (i=0; i < crossProduct; i++) {
	                cells.add(cell);
	            }

				resultSet.setResultSetMetadata(resultSetMetadata);

				resultSet.setCells(0L, -1L, cells.toArray());
				// initialized is not set in this branch; init() sets it after this method returns.
				delegateModel = new OLAPDataSet(resultSet);
			}
			else {
				// retrieve model, identify it, create search list, 
				// retrieve query result map, and reset resultset
				// accordingly
				String modelID = businessQueryModel.getID();
				// The connector's result map is keyed by query ID, so a query without an ID cannot
				// be looked up.
				if( null == modelID ) {
					throw new IllegalStateException(RB.getStringResource(RB_KEY, "modelIDNull.ex.txt"));
				}
				List selectionList = new ArrayList();
				selectionList.add(businessQueryModel);

				Map results = connector.retrieveQueryResultMap(selectionList);
				// Keep the previous ResultSetInterface to be closed
				ResultSetInterface previqResultSet = iqResultSet;
				// The previous result is held in a local and closed only after this one has
				// replaced it, at the end of this branch.
				iqResultSet = (ResultSetInterface) results.get(modelID);
				// Unless the result is an OLAPDataSetInterface, delegateModel is left as it was.
				Object resultSet = iqResultSet.getResultSet();

				// the result set is used as the delegate when it is an OLAP data set
				if (resultSet instanceof OLAPDataSetInterface)
				{
					delegateModel = (OLAPDataSetInterface) resultSet;

					// Only this OLAPDataSet class receives a total label, and a null or empty
					// label is not passed on.
					if( delegateModel instanceof com.ralnoro.storage.olap.sasmdx.OLAPDataSet )
					{
						String totalLabel = getTotalLabel( businessQueryModel );
						if( null != totalLabel && totalLabel.length() > 0 )
						{
							((com.ralnoro.storage.olap.sasmdx.OLAPDataSet)delegateModel).setTotalLabel(totalLabel);
						}
					}
				}
				// Close the previous result set
				if( null != previqResultSet && connector instanceof QueryConnectorInterface) {
					((QueryConnectorInterface)connector).closeResult(previqResultSet);
				}
				initialized = true;
			}
		}

		catch (IntelligentQueryException ex) {
			// Each failure is rethrown as IllegalStateException with the original as cause and the
			// flag cleared, so forwarding methods surface it unchecked and the next call retries
			// the build.
			initialized = false;
			IllegalStateException ise = new IllegalStateException(ex.getMessage());
			ise.initCause(ex);
			throw ise;
		}

		catch (ExecutionException ex) {
			initialized = false;
			IllegalStateException ise = new IllegalStateException(ex.getMessage());
			ise.initCause(ex);
			throw ise;
		}

		catch (OLAPException ex) {
			initialized = false;
			IllegalStateException ise = new IllegalStateException(ex.getMessage());
			ise.initCause(ex);
			throw ise;
		}
	}
	
	/**
	 * This method will return the "Total" label to display for the GRAND/AXIS TOTALS cell
	 * when the query's total mode is visual values.
	 * 
	 * @param businessQueryModel
	 */
	private String getTotalLabel(BusinessQuery businessQueryModel)
	{
		// Stays null unless the total mode is VISUAL_VALUES and one of the total types below is
		// set.
		String totalLabel = null;
		if( businessQueryModel.getTotalMode() == BusinessQueryTotalModeType.VISUAL_VALUES )
		{
			String rowTotalType  = businessQueryModel.getTotalType(Role.ROW);
			String colTotalType  = businessQueryModel.getTotalType(Role.COLUMN);
			
			// Priority: ALLTOTAL on either axis uses the row ALLTOTAL label; otherwise GRANDTOTAL
			// is chosen before AXISTOTAL, and the row axis before the column axis.
			if(rowTotalType == BusinessQuery.ALLTOTAL || colTotalType == BusinessQuery.ALLTOTAL)
				totalLabel = businessQueryModel.getTotalLabel(Role.ROW, BusinessQuery.ALLTOTAL);
			else
			{
				// get the getTotalLabel from correct axis
				if( rowTotalType == BusinessQuery.GRANDTOTAL )
					totalLabel  = businessQueryModel.getTotalLabel(Role.ROW, BusinessQuery.GRANDTOTAL);
				else if( colTotalType == BusinessQuery.GRANDTOTAL )
					totalLabel  = businessQueryModel.getTotalLabel(Role.COLUMN, BusinessQuery.GRANDTOTAL);
				else if( rowTotalType == BusinessQuery.AXISTOTAL )
					totalLabel  = businessQueryModel.getTotalLabel(Role.ROW, BusinessQuery.AXISTOTAL);
				else if( colTotalType == BusinessQuery.AXISTOTAL )
					totalLabel  = businessQueryModel.getTotalLabel(Role.COLUMN, BusinessQuery.AXISTOTAL);
			}
		}		
		
		return totalLabel;
	}

	/**
	 * Builds max tuples with one element per dimension entry, listing every label combination,
	 * with the first dimension changing slowest.
	 */
	private void createAxis(Axis axis, Object[] entries, int max) {
		String[][] dataItems = new String[max][entries.length];
		int newMax = max;
		for (int j = 0; j < entries.length; j++) {
			Vector items = (Vector) ((Map.Entry) entries[j]).getValue();
			int size = items.size();
			// num is how many consecutive tuples repeat each label of this dimension; sizes 3 and
			// 2 with max 6 give num 2 then 1, so the columns read a a b b c c and x y x y x y.
			int num = newMax / size;
			for (int i = 0; i < max; i++) {

				int z = i / num;
				// Brings z back into 0..size-1 so the label pattern starts again for each value of
				// the earlier dimensions.
				while (z >= size) {
					z -= size;
				}
				dataItems[i][j] = ((String) items.get(z));
			}
			newMax = num;
		}

		try {
			for (int i = 0; i < dataItems.length; i++) {
				Tuple tuple = new Tuple();
				for (int j = 0; j < dataItems[i].length; j++) {
					TupleElement element = new TupleElement(dataItems[i][j]);
					tuple.addElement(element);
				}
				axis.addTuple(tuple);
			}
		}
		catch (OLAPException ex) {

		}
	}

	/**
	 * Finds a data item in the business query for the given axis, dimension and element.
	 * 
	 * @param businessQuery
	 * @param axisNumber
	 * @param dimensionName
	 * @param elementName
	 * @param elementLabel
	 * @return the matching data item, or null if none is found
	 * @throws OLAPException
	 */
	private static DataItem findDataItemInternal(BusinessQuery businessQuery, int axisNumber, String dimensionName, String elementName, String elementLabel) throws OLAPException {
		DataItem dataItem = null;
		try {
			List dataItems = null;

			// Axis -1, 0, 1 and 2 select the background, column, row and page items; any other
			// number, such as the -789 used by findDataItem, searches all result items.
			switch (axisNumber) {
			case -1:
				dataItems = businessQuery.getResultItems(Role.BACKGROUND);
				break;
			case 0:
				dataItems = businessQuery.getResultItems(Role.COLUMN);
				break;
			case 1:
				dataItems = businessQuery.getResultItems(Role.ROW);
				break;
			case 2:
				dataItems = businessQuery.getResultItems(Role.PAGE);
				break;
			default:
				dataItems = businessQuery.getResultItems();
			}

			if (dataItems == null) {
				return dataItem;
			}

			Iterator iterator = dataItems.iterator();

			List calculatedItems = new ArrayList();
			boolean found = false;
			while (iterator.hasNext()) {
				dataItem = (DataItem) iterator.next();

				// calculated items are only checked if no other item matches
				if (dataItem.isCalculatedItem()) {
					calculatedItems.add(dataItem);
					continue;
				}

				// A null dimensionName accepts every item; otherwise the item's dimension name
				// must match ignoring case, and a non-measure item is accepted on the dimension
				// alone.
				if (dimensionName == null || dimensionName.equalsIgnoreCase(BusinessQueryOLAPUtil.getDimensionName(businessQuery.getBusinessModel(), dataItem))) {
					ExpressionInterface expression = dataItem.getExpression();

					// A measure is skipped unless elementName is null, its OlapItem unique name
					// matches elementName ignoring case, or Strings.equal accepts its label
					// against elementLabel; a measure without an OlapItem expression needs an
					// exact label match.
					if (dataItem.getStructure() == StructureOfDataItem.STRUCTURE_MEASURE) {
						if (elementName == null) {
							found = true;
							break;
						}
						else {
							// a measure matches on its OLAP unique name or on its label
							if ((expression instanceof OlapItem && elementName != null && !elementName.equalsIgnoreCase(((OlapItem) expression).getUniqueName()) && !Strings.equal(dataItem.getLabel(), elementLabel,
									true, false))
									|| (!(expression instanceof OlapItem) && !dataItem.getLabel().equals(elementLabel))) {
								continue;
							}
						}
					}

					// We've found a measure name match or expression match.
					found = true;
					break;
				}
			}

			if (!found) {
				// look the item up in the calculated items list
				iterator = calculatedItems.iterator();
				while (iterator.hasNext()) {
					dataItem = (DataItem) iterator.next();

					// Same dimension rule as above; the non-OlapItem measure case here also needs
					// an exact label match.
					if (dimensionName == null || dimensionName.equalsIgnoreCase(BusinessQueryOLAPUtil.getDimensionName(businessQuery.getBusinessModel(), dataItem))) {
						ExpressionInterface expression = dataItem.getExpression();

						if (dataItem.getStructure() == StructureOfDataItem.STRUCTURE_MEASURE) {
							if (elementName == null) {
								found = true;
								break;
							}
							else {
								// a calculated measure matches on its OLAP unique name only
								if ((expression instanceof OlapItem && elementName != null && !elementName.equalsIgnoreCase(((OlapItem) expression).getUniqueName()))
										|| (!(expression instanceof OlapItem) && !dataItem.getLabel().equals(elementLabel))) {
									continue;
								}
							}
						}

						// We've found a measure name match or expression match.
						found = true;
						break;
					}
				}
			}

			// dataItem still holds the last item iterated, so it is cleared when nothing matched.
			if (!found) {
				dataItem = null;
			}
		}
		catch (MetadataException ex) {
			throw new OLAPException(ex);
		}
		return dataItem;
	}

	/**
	 * A null query together with a null delegate leaves nothing to forward to, so it throws; with
	 * no query but an existing delegateModel, that delegate is kept and only the flag is set.
	 */
	protected void init() {
		if (initialized) {
			return;
		}
		if (businessQueryModel == null && delegateModel == null) {
			throw new IllegalStateException(RB.getStringResource(RB_KEY, "modelNull.ex.txt"));
		}
		if (businessQueryModel != null) {
			buildOLAPDataSet(businessQueryModel);
		}
		// Reached only when buildOLAPDataSet returned normally; on failure it has already cleared
		// the flag and thrown.
		initialized = true;
	}
}
