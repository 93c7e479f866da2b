package com.ralnoro.dataselectors.calculateditems;

import com.ralnoro.expressions.visuals.DataSourceTreeInterface;
import com.ralnoro.expressions.visuals.FunctionTreeInterface;
import com.ralnoro.expressions.visuals.OperationListInterface;
import com.ralnoro.swing.visuals.dataselectors.format.FormatAdapterInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

/**
 * This class is a base implementation. It adapts the (not yet defined) generic
 * view of calculated items to the specific implementation of the
 * CalculatedItemListInterface.
 * 
 * 
 * @see com.ralnoro.dataselectors.calculateditems.CalculatedItem
 */
public abstract class BaseCalculatedItemListAdapter implements
		CalculatedItemListV2Interface {

	public static final String RB_KEY = "BaseCalculatedItemListAdpater.";

	protected String _name;
	protected String _description;

	protected List _calculatedItemList;
	protected CalculatedObjectFactoryInterface _objectFactory;

	protected int _selectionIndex = -1;

	BaseCalculatedItemListAdapter(CalculatedObjectFactoryInterface factory) {
		_objectFactory = factory;

		// Built once per adapter. It copies the factory's business model items at construction, so
		// later changes made directly in the model do not show up in this list.
		_calculatedItemList = new InnerListOfCalculatedItems(false);
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public List getCalculatedItemList() {
		return _calculatedItemList;
	}

	public boolean commitChanges() {
		if (_calculatedItemList == null)
			return false;
		return ((InnerListOfCalculatedItems) _calculatedItemList).commitChanges();
	}
	
	public boolean getLevelHasMembers() {
		return _objectFactory.getLevelHasMembers();
	}

	public String[] getMeasureNames() {
		return _objectFactory.getMeasureNames();
	}

	public String[] getMemberNames(String levelName) {
		return _objectFactory.getMemberNames(levelName);
	}

	public String[] getLevelNames(boolean includeHierarchyName) {
		return _objectFactory.getLevelNames(includeHierarchyName);
	}

	/**
	 * Returns a map containg the list of measure names. The Map object contains
	 * the measures in List objects. The key for each list of measures is the
	 * dimension name.
	 * 
	 * @return a map containing lists of measure name.
	 */
	public Map getMeasureNameMap() {
		return _objectFactory.getMeasureNameMap();
	}

	/**
	 * Returns a map containg the list of level names. The Map object contains
	 * the levels in List objects. The key for each list of levels is hierarchy
	 * name.
	 * 
	 * @return a map containing lists of levels.
	 */
	public Map getLevelNameMap(boolean includeHierarchyName) {
		return _objectFactory.getLevelNameMap(includeHierarchyName);
	}

	public DataSourceTreeInterface getDataSourceTree() {
		return _objectFactory.getDataSourceTree();
	}

	public FunctionTreeInterface getFunctionListTree() {
		return _objectFactory.getFunctionListTree();
	}

	public OperationListInterface getOperationList() {
		return _objectFactory.getOperationList();
	}

	public DataSourceTreeInterface getPhysicalDataSourceTree() {
		return _objectFactory.getPhysicalDataSourceTree();
	}

	public DataSourceTreeInterface getBusinessDataSourceTree() {
		return _objectFactory.getBusinessDataSourceTree();
	}

	public DataSourceTreeInterface getPromptDataSourceTree() {
		return _objectFactory.getPromptDataSourceTree();
	}

	public void removeAllCalculatedItems() {
		_calculatedItemList.clear();
	}
	
    public boolean isTimeDimensionPresent() { return false; };
    
    public Object getTimeHierarchy() { return null; }

	/**
	 * 
	 * This is the inner list class interface form transforming business model
	 * structures into calculated item structures. This class is only used as a
	 * return value from the <code>getCalculatedItemList()</code> method. When
	 * each public method on this class is invoked, it converts between the
	 * <code>CalculatedItem</code> objects and the <code>business model
	 * CalculatedItem object</code>.
	 */
	public class InnerListOfCalculatedItems implements List {

		// Calculated items to be saved
		List _calculatedItemsToSave = null;
		// Business model items that need to be synchronized with the list.
		List _businessModelItemsToUpdate = null;

		// Business model items that need to be removed from the business model
		// object tree.
		List _businessModelItemsToDelete = null;

		/**
		 * Keeps two lists aligned by index: entry i of _calculatedItemsToSave wraps entry i of
		 * _businessModelItemsToUpdate. Every insert and remove below changes both lists at the
		 * same position to keep that true.
		 */
		public InnerListOfCalculatedItems(boolean includeBaseModels) {

			// allows you to remove items only
			_businessModelItemsToDelete = new ArrayList();

			_calculatedItemsToSave = new ArrayList();
			// Each business model object gets its own wrapper, so both lists start with the same
			// size and order.
			_businessModelItemsToUpdate = _objectFactory.getBusinessModelCalculatedItemObjects(includeBaseModels);
			int size = _businessModelItemsToUpdate.size();
			for (int i = 0; i < size; i++) {

				Object bmObject = _businessModelItemsToUpdate.get(i);
				CalculatedItemInterface item = _objectFactory
						.newCalculatedItemFromBusinessObject(bmObject);
				_calculatedItemsToSave.add(item);
			}
		}

		/**
		 * Gives the changes to the wrapper class so that it can save them.
		 */
		public boolean commitChanges() {

			// Deletions are pushed to the model before any item commits. Each entry is dropped
			// from the pending list as it goes, so calling commit again will not delete the same
			// object twice.
			Iterator iterDelete = _businessModelItemsToDelete.iterator();

			while (iterDelete.hasNext()) {

				// remove every item from the model that needs to be removed.
				Object item = iterDelete.next();
				// Null entries are placeholders from addCalculatedItemAt for items that never
				// existed in the model, so there is nothing to remove for them.
				if (item != null)
					_objectFactory
							.removeBusinessModelCalculatedItemObject(item);
				iterDelete.remove();
			}

			// set the item
			int size = _calculatedItemsToSave.size();
			for (int i = 0; i < size; i++) {

				boolean ok = false;

				CalculatedItemInterface item = (CalculatedItemInterface) _calculatedItemsToSave
						.get(i);

				// Stops at the first item that fails. Items before it stay committed and the
				// deletions above have already been applied.
				ok = item.commitChanges();
				if (!ok)
					return false;

			}
			return true;
		}

		/**
		 * This method modifies the local list of calculated items, but the
		 * actual update in the business model will not occur until the commit
		 * changes method is invoked.
		 * 
		 */
		Object setCalculatedItemAt(int index, CalculatedItemInterface calculatedItem) {

			// Only the wrapper at this index is replaced. The business model entry at the same
			// index stays in place, so the two lists keep their alignment.
			return _calculatedItemsToSave.set(index, calculatedItem);

		}

		/**
		 * This method modifies the local list of calculated items, but the
		 * actual update in the business model will not occur until the commit
		 * changes method is invoked.
		 * 
		 */
		void addCalculatedItemAt(int index,
				CalculatedItemInterface calculatedItem) {

			// we dont actually have anything to synch until they call the
			// commit method. However, we will do best effort and add a null
			// item in place.
			_businessModelItemsToUpdate.add(index, null);
			// add the calculated item
			_calculatedItemsToSave.add(index, calculatedItem);

		}

		/**
		 * This method modifies the local list of calculated items, but the
		 * actual update in the business model will not occur until the commit
		 * changes method is invoked.
		 */
		Object removeCalculatedItemAt(int index) {

			// synchhronize the items
			Object item = _businessModelItemsToUpdate.get(index);
			// The model object is saved before its slot is removed, so commitChanges can still
			// delete it from the model.
			_businessModelItemsToDelete.add(item);

			_businessModelItemsToUpdate.remove(index);

			// remove the item from the local list
			return _calculatedItemsToSave.remove(index);

		}

		CalculatedItemInterface getCalculatedItemAt(int index) {

			return (CalculatedItemInterface) _calculatedItemsToSave.get(index);

		}

		/*
		 * The remainder of the methods modify the local list of calculated
		 * items, but the actual update in the business model will not occur
		 * until the commit changes method is invoked.
		 */

		public Object set(int index, Object element) {

			// Nulls and other types are rejected because commitChanges casts every element to
			// CalculatedItemInterface.
			if (element == null)
				throw new IllegalArgumentException(
						"attempt to add a null node");
			if (!(element instanceof CalculatedItemInterface)) {
				throw new ClassCastException(
						"attempt to add node not of class FilterLogicCalculatedItemInterface");
			}

			return setCalculatedItemAt(index, (CalculatedItemInterface) element);
		}

		public void add(int index, Object element) {

			if (element == null)
				throw new IllegalArgumentException(
						"attempt to add a null node");
			if (!(element instanceof CalculatedItemInterface)) {
				throw new ClassCastException(
						"attempt to add node not of class FilterLogicCalculatedItemInterface");
			}

			addCalculatedItemAt(index, (CalculatedItemInterface) element);
		}

		public Object remove(int index) {
			return removeCalculatedItemAt(index);
		}

		public Object get(int index) {
			return getCalculatedItemAt(index);
		}

		/**
		 * All elements are checked before any are inserted, so one bad element leaves the list
		 * unchanged.
		 */
		public boolean addAll(int index, Collection collection) {

			Iterator iter = collection.iterator();
			Object element = null;
			while (iter.hasNext()) {
				element = iter.next();
				if (element == null)
					throw new IllegalArgumentException(
							"attempt to add a null node");
				if (!(element instanceof CalculatedItemInterface)) {
					throw new ClassCastException(
							"attempt to add node not of class CalculatedItemInterface");
				}
			}
			// Items go in consecutive slots in collection order. For example, three items at index
			// 2 end up at positions 2, 3 and 4.
			int newIndex = index;
			iter = collection.iterator();
			while (iter.hasNext()) {
				element = iter.next();
				add(newIndex, element);
				newIndex += 1;
			}

			// Returns true whenever the collection had elements, since each one was inserted.
			return !collection.isEmpty();
		}

		public boolean containsAll(Collection collection) {
			Iterator iter = collection.iterator();
			Object element = null;
			while (iter.hasNext()) {
				element = iter.next();

				if (!contains(element)) {
					return false;
				}
			}
			return true;
		}

		public boolean removeAll(Collection collection) {
			boolean changed = false;
			Iterator iter = collection.iterator();
			Object element = null;
			while (iter.hasNext()) {
				element = iter.next();
				changed = remove(element);
			}
			return changed;
		}

		public boolean remove(Object object) {
			int index = indexOf(object);
			if (index == -1)
				return false;
			remove(index);
			return true;
		}

		public boolean add(Object element) {
			// Appends by inserting at the current size, so the placeholder and delete tracking
			// still apply.
			add(this.size(), element);
			return true;

		}

		public void clear() {
			// Removing one at a time from the front records every model object for deletion on the
			// next commit.
			while (!_calculatedItemsToSave.isEmpty())
				remove(0);
		}

		public boolean contains(Object element) {
			return _calculatedItemsToSave.contains(element);
		}

		public Iterator iterator() {
			return _calculatedItemsToSave.iterator();
		}

		public ListIterator listIterator() {
			return _calculatedItemsToSave.listIterator();
		}

		public ListIterator listIterator(int index) {
			return _calculatedItemsToSave.listIterator(index);
		}

		public boolean retainAll(Collection collection) {
			boolean changed = false;
			for (int i = size() - 1; i >= 0; i--) {
				if (!collection.contains(_calculatedItemsToSave.get(i))) {
					remove(i);
					changed = true;
				}
			}
			return changed;
		}

		public boolean addAll(Collection collection) {
			return addAll(this.size(), collection);
		}

		/**
		 * Not supported because a view of only the wrapper list would bypass the placeholder and
		 * delete tracking.
		 */
		public java.util.List subList(int startIndex, int endIndex) {
			throw new UnsupportedOperationException(
					"subList is not supported for this list");
		}

		public int indexOf(Object object) {
			return _calculatedItemsToSave.indexOf(object);
		}

		public boolean equals(Object object) {
			return _calculatedItemsToSave.equals(object);
		}

		public int hashCode() {
			return _calculatedItemsToSave.hashCode();
		}

		public boolean isEmpty() {
			return _calculatedItemsToSave.isEmpty();
		}

		public int lastIndexOf(Object object) {
			return _calculatedItemsToSave.lastIndexOf(object);
		}

		public int size() {
			return _calculatedItemsToSave.size();
		}

		public Object[] toArray() {
			return _calculatedItemsToSave.toArray();
		}

		public Object[] toArray(Object[] array) {
			return _calculatedItemsToSave.toArray(array);
		}
	}

	public CalculatedItemInterface newCalculatedItem() {
		CalculatedItemInterface item = _objectFactory.newCalculatedItemFromBusinessObject(null);

		return item;
	}

	public CalculatedItemInterface newCalculatedItem(
			CalculatedItemInterface toBeCloned) {
		CalculatedItemInterface item = _objectFactory
				.newCalculatedItem(toBeCloned);

		return item;
	}

	/**
	 * Add a logic node to the list of calculated items
	 */
	public boolean addCalculatedItem(CalculatedItemInterface value) {
		return getCalculatedItemList().add(value);
	}

	public boolean isCalculatedItemSelected() {
		// The value -1 is the sentinel for "no selection". Any other value counts as selected,
		// even if it is out of range.
		return (_selectionIndex == -1) ? false : true;
	}

	public void clearSelectionCursor() {
		_selectionIndex = -1;
	}

	public int getSelectionCount() {
		return getCalculatedItemList().size();
	}

	public int getSelectionCursor() {
		return _selectionIndex;
	}

	public void setSelectionCursor(int index) {
		_selectionIndex = index;
	}

	/**
	 * Returns null when there is no selection. Otherwise the cursor must be a valid index into the
	 * list.
	 */
	public CalculatedItemInterface getSelectedCalculatedItem() {
		if (_selectionIndex == -1)
			return null;
		return (CalculatedItemInterface) getCalculatedItemList().get(
				_selectionIndex);
	}

	/**
	 * Update the selected logic node in the list of calculated items
	 */
	public void updateSelectedCalculatedItem(CalculatedItemInterface value) {
		// Needs a selection. With a cursor of -1, the inner list's set fails on the index.
		getCalculatedItemList().set(_selectionIndex, value);
	}

	public void removeSelectedCalculatedItem() {
		// Needs a selection. This method does not reset the cursor, so it may point past the end
		// or at a different item afterwards.
		getCalculatedItemList().remove(_selectionIndex);
	}

	public boolean canRemoveAllCalculatedItems() {
		return _objectFactory.canRemoveAllCalculatedItems();
	}
	
	public int getMaxOutputObservations() {
		if (_objectFactory != null)
			return _objectFactory.getMaxOutputObservations();
		// Without a factory this falls back to the shared default limit. The setter below is then
		// ignored.
		return BaseCalculatedObjectFactory.DEFAULT_GOVERNING_LIMIT;
	}

	public void setMaxOutputObservations(int max) {
		if (_objectFactory != null)
			_objectFactory.setMaxOutputObservations(max);
	}
	
    public FormatAdapterInterface getFormatAdapter() {
        return null;
    }

	private Locale locale;
	
	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public Locale getLocale() {
		if (locale == null) {
			// Until a locale is set, this follows the JVM default locale each time it is called.
			return Locale.getDefault();
		} else {
			return locale;
		}
	}
	
	public int getMaxLengthOfItemName() {
		// By default no length limit applies to item names.
		return Integer.MAX_VALUE;
	}

}
