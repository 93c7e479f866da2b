package com.ralnoro.dataselectors.filters;

import com.ralnoro.iquery.metadata.business.FilterItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class adapts a flat list of FilterItem metadata objects to a simple list
 * of filter test nodes.
 */
public class FilterItemListToSimpleList extends AbstractFilterItemSimpleListBase
{

	FilterObjectFactoryInterface _filterObjectFactory = null;
	List _filterItemsList = null;
	
    /**
     * Creates a new <code>FilterItemListToSimpleList</code> object.
     */
    public FilterItemListToSimpleList(List listOfFilterItems,FilterItemListInterface filterItemList,boolean enforceAsAllSameType, FilterObjectFactoryInterface filterObjectFactory)
    {
        super(filterItemList);
        _filterObjectFactory = filterObjectFactory;
        // _filterItemsList and _filterTestNodeList are kept parallel: index i of each refers to
        // the same filter.
        _filterItemsList = new ArrayList();
        Iterator iter = listOfFilterItems.iterator();
        while (iter.hasNext())
        {
        	Object obj = iter.next();
        	// Entries that are not FilterItems, or that the factory cannot turn into a test node,
        	// are skipped in both lists.
        	if (obj instanceof FilterItem)
        	{
        	   FilterItem filter = (FilterItem)obj;
        	   FilterLogicTestNodeInterface testNode = _filterObjectFactory.newTestNode(filter,filterItemList);
        	   if (null != testNode)
        	   {
        		   _filterItemsList.add(filter);
        		   _filterTestNodeList.add(testNode);
        	   }
        	}
        }
    }
    
    public FilterLogicListInterface getFilterLogicList() 
    {
    	// A flat list has no logic list, so this always returns null.
    	return null;
    }

    public boolean commitChanges()
    {
    	// Stops at the first filter that fails to update; the earlier filters stay updated.
    	for (int index=0;index < _filterItemsList.size();index++)
    	{
    		FilterLogicTestNodeInterface  testNode = (FilterLogicTestNodeInterface) this.getTestNodeAt(index);
    		FilterItem filterItem = (FilterItem) _filterItemsList.get(index);
    		boolean ok = _filterObjectFactory.updateSimpleFilterFromTestNode(filterItem,testNode);
    		if (!ok) return false;
    	}
		return true;
	}
	public Object getRootFilterObject()
	{
		// Returns the whole list of filter items, not a single root.
		return _filterItemsList;
	}

	/**
	 * Replaces the test node at index.
	 *
	 * @param index The index of the test node replaced.
	 * @param testNode The <code>FilterLogicTestNodeInterface</code>
	 *        to be stored at the specified index.
	 * @return the filterTestNode at index.
	 * @throws IndexOutOfBoundsException - Thrown index is out of range
	 *         (index < 0 || index >= size()). 
	 */
	protected Object setTestNodeAt(int index, FilterLogicTestNodeInterface testNode)
	{
		return super.setTestNodeAt(index,testNode);
	}

	
	/**
	 * Removes the test node at index and returns old test node.
	 *
	 * @param index the index of the element removed
	 * @return the filterTestNode at index.
	 * @throws IndexOutOfBoundsException - Thrown index is out of range
	 *         (index < 0 || index >= size()). 
	 */
    protected Object removeTestNodeAt(int index)
    {
	  FilterItem filterItem = (FilterItem) _filterItemsList.get(index);
	  // The filter item is dropped from the parallel list and the factory before the test node is
	  // removed, keeping the indexes aligned.
	  _filterItemsList.remove(index); 
	  _filterObjectFactory.removeFilterItem(filterItem);
	  return super.removeTestNodeAt(index);
    }
    
	
	/**
	 * Adds the test node at index.
	 *
	 * @param index The index of the test node added.
	 * @param testNode The <code>FilterLogicTestNodeInterface</code>
	 *        to be stored at the specified index.
	 * @throws IndexOutOfBoundsException - Thrown index is out of range
	 *         (index < 0 || index > size()).
	 */
	protected void addTestNodeAt(int index, FilterLogicTestNodeInterface testNode)
	{
		// A new empty filter item pairs with the added node; if the factory returns none, the node
		// is not added either.
		FilterItem filterItem = _filterObjectFactory.newFilterItem();
		
		if (null == filterItem) return;
		
		_filterItemsList.add(index,filterItem);
		super.addTestNodeAt(index,testNode);
	}
	

    /**
     * Get the test node at the specified position.
     *
     * @param index the index of the filterTestNode
     * @return the filterTestNode at index.
     * @throws IndexOutOfBoundsException - Thrown index is out of range
     *         (index < 0 || index >= size()). 
     */
	protected Object getTestNodeAt(int index)
	{
		return super.getTestNodeAt(index);
	}

}
