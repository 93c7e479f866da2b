package com.ralnoro.storage.iquery;

import com.ralnoro.beans.Util;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.iquery.dataretrieval.OfflineResultSetConfiguration;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.dataretrieval.QueryConnectorInterface;
import com.ralnoro.iquery.dataretrieval.RetrievalPolicy;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.intelligentquery.QueryConnectionInterface;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.storage.jdbc.JDBCAdapter;
import com.ralnoro.table.FormattedDataReturnedInterface;
import com.ralnoro.util.transforms.DisplayTransformInterface;
import com.ralnoro.util.transforms.TransformInterface;

import java.beans.PropertyChangeListener;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.event.SwingPropertyChangeSupport;

/**
 * Provides a base implementation of <code>BusinessQueryProviderInterface</code> 
 * and <code>FormattedDataReturnedInterface</code>.  This class doesn't 
 * implement any of the retrieval methods, since these are provider-specific.  
 * Instead it provides a common implementation for handling query models and 
 * caching the result set. This base implementation also handles interpreting
 * this data in JDBCAdapter format, or a derivative of a JDBCAdapter.  
 * Subclasses must implement the <code>createDelegateAdapter</code> method to
 * return the desired JDBCAdapter.
 *
 */
abstract public class BusinessQueryAdapter 
                   implements DisplayTransformInterface,
                              BusinessQueryProviderInterface,
                              FormattedDataReturnedInterface
{
	/* Resource Bundle - Helper utility that assists with pulling resource
     *                   strings from the resource bundle.
     */
    public static final String RB_KEY = "BusinessQueryAdapter.";
    
    /* Flag indicates whether this BusinessQueryAdapter is initialized.  Used
     * to delay handling model into cached result until necessary.
     */
    protected boolean initialized;
    
    /* Model representing result set definition (server, query, etc.)
     */
    protected BusinessQuery businessQueryModel;
    
    /* Underlying result set represented as a JDBC result set wrapped in a 
     * JDBCAdapter.
     */
    protected JDBCAdapter delegateAdapter;
    
    /* Designtime flag.  True if we are running in an IDE.  The implication
     * is that the bean should NOT connect to the model.
     */
    protected boolean designTime = com.ralnoro.beans.Util.isDesignTime();

    /* Notification engine.  Handles PropertyChange notifications.
	 */
	protected SwingPropertyChangeSupport spcs = new SwingPropertyChangeSupport(this);

	/* Object which knows how to initialize and retrieve a delegate JDBCAdapter
	 */
	protected QueryConnectionInterface connector;

	/* Flag indicates whether our delegate JDBCAdapter will be read-only
	 */
	protected boolean readOnly;

	/* Display transform is used by this adapter
	 */
	protected TransformInterface displayTransform;

	protected boolean autoCommit;

	protected boolean resultSetRequeryUsed;

	protected boolean trimUsed;

	protected boolean printWarnings;
	
	protected EntityInterface entity;
	
	protected boolean formattedDataReturned;
	
	/* Underlying result set represented as a IQuery resultset wrapped in a 
     * ResultSetInterface.
     */
    protected ResultSetInterface iqResultSet;
    
    // the RetrievalPolicy to use when retrieving the result set
    protected RetrievalPolicy retrievalPolicy;
    
    protected boolean retrieveNumericTypesAsDouble;
    
	protected boolean isRefreshingBusinessQuery;
	
	/**
     * Constructor for BusinessQueryAdapter.
     */
    public BusinessQueryAdapter() 
    {
        this(null, null);
    }

	/**
	 * Constructor for BusinessQueryAdapter.
	 */
	public BusinessQueryAdapter(BusinessQuery businessQuery) 
	{
		this(businessQuery, null);
	}

	/**
	 * 
	 * Constructor for BusinessQueryAdapter that sets the service provider.
	 * 
	 * @param businessQuery The business query metadata object that represents
	 *                   the query to run.
	 * @param queryConnector The service provider to run the query with.
	 */
	public BusinessQueryAdapter(BusinessQuery businessQuery, QueryConnectionInterface queryConnector) 
	{
		super();
		
		// set the model
        businessQueryModel = businessQuery;
		
        if (queryConnector == null)
            connector = new QueryConnector();
        else
            connector = queryConnector;
            
		autoCommit = true;
		resultSetRequeryUsed = true;
		readOnly = true;
		
		/* by default return formatted values for data */
		formattedDataReturned = true;
		retrieveNumericTypesAsDouble = true;
		isRefreshingBusinessQuery = false;
	}
    
    /**
	 * 
	 * Constructor for BusinessQueryAdapter that sets the service provider and the
     * RetrievalPolicy to use when retrieving data.
	 * 
	 * @param businessQuery The business query metadata object that represents
	 *                   the query to run.
	 * @param queryConnector The service provider to run the query with.
     * @param retrievalPolicy the policy used when retrieving the query result 
     *        sets
	 */
    public BusinessQueryAdapter(BusinessQuery businessQuery, 
                                QueryConnectorInterface queryConnector, 
                                RetrievalPolicy retrievalPolicy) 
    {
        this(businessQuery, queryConnector);
        this.retrievalPolicy = retrievalPolicy;
    }

	/** 
     * Converts the query model into a result set and caches that
     * result set.
	 */
	protected void init()
    {
		// short-circuit if we're already initialized
		if (initialized)
        	return;
        
		// A missing model is reported before the try block, so it surfaces as this exception
		// rather than being wrapped as a result set generation failure.
		if (businessQueryModel == null)
        {
			throw new IllegalStateException(RB.getStringResource(RB_KEY, "modelNull.ex.txt"));
		}            
        
        try
        {
            // free the previous iqresultset as we are going to generate a new one
            if (iqResultSet != null)
                iqResultSet.close();
        
            /* The model id is used to look up the result for this model;
             * a null id is an error
             */
            String modelID = businessQueryModel.getID();
    
            if (modelID == null)
                throw new IllegalStateException(RB.getStringResource(
                        RB_KEY, "modelIDNull.ex.txt"));
                        
            // check that the model/setting for returning formatted data/unformatted data is correct
            boolean returnUnformattedProperty = 
                businessQueryModel.getQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA);
            // The query property holds the opposite of formattedDataReturned, so it is rewritten
            // only when the two agree; formatted data true means RETURN_UNFORMATTED_DATA false.
            if (returnUnformattedProperty != !isFormattedDataReturned())
                businessQueryModel.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, !isFormattedDataReturned());
            
            // create a list of one model for the connector to run
            List selectionList = new ArrayList();
            selectionList.add(businessQueryModel);
            
            // retrieve results from connector
            Map results = null;
            // the retrievalPolicy can only be used with a QueryConnectorInterface
            if (connector instanceof QueryConnectorInterface && retrievalPolicy != null)
                results = ((QueryConnectorInterface)connector).retrieveQueryResultMap(selectionList, retrievalPolicy);
            else
                results = connector.retrieveQueryResultMap(selectionList);
    
            // grab our result set
            iqResultSet = (ResultSetInterface)results.get(modelID);
            
            // wrapped base class of ResultSet in a JDBCAdapter
            Object resultSet = iqResultSet.getResultSet();
            // Only a java.sql.ResultSet can be wrapped by a JDBCAdapter; anything else is
            // rejected, and the catch below wraps that rejection too.
            if (resultSet instanceof ResultSet)
                delegateAdapter = createDelegateAdapter((ResultSet)resultSet);
            else
                throw new IllegalStateException(RB.getStringResource(RB_KEY, "illegalModel.ex.txt"));

            // initialize certain adapter properties to existing settings
			initializeAdapterProperties(delegateAdapter);
                        
    		/* flag this adapter as initialized only when an exception is not 
             * thrown, otherwise, set to false
             */
		    initialized = true;
        }
        catch (Exception e)
        {
            // Every failure, including the null model ID check, leaves the adapter uninitialized
            // so the next call retries the whole retrieval, and the cause stays attached to the
            // thrown exception.
            initialized = false;
            IllegalStateException ise =  new IllegalStateException(
                RB.getStringResource(RB_KEY, "resultSetGeneration.ex.txt"));
            ise.initCause(e);
            throw ise;
        }
	}
    
    /** 
     * Initialize certain properties on the delegate adapter with properties
     * set on this adapter.
     * 
     * @param delegateAdapter the adapter to initialize properties on
     */
    protected void initializeAdapterProperties(JDBCAdapter delegateAdapter) 
	{
		// set display transform
		if (displayTransform != null)
			delegateAdapter.setDisplayTransform(displayTransform);

        // Settings made while uninitialized are only held in fields; this is where they reach each
        // newly created delegate, so a new delegate property needs a line here as well as in its
        // setter.
        delegateAdapter.setReadOnly(readOnly);
        delegateAdapter.setAutoCommit(autoCommit);
        delegateAdapter.setTrimUsed(trimUsed);
        delegateAdapter.setResultSetRequeryUsed(resultSetRequeryUsed);
		delegateAdapter.setRetrieveNumericTypesAsDouble(retrieveNumericTypesAsDouble);
		delegateAdapter.setPrintWarnings(printWarnings);
	}

	public void setFormattedDataReturned(boolean formattedDataReturned)
	{
		// Listeners are notified only on an actual change, and the old value is always the
		// opposite of the new one, so it is derived from the new value.
		if (this.formattedDataReturned != formattedDataReturned)
		{
			this.formattedDataReturned = formattedDataReturned;
			// Formatting is decided by a query property, not by the delegate, so an initialized
			// adapter must rerun the query; an uninitialized one picks up the value on its next
			// init.
			if (initialized)
			{
				/* the query property must change, so the result set is
				 * regenerated
				 */
				initialized = false;
				init();
				fireModelEvent();
			}
			spcs.firePropertyChange("formattedDataReturned", formattedDataReturned ? 
										Boolean.FALSE : Boolean.TRUE, 
									formattedDataReturned ? 
										Boolean.TRUE : Boolean.FALSE);
		}
	}
	
	public boolean isFormattedDataReturned()
	{
		return formattedDataReturned;
	}
	
	public void setRetrieveNumericTypesAsDouble(boolean retrieveAsDouble)
	{
		if (retrieveNumericTypesAsDouble != retrieveAsDouble)
		{
			retrieveNumericTypesAsDouble = retrieveAsDouble;
			// Unlike the formatting flag, this is applied to the existing delegate without
			// rerunning the query.
			if (initialized)
			{
				delegateAdapter.setRetrieveNumericTypesAsDouble(retrieveNumericTypesAsDouble);
				fireModelEvent();
			}
			spcs.firePropertyChange("retrieveNumericTypesAsDouble", retrieveNumericTypesAsDouble ? 
										Boolean.FALSE : Boolean.TRUE, 
									retrieveNumericTypesAsDouble ? 
										Boolean.TRUE : Boolean.FALSE);
		}
	}

	public boolean isRetrieveNumericTypesAsDouble()
	{
		return retrieveNumericTypesAsDouble;
	}

	/**
	 * Called from init each time the result set is regenerated, so an implementation may receive a
	 * new result set while an older delegate still exists.
	 */
	abstract protected JDBCAdapter createDelegateAdapter(ResultSet resultSet);

	/**
	 * Before initialization the stored flag is reported; afterwards the delegate's own value is,
	 * since it alone reflects the live result set.
	 */
	public boolean isReadOnly() 
	{
		// read-only can be set when we are not initialized, then ignored
		if (initialized)
			return delegateAdapter.isReadOnly();
		else
			return readOnly;
	}

	/**
	 * Set whether this adapter is read-only.
	 * 
	 * @param isReadOnly new value
	 */
	public void setReadOnly(boolean isReadOnly) 
	{
		if (readOnly != isReadOnly)
		{
			readOnly = isReadOnly;

			if (initialized)
				delegateAdapter.setReadOnly(isReadOnly);
                
			// notify property change listeners that this object changed
			spcs.firePropertyChange("readOnly", 
									isReadOnly ? Boolean.FALSE : Boolean.TRUE, 
									isReadOnly ? Boolean.TRUE : Boolean.FALSE);
		}
	}

	/**
	 * Return whether updates are committed immediately.
	 * 
	 * @return boolean
	 */
	public boolean isAutoCommit() 
	{
		return autoCommit;
	}

	/**
	 * Set whether updates are immediately committed.
	 * 
	 * @param autoCommit The autoCommit to set
	 */
	public void setAutoCommit(boolean autoCommit) 
	{
		boolean oldCommit = isAutoCommit();
		if (oldCommit != autoCommit)
		{
			this.autoCommit = autoCommit;

			// when we change a value, we change it on the delegate adapter
			if (initialized)
				delegateAdapter.setAutoCommit(autoCommit);

			// notify property change listeners that this object changed
			spcs.firePropertyChange("autoCommit", 
										autoCommit ? Boolean.FALSE : Boolean.TRUE, 
										autoCommit ? Boolean.TRUE : Boolean.FALSE);
		}
	}
    
	/**
	 * Return current model for this adapter.
     * 
     * @return current query model or null if one has not been set
	 */
	public BusinessQuery getModel() 
	{
		return businessQueryModel;
	}

	/**
	 * Convenience setter for constructing query model directly from source
	 * code.
     * 
     * @param businessQuery new query model to create result set
	 */
	public void setModel(BusinessQuery businessQuery) 
	{
		BusinessQuery oldModel = getModel();
		
		if (oldModel != businessQuery)
		{
			businessQueryModel = businessQuery;
			
			// While a refresh is in progress the model is swapped without resetting state or
			// firing a model event, leaving regeneration to the refresh itself.
			if (!isRefreshingBusinessQuery) 
			{
	            initialized = false;
				fireModelEvent();			    
			}
            
			spcs.firePropertyChange("model", oldModel, businessQuery);
		}
	}

	/**
	 * Return the resultSetRequeryUsed property.  Outside design time this
	 * method causes the result set to be initialized.
     * 
     * <p>If true, when a row is updated, marked for insertion, or marked for
     * deletion, it will be refreshed from the data source.  Otherwise no
     * refresh is created.
     * 
	 * @return resultSetRequeryUsed for underlying result set of this BusinessQueryAdapter.
	 */
	public boolean isResultSetRequeryUsed() 
    {
        // Flag used for designtime configuration
        if (!designTime)
        {
            // Outside design time reading this property forces the query to run, so a getter call
            // can throw IllegalStateException if retrieval fails.
            init();
        	return delegateAdapter.isResultSetRequeryUsed();
        }
        else
            return resultSetRequeryUsed;
	}

	/**
	 * Set the resultSetRequeryUsed property.  Outside design time this method
     * causes the result set to be initialized.
     * 
	 * <p>If true, when a row is updated, marked for insertion, or marked for
     * deletion, it will be refreshed from the data source.  Otherwise no
     * refresh is created.
	 * 
	 * @param resultSetRequeryUsed new value
	 */
	public void setResultSetRequeryUsed(boolean resultSetRequeryUsed) 
	{
		// The getter may itself run init here, so the comparison is made against the delegate's
		// value outside design time.
		boolean oldRequery = isResultSetRequeryUsed();
		if (oldRequery != resultSetRequeryUsed)
		{
			if (!designTime)
			{
				init();
				delegateAdapter.setResultSetRequeryUsed(resultSetRequeryUsed);
			}
			this.resultSetRequeryUsed = resultSetRequeryUsed;
			
			spcs.firePropertyChange("resultSetRequeryUsed", 
										 		resultSetRequeryUsed ? Boolean.FALSE : Boolean.TRUE, 
										 		resultSetRequeryUsed ? Boolean.TRUE : Boolean.FALSE);
		}
	}
    
	/**
	 * Gets the trimUsed property.
	 * 
	 * @return Returns a boolean
	 */
	public boolean isTrimUsed() 
	{
		return trimUsed;
	}

	/**
	 * Set the trimUsed property.
	 * 
	 * @param trimUsed The trimUsed to set
	 */
	public void setTrimUsed(boolean trimUsed) 
	{
		boolean oldTrimUsed = isTrimUsed();
		// Equivalent to oldTrimUsed != trimUsed.
		if (!oldTrimUsed == trimUsed)
		{
			this.trimUsed = trimUsed;
			
			// when a value changes, we propagate to the delegate adapter
			if (initialized)
			{
				delegateAdapter.setTrimUsed(trimUsed);
                fireModelEvent();
			}
			
			spcs.firePropertyChange("trimUsed", 
										trimUsed ? Boolean.FALSE : Boolean.TRUE, 
										trimUsed ? Boolean.TRUE : Boolean.FALSE);
		}
	}
	
	/**
	 * Gets the displayTransform property.
	 * 
	 * @return Transform used by the adapter.
	 */
	public TransformInterface getDisplayTransform() 
	{
		return displayTransform;
	}

	/**
	 * Sets the displayTransform property.
	 * 
	 * @param newTransform Transform to be used by the adapter.
	 */
	public void setDisplayTransform(TransformInterface newTransform) 
	{
		TransformInterface oldTransform = getDisplayTransform();
		if (oldTransform != newTransform)
		{
			displayTransform = newTransform;
			
			// outside design time the transform is propagated to the delegate adapter
			if (!designTime)
			{
				init();
				delegateAdapter.setDisplayTransform(newTransform);
			}
			
			spcs.firePropertyChange("displayTransform", oldTransform, newTransform);
		}
	}

	/**
	 * Returns if warnings from ResultSet are printed to console
	 * 
	 * @return whether warnings are printed
	 */
	public boolean isPrintWarnings() 
	{
		return printWarnings;
	}

	/**
	 * Sets whether warnings from ResultSet are printed to console.
	 * 
	 * @param printWarnings The printWarnings to set
	 */
	public void setPrintWarnings(boolean printWarnings) 
	{
		boolean oldWarnings = isPrintWarnings();
		if (oldWarnings != printWarnings)
		{
			this.printWarnings = printWarnings;
			
			// propagate value to delegate adapter
			if (initialized)
				delegateAdapter.setPrintWarnings(printWarnings);
			
			spcs.firePropertyChange("printWarnings", 
										printWarnings ? Boolean.FALSE : Boolean.TRUE, 
										printWarnings ? Boolean.TRUE : Boolean.FALSE);
		}
	}
    
    /**
     * <p>This method populates the entity object of the business layer straight into 
     * this adapter layer, resets the initialize flag and notifies listeners.</p>
     * 
     * @param entity the EntityInterface business layer object that is 
     *        responsible for managing the relationships in a hierarchy of entity 
     *        types for a given query
     */
	public void setEntity(EntityInterface entity)
    {
        EntityInterface oldEntity = getEntity();
		if (oldEntity != entity)
        {
            this.entity = entity;
            
            // reset the initialize flag since we have a new business layer
            this.initialized = false;
            
            spcs.firePropertyChange("entity", oldEntity, entity);
            fireModelEvent();
        }
    }
    
    /**
     * Returns the entity object set on this adapter.
     * 
     * @return EntityInterface the entity object if available
     */
    public EntityInterface getEntity()
	{
		return this.entity;
	}

	public void refresh()
	{
		// Clearing the flag first makes init rerun the query instead of returning early.
		this.initialized = false;
		init();
        fireModelEvent();
	}
    
    public BusinessQuery getBusinessQuery()
    {
        return getModel();
    }
    
    /**
     * Convenience setter and refresh for constructing query model
     * directly from source code.  This method sets the model, then
     * regenerates the result set immediately and notifies listeners.
     */
    public void refreshBusinessQuery(BusinessQuery model) throws IntelligentQueryException
    {
    	// setModel skips invalidation when the model is the same object, so the flag is cleared
    	// again here to force a rerun either way.
    	setModel(model);
    	
        this.initialized = false;
        init();
        fireModelEvent();
    }
    /** 
     * Returns the cached <code>ResultSetInterface</code> for the
     * BusinessQuery.  This method is conceptually similar to <code>getResultSet</code>
     * which is implemented in derivative classes.
     * 
     * @return Result set created from query model
     */
    public ResultSetInterface getResultSetInterface()
    {
        init();
        return iqResultSet;
    }

    public void close() throws ExecutionException 
	{
		try 
		{
       
			if (iqResultSet != null)
            { 
				// With a QueryConnectorInterface the connector closes the result, otherwise the
				// result set closes itself.
				if (connector != null && connector instanceof QueryConnectorInterface)
					((QueryConnectorInterface)connector).closeResult(iqResultSet);
				else
					iqResultSet.close();
                
				// need to re-init stripped-connection resultset to access its data
				initialized = false;
			}            
		}
		catch (DataRetrievalException de) 
		{
			// The retrieval exception is kept as the cause; the message is empty.
			throw new ExecutionException(de, "");
		}
	}

	/**
	 * Register a property change listener.
	 * 
	 * @param listener The property change listener to register.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) 
	{
		spcs.addPropertyChangeListener(listener);
	}

	/**
	 * Register a property change listener registered to a property name.  The property
	 * change listener will only be called for changes to the given property.
	 * 
	 * @param propertyName The property name.
	 * @param listener The property change listener to register.
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) 
	{
		spcs.addPropertyChangeListener(propertyName, listener);
	}

	/**
	 * Remove a property change listener.
	 * 
	 * @param listener The property change listener to remove.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) 
	{
		spcs.removePropertyChangeListener(listener);
	}

	/**
	 * Remove a property change listener registered to a property name.
	 * 
	 * @param propertyName The property name.
	 * @param listener The property change listener to remove.
	 */
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) 
	{
		spcs.removePropertyChangeListener(propertyName,listener);
	}
	
	/** 
	 * Called when the model is changed to give subclasses a chance to notify
	 * interested listeners.
	 */
	abstract protected void fireModelEvent();
	
	/**
	 * Returns <code>true</code> if offline result sets are enabled, 
	 * <code>false</code> otherwise.
	 * 
	 * @return <code>true</code> if offline result sets are enabled, 
	 *         <code>false</code> otherwise
	 */
	public boolean isOfflineResultSetsEnabled() {
		boolean isOfflineResultSetsEnabled = false;
		/* use the RetrievalPolicy set on this adapter if there is one, 
		 * otherwise ask a QueryConnectorInterface for its RetrievalPolicy
		 */
		RetrievalPolicy retrievalPolicy = this.retrievalPolicy;
		// A policy given to the constructor takes precedence over the connector's own policy; with
		// neither, or with no offline configuration, the answer is false.
		if (retrievalPolicy == null)
			if (connector instanceof QueryConnectorInterface)
                retrievalPolicy = ((QueryConnectorInterface)connector).getRetrievalPolicy();
		// if we don't have a RetrievalPolicy, return false
		if (retrievalPolicy != null) {
			// we have a RetrievalPolicy, check if we have an offline result set configuration
			OfflineResultSetConfiguration offlineResultSetConfiguration = 
				retrievalPolicy.getOfflineResultSetConfiguration();
			if (offlineResultSetConfiguration != null)
				isOfflineResultSetsEnabled = offlineResultSetConfiguration.isOfflineResultSetsEnabled();
		}
		return isOfflineResultSetsEnabled;
	}
	
	public QueryConnectionInterface getQueryConnector()
	{
		return this.connector;
	}
}
