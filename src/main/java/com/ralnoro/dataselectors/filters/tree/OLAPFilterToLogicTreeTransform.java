package com.ralnoro.dataselectors.filters.tree;

import com.ralnoro.dataselectors.filters.FilterItemListInterface;
import com.ralnoro.dataselectors.filters.FilterLogicTreeInterface;
import com.ralnoro.dataselectors.filters.FilterObjectFactoryInterface;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;
import com.ralnoro.util.transforms.TransformException;
import com.ralnoro.util.transforms.TransformInterface;

/**
 * A wrapper transform used to determine whether to use the {@link FilterItemToLogicTreeTransform}
 * or the {@link StepModelToLogicTreeTransform} based on the object to transform.
 * 
 */
public class OLAPFilterToLogicTreeTransform implements TransformInterface {
	/**
	 * Both delegates are built in the constructor and built again when the list is set.
	 */
	FilterItemToLogicTreeTransform filterItemTransform;
	StepModelToLogicTreeTransform stepItemTransform;
	FilterObjectFactoryInterface factory;
	FilterItemListInterface filterItemList;
	DataItem dataItem;

	/**
	 * Default constructor.
	 */
	public OLAPFilterToLogicTreeTransform() {
		// Both delegates are built with a null factory; setFactory passes a later factory on to
		// them.
		this(null, null);
	}

	/**
	 * Constructor used to initialize the factory.
	 * 
	 * @param factory
	 */
	public OLAPFilterToLogicTreeTransform(FilterObjectFactoryInterface factory) {
		this(factory, null);
	}

	/**
	 * @param factory
	 * @param filterItemList
	 */
	public OLAPFilterToLogicTreeTransform(
			FilterObjectFactoryInterface factory,
			FilterItemListInterface filterItemList) {
		this.factory = factory;
		this.filterItemList = filterItemList;
		this.filterItemTransform = new FilterItemToLogicTreeTransform(factory,
				filterItemList);
		this.stepItemTransform = new StepModelToLogicTreeTransform(factory,
				filterItemList);
	}

	/**
	 * @return the factory
	 */
	public FilterObjectFactoryInterface getFactory() {
		return factory;
	}

	/**
	 * @param factory the factory to set
	 */
	public void setFactory(FilterObjectFactoryInterface factory) {
		this.factory = factory;
		filterItemTransform.setFactory(factory);
		stepItemTransform.setFactory(factory);
	}

	/**
	 * @return the filterItemList
	 */
	public FilterItemListInterface getFilterItemList() {
		return filterItemList;
	}

	/**
	 * @param filterItemList the filterItemList to set
	 */
	public void setFilterItemList(FilterItemListInterface filterItemList) {
		// The delegates are built again so that they use the new list.
		this.filterItemList = filterItemList;
		this.filterItemTransform = new FilterItemToLogicTreeTransform(factory,
				filterItemList);
		this.stepItemTransform = new StepModelToLogicTreeTransform(factory,
				filterItemList);
		stepItemTransform.setDataItem(dataItem);
	}

	/**
	 * Returns the local reference to the data item associated with the transform.
	 */
	public DataItem getDataItem() {
		return dataItem;
	}

	/**
	 * Allows the transform operation to associate a data item with the tree
	 * being created.
	 */
	public void setDataItem(DataItem dataItem) {
		this.dataItem = dataItem;
		// Only the step transform receives the data item; the filter item transform never sees it.
		stepItemTransform.setDataItem(dataItem);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.util.transforms.TransformInterface#transform(java.lang.Object)
	 */
	public Object transform(Object o) throws TransformException {
		FilterLogicTreeInterface tree = null;
		// Looked up on every call instead of being kept in a field.
		CommonLoggerInterface log = LoggerRepository.getLogger(getClass()
				.getName(), null);
		if (o instanceof FilterItem) {
			log.debug("Transforming item as FilterItem");
			tree = (FilterLogicTreeInterface) filterItemTransform.transform(o);
		} else {
			log.debug("Transforming item as StepInterface");
			tree = (FilterLogicTreeInterface) stepItemTransform.transform(o);
		}
		return tree;
	}
}
