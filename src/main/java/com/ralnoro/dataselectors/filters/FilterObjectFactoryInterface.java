/*
 * Makes and updates the model objects behind filters: filter items, steps, compound filters and
 * compound steps, and the test nodes that stand for them in a logic tree. Each newTestNode
 * overload builds a test node from a different source: a filter item, a step with its data item, a
 * function call, a comparison, an in-list, a null test, or separate parts.
 */
package com.ralnoro.dataselectors.filters;

import com.ralnoro.iquery.metadata.business.CompoundFilter;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.step.CompoundStep;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.metadata.expr.FunctionCall;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Comparison;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_In;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_TestForNull;

import java.util.List;
import java.util.Map;

public interface FilterObjectFactoryInterface
{
	/** The filter items of the factory's model; each one made from a data item is also put in the lookup under it. */
	List getFilterableItems(boolean includeBaseModels, Map filterItemLookup);
	FilterItem newFilterItem();
	StepInterface newFilterStep(FilterLogicTestNodeInterface testNode);
	CompoundFilter newCompoundFilter();
	CompoundStep newCompoundStep();
	void removeFilterItem(Object filterItem);
	/**
	 * The two update overloads copy a test node's settings into an existing filter item or step
	 * and return a boolean.
	 */
	boolean updateSimpleFilterFromTestNode(FilterItem filterItem, FilterLogicTestNodeInterface testNode);
	boolean updateSimpleFilterFromTestNode(StepInterface filterStep, FilterLogicTestNodeInterface testNode);
	FilterLogicTestNodeInterface newTestNode(FilterItem filter, FilterItemListInterface filterItemList);
	FilterLogicTestNodeInterface newTestNode(DataItem dataItem, StepInterface filterObject, FilterItemListInterface filterItemList);
	FilterLogicTestNodeInterface newTestNode(String name, String desc, FunctionCall fCall, FilterItemListInterface filterItemList);
	FilterLogicTestNodeInterface newTestNode(String name, String desc, SimpleConditionalExpression_Comparison compExpr, FilterItemListInterface filterItemList);
	FilterLogicTestNodeInterface newTestNode(String name, String desc, SimpleConditionalExpression_In inExpr, FilterItemListInterface filterItemList);
	FilterLogicTestNodeInterface newTestNode(String name, String desc, SimpleConditionalExpression_TestForNull nullExpr, FilterItemListInterface filterItemList);
	/**
	 * The general form takes the item, condition object, negation flag and values directly, the
	 * same parts a test node exposes.
	 */
	FilterLogicTestNodeInterface newTestNode(String name, String desc, Object item, Object conditionObject, boolean isNegated, List values, FilterItemListInterface filterItemList);
}
