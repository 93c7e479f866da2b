package com.ralnoro.dataselectors.filters;

import com.ralnoro.dataselectors.filters.tree.LogicTreeToFilterItemTransform;
import com.ralnoro.dataselectors.filters.tree.LogicTreeToStepModelTransform;
import com.ralnoro.dataselectors.filters.tree.OLAPFilterToLogicTreeTransform;
import com.ralnoro.dataselectors.filters.tree.SimpleFilterLogicTree;
import com.ralnoro.dataselectors.filters.tree.SimpleFilterLogicTreeAdapter;
import com.ralnoro.util.transforms.TransformInterface;

/**
 * This class wraps a root filter object in an FilterItemListInterface
 * compatible object. 
 *
 * <p>The root filter object may be of any type; it is converted to a
 * logic tree through the transform mechanism.
 */
public class FilterItemRootToAdvancedList extends AbstractFilterItemSimpleListBase
{
	
	SimpleFilterLogicTreeInterface _filterLogicTree   = null;
	
    /**
     * Creates a new <code>FilterItemRootToAdvancedList</code> object.
     * @param filterItemList the filter item list
     * @param rootFilterItem The root filter object
     * @param filterObjectFactory a generator of new objects for the filter
     * @param useStepModel use the step model output transform if true otherwise the filter item transform
     */
    public FilterItemRootToAdvancedList(FilterItemListInterface filterItemList,
    		Object rootFilterItem,boolean enforceAsAllSameType, FilterObjectFactoryInterface filterObjectFactory,
    		boolean useStepModel)
    {
    	super(filterItemList);
    	SimpleFilterLogicTree simpleLogic = new SimpleFilterLogicTree();
    	TransformInterface inTransform = null;
    	TransformInterface outTransform = null;
    	// Both branches read with the same input transform; only the output transform differs.
    	if (useStepModel)
    	{
    		inTransform            = new OLAPFilterToLogicTreeTransform(filterObjectFactory,filterItemList);
            outTransform           = new LogicTreeToStepModelTransform(filterObjectFactory);
    	}
    	else
    	{
    		inTransform            = new OLAPFilterToLogicTreeTransform(filterObjectFactory,filterItemList);
            outTransform           = new LogicTreeToFilterItemTransform(filterObjectFactory);
    	}
        SimpleFilterLogicTreeAdapter tree      = new SimpleFilterLogicTreeAdapter(simpleLogic,inTransform,outTransform);
        // The root object is converted to a logic tree before the tree is installed;
        // setFilterLogicTree may throw IllegalArgumentException.
        tree.setFilterObject(rootFilterItem);
        this.setFilterLogicTree(tree);
    }
    
    /**
     * Creates a new <code>FilterItemRootToAdvancedList</code> object.
     *@param filterItemList the filter item list 
     *@param filterTree The filter tree to be wrapped.
     */
    public FilterItemRootToAdvancedList(FilterItemListInterface filterItemList,SimpleFilterLogicTreeInterface filterTree)
    {
    	super(filterItemList);
    	this.setFilterLogicTree(filterTree);
    }
    
    public boolean commitChanges()
    {
    	if (null != _filterLogicTree)
    	   return _filterLogicTree.commitTree();		
    	// With no tree there is nothing to commit, so this reports failure.
    	return false;
    }
	public Object getRootFilterObject()
	{
		if (null != _filterLogicTree)
		   return _filterLogicTree.getRootFilterItem();	
		return null;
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
		if (null != _filterLogicTree) 
		{
           Object result = _filterLogicTree.setLeafAt(index,testNode);	
           // The cached node list is refreshed after every change to the tree so that
           // getTestNodeAt sees the new leaves.
           _filterTestNodeList = _filterLogicTree.getUnderstoodTestNodeList();
		   return result;
		}	   
		return null;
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
	  if (null != _filterLogicTree)
	  {
		  Object result = _filterLogicTree.removeLeafAt(index); 
		  _filterTestNodeList = _filterLogicTree.getUnderstoodTestNodeList();
		  return result;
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
		if (null != _filterLogicTree)
		{
		  _filterLogicTree.addLeafAt(index,testNode);
		  _filterTestNodeList = _filterLogicTree.getUnderstoodTestNodeList();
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
	
	/**
	 * Get the filter tree
	 *@return Returns the filter tree
	 */
	public SimpleFilterLogicTreeInterface getFilterLogicTree()
	{
		return _filterLogicTree;
	}
	/**
	 * Set the filter tree
	 *@param newTree the new tree to set in the object
	 *@return Returns the old filter tree
	 */
	public SimpleFilterLogicTreeInterface setFilterLogicTree(SimpleFilterLogicTreeInterface newTree)
	{
		SimpleFilterLogicTreeInterface oldTree = this._filterLogicTree;
		this._filterLogicTree = newTree;
		
		// Setting null clears the tree but leaves the cached node list unchanged.
		if (null == _filterLogicTree) return oldTree;
		
		// The node list must be refreshed before the understood check, or the check would look at
		// stale nodes.
		_filterLogicTree.refreshNodeList();
		
		// A tree holding any condition that is not understood is rejected; the new tree stays set
		// even though the call throws.
		if (!_filterLogicTree.areAllNodesUnderstood())
		{
			throw new IllegalArgumentException("Cannot load filter from Data Selection because not all conditions in filter understood");
		}
		else
		{
		    _filterTestNodeList = _filterLogicTree.getUnderstoodTestNodeList();
		}
		
		return oldTree;
	}
    
	/**
	 * Checks whether List size is 0 or not 
	 * @return true - if List is having size 0 ; false - otherwise
	 */
    public boolean isEmpty(){
        return this.size() == 0;
    }
    
    public int size()
    {
    	if (null != _filterLogicTree)
    	{
           // The size comes from the tree, not the cached list, so the two can differ only if the
           // cache is stale.
           return _filterLogicTree.getUnderstoodTestNodeList().size();	
    	}
    	return super.size();
    }
    public void clear()
    {
    	if (null != _filterLogicTree)
    	{
           // Without a tree, clear does nothing.
           _filterLogicTree.clear();	
           _filterTestNodeList = _filterLogicTree.getUnderstoodTestNodeList();   
    	}
    }
	
}
