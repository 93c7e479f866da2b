package com.ralnoro.dataselectors.filters.tree;

import com.ralnoro.dataselectors.filters.AbstractFilterLogicBaseNode;
import com.ralnoro.dataselectors.filters.BaseFilterObjectFactory;
import com.ralnoro.dataselectors.filters.ConditionalRelationType;
import com.ralnoro.dataselectors.filters.DefaultFilterLogicTestNode;
import com.ralnoro.dataselectors.filters.DefaultFilterLogicTree;
import com.ralnoro.dataselectors.filters.FilterItemListInterface;
import com.ralnoro.dataselectors.filters.FilterLogicBaseNodeInterface;
import com.ralnoro.dataselectors.filters.FilterLogicTestNodeInterface;
import com.ralnoro.dataselectors.filters.FilterObjectFactoryInterface;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.step.CompoundStep;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;
import com.ralnoro.util.transforms.TransformException;
import com.ralnoro.util.transforms.TransformInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A transform used to convert a {@link StepInterface} object to 
 * an equivalent {@link FilterLogicTreeInterface} object.
 * 
 * <p>The transform accepts instances of {@link StepInterface}
 * or {@link DataItem} as its input. If a data item instance is given,
 * the related step is retrieved using the local reference to the
 * object factory.</p>
 * 
 */
public class StepModelToLogicTreeTransform implements TransformInterface {
	FilterObjectFactoryInterface factory;
	FilterItemListInterface filterItemList;
	DataItem dataItem;
	
	/**
	 * Default constructor.
	 */
	public StepModelToLogicTreeTransform() {
		this(null, null);
	}
	
	/**
	 * Constructor used to initialize the factory.
	 * 
	 * @param factory
	 */
	public StepModelToLogicTreeTransform(FilterObjectFactoryInterface factory) {
		this(factory, null);
	}
	
	public StepModelToLogicTreeTransform(FilterObjectFactoryInterface factory, FilterItemListInterface filterItemList) {
		this.factory = factory;
		this.filterItemList = filterItemList;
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
	}
	
	/**
	 * Returns the local reference to the data item associated with the transform.
	 */
	public DataItem getDataItem() {
		return this.dataItem;
	}
	
	/**
	 * Allows the transform operation to associate a data item with the tree
	 * being created.
	 */
	public void setDataItem(DataItem dataItem) {
		this.dataItem = dataItem;
	}
	
	/**
	 * Transforms a {@link StepInterface} object, or the filter step of a
	 * {@link DataItem}, to an equivalent {@link DefaultFilterLogicTree} object.
	 * 
	 * @param o the StepInterface or DataItem object.
	 * @return the resulting FilterLogicTree object, or null if the input was null.
	 * @throws IllegalArgumentException if the input is neither a step nor a data item
	 */
	public Object transform(Object o) throws TransformException {
		DefaultFilterLogicTree tree = null;
		if (o != null) {
			// Allow for a data item or a step object to be passed in.
			if (o instanceof DataItem) {
				setDataItem((DataItem)o);
				// Requires the factory to be a BaseFilterObjectFactory. The data item is stored
				// first so that test nodes built later can refer to it; it stays set for later
				// calls.
				o = ((BaseFilterObjectFactory)factory).getFilterStep((DataItem)o);
			}
			
			// Now, if it's not a step, it must be neither a step nor a data item
			// therefore it's invalid.
			if(o != null && !(o instanceof StepInterface))
				throw new IllegalArgumentException("Invalid class type! You must specify a StepInterface.");
			
			CommonLoggerInterface log = LoggerRepository.getLogger(getClass().getName(), null);
			StepInterface item = (StepInterface)o;
			log.debug("Beginning transform of StepInterface");
			FilterLogicBaseNodeInterface root = transformStep(item);
			log.debug("Transform complete, constructing tree...");
			boolean modifiable = true; // default modifiable flag
			tree = new DefaultFilterLogicTree(root, modifiable);
		}
		
		return tree;
	}
	
	protected AbstractFilterLogicBaseNode transformStep(StepInterface step) {
		AbstractFilterLogicBaseNode newNode = null;
		
		if (step instanceof CompoundStep) {
			// it's a compound step, transform it into a logical condition node
			newNode = transformStep((CompoundStep)step);				
		} else if(step != null) {
			// it's a simple step, create a new test node
			FilterLogicTestNodeInterface testNode = factory.newTestNode(dataItem, step, filterItemList);
			DefaultFilterLogicTestNode node = new DefaultFilterLogicTestNode(testNode);
			newNode = node;
		}
		return newNode;
	}
	
	protected AbstractFilterLogicBaseNode transformStep(CompoundStep step) {
		return transformStep(step, false);
	}
	
	protected AbstractFilterLogicBaseNode transformStep(CompoundStep step, boolean explicitlyCreated) {
		Object o = null;
		if (step != null) {
			boolean isNegated = step.isNegated();
			List stepRelationTypes = step.getStepsConditions();
			List steps = step.getSteps();
			// set 'AND' as default
			ConditionalRelationType condType = ConditionalRelationType.AND;
			// Only the first condition counts; mixed AND and OR between later steps are folded
			// into that one type.
			if (stepRelationTypes != null && stepRelationTypes.size() > 0) {
				String typeText = stepRelationTypes.get(0).toString();
				// use the relation type of the first condition
				condType = ConditionalRelationType.findType(typeText);
			}
			
			List children = null;
			if (steps != null && steps.size() > 0) {
				children = new ArrayList(steps.size());
				for (Iterator i = steps.iterator(); i.hasNext();) {
					StepInterface childStep = (StepInterface)i.next();
					AbstractFilterLogicBaseNode child = transformStep(childStep);
					// Children that transform to null are dropped, so an empty nested compound
					// disappears instead of adding an empty group.
					if (child != null)
						children.add(child);
				}
			}
			
			// A compound step whose children all vanish gives null, and the negation is lost along
			// with it.
			if (children != null && children.size() > 0) {
				LogicalConditionNode lcn = newLogicalConditionNode(step, condType, explicitlyCreated);
				for (Iterator i = children.iterator(); i.hasNext();) {
					AbstractFilterLogicBaseNode child = (AbstractFilterLogicBaseNode)i.next(); 
					lcn.add(child);
				}
				// if negated, then we need to wrap in "not" node
				if (isNegated) {
					// The step is the user object of both the not node and the logical node it
					// wraps.
					o = new NotNode(step);
					((AbstractFilterLogicBaseNode)o).add(lcn);
				} else {
					o = lcn;
				}
			}
		}
		return (AbstractFilterLogicBaseNode)o;
	}
	
	protected LogicalConditionNode newLogicalConditionNode(Object userObject, ConditionalRelationType lc, boolean explicitlyCreated) {
		LogicalConditionNode node = new LogicalConditionNode(lc, explicitlyCreated, userObject);
		return node;
	}
	
	protected NotNode newNotNode(Object userObject) {
		NotNode node = new NotNode(userObject);
		return node;
	}
}
