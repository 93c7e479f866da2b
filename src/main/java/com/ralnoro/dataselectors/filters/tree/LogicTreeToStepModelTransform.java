package com.ralnoro.dataselectors.filters.tree;

import com.ralnoro.dataselectors.filters.ConditionalRelationType;
import com.ralnoro.dataselectors.filters.FilterLogicBaseNodeInterface;
import com.ralnoro.dataselectors.filters.FilterLogicTestNodeInterface;
import com.ralnoro.dataselectors.filters.FilterLogicTreeInterface;
import com.ralnoro.dataselectors.filters.FilterObjectFactoryInterface;
import com.ralnoro.iquery.metadata.business.step.CompoundStep;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemMemberFilter;
import com.ralnoro.util.transforms.TransformException;
import com.ralnoro.util.transforms.TransformInterface;

/**
 * A transform used to convert a {@link com.ralnoro.dataselectors.filters.FilterLogicTreeInterface}
 * object to an equivalent {@link com.ralnoro.iquery.metadata.business.step.StepInterface}
 * object.
 * 
 * <p>
 * The transform accepts either an implementation of
 * {@link com.ralnoro.dataselectors.filters.FilterLogicTreeInterface} or an
 * implementation of
 * {@link com.ralnoro.dataselectors.filters.FilterLogicBaseNodeInterface} as its
 * input. Take care when passing in a
 * {@link com.ralnoro.dataselectors.filters.FilterLogicBaseNodeInterface} as if the
 * node has already been added to a tree, there could be undesired side effects.
 * </p>
 * 
 * <p>
 * The common implementation the FilterLogicTreeInterface interface is the {@link DefaultFilterLogicTree}
 * class. Subclasses of the {@link com.ralnoro.dataselectors.filters.AbstractFilterLogicBaseNode}
 * class are used by in the tree model.
 * </p>
 * 
 */
public class LogicTreeToStepModelTransform implements TransformInterface {
	private static final boolean DEBUG = false;
	/**
	 * Package-private and settable; processTestNode and the compound-step builders dereference it,
	 * so it must be set before transform.
	 */
	FilterObjectFactoryInterface factory;

	/**
	 * Default constructor.
	 */
	public LogicTreeToStepModelTransform() {
		this(null);
	}

	/**
	 * Constructor which initializes the local {@link FilterObjectFactoryInterface}
	 * object.
	 * 
	 * @param factory
	 */
	public LogicTreeToStepModelTransform(
			FilterObjectFactoryInterface factory) {
		this.factory = factory;
	}

	/**
	 * @return the factory
	 */
	public FilterObjectFactoryInterface getFactory() {
		return factory;
	}

	/**
	 * @param factory
	 *            the factory to set
	 */
	public void setFactory(FilterObjectFactoryInterface factory) {
		this.factory = factory;
	}

	/**
	 * Transforms a {@link FilterLogicTreeInterface} object or logic node to an
	 * equivalent {@link com.ralnoro.iquery.metadata.business.step.StepInterface}
	 * object.
	 * 
	 * @param source the FilterLogicTreeInterface object.
	 * @return the resulting Step object, or null if nothing could be created.
	 * @throws TransformException if the tree structure is invalid
	 */
	public Object transform(Object source) throws TransformException {
		Object result = null;
		if (source != null) {
			FilterLogicBaseNodeInterface root;
			if (source instanceof FilterLogicTreeInterface) {
				FilterLogicTreeInterface tree = (FilterLogicTreeInterface) source;
				// The cast assumes the tree's root is a logic node.
				root = (FilterLogicBaseNodeInterface) tree.getRoot();
			} else if (source instanceof FilterLogicBaseNodeInterface) {
				root = (FilterLogicBaseNodeInterface) source;
			} else
				throw new IllegalArgumentException(
						"Invalid class type! You must specify a FilterLogicTreeInterface.");

			// do the transform
			if (result == null) {
				result = processNode(root);
			}
		}

		return result;
	}

	/**
	 * Processes the root logic node based on its type (test vs. logical node).
	 * 
	 * @param root node to process
	 * @return processed node
	 * @throws TransformException if the transform fails
	 */
	protected Object processNode(FilterLogicBaseNodeInterface root)
			throws TransformException {
		Object result = null;

		/*
		 * If it's a filter item reference node, unwrap it.
		 */
		if (root instanceof FilterReferenceNode) {
			// A reference node's user object is returned without being checked or copied.
			result = root.getUserObject();
		} else
		/*
		 * If it's a test node, create its step.
		 */
		if (root instanceof FilterLogicTestNodeInterface) {
			result = processTestNode((FilterLogicTestNodeInterface) root);
		} else
		/*
		 * If it's a logical condition node, just build a condition and add all the
		 * children.
		 */
		if (root instanceof LogicalConditionNodeInterface) {
			result = processLogicalConditionNode(
					(LogicalConditionNodeInterface) root);
		} else
		/*
		 * Handle not node
		 */
		if (root instanceof NotNodeInterface) {
			result = processNotNode((NotNodeInterface) root);
		} else
		/*
		 * If the tree is created properly, this exception should never get thrown.
		 */
		if (root != null) {
			// A null root returns null instead of throwing.
			throw new TransformException(
					"Illegal FilterLogicTreeInterface tree structure!");
		}

		return result;
	}

	/**
	 * Transform "not" node to step object
	 * @param root node to transform
	 * @return transformed node
	 * @throws TransformException if the transform fails
	 */
	protected Object processNotNode(NotNodeInterface root)
			throws TransformException {
		Object result = null;
		// get child
		Object child = processNode(root.getChildLogicNodeAt(0));
		boolean shared = root.getChildLogicNodeAt(0) instanceof FilterReferenceNode;
		if (child instanceof CompoundStep && !shared) {
			CompoundStep cf = (CompoundStep) child;
			// The compound step just built for the child has its negation flipped in place; a
			// child already negated by an inner not becomes un-negated. A reference node's user
			// object is shared and is wrapped below instead.
			cf.setNegated(!cf.isNegated());
			result = cf;
		} else
		/*
		 * otherwise, it's a simple criteria, wrap in a compound item and set negated to true
		 */
		if (child instanceof StepInterface) {
			// A member filter carries its own negation flag, so it is flipped directly instead of
			// being wrapped, unless it is a reference node's shared user object.
			if (child instanceof DataItemMemberFilter && !shared) {
				DataItemMemberFilter step = (DataItemMemberFilter) child;
				step.setIsNegated(!step.isNegated());
				result = step;
			} else {
				CompoundStep step = newCompoundStep();
				step.setNegated(true);
				step.addStep((StepInterface) child);
				result = step;
			}
		}
		// A child that is not a step, including null, gives null, and the not is dropped.
		return result;
	}

	/**
	 * Handles logical condition nodes by recursively processing all children and
	 * building a CompoundStep object of the children's steps.
	 * 
	 * @param root node to process
	 * @return transformed node
	 * @throws TransformException if the transform fails
	 * @see #createCompoundStep(LogicalConditionNodeInterface)
	 */
	protected Object processLogicalConditionNode(
			LogicalConditionNodeInterface root) throws TransformException {
		Object result = null;
		int count = root.getChildCount();
		if (count > 0) {
			// build a compound step
			CompoundStep step = createCompoundStep(root);

			for (int i = 0; i < count; i++) {
				FilterLogicBaseNodeInterface childNode = root.getChildLogicNodeAt(i);
				Object child = processNode(childNode);
				// Children that produce no step are skipped silently; if none do, the whole node
				// gives null.
				if (child instanceof StepInterface) {
					step.addStep((StepInterface) child);
					result = step;
				}
			}
		}
		return result;
	}

	/**
	 * Transform test node to StepInterface object
	 * @param testNode node to process
	 * @return transformed node
	 * @throws TransformException if the transform fails
	 */
	protected Object processTestNode(FilterLogicTestNodeInterface testNode)
			throws TransformException {
		Object result = null;
		if (testNode != null) {
			StepInterface step = newStep(testNode);
			// A test node that the factory cannot fill in yields null, and its parent then skips
			// it.
			if (factory.updateSimpleFilterFromTestNode(step, testNode)) {
				result = step;
			}
		}
		return result;
	}

	/**
	 * Creates a compound step object for the given logical condition node.
	 * 
	 * @param node node to process
	 * @return transformed node
	 * @see #newCompoundStep(ConditionalRelationType)
	 */
	protected CompoundStep createCompoundStep(
			LogicalConditionNodeInterface node) {
		CompoundStep filter = newCompoundStep(node.getLogicalCondition());
		return filter;
	}

	/**
	 * Returns a new compound step instance with no conditional relationship.
	 * 
	 * @return the new step instance.
	 */
	protected CompoundStep newCompoundStep() {
		return newCompoundStep(null);
	}

	/**
	 * Returns a new compound step instance with the given conditional relationship.
	 * 
	 * @param relationship conditional relationship
	 * @return the new step instance.
	 */
	protected CompoundStep newCompoundStep(ConditionalRelationType relationship) {
		CompoundStep filter = factory.newCompoundStep();
		if (relationship != null) {
			// The relation goes in as its string form; with null the condition type is left at the
			// factory's default.
			filter.setConditionType(relationship.toString());
		}
		return filter;
	}

	/**
	 * Creates a new step for the given test node.
	 * 
	 * @param testNode node to process
	 * @return step used in fully-formed step object
	 */
	protected StepInterface newStep(FilterLogicTestNodeInterface testNode) {
		StepInterface step = factory.newFilterStep(testNode);
		return step;
	}
}
