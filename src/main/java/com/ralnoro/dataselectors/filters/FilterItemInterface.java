/*
 * A filterable thing: its underlying object and type code, its conditions, possible and actual
 * values, qualifiers, and the item to use for chosen qualifiers.
 */
package com.ralnoro.dataselectors.filters;

import java.util.List;

public interface FilterItemInterface
{
	Object getItem();

	long getItemType();

	FilterConditionListInterface getConditionList();

	FilterValuesInterface getPossibleValues();

	FilterValuesInterface getActualValues();

	FilterQualifierListInterface getQualifierList();

	FilterItemInterface getQualifiedItem(List qualifiers);
}
