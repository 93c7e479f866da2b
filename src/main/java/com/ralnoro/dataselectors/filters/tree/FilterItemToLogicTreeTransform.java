/*
 * Converts a FilterItem's filter model into a DefaultFilterLogicTree of logic nodes. transform
 * dispatches on whether the item is a CompoundFilter or a plain FilterItem. A CompoundFilter's
 * left/right filter structure is walked by transform(CompoundFilter, boolean). A plain item's
 * expression is walked recursively through transformExpression and the per-type methods. Leaves
 * become test nodes built by the shared factory with the shared filterItemList, groups become
 * LogicalConditionNode instances, and negations wrap their node in a NotNode.
 */
package com.ralnoro.dataselectors.filters.tree;

import com.ralnoro.dataselectors.filters.AbstractFilterLogicBaseNode;
import com.ralnoro.dataselectors.filters.DefaultFilterLogicTestNode;
import com.ralnoro.dataselectors.filters.DefaultFilterLogicTree;
import com.ralnoro.dataselectors.filters.FilterConditionInterface;
import com.ralnoro.dataselectors.filters.FilterItemInterface;
import com.ralnoro.dataselectors.filters.FilterItemListInterface;
import com.ralnoro.dataselectors.filters.FilterLogicBaseNodeInterface;
import com.ralnoro.dataselectors.filters.FilterLogicTestNodeInterface;
import com.ralnoro.dataselectors.filters.FilterObjectFactoryInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.CompoundFilter;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.expr.CompoundConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConditionalRelationType;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.FunctionCall;
import com.ralnoro.iquery.metadata.expr.MultipleConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ResourceAwareStringExpression;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Comparison;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_In;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_TestForNull;
import com.ralnoro.iquery.metadata.impl.Utils;
import com.ralnoro.swing.dataselectors.editors.FilterItemEditorInterface;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;
import com.ralnoro.util.transforms.TransformException;
import com.ralnoro.util.transforms.TransformInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Keeps no state between calls apart from the logger, factory and item list fields, so one
 * instance can transform several items in turn.
 */
public class FilterItemToLogicTreeTransform implements TransformInterface {
	/**
	 * Builds the leaf test nodes and, in newFilterLogicBaseNode, the fallback FilterItem; it is
	 * null after the no-argument constructor, so setFactory must be called before any leaf is
	 * transformed.
	 */
	FilterObjectFactoryInterface factory;
	/**
	 * Passed unchanged to every factory.newTestNode call; it has no setter, so it is null unless
	 * given to the three-argument constructor.
	 */
	FilterItemListInterface filterItemList;

	private CommonLoggerInterface log = null;

    /**
     * Leaves both factory and filterItemList null.
     */
    public FilterItemToLogicTreeTransform() {
        this(null);
    }

	public FilterItemToLogicTreeTransform(
		FilterObjectFactoryInterface factory) {
            this(factory, null);
	}

	/**
	 * Both shorter constructors chain here, so the logger is set whichever constructor is used.
	 */
	public FilterItemToLogicTreeTransform(
		FilterObjectFactoryInterface factory, FilterItemListInterface filterItemList) {
		super();
		log = LoggerRepository.getLogger(this.getClass().getName(), null);
		this.factory = factory;
		this.filterItemList = filterItemList;
	}

    public FilterObjectFactoryInterface getFactory() {
        return factory;
    }

    public void setFactory(FilterObjectFactoryInterface factory) {
        this.factory = factory;
    }
    
	/**
	 * Returns null for a null argument and throws IllegalArgumentException for anything that is
	 * not a FilterItem; a TransformException from the recursive walk propagates unchanged.
	 */
	public Object transform(Object obj) throws TransformException {
		DefaultFilterLogicTree tree = null;
		if (null != obj) {
			if (!(obj instanceof FilterItem)) {
				throw new IllegalArgumentException(
						"Invalid class type! You must specify a FilterItem.");
			}
			FilterItem item = (FilterItem) obj;
			log.debug("_DEBUG_: Beginning transform of FilterItem " + item.getLabel());
			FilterLogicBaseNodeInterface root;
			// The cast chooses the overload: a CompoundFilter goes through the left/right filter
			// walk, any other item through its single expression.
			if (item instanceof CompoundFilter) {
				root = transformFilter((CompoundFilter) item);
			} else {
				root = transformFilter(item);
			}

			log.debug("Transform complete, constructing tree...");

			// A read-only item yields a tree that is not modifiable.
			boolean modifiable = !item.isReadOnly();
			if (item instanceof CompoundFilter) {
				tree = new DefaultFilterLogicTree(root, modifiable, true, true);
			} else {
				tree = new DefaultFilterLogicTree(root, modifiable);
			}
		}
		return tree;
	}

	/**
	 * Multiple and compound expressions are walked recursively; any other expression becomes one
	 * test node built from the whole item rather than from the expression.
	 */
	private AbstractFilterLogicBaseNode transformFilter(FilterItem fi)
		throws TransformException {
		ExpressionInterface expr = fi.getExpression();
		log.debug("Transforming FilterItem:" , Utils.toString(expr));
		
	AbstractFilterLogicBaseNode newNode = null;
		if (expr instanceof MultipleConditionalExpression) {
			MultipleConditionalExpression mcExpr =
				(MultipleConditionalExpression) expr;
			newNode = transformMultipleConditionalExpression(mcExpr);
		} else if (expr instanceof CompoundConditionalExpression) {
			newNode =
				transformCompoundConditionalExpression(
					(CompoundConditionalExpression) expr);
		} else {
			FilterLogicTestNodeInterface testNode = factory.newTestNode(fi, filterItemList);
			// createDefaultIfNull is false here, so a null test node from the factory raises
			// TransformException instead of being replaced.
			newNode = newFilterLogicBaseNode(fi.getExpression(), testNode, false);
		}
		return newNode;
	}

	/**
	 * Each branch returns a node or throws; a null or unrecognised expression raises
	 * TransformException, and the first matching instanceof test wins.
	 */
	private AbstractFilterLogicBaseNode transformExpression(
		ExpressionInterface expr)
		throws TransformException {

	AbstractFilterLogicBaseNode node;

		if (expr instanceof MultipleConditionalExpression) {
			node =
				transformMultipleConditionalExpression(
					(MultipleConditionalExpression) expr);
		} else if (expr instanceof CompoundConditionalExpression) {
			node =
				transformCompoundConditionalExpression(
					(CompoundConditionalExpression) expr);
		} else if (expr instanceof ConditionalExpression) {
			node = transformSingularConditionalExpression((ConditionalExpression) expr);
		} else if(expr instanceof FunctionCall) {
			node = transformFunctionCall((FunctionCall) expr);
		} else if(expr instanceof ResourceAwareStringExpression) {
			// A null result from the factory is replaced by a default test node, because
			// createDefaultIfNull is true.
			FilterLogicTestNodeInterface testNode = factory.newTestNode(null, null, expr, FilterItemEditorInterface.class, false, null, filterItemList);
			node = newFilterLogicBaseNode(expr, testNode, true);
		} else {
			if (null != expr) {
				throw new TransformException("Unhandled expression type \""
						+ expr.getClass().getSimpleName() + "\"!!");
			} else {
				throw new TransformException("Expression is null!!");
			}
		}
		return node;
	}


	/**
	 * Returns null only for a null call; otherwise the factory's test node, or a default one if
	 * the factory returns null.
	 */
	private AbstractFilterLogicBaseNode transformFunctionCall(FunctionCall call)
		throws TransformException {

	AbstractFilterLogicBaseNode result = null;
		if (null != call) {
			FilterLogicTestNodeInterface testNode = factory.newTestNode(null, null, call, filterItemList);
			result = newFilterLogicBaseNode(call, testNode, true);
		}
		return result;
	}

	/**
	 * The three relational subclasses go to the matching typed factory overload; any other
	 * conditional expression takes the default path.
	 */
	private AbstractFilterLogicBaseNode transformSingularConditionalExpression(
		ConditionalExpression expr)
		throws TransformException {
	AbstractFilterLogicBaseNode result = null;
		if (null != expr) {

			if (expr instanceof SimpleConditionalExpression_Comparison) {
				FilterLogicTestNodeInterface testNode =
					factory.newTestNode(
						null,
						null,
						(SimpleConditionalExpression_Comparison) expr, filterItemList);
				
				result = newFilterLogicBaseNode(expr, testNode, true);
			} else if (expr instanceof SimpleConditionalExpression_In) {
				FilterLogicTestNodeInterface testNode =
					factory.newTestNode(
						null,
						null,
						(SimpleConditionalExpression_In) expr, filterItemList);
				result = newFilterLogicBaseNode(expr, testNode, true);				
			} else if (expr instanceof SimpleConditionalExpression_TestForNull) {
				FilterLogicTestNodeInterface testNode =
					factory.newTestNode(
						null,
						null,
						(SimpleConditionalExpression_TestForNull) expr, filterItemList);
				result = newFilterLogicBaseNode(expr, testNode, true);
			} else {
				// Passing null with createDefaultIfNull true makes newFilterLogicBaseNode build a
				// fresh FilterItem holding expr.
				result = newFilterLogicBaseNode(expr, null, true);
			}

		}
		return result;
	}

	/**
		Transforms a multiple conditional expression: a logical node holding every
		child expression; a single child stands alone.
	 */
	private AbstractFilterLogicBaseNode transformMultipleConditionalExpression(
		MultipleConditionalExpression expr)
		throws TransformException {
	AbstractFilterLogicBaseNode result = null;
		if (null != expr) {
			List expressions = expr.getExpressionList();
			AbstractFilterLogicBaseNode node;
			// With exactly one child the relation type is ignored and no logical node is made: a
			// list holding only x yields the node for x, under a NotNode if negated. An empty list
			// takes the else branch and yields a logical node with no children.
			if (expressions.size() == 1) {
				node = transformExpression((ExpressionInterface) expressions.get(0));
			} else {
				// These groups are not marked explicit; the relation becomes AND for AND and OR
				// for any other value.
				node = newLogicalConditionNode(expr, expr.getRelationType(), false);
				for (int i = 0; i < expressions.size(); i++) {
					AbstractFilterLogicBaseNode child =
						transformExpression((ExpressionInterface) expressions.get(i));
					if (null != child) {
						node.add(child);
					}
				}
			}
			// Negation wraps the finished node, so NOT applies to the whole group rather than to
			// each child.
			if (expr.isNegated()) {
				result = newNotNode(expr);
				result.add(node);
			} else {
				result = node;
			}
		}
		return result;
	}

	/**
		Transforms a compound conditional expression. An expression without a
		relation type is reduced to its single child; otherwise a logical node
		holding both sides is created.
	 */
	private AbstractFilterLogicBaseNode transformCompoundConditionalExpression(
		CompoundConditionalExpression expr)
		throws TransformException {
		// Try to determine if this is a single relation expression!
	AbstractFilterLogicBaseNode result = null;

		if (null != expr) {
			CompoundConditionalExpression ccExpr = expr;
			ConditionalRelationType relationship = ccExpr.getRelationType();

			ExpressionInterface[] expressions = new ExpressionInterface[2];
			expressions[0] = ccExpr.getLeftExpression();
			expressions[1] = ccExpr.getRightExpression();

			// Without a relation only one side is used: the left, or the right when the left is
			// null; if both are null, transformExpression throws.
			if (null == relationship) {

				if ((null != expressions[1]) && (null == expressions[0])) {
					expressions[0] = expressions[1];
				}
				
				// no relationship type, so just have one child, take only one
				AbstractFilterLogicBaseNode child = transformExpression(expressions[0]);
				// Only a LogicalConditionNode child is flagged; test nodes and NotNodes returned
				// here are left as they are.
				if(child instanceof LogicalConditionNode) {
					((LogicalConditionNode)child).setExplicitlyCreated(true);
				}

				if (ccExpr.isNegated()) {
					result = newNotNode(ccExpr);
					result.add(child);
				} else {
					result = child;
				}

			} else {

				LogicalConditionNode node =
                                    newLogicalConditionNode(ccExpr, relationship, false);

				// Left is added before right; a null side reaches transformExpression, which
				// throws TransformException.
				for (int i = 0; i < expressions.length; i++) {
					AbstractFilterLogicBaseNode child =
						transformExpression(expressions[i]);
					if (null != child) {
						node.add(child);
					}
				}

				if (ccExpr.isNegated()) {
					result = newNotNode(ccExpr);
					result.add(node);
				} else {
					result = node;
				}

			}

		}
		return result;
	}

	/**
     * Greedy transform.
     */
	private AbstractFilterLogicBaseNode transformFilter(
		CompoundFilter cf)
		throws TransformException {
		// The top-level logical node is not marked explicit; nested compounds reach transform with
		// explicit true.
		return transform(cf, false);
	}

	/**
	 * Greedy transform.
	 * 
	 * @param cf the CompoundFilter to transform
	 * @param explicit should the Logical Node be marked as explicitly created?
	 * @return the AbstractFilterLogicBaseNode representing the xform of {@code cf}
	 * @throws TransformException if the filter model structure is invalid
	 */
	private AbstractFilterLogicBaseNode transform(CompoundFilter cf, boolean explicit)
		throws TransformException {

		ConditionalRelationType relationship = cf.getRelationType();
		log.debug("Transforming CompoundFilter[" + relationship + "]:",
			Utils.toString(cf));

	AbstractFilterLogicBaseNode result = null;

		// Zero children matches neither branch, so null is returned and becomes the tree root.
		int count = getChildCount(cf);
		// One child is valid only without a relation and two only with one; the other combinations
		// throw.
		if (count == 1) {
			if (relationship == null) {
				result = processSingleChild(cf);
			} else {
				throw new TransformException("Invalid filter model structure!");
			}
		} else if (count == 2) {
			// look at left and right filters
			// if they are not compounds or their relation isn't same, 
			// create the appropriate logical node, etc... (so get children)
			
			if(relationship == null) {
				throw new TransformException("Invalid filter model structure!");
			}
			
			// For a negated filter the result starts as a NotNode, and the logical node is added
			// under it at the end.
			if (cf.isNegated()) {
				result = newNotNode(cf);
			}

			List childrenToProcess = new ArrayList();
			Stack groupParents = new Stack();
			
			// Let's check in the left side to see if we can get "anything".  Grouped OR/ANDs might be there...
			groupParents.push(cf);

			// Flattens the left spine: a left CompoundFilter merges into this group only if
			// hidden, not negated, with both sides set and the same relation. Example: cf =
			// (hidden A AND B) AND C pushes cf and the inner filter, stops at A, then pops inner
			// and cf, giving one AND node over A, B, C.
			FilterItem currCF = cf.getLeftFilter();
			while (currCF instanceof CompoundFilter) {
				CompoundFilter temp = (CompoundFilter) currCF;
				if (temp.isNegated() || temp.getRelationType() != relationship || getChildCount(temp) < 2 || !temp.isHidden()) {
					break;
				}
				groupParents.push(currCF);
				currCF = temp.getLeftFilter();
			}
			
			// NOTE:  currCF should NOT have been pushed on the groupParents stack
			// so it won't be examined for siblings alongside its parents
			if(currCF != null) {
				// currCF is the first left filter that failed the merge test, or a leaf, so it
				// becomes the first child whole.
				childrenToProcess.add(currCF);
			}
			// collect the chain of right filters for parents with the same relation.  Their LHS validated already.
			while(!groupParents.isEmpty()) {
				CompoundFilter parent = (CompoundFilter)groupParents.pop();
				if(parent.getRightFilter() != null) {
					childrenToProcess.add(parent.getRightFilter());
				}
			}
			
			LogicalConditionNode node =
                            newLogicalConditionNode(cf, relationship, explicit);

			int childCount = childrenToProcess.size();
			for (int i = 0; i < childCount; i++) {
				FilterItem item = (FilterItem)childrenToProcess.get(i);
				AbstractFilterLogicBaseNode child = null;
				// Child compounds, including ones that failed the merge test, get their own
				// logical node marked explicit.
				if(item instanceof CompoundFilter) {
					child = transform((CompoundFilter)item, true);
				} else {
					child = transformFilter(item);
				}
				if (child != null) {
					node.add(child);
				}
			}
			// Without negation the logical node is the result; otherwise it becomes the NotNode's
			// only child.
			if(null == result) {
				result = node;
			} else {
				if(node != null) {
					result.add(node);
				}
			}
		}

		return result;
	}

	/**
	 * Handles a relation-less CompoundFilter with one non-null side, whichever side that is,
	 * optionally under a NotNode.
	 */
	private AbstractFilterLogicBaseNode processSingleChild(
		CompoundFilter cf)
		throws TransformException {
		AbstractFilterLogicBaseNode root = null;

		if (cf.isNegated()) {
			root = newNotNode(cf);
		}

		// children keeps only non-null sides, so index 0 is the single present child, left or
		// right.
		FilterItem child = children(cf)[0];

		AbstractFilterLogicBaseNode childNode = null;
		if (child instanceof CompoundFilter) {
			childNode = transform((CompoundFilter) child, true);
		} else {
			childNode = transformFilter(child);
		}

		if (null == root) {
			root = childNode;
		} else {
			if (childNode != null) {
				root.add(childNode);
			}
		}

		return root;
	}

	/**
	 * True when exactly one of the left and right filters is set.
	 */
	private boolean hasOnlyOneChild(CompoundFilter filter) {
		return 1 == getChildCount(filter);
	}

	/**
	 * Counts the non-null sides, giving 0, 1 or 2.
	 */
	private int getChildCount(CompoundFilter filter) {

		int count = 0;

		if (filter.getLeftFilter() != null) {
			count++;
		}
		if (filter.getRightFilter() != null) {
			count++;
		}

		return count;
	}

	/**
	 * Left precedes right and null sides are omitted, so the array length equals getChildCount.
	 */
	private FilterItem[] children(CompoundFilter filter) {

		List list = new ArrayList(2);

		if (filter.getLeftFilter() != null) {
			list.add(filter.getLeftFilter());
		}
		if (filter.getRightFilter() != null) {
			list.add(filter.getRightFilter());
		}

		return (FilterItem[])list.toArray(new FilterItem[0]);
	}

	/**
	 * Uses the same side counting as for CompoundFilter, applied to the left and right
	 * expressions.
	 */
	private boolean hasOnlyOneChild(CompoundConditionalExpression ccExpr) {
		return 1 == getChildCount(ccExpr);
	}

	private int getChildCount(CompoundConditionalExpression ccExpr) {

		int count = 0;

		if (ccExpr.getLeftExpression() != null) {
			count++;
		}

		if (ccExpr.getRightExpression() != null) {
			count++;
		}

		return count;
	}

	/**
	 * Maps the metadata relation onto the filters package's type: AND stays AND, and every other
	 * value, null included, becomes OR.
	 */
	protected LogicalConditionNode newLogicalConditionNode(
		Object userObject,
		ConditionalRelationType relationship,
		boolean explicit) {
		LogicalConditionNode node;
		if (ConditionalRelationType.AND == relationship) {
			node = newLogicalConditionNode(userObject, com.ralnoro.dataselectors.filters.ConditionalRelationType.AND, explicit);
		} else {
			node = newLogicalConditionNode(userObject, com.ralnoro.dataselectors.filters.ConditionalRelationType.OR, explicit);
		}
		return node;
	}

	/**
	 * Protected creation methods like this one let a subclass supply its own node classes.
	 */
	protected LogicalConditionNode newLogicalConditionNode(
		Object userObject,
            com.ralnoro.dataselectors.filters.ConditionalRelationType lc, boolean explicitlyCreated) {
		LogicalConditionNode node = new LogicalConditionNode(lc, explicitlyCreated, userObject);
		return node;
	}

	protected NotNode newNotNode(Object userObject) {
		NotNode node = new NotNode(userObject);
		return node;
	}

	protected FilterReferenceNode newFilterReferenceNode(Object userObject) {
		FilterReferenceNode node = new FilterReferenceNode(userObject);
		return node;
	}

	/**
	 * userObject goes to the constructor; the item, qualifiers, condition and values are set
	 * afterwards.
	 */
	protected FilterLogicTestNodeInterface newTestNode(Object userObject, FilterItemInterface item,
	    List qualifiers, FilterConditionInterface condition, List values) {
		DefaultFilterLogicTestNode node = new DefaultFilterLogicTestNode(userObject);
		node.setFilterItem(item);
		node.setFilterItemQualifiers(qualifiers);
		node.setCondition(condition);
		node.setTestValuesList(values);
		return node;
	}
	
	/**
	 * When testNode is null and createDefaultIfNull is true, a factory FilterItem is given expr
	 * and passed back to the factory; a MetadataException is rethrown as TransformException with
	 * it as cause and the expression's text in the message.
	 */
	private AbstractFilterLogicBaseNode newFilterLogicBaseNode(final ExpressionInterface expr, 
			final FilterLogicTestNodeInterface testNode, final boolean createDefaultIfNull) throws TransformException {
		/*
		 * For now, we need to ensure that the 'testNode' param has been
		 * initialized with it wrapping a 'full-fledged' FilterItem -- But not
		 * null!! What if the testNode is a compound conditional expr... etc..
		 */
		FilterLogicTestNodeInterface tn = testNode;
		if(tn == null && createDefaultIfNull) {
			FilterItem fi = factory.newFilterItem();
			try {
				fi.setExpression(expr);
				tn = factory.newTestNode(fi, filterItemList);
			} catch (MetadataException e) {
				String text = textOf(expr);
				TransformException x = new TransformException("Error setting FilterItem expression: " + text);
				x.initCause(e);
				throw x;
			}
		}
		
		// Reached when createDefaultIfNull was false or the factory again returned null.
		if(tn == null) {
			String text = textOf(expr);
			throw new TransformException("Error setting FilterItem expression: " + text);
		}
		
		AbstractFilterLogicBaseNode result = null;
		
		// The returned node is a new DefaultFilterLogicTestNode constructed with tn, not tn
		// itself.
		result = new DefaultFilterLogicTestNode(tn);
		
		return result;
	}

	/**
	 * Falls back from readable text to raw text and then to String.valueOf, catching any Throwable
	 * at each step.
	 */
	private String textOf(ExpressionInterface expr) {
		String text;
		
		try {
			text = StringExpressionUtil.getInstance().getReadableText(expr);
		} catch (Throwable t) {
			try {
				text = StringExpressionUtil.getInstance().getText(expr);
			} catch (Throwable t2) {
				text = String.valueOf(expr);
			}
		}
		return text;
	}
}
