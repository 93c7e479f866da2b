package com.ralnoro.dataselectors.filters.tree;

import com.ralnoro.dataselectors.filters.BaseAdvancedFilterObjectFactory;
import com.ralnoro.dataselectors.filters.FilterLogicBaseNodeInterface;
import com.ralnoro.dataselectors.filters.FilterLogicTestNodeInterface;
import com.ralnoro.dataselectors.filters.FilterLogicTreeInterface;
import com.ralnoro.dataselectors.filters.FilterObjectFactoryInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.CompoundFilter;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.expr.CompoundConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConditionalRelationType;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.MultipleConditionalExpression;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;
import com.ralnoro.util.transforms.TransformException;
import com.ralnoro.util.transforms.TransformInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A transform used to convert a {@link FilterLogicTreeInterface} object to an
 * equivalent {@link FilterItem} object stored in the metadata repository.
 * 
 * <p>
 * The transform accepts either an implementation of FilterLogicTreeInterface or
 * an implementation of FilterLogicBaseNodeInterface as it's input. Take care
 * when passing in a FilterLogicBaseNodeInterface as if the node has already been
 * added to a tree there could be some undesired side effects.</p>
 * 
 * <p>
 * The common implementation the FilterLogicTreeInterface interface is the
 * {@link DefaultFilterLogicTree} class and the implementation of the
 * FilterLogicBaseNodeInterface interface are the
 * {@link DefaultFilterLogicLogicalNode} and {@link DefaultFilterLogicTestNode}.
 * </p>
 * 
 * <p>
 * If the root node is a {@link FilterReferenceNode}, its user object is
 * returned directly. Otherwise, the FilterItem object will be created based on
 * the given logical condition tree or single test node.
 * </p>
 * 
 */
public class LogicTreeToFilterItemTransform implements TransformInterface {
	/**
	 * Package-private and settable after construction; every path that builds a filter item,
	 * compound filter or expression dereferences it, so it must be non-null before transform is
	 * called.
	 */
	FilterObjectFactoryInterface factory;
	private CommonLoggerInterface log = null;

	/**
	 * Default constructor
	 */
	public LogicTreeToFilterItemTransform() {
		// Leaves the factory null; setFactory must be called before transform, or the first node
		// that needs an object will throw a NullPointerException.
		this(null);
	}

	/**
	 * Constructor which initializes the local {@link FilterObjectFactoryInterface}
	 * object.
	 * 
	 * @param factory
	 */
	public LogicTreeToFilterItemTransform(FilterObjectFactoryInterface factory) {
		this.log = LoggerRepository.getLogger(getClass().getName(), null);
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
	 * Transforms a FilterLogicTreeInterface object or logic node to an
	 * equivalent FilterItem object.
	 * 
	 * @param source
	 *            the FilterLogicTreeInterface object.
	 * @return the resulting FilterItem object, or null if nothing could be
	 *         created.
	 * @throws TransformException
	 *             if the tree structure is invalid or the filter item could not
	 *             be updated.
	 */
	public Object transform(Object source) throws TransformException {
		// Stays null for a null source, and also when the root yields nothing, such as a logical
		// node with no children.
		Object result = null;
		if (source != null) {
			FilterLogicBaseNodeInterface root;
			if (source instanceof FilterLogicTreeInterface) {
				FilterLogicTreeInterface tree = (FilterLogicTreeInterface) source;
				// The cast assumes the tree's root is a logic node; any other root type fails here
				// with a ClassCastException.
				root = (FilterLogicBaseNodeInterface) tree.getRoot();
			} else if (source instanceof FilterLogicBaseNodeInterface) {
				root = (FilterLogicBaseNodeInterface) source;
			} else
				throw new IllegalArgumentException(
						"Invalid class type! You must specify a FilterLogicTreeInterface.");

			log.debug("Beginning transform of FilterLogicTree: " + source,
					" (id=" + source.hashCode() + ")");

			// A reference node's user object comes back unchanged here, so it is neither wrapped
			// nor copied.
			result = processNode(root);

			// Only a bare expression at the top gets wrapped in a new item, which takes its label
			// and description from the root node.
			if (result instanceof ExpressionInterface) {
				result = createFilterItem(root, (ExpressionInterface) result);
			}

			if (result instanceof FilterItem) {
				FilterItem newItem = (FilterItem) result;
				// Items made by the factory start hidden; only the top-level result is made
				// visible, so nested items built for grouping stay hidden.
				newItem.setIsHidden(false);
			}

			log.debug("Transform complete.");
		}

		return result;
	}

	/**
	 * Processes the root logic node based on it's type (test vs. logical node).
	 * 
	 * @param root
	 * @return
	 * @throws TransformException
	 */
	protected Object processNode(FilterLogicBaseNodeInterface root)
			throws TransformException {
		log.debug("_DEBUG_: Processing root logic node: " + root);
		Object result = null;

		/*
		 * If it's a filter item reference node, unwrap it.
		 */
		if (root instanceof FilterReferenceNode) {
			// Returned as is; processNotNode and processLogicalConditionNode then branch on
			// whether it is a FilterItem, a CompoundFilter or an expression.
			result = root.getUserObject();
		} else
		/*
		 * If it's a test node, create its filter expression.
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
			// A null root falls through every branch and returns null rather than throwing.
			throw new TransformException(
					"Illegal FilterLogicTreeInterface tree structure!");
		}

		return result;
	}

	protected Object processNotNode(NotNodeInterface root)
			throws TransformException {
		Object result = null;
		// get child
		Object child = processNode(root.getChildLogicNodeAt(0));
		if (child instanceof CompoundFilter && !(root.getChildLogicNodeAt(0) instanceof FilterReferenceNode)) {
			CompoundFilter cf = (CompoundFilter) child;
			// This flips the flag of the compound filter just built for the child in place instead
			// of wrapping it, so a double not cancels out. A reference node's user object is shared
			// and is wrapped below like any other item.
			cf.setIsNegated(!cf.isNegated());
			result = cf;
		} else
		/*
		 * Otherwise, it's a simple criteria, wrap in a compound item and set negated to true
		 */
		if (child instanceof FilterItem) {
			CompoundFilter notFilter = newCompoundFilter();
			notFilter.setIsNegated(true);
			// A negated single item is a compound filter with a null relation and only a left
			// side.
			notFilter.setRelationType(null);
			notFilter.setLeftFilter((FilterItem) child);
			notFilter.setRightFilter((FilterItem) null);
			result = notFilter;
		} else if (child instanceof ExpressionInterface) {
			log.debug("Creating CompoundConditionalExpression!");
			CompoundConditionalExpression expr = new CompoundConditionalExpression();
			expr.setRelationType(null);
			expr.setLeftExpression((ExpressionInterface) child);
			expr.setRightExpression(null);
			expr.setIsNegated(true);
			// If the child is null, or of any other type, the result stays null and the not is
			// dropped.
			result = expr;
		}
		return result;
	}

	/**
	 * Flattens nested lists with the same relation, so A AND (B AND C) becomes one list of three,
	 * while A AND (B OR C) keeps the OR list as a single entry.
	 */
	private void addExpressions(MultipleConditionalExpression mce,
			List expressions) {
		for (Iterator i = expressions.iterator(); i.hasNext();) {
			ExpressionInterface expr = (ExpressionInterface) i.next();
			// if same condition type, expand into current node.
			if (expr instanceof MultipleConditionalExpression && (((MultipleConditionalExpression) expr)
					.getRelationType() == mce.getRelationType())) {
				addExpressions(mce,
						((MultipleConditionalExpression) expr).getExpressionList());
			} else {
				mce.addExpression(expr);
			}
		}
	}

	/**
	 * Handles logical condition nodes by recursively processing all children and
	 * building an expression or compound filter of the children's results.
	 * 
	 * @param root
	 * @return
	 * @throws TransformException
	 * @see #createCompoundFilter(LogicalConditionNodeInterface)
	 */
	protected Object processLogicalConditionNode(
			LogicalConditionNodeInterface root) throws TransformException {
		Object result = null;
		int count = root.getChildCount();
		// With no children the node yields null and the caller drops it.
		if (count > 0) {
			List childFilters = new ArrayList(count);
			boolean includesNonExpression = false;
			for (int i = 0; i < count; i++) {
				FilterLogicBaseNodeInterface childNode = root.getChildLogicNodeAt(i);
				Object child = processNode(childNode);
				// if child is not an expression, not all children are expressions
				if (!(child instanceof ExpressionInterface)) {
					// A null child also sets this flag, so one empty child sends the whole node
					// down the grouping path.
					includesNonExpression = true;
				}
				childFilters.add(child);
			}
			// If all items are expressions
			if (!includesNonExpression) {
				// build multiple conditional expression
				MultipleConditionalExpression mce = newMultipleConditionalExpression(
						root.getLogicalCondition());
				// In this path every entry is known to be an expression, so the casts inside
				// addExpressions cannot fail.
				addExpressions(mce, childFilters);
				result = mce;
			} else {
				// if items not all expressions, we'll have to resort to grouping
				Object curr = childFilters.get(0);
				// Builds a left-deep chain: for children A, B, C the result is ((A op B) op C),
				// one binary node per extra child.
				for (int i = 1; i < count; i++) {
					Object prev = curr;
					Object child = childFilters.get(i);
					// The pair stays an expression only while both sides are expressions; once an
					// item appears, the rest of the chain becomes compound filters.
					if ((prev instanceof ExpressionInterface) && (child instanceof ExpressionInterface)) {
						// create compound conditional expression
						log.debug("_DEBUG_: Creating CompoundConditionalExpression!");
						CompoundConditionalExpression parent = new CompoundConditionalExpression();
						parent.setRelationType(
								convertLogicalCondition(root.getLogicalCondition()));
						parent.setLeftExpression((ExpressionInterface) prev);
						parent.setRightExpression((ExpressionInterface) child);
						curr = parent;
					} else {
						// need to convert prev or next to FilterItem
						if (prev instanceof ExpressionInterface) {
							// The label and description are taken from child i even when prev is
							// the earlier child or the chain built so far.
							prev = createFilterItem(root.getChildLogicNodeAt(i),
									(ExpressionInterface) prev);
						}
						if (child instanceof ExpressionInterface) {
							child = createFilterItem(root.getChildLogicNodeAt(i),
									(ExpressionInterface) child);
						}

						CompoundFilter parent = createCompoundFilter(root);
						// The cast fails if prev or child is neither an expression nor a
						// FilterItem; a null just leaves that side empty.
						parent.setLeftFilter((FilterItem) prev);
						parent.setRightFilter((FilterItem) child);
						curr = parent;
					}
				}
				result = curr;
			}
		}
		return result;
	}

	protected FilterItem createFilterItem(FilterLogicBaseNodeInterface node,
			ExpressionInterface expr) throws TransformException {
		FilterItem filter = newFilterItem();
		try {
			updateFilterItem(filter, node.getFilterLabel(),
					node.getFilterDescription(), expr);
		} catch (MetadataException e) {
			// The MetadataException is passed on as the cause, so the original error survives in
			// the TransformException.
			TransformException t = new TransformException();
			t.initCause(e);
			throw t;
		}
		return filter;
	}

	/**
	 * Creates a compound criteria object for the given logical condition node.
	 * 
	 * @param node
	 * @return
	 * @see #newCompoundFilter(com.ralnoro.dataselectors.filters.ConditionalRelationType)
	 */
	protected CompoundFilter createCompoundFilter(
			LogicalConditionNodeInterface node) {
		CompoundFilter filter = newCompoundFilter(node.getLogicalCondition());
		return filter;
	}

	/**
	 * Handles test nodes by creating the filter expression for the node.
	 * 
	 * @param testNode
	 * @return The filter expression of the test node.
	 */
	protected Object processTestNode(FilterLogicTestNodeInterface testNode) {
		Object result = null;
		if (testNode != null) {
			result = newFilterExpression(testNode);
		}
		return result;
	}

	protected ConditionalRelationType convertLogicalCondition(
			com.ralnoro.dataselectors.filters.ConditionalRelationType type) {
		ConditionalRelationType nativeType = null;
		// Only AND and OR are mapped; any other value, including null, gives a null relation type.
		if (type == com.ralnoro.dataselectors.filters.ConditionalRelationType.AND) {
			nativeType = ConditionalRelationType.AND;
		} else if (type == com.ralnoro.dataselectors.filters.ConditionalRelationType.OR) {
			nativeType = ConditionalRelationType.OR;
		}
		return nativeType;
	}

	/**
	 * Updates the given FilterItem object with information from the given
	 * FilterLogicTestNodeInterface object. This method should <em>not</em>
	 * be used for referenced FilterLogicTestNodeInterface objects for which
	 * the label or description was not specified. The <code>filterItem</code>
	 * parameter is returned with the new label, description and expression, if
	 * those could be determined.
	 * 
	 * @param filterItem
	 *            the FilterItem to update.
	 * @param testNode
	 *            the object to get FilterItem information from.
	 * @return <code>true</code> if the item was updated correctly;
	 *         <code>false</code> if not.
	 * @see #newFilterExpression(FilterLogicTestNodeInterface)
	 */
	protected boolean updateFilterItem(FilterItem filterItem,
			FilterLogicTestNodeInterface testNode) {
		// testNode is not checked for null and is dereferenced right away; only a null filterItem
		// returns false.
		if (filterItem != null) {
			String name = testNode.getFilterLabel();
			String description = testNode.getFilterDescription();
			ExpressionInterface result = newFilterExpression(testNode);
			if (result != null) {
				try {
					updateFilterItem(filterItem, name, description, result);
					return true;
				} catch (MetadataException e) {
					// A metadata failure is reported as false, not thrown, and the item may
					// already be partly updated at that point.
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Sets the label, description and expression of the FilterItem object.
	 * 
	 * @param filterItem
	 * @param name
	 * @param description
	 * @param expr
	 * @throws MetadataException
	 */
	protected void updateFilterItem(FilterItem filterItem, String name,
			String description, ExpressionInterface expr)
			throws MetadataException {
		filterItem.setLabel(name);
		filterItem.setDescription(description);
		filterItem.setExpression(expr);
	}

	/**
	 * Returns a new hidden filter item instance created by the factory.
	 * 
	 * @return the new filter item instance.
	 */
	protected FilterItem newFilterItem() {
		FilterItem filter = factory.newFilterItem();
		// New items start hidden; transform later shows only the top-level result.
		filter.setIsHidden(true);
		return filter;
	}

	/**
	 * Returns a new compound filter instance with no conditional relationship.
	 * 
	 * @return the new filter instance.
	 */
	protected CompoundFilter newCompoundFilter() {
		return newCompoundFilter(null);
	}

	/**
	 * Returns a new compound filter instance with the given conditional
	 * relationship.
	 * 
	 * @param relationship
	 * @return the new filter instance.
	 */
	protected CompoundFilter newCompoundFilter(
			com.ralnoro.dataselectors.filters.ConditionalRelationType relationship) {
		CompoundFilter filter = factory.newCompoundFilter();
		filter.setIsHidden(true);
		// A null relationship gives a null relation type, which a not wrapper relies on.
		filter.setRelationType(convertLogicalCondition(relationship));
		return filter;
	}

	protected MultipleConditionalExpression newMultipleConditionalExpression() {
		MultipleConditionalExpression mce = new MultipleConditionalExpression();
		return mce;
	}

	protected MultipleConditionalExpression newMultipleConditionalExpression(
			com.ralnoro.dataselectors.filters.ConditionalRelationType relationship) {
		MultipleConditionalExpression mce = newMultipleConditionalExpression();
		mce.setRelationType(convertLogicalCondition(relationship));
		return mce;
	}

	protected ExpressionInterface newFilterExpression(FilterLogicTestNodeInterface testNode) {
		ExpressionInterface expression = null;
		if (testNode != null) {
			// Requires the factory to be a BaseAdvancedFilterObjectFactory; any other factory
			// causes a ClassCastException here.
			expression = ((BaseAdvancedFilterObjectFactory) factory).newFilterExpression(testNode);
		}
		return expression;
	}
}
