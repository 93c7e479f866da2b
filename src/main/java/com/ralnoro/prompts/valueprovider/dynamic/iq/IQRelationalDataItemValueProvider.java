package com.ralnoro.prompts.valueprovider.dynamic.iq;

import com.ralnoro.MissingValues;
import com.ralnoro.iquery.dataservices.DataServicesException;
import com.ralnoro.iquery.dataservices.IQDataServices;
import com.ralnoro.iquery.dataservices.IQDataServicesFactory;
import com.ralnoro.iquery.dataservices.PossibleFilterValue;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.Governing;
import com.ralnoro.iquery.metadata.business.LookupByDataItem;
import com.ralnoro.iquery.metadata.business.LookupNotAllowed;
import com.ralnoro.iquery.metadata.expr.AbstractTimeValueExpression;
import com.ralnoro.iquery.metadata.expr.ConstantExpression;
import com.ralnoro.iquery.metadata.expr.ConstantExpressionInterface;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.prompts.DynamicPromptValueContextInterface;
import com.ralnoro.prompts.PromptViewInterface;
import com.ralnoro.prompts.valueprovider.dynamic.DataProviderUtil;
import com.ralnoro.storage.exception.ServerConnectionException;
import com.ralnoro.storage.valueprovider.AllowUserValuesInterface;
import com.ralnoro.storage.valueprovider.SearchCriteria;
import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.storage.valueprovider.ValueType;
import com.ralnoro.util.ListFactory;
import com.ralnoro.util.ValueItem;
import com.ralnoro.util.xmlpersist.AttributesProvider;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.RelatedObjectListsHolder;
import com.ralnoro.util.xmlpersist.XmlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.prefs.BackingStoreException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Value provider that obtains the possible values of a relational data item
 * through IQDataServices.
 * 
 */

public class IQRelationalDataItemValueProvider extends BaseRelationalDataItemValueProvider implements AllowUserValuesInterface
{
    private static final long serialVersionUID = -5076728818745256045L;

    private Governing governing;

    private boolean honorFilters;
    private boolean ignoreFormattingForced;
    private int dataToReturn;
    private boolean unwrapValues;

    // Flag passed to getDetailMessage() when building exception messages
    private int exceptionFlag = 1;

    /** Creates a new value provider. */
    public IQRelationalDataItemValueProvider()
    {
        // The defaults honor filters, do not ignore forced formatting, and set dataToReturn to 3,
        // matching the persisted defaults.
        this(null, null, true, false, 3);
    }

    /**
     * Creates a new value provider using a <code>DataItem</code>
     * object.
     * 
     * @param dataItem -
     *            the DataItem to use for the values.
     */
    public IQRelationalDataItemValueProvider( DataItem dataItem)
    {
        this(dataItem, null, true, false, 3);
    }

    /**
     * Creates a new value provider.
     * 
     * @param valueDataItem -
     *            the DataItem to use for the values.
     * @param governing -
     *            governing information for limiting the size of the selections.
     * @param honorFilters -
     *            <code>true</code> if and only if the value provider should
     *            honor and consider relevant filters in determining the
     *            possible values for this provider.
     * @param ignoreFormattingForced -
     *            <code>true</code> if and only if the formatting for the
     *            values provided by this value provider should not be forced.
     * @param dataToReturn -
     *            int that includes both which field of a prompt to pull values
     *            from and distinctness.
     *  
     */
    public IQRelationalDataItemValueProvider(DataItem valueDataItem, 
    		Governing governing, boolean honorFilters, boolean ignoreFormattingForced, int dataToReturn) {
      this(valueDataItem, governing,honorFilters,ignoreFormattingForced,dataToReturn,false);
    }
    
    /**
     * Creates a new value provider.
     * 
     * @param valueDataItem -
     *            the DataItem to use for the values.
     * @param governing -
     *            governing information for limiting the size of the selections.
     * @param honorFilters -
     *            <code>true</code> if and only if the value provider should
     *            honor and consider relevant filters in determining the
     *            possible values for this provider.
     * @param ignoreFormattingForced -
     *            <code>true</code> if and only if the formatting for the
     *            values provided by this value provider should not be forced.
     * @param dataToReturn -
     *            int that includes both which field of a prompt to pull values
     *            from and distinctness.
     * @param unwrapValues -
     *            boolean flag to attempt unwrapping of ConstantExpressionInterface objects
     *  
     */
    public IQRelationalDataItemValueProvider(DataItem valueDataItem, 
            Governing governing, boolean honorFilters, boolean ignoreFormattingForced, int dataToReturn, boolean unwrapValues)
    {
        setDataItem(valueDataItem);
        this.dataType = null;
        this.governing = governing;
        this.honorFilters = honorFilters;
        this.ignoreFormattingForced = ignoreFormattingForced;
        this.dataToReturn = dataToReturn;
        this.unwrapValues = unwrapValues;
        
        // The relational threshold default is applied after the fields are set.
        setThreshold(DataProviderUtil.DEFAULT_RELATIONAL_THRESHOLD);
    }

    /**
     * Sets whether the filter subsystem should be employed to retrieve possible
     * values.
     * 
     * @param honorFilters -
     *            true or false.
     */
    public void setHonorFilters( boolean honorFilters)
    {
        this.honorFilters = honorFilters;
    }

    /**
     * Returns whether the filter subsystem should be employed to retrieve
     * possible values.
     * 
     * @return - true or false.
     */
    public boolean getHonorFilters()
    {
        return this.honorFilters;
    }

    /**
     * Sets whether an error should be thrown if a DataItem's Formatting is
     * present, yet cannot be produced on the server.
     * 
     * @param ignoreFormattingForced -
     *            true or false.
     */
    public void setIgnoreFormattingForced( boolean ignoreFormattingForced)
    {
        this.ignoreFormattingForced = ignoreFormattingForced;
    }

    /**
     * Returns whether an error should be thrown if a DataItem's Formatting is
     * present, yet cannot be produced on the server.
     * 
     * @return - true or false.
     */
    public boolean getIgnoreFormattingForced()
    {
        return this.ignoreFormattingForced;
    }

    /**
     * Sets the type and distinctness of values to return (formatted,
     * unformatted or both). The default value is 3.
     * 
     * @param dataToReturn -
     *            The type of data to return.
     */
    public void setDataToReturn( int dataToReturn)
    {
        this.dataToReturn = dataToReturn;
    }

    /**
     * Returns the type and distinctness of values to return (formatted,
     * unformatted or both).
     * 
     * @return dataToReturn - the type of data returned.
     */
    public int getDataToReturn()
    {
        return this.dataToReturn;
    }
    
    /**
     * Returns the unwrapValues flag state.
     * 
     * @return true if values are unwrapped from constant expression objects.
     */
    public boolean isUnwrapValues() {
      return unwrapValues;
    }

    /**
     * Sets the unwrapValues flag.
     * 
     * @param unwrapValues - true if values should be unpacked from internal QueryAPI
     * constant expression objects.
     */
    public void setUnwrapValues(boolean unwrapValues) {
      this.unwrapValues = unwrapValues;
    }
    
    public boolean isSearchable(Locale locale, 
    		DynamicPromptValueContextInterface dynamicPromptValueContext) throws ValueProviderException {
    	// Searching needs both honored filters and a data item whose lookup is by data item;
    	// otherwise it is always false.
    	if(getHonorFilters()) {
    		DataItem d = getDataItemFromID();
    		if(d!=null && d.getLookupType() instanceof LookupByDataItem) {
    			return super.isSearchable(locale, dynamicPromptValueContext);
    		}
    	}
       	return false;
    }

    public boolean isSearchable() throws ValueProviderException {
    	if(getHonorFilters()) {
    		DataItem d = getDataItemFromID();
    		if(d!=null && d.getLookupType() instanceof LookupByDataItem) {
    			return super.isSearchable();
    		}
    	}
    	return false;
    }    
 
	public boolean isAllowUserValues() {
		// User-typed values are allowed only when the data item disallows lookup.
		if(this.getDataItem() != null && this.getDataItem().getLookupType() instanceof LookupNotAllowed) {
			return true;
		}		
		return false;
	}

    public void setDataItem( DataItem di)
    {
        super.setDataItem(di);

        // Set the governing object to null after updating the data item so
        // it is recreated when values are next retrieved.
        this.governing = null;
    }

    /**
     * Gets the prompts on which this prompt depends. When filters are
     * honored, the filter prompts of the parent query are collected.
     * 
     * @param locale -
     *            the runtime locale.
     * @param dynamicPromptValueContext -
     *            the <code>DynamicPromptValueContext</code> associated with
     *            this value provider.
     * @return the dependent prompts.
     */
    public Collection getDependentPrompts(Locale locale,
                            DynamicPromptValueContextInterface dynamicPromptValueContext)
    {
        List dependentPrompts = new LinkedList();

        if(this.honorFilters ) {
        	try {
        		// The filter list and the prompts found are reset on each call so prompts from an
        		// earlier call are not carried over.
        		this.allFilterList = new ArrayList();
        		this.dependentPrompts.clear();
        		addBusinessQueryPrompts(dependentPrompts, dynamicPromptValueContext);
        	} catch (ServerConnectionException se) {
        	}            
        }

        return dependentPrompts;
    }

    /**
     * Collects the filter prompts of the Business Query's parent query.
     * 
     * @param dependentPrompts -
     *            the dependent prompt list.
     * @param dynamicPromptValueContext -
     *            the <code>DynamicPromptValueContext</code> associated with
     *            this value provider.
     * @throws ServerConnectionException -
     *             if a problem occurred communicating with the remote server.
     */
    private void addBusinessQueryPrompts(List dependentPrompts,
            DynamicPromptValueContextInterface dynamicPromptValueContext) throws ServerConnectionException
    {
        if (getDataItem() == null)
        {
            return;
        }

        BusinessModel businessModel = getDataItem().getBusinessModel();

        // Only a data item inside a business query has parent filters to collect.
        if (businessModel instanceof BusinessQuery)
        {
            BusinessQuery parentQuery = ((BusinessQuery) businessModel)
                .getParentQuery();
            List parentFilters = parentQuery.getEffectiveFilters();
            addFilterPrompts(parentFilters, dynamicPromptValueContext);
            dependentPrompts.addAll(this.dependentPrompts);
        }
    }

    protected boolean isFormattedSearch()
    {
    	boolean isFormattedSearch = false;
    	
        // Values 3 and 1 of dataToReturn mean the search runs against formatted values.
        if(dataToReturn == 3 ||
           dataToReturn == 1  )
        {
        	isFormattedSearch = true;
        }
    	

        return isFormattedSearch;
    }

    protected Object getValues(final Locale locale, 
    		PromptViewInterface promptView, DynamicPromptValueContextInterface dynamicPromptValueContext, 
    		ValueType returnType, SearchCriteria searchCriteria, int startOffset, int limit) throws ValueProviderException
    {
    	return getValues(locale, dynamicPromptValueContext, returnType, searchCriteria, startOffset, limit);
    }

    protected Object getValues(final Locale locale, 
    		DynamicPromptValueContextInterface dynamicPromptValueContext, final ValueType returnType, 
    		final SearchCriteria searchCriteria, final int startOffset, final int limit) throws ValueProviderException
    {
       // Only list-shaped results are supported; a tree-only request is rejected.
       if(returnType != ValueType.LIST && returnType != ValueType.TREETHENLIST) {
			throw new ValueProviderException(RB.getStringResource("IQRelationalDataItemValueProvider.invalidReturnTypeError.txt"));
        }
       
       return getValuesAsList(locale, dynamicPromptValueContext, searchCriteria, startOffset, limit);
    }
    
    protected Object getValuesAsList( final Locale locale, 
    		final DynamicPromptValueContextInterface dynamicPromptValueContext, 
    		final SearchCriteria searchCriteria, final int startOffset, final int limit) throws ValueProviderException
    {
		Object[] searchResults = EMPTY_VALUEITEM_ARRAY;
		DataSelection dataSelection = null;

		try
		{
			// The data selection is disposed in the finally block even when the query fails, so it
			// never outlives this call.
			dataSelection = DataSelectionFactory.newDataSelection(getDataItemFromID().getBusinessModel());
	        DataItem di = createQueryItem(dataSelection, searchCriteria);
	        searchResults = getValuesFromServer(locale, di, startOffset, limit);
		}
		finally
		{
			if (null != dataSelection)
			{
				dataSelection.dispose();
				dataSelection = null;
			}
		}

		return Arrays.asList( searchResults );
    }
    
    /**
     * Creates the data item to query, adding a search filter to the data
     * selection when filters are honored.
     * 
     * @param dataSelection - the data selection being used for this search
     * @param searchCriteria - the search criteria, may be null
     * @return - returns the data item to query.
     */
    private DataItem createQueryItem( DataSelection dataSelection, SearchCriteria searchCriteria) throws ValueProviderException
    {
    	try {
    	   	List effectiveFilters = new ArrayList(2);
    	   	DataItem di = getDataItemFromID();

				// When filters are honored with no search criteria, the original data item is
				// queried without a reference or added filters.
				if(this.getHonorFilters()) {
    	            if (searchCriteria!=null) {
    	                FilterItem searchFilter =
    	                    buildSearchFilter(dataSelection, searchCriteria);
    	
    	                // This method is called to hook the BusinessItem on the
    	                // DataSelection.
    	                dataSelection.addBusinessItem(searchFilter);
    	                effectiveFilters.add(searchFilter);

    	                // A reference to the item is queried so the selection, not the shared
    	                // model, carries the search.
    	                di = dataSelection.newDataItemReference(di);
    	                dataSelection.addBusinessItem(di);
    	           }

    	            if (!effectiveFilters.isEmpty()) {
    		              dataSelection.setFilters(effectiveFilters);
    	            }
				
       		} else {
    	        di = dataSelection.newDataItemReference(di);
    	        dataSelection.addBusinessItem(di);
            }
	       return di;
        } catch (MetadataException e) {
             ValueProviderException vpe = new ValueProviderException(getReasonsMessage(e.getReasons()));
            vpe.initCause(e);
            throw vpe;
      }
   }
    
    /**
     * Retrieve values from the server.
     * 
     * @param locale -
     *            the runtime locale.
     * @param dataItem -
     *            the data item to query.
     * @param startKey - start offset
     * @param count - amount of rows
     * @return - returns the possible values as ValueItems.
     * @throws ValueProviderException -
     *             if any problem occurs.
     */
    protected Object[] getValuesFromServer(Locale locale, DataItem dataItem, int startKey, int count)
       	throws ValueProviderException
    {
    	try{
	    	DataItem di = dataItem;
	    	if (!di.isUsableInQuery()) {
	    		throw new ValueProviderException(getReasonsMessage(di.getReasonsUnusable()));
	    	}	
	    	IQDataServices iqDataServices = IQDataServicesFactory.newService();
	        
	    	if( governing == null ){
	        	governing = di.getBusinessModel().newGoverning();
	        }
	    	// The server is asked for enough rows to cover the requested page, for example
	    	// startKey 20 and count 10 gives 30; a count of zero or less is passed through
	    	// unchanged.
	    	governing.setOutputObservations( count>0 ?startKey+count : count );
	    	
	    	List possibleValues = iqDataServices.getPossibleFilterValues(di, governing, this.honorFilters,
	    		this.ignoreFormattingForced, this.dataToReturn);

	    	int size = possibleValues.size();
	    	// With a count of zero or less, every returned row is used.
	    	int numRowsToReturn = count > 0 ? Math.min( size, startKey+count ) : size;
	    	// Clamping at zero keeps the list size non-negative, for example 30 rows from
	    	// startKey 20 gives 10 rows, indices 20 to 29.
	    	int returnSize = Math.max(numRowsToReturn-startKey, 0);
	    	List returnList = ListFactory.newList(returnSize);
	    	for( int i=startKey; i < startKey+returnSize; i++ ){
	    		// Rows are read by absolute index, so possibleValues must hold at least startKey
	    		// plus returnSize entries.
	    		PossibleFilterValue pf = (PossibleFilterValue)possibleValues.get(i);
	    		String label = pf.getFormatted();
		        Object unformattedValue = pf.getUnformatted();
		        
		        boolean wasNull = false;
		        MissingValues mv = null;
		        // Missing constants are detected only when unwrapping is on, and their label is
		        // then replaced by a locale-specific missing-value display string.
		        if (isUnwrapValues() && 
		              unformattedValue instanceof ConstantExpression) {
		              ConstantExpression ce = (ConstantExpression) unformattedValue;
		              if (ce.isMissing()) {
		                wasNull = true;
		                mv = MissingValues.get((Object)((ConstantExpressionInterface)unformattedValue).getValue());
		              }
		        }
		        
		        // Missing values get a locale-specific display label
		        if (wasNull) {
		          label = MissingValues.toDisplayString(mv, locale);
		        }

				if (isUnwrapValues()) {
				  if (wasNull) {
				    // A missing value is returned as its MissingValues object rather than the raw
				    // constant.
				    unformattedValue = mv;
				  } else if( unformattedValue instanceof ConstantExpressionInterface ){
		              unformattedValue = ((ConstantExpressionInterface)unformattedValue).getValue();
		          } else if( unformattedValue instanceof AbstractTimeValueExpression ) {
		              unformattedValue = ((AbstractTimeValueExpression)unformattedValue).getValue();
		          } else if( unformattedValue instanceof StringExpression ) {
			      	  unformattedValue = ((StringExpression)unformattedValue).getText();
				  }
				}
				
		        // Trimming is optional for the label
		        if(isTrimLabels() && label!=null) {
		        	label = label.trim();
		        }
		          
				// Trimming is optional for the value
		        if(unformattedValue instanceof String && isTrimValues()) {
		        	unformattedValue = ((String)unformattedValue).trim();
		        }
		        returnList.add(new ValueItem(label, unformattedValue));
	    	}

	    	return returnList.toArray(EMPTY_VALUEITEM_ARRAY);

        } catch (DataServicesException de) 
        {
        	// Both failure types are rethrown with a locale-specific detail message, keeping the
        	// original exception as the cause.
        	throw new ValueProviderException( de, de.getDetailMessage(locale,exceptionFlag) );
        }
        catch (MetadataException de) 
        {
        	throw new ValueProviderException( de, de.getDetailMessage(locale,exceptionFlag) );
        }
    }
    
    
    public void consumeRelatedObjects( RelatedObjectListsHolder roHolder ) throws SAXException
    {
        super.consumeRelatedObjects( roHolder);
    }

    public void consumeAttributes( AttributesProvider p)
    {
        super.consumeAttributes(p);

        setIgnoreFormattingForced(p.consumeBooleanAttr("ignoreFormattingForced", false));
        // The attribute name is spelled "honorFitlers" in both reading and writing; changing one
        // side alone would break round-tripping of saved definitions.
        setHonorFilters(p.consumeBooleanAttr("honorFitlers", false));
        setDataToReturn(p.consumeIntAttr("dataToReturn", 3));
        setUnwrapValues(p.consumeBooleanAttr("unwrapValues", false));
    }

    protected void writeDefinition(Element element,
                    PromptsWritingContext writingContext)
                    throws BackingStoreException
    {
        super.writeDefinition(element, writingContext);

        // Each attribute is written only when it differs from the default that consumeAttributes
        // assumes when reading it back.
        XmlUtil.setBooleanAttr(element, "ignoreFormattingForced", getIgnoreFormattingForced(), false);
        XmlUtil.setBooleanAttr(element, "honorFitlers", getHonorFilters(), false);
        XmlUtil.setIntAttr(element, "dataToReturn", getDataToReturn(), 3);
        XmlUtil.setBooleanAttr(element, "unwrapValues", isUnwrapValues(), false);
    }
    
    public String getDefinitionElementName() {
       return "IQRelationalDataItemValueProvider";
    }
}
