package com.ralnoro.dataselectors.filters;

import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;

import java.util.List;

/**
 * This class wraps an InformationMap metadata object in an FilterItemListInterface
 * compatible object.
 */
public class InformationMapFilterItemToSimpleLogicListAdapter extends AbstractSimpleLogicListAdapterBase implements List, SimpleLogicListAdapterInterface
{
	InformationMap _informationMap                               = null;        
    FilterObjectFactoryInterface _filterObjectFactory            = null;
    
    
    
    /**
     * Creates a new <code>InformationMapFilterItemToSimpleLogicListAdapter</code> object.
     */
    public InformationMapFilterItemToSimpleLogicListAdapter(FilterBaseModelData baseModel,
                                                            InformationMap informationMap)
    {
        this(new InformationMapFilterObjectFactory(baseModel,informationMap),informationMap);
    }    
    
    
    public InformationMapFilterItemToSimpleLogicListAdapter(FilterObjectFactoryInterface filterObjectFactory,
                                                            InformationMap informationMap)
    {
      	super();
      	_filterObjectFactory = filterObjectFactory;
      	_informationMap = informationMap;
      	this.readFilterList();
    }
     
    
    /****** END CONSTRUCTORS ****/
    
     /**
     * Initializes <code>InformationMapToFilterItemListAdapter</code> and adapts this structure
     * to a <code>FilterItemSimpleList</code> architecture.  
     * 
     * The local variable _filterItemList will be set to this array and then wrapped
     * in a simple list adapter.
     */
    void readFilterList()    
    {
        
        if (null == _informationMap)
        {
           _filterItemList = new DefaultFilterItemList();
           return;
        }
              
        _filterItemList = new InformationMapToFilterItemListAdapter(_filterObjectFactory,_informationMap);
        // Every filter item of the map is loaded, not only a root filter.
        List allFilters = _informationMap.getObjects(0, FilterItem.class);  
        // The statement ends at its semicolon, so this test has no effect.
        if (null != allFilters && (allFilters.isEmpty()));
        // Filters that the factory cannot turn into test nodes are left out of the list.
        _filterItemSimpleList =  new FilterItemListToSimpleList(allFilters,_filterItemList,true,_filterObjectFactory);
                                                                   
    }
 
    /**
     * Commits changes to the information map
     * @return true - successful; false - failure
     */
    public boolean commitChanges() 
    {

    	// Without an information map nothing can be committed, so the commit fails.
    	if (null == _informationMap)
    	{
            return false;  	
    	}
    	// A null simple list counts as success.
    	if (null != _filterItemSimpleList)
    	{
           if (!_filterItemSimpleList.commitChanges())
               return false;
        
    	}

    	return true;
    }

}
