package com.ralnoro.dataselectors.filters;

import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;

import java.util.ArrayList;
import java.util.List;

/**
 * This class wraps the filters of a BusinessModel metadata object in an advanced
 * logic list backed by a filter logic tree.
 */
public class BusinessModelFilterItemToAdvancedLogicListAdapter extends AbstractSimpleLogicListAdapterBase
{
	protected FilterBaseModelData _baseModel        = null;    
    protected FilterObjectFactoryInterface _filterObjectFactory   = null;
    protected SimpleFilterLogicTreeInterface _filterLogicTree = null;
    boolean _useAllFilterItems                                = true;
    FilterItem _initialFilter                                 = null;
    
    //**** Constructors **** 
    
    /**
	 * Creates a new <code>BusinessModelFilterItemToAdvancedLogicListAdapter</code> object
	 * that works on a single initial filter.
	 * @param baseModel model data holding the business model
	 * @param initialFilter the filter to load
	 * @param environment environment passed to the filter object factory
	 */
	public BusinessModelFilterItemToAdvancedLogicListAdapter(
			FilterBaseModelData baseModel,FilterItem initialFilter,int environment)
	{
		// The factory is built before setEnvironment so the environment reaches it; the fields
		// must all be set before readFilterList runs.
		_filterObjectFactory = new AdvancedBusinessModelFilterObjectFactory(baseModel);
	    _baseModel = baseModel;
	    _initialFilter = initialFilter;
	    // Only the initial filter is loaded, not every filter item of the business model.
	    _useAllFilterItems = false;
	    setEnvironment(environment);
	    this.readFilterList();
	}
    
    /**
     * Creates a new <code>BusinessModelFilterItemToAdvancedLogicListAdapter</code> object.
     * @param businessModelData model data holding the business model
     * @param environment environment passed to the filter object factory
     */
    public BusinessModelFilterItemToAdvancedLogicListAdapter(FilterBaseModelData businessModelData,
                                                             int environment)
    {
        // The factory is created here from the same model data that is passed on, so both work on
        // one business model.
        this(new AdvancedBusinessModelFilterObjectFactory(businessModelData),businessModelData,environment);
    }    
    
    /**
     * Creates a new <code>BusinessModelFilterItemToAdvancedLogicListAdapter</code> object.
     * @param filterObjectFactory filter generator
     * @param businessModelData model data holding the business model
     * @param environment environment passed to the filter object factory
     */
    public BusinessModelFilterItemToAdvancedLogicListAdapter(FilterObjectFactoryInterface filterObjectFactory,
                                                             FilterBaseModelData businessModelData,
                                                             int environment)
    {
    	super();
    	_filterObjectFactory = filterObjectFactory;
    	_baseModel           = businessModelData;
    	// The environment is applied to the factory before readFilterList, which uses that factory
    	// to build the list and tree.
    	this.setEnvironment(environment);
    	this.readFilterList();
    }
     
    
    /****** END CONSTRUCTORS ****/
    
     /**
     * Initializes <code>InformationMapToFilterItemListAdapter</code> and adapts this structure
     * to a <code>FilterItemRootToAdvancedList</code> architecture.  
     * 
     * The local variable _filterItemList will be set to this array and then wrapped
     * in a simple list adapter.
     */
    void readFilterList()    
    {
        // Null when there is no model data or its model is not a BusinessModel.
        BusinessModel businessModel = this.getBusinessModel();  
        
        if (null == businessModel)
        {
           // With no business model an empty list is used and _filterItemSimpleList and
           // _filterLogicTree are left unset, so getFilterLogicTree returns null.
           _filterItemList = new DefaultFilterItemList();
           return;
        }
              
        // The cast assumes every BusinessModel handed in here is an InformationMap; any other kind
        // throws ClassCastException.
        _filterItemList = new InformationMapToFilterItemListAdapter(_filterObjectFactory,
                                                                    (InformationMap)businessModel);
        List allFilters = new ArrayList();
        if (_useAllFilterItems)
        {
          allFilters = businessModel.getObjects(0, FilterItem.class);  
        }
        else if (null != _initialFilter)
        {
           allFilters.add(_initialFilter); 
        }
        // The statement ends at its semicolon, so this test has no effect and allFilters is not
        // passed on.
        if (null != allFilters && (allFilters.isEmpty()));
        // The tree is built from _initialFilter alone, with the filter item transform as output
        // since useStepModel is false; this throws IllegalArgumentException when not all
        // conditions are understood.
        _filterItemSimpleList =  new FilterItemRootToAdvancedList(_filterItemList,
                                                                  _initialFilter,
                                                                  true,
                                                                  _filterObjectFactory,
                                                                  false);
        //get the filter logic tree
        _filterLogicTree = ((FilterItemRootToAdvancedList)_filterItemSimpleList).getFilterLogicTree();
                                                                   
    }
    
    /**
     * Gets the filter logic tree of this adapter
     *
     * @return the _filterLogicTree value
     */
    public SimpleFilterLogicTreeInterface getFilterLogicTree()
    {
        return _filterLogicTree;
    }
 
    /**
     * Commits changes to the business model
     * @return true if sucessful
     */
    public boolean commitChanges() 
    {
        // Without model data nothing can be committed, so the commit fails.
        if (null == _baseModel) return false;

        // A null simple list counts as success, as happens when there is no business model.
        if (null != _filterItemSimpleList)
           if (!_filterItemSimpleList.commitChanges()) return false;
        
        return true;
    }
  
    
     //****************
     // ACCESSORS
     //****************
     
     /**
     * Get the BusinessModel.
     * @return BusinessModel object.
     */
    public BusinessModel getBusinessModel()
    {
    	// Returns null rather than throwing when the model is missing or of another type.
    	if (_baseModel == null || !(_baseModel.model instanceof BusinessModel))
    	    return null;
    	return (BusinessModel)_baseModel.model;
    }
    
    /**
     * Set the business model 
     * @param businessModel BusinessModel to set in this object.
     */
    public void setBusinessModel(BusinessModel businessModel)
    {
    	// The list and tree are not rebuilt here; they keep reflecting the model read at
    	// construction.
    	if (_baseModel == null)
    	   _baseModel = new FilterBaseModelData (businessModel);
    	else
    		_baseModel.setModel(businessModel);
    }

	/**
     * Gets the _filterObjectFactory
     * 
     * @return the filter object factory
     */
    public FilterObjectFactoryInterface getFilterObjectFactory()
    {
        return _filterObjectFactory;
    }

    /**
     * Sets the _filterObjectFactory
     * 
     * @param filterObjectFactory The filter object factory
     */
    public void setFilterObjectFactory(FilterObjectFactoryInterface filterObjectFactory)
    {
        _filterObjectFactory = filterObjectFactory;
    }
    
    public void setEnvironment(int environment)
    {
        // Only BaseFilterObjectFactory takes an environment; other factories and a null factory
        // ignore it.
        if (null != _filterObjectFactory && _filterObjectFactory instanceof BaseFilterObjectFactory)
  	    ((BaseFilterObjectFactory)_filterObjectFactory).setEnvironment(environment);	
    }

}
