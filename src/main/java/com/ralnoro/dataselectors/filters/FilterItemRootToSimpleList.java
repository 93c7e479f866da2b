package com.ralnoro.dataselectors.filters;

import com.ralnoro.iquery.metadata.business.FilterItem;

import java.util.List;

/**
 * This class wraps a root FilterItem metadata object in an FilterItemListInterface
 * compatible object. 
 *
 * <p>If not all conditions of the root FilterItem can be understood, this
 * object throws an IllegalArgumentException when it is created.
 */

public class FilterItemRootToSimpleList extends AbstractFilterItemSimpleListBase
{

    FilterItemSimpleTree _filterItemSimpleTree = null;
	List _filterItemsList = null;
	FilterObjectFactoryInterface _filterObjectFactory = null;
	
    /**
     * Creates a new <code>FilterItemRootToSimpleList</code> object.
     * Builds a tree from the root filter item and takes its understood test nodes.
     * @param rootFilterItem The root filter item
     * @param filterItemList the filter item list
     */
    public FilterItemRootToSimpleList(FilterItem rootFilterItem,FilterItemListInterface filterItemList,boolean enforceAsAllSameType, FilterObjectFactoryInterface filterObjectFactory)
    {
    	super(filterItemList);
        _filterObjectFactory = filterObjectFactory;
        // The constructor result is never null, so the next test never returns early.
        _filterItemSimpleTree = new FilterItemSimpleTree(rootFilterItem,filterItemList,enforceAsAllSameType,_filterObjectFactory);  
        if (null == _filterItemSimpleTree) return;
		this._filterItemSimpleTree.refreshNodeList();
				
		// Rejects roots with conditions that cannot be understood, so the list never shows part of
		// a filter.
		if (!this._filterItemSimpleTree.areAllNodesUnderstood())
		{
			throw new IllegalArgumentException("Cannot load filter from Data Selection because not all conditions in filter understood");
		}
		else
		{
		   // The list is taken here; set, remove and add below change the tree and then
		   // refresh this cached list.
		   _filterTestNodeList = _filterItemSimpleTree.getUnderstoodTestNodeList();
		}
    }
    
    public boolean commitChanges()
    {
    	if (null == _filterItemSimpleTree) return false;
    	return _filterItemSimpleTree.commitTree();		
    }
	public Object getRootFilterObject()
	{
		if (null == _filterItemSimpleTree) return null;
		return _filterItemSimpleTree.getRootFilterItem();	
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
		if (null != _filterItemSimpleTree) 
		{
		   Object oldNode = _filterItemSimpleTree.setLeafAt(index,testNode);
		   refreshTestNodeList();
		   return oldNode;
		}
		return null;
	}

	private void refreshTestNodeList()
	{
		_filterItemSimpleTree.refreshNodeList();
		_filterTestNodeList = _filterItemSimpleTree.getUnderstoodTestNodeList();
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
	  if (null != _filterItemSimpleTree)
	  {
		 Object oldNode = _filterItemSimpleTree.removeLeafAt(index);
		 refreshTestNodeList();
		 return oldNode;
	  }
      return null;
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
		if (null != _filterItemSimpleTree)	   
		{
		  _filterItemSimpleTree.addLeafAt(index,testNode);
		  refreshTestNodeList();
		}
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
