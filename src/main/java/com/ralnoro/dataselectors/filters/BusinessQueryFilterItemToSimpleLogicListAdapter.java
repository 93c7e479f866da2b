package com.ralnoro.dataselectors.filters;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.FilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * This class wraps a Business Query metadata object in an FilterItemListInterface
 * compatible object.
 */
public class BusinessQueryFilterItemToSimpleLogicListAdapter extends AbstractSimpleLogicListAdapterBase
{
    protected BusinessQuery _businessQuery = null;
    protected FilterObjectFactoryInterface _filterObjectFactory = null;
    
    /**
     * Creates a new uninitialized <code>BusinessQueryFilterItemToSimpleLogicListAdapter</code> object.
     */
    public BusinessQueryFilterItemToSimpleLogicListAdapter()
    {}
    
    /**
     * Creates a new <code>BusinessQueryFilterItemToSimpleLogicListAdapter</code> object.
     * @param businessQuery Business query for which we are setting up the filter.
     * @param baseModel model data passed to the filter object factory
     */
    public BusinessQueryFilterItemToSimpleLogicListAdapter(BusinessQuery businessQuery, FilterBaseModelData baseModel)
    {
        // The factory is built from the same query that is passed on, so both work on one query.
        this(new BusinessQueryFilterObjectFactory(businessQuery,baseModel),businessQuery);
    }
    
    /**
     * Creates a new <code>BusinessQueryFilterItemToSimpleLogicListAdapter</code> object.
     * @param filterObjectFactory factory for making new objects
     * @param businessQuery BusinessQuery
     */
    public BusinessQueryFilterItemToSimpleLogicListAdapter(FilterObjectFactoryInterface filterObjectFactory,BusinessQuery businessQuery)
    {
    	super();
    	_filterObjectFactory = filterObjectFactory;
    	_businessQuery = businessQuery;
    	// Fields are set first because readFilterList reads them.
    	this.readFilterList();
    }
    
    /**
     * Initializes <code>BusinessQueryToFilterItemListAdapter</code> and adapts this structure
     * to a <code>FilterItemSimpleList</code> architecture.  
     * 
     * The local variable _filterItemList will be set to this array and then wrapped
     * in a simple list adapter.
     */
    void readFilterList()    
    {
		if (null == _businessQuery)
        {
            // With no query an empty list is used and _filterItemSimpleList stays null.
            _filterItemList = new DefaultFilterItemList();
            return;
        }
		
		_filterItemList = new BusinessQueryToFilterItemListAdapter(_filterObjectFactory,_businessQuery);
		
		List filters = _businessQuery.getFilters();
        FilterItem rootFilterItem = null;
        // Only the first filter is treated as the root; a non-FilterItem first entry leaves the
        // root null.
        if (null != filters && filters.size() > 0  && filters.get(0) instanceof FilterItem)
        {
           rootFilterItem = (FilterItem) filters.get(0);
        }
        if (null != rootFilterItem)
        {
        	// The list takes its label and description from the root filter when there is one.
        	super.setFilterListLabel(rootFilterItem.getLabel());
        	super.setFilterListDescription(rootFilterItem.getDescription());
        }
			
		// This throws IllegalArgumentException when not all conditions of the root are understood.
		_filterItemSimpleList =  new FilterItemRootToSimpleList(rootFilterItem,
				                                                _filterItemList,
				                                                true,
				                                                _filterObjectFactory);
				
     }
     
    
    /**
     * Commits changes to the business query
     * @return true - successful; false - failure
     */
    public boolean commitChanges() 
    {

    	if (null == _businessQuery)
    	{
            return false;  	
    	}
    	List filters = _businessQuery.getFilters();
    	// A null filter list is replaced so that slot 0 can still be written below.
    	if (null == filters) filters = new ArrayList();
    	FilterItem newRootFilter = null;
    	
    	if (null != _filterItemSimpleList)
    	{
           if (!_filterItemSimpleList.commitChanges()) 
           {
         	  return false;
           } 
           
           //only relational input keeps a root filter; otherwise the first
           //filter is cleared
           
           StructureOfData sod = _businessQuery.getInputStructure();
           // For non-relational input, or when no simple list exists, newRootFilter stays null and
           // null is written into slot 0.
           if (null != sod && sod.isRelational() )
           {
             Object obj = _filterItemSimpleList.getRootFilterObject();
             if (null != obj)
             {
                if (obj instanceof FilterItem)
                {
                	newRootFilter = (FilterItem) obj;
                }
                else
                {
                	// When the root object is not a FilterItem, the existing first filter is kept
                	// as the root.
                	if (filters.size() > 0 && filters.get(0) instanceof FilterItem)
                	{
                       newRootFilter = (FilterItem) filters.get(0);
                    }
                }
             }
           }
    	}
    	// Slot 0 always holds the root; e.g. an empty list becomes [root], and [a, b] becomes
    	// [root, b].
    	if ( filters.size() == 0)
    	{
           filters.add(newRootFilter);   	
    	}
    	else
    	{
           filters.set(0,newRootFilter);   		
    	}
    	try 
    	{
    		_businessQuery.setFilters(filters);
    	}
    	catch (MetadataException me)
    	{
    		// A metadata failure is reported as a false return; the exception is not passed on.
    		return false;
    	}
    	return true;
    }
	 

public BusinessQuery getBusinessQuery() {
	return _businessQuery;
}


public FilterObjectFactoryInterface getFilterObjectFactory() {
	return _filterObjectFactory;
}


public void setBusinessQuery(BusinessQuery businessQuery) {
	_businessQuery = businessQuery;
}

public void setFilterObjectFactory(FilterObjectFactoryInterface filterObjectFactory) {
	_filterObjectFactory = filterObjectFactory;
}

    
	
}
