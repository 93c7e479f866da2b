/*
 * Base of providers whose prompt values come from a relational data item of an information map. It
 * works out the prompt data type from the item's expression type and caches it in the inherited
 * dataType field. It decides whether the item can be searched and turns a search criterion into a
 * filter item of the query, either a comparison or a LIKE test. It also checks that every prompt
 * it depends on has a value, gathering those values into a map, and joins reasons into one
 * message. Subclasses override getSearchItem to search an item other than the value item.
 */
package com.ralnoro.prompts.valueprovider.dynamic.iq;

import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.datatypes.DateType;
import com.ralnoro.datatypes.DoubleType;
import com.ralnoro.datatypes.StringType;
import com.ralnoro.datatypes.TimeStampType;
import com.ralnoro.datatypes.TimeType;
import com.ralnoro.dataselectors.filters.BaseFilterObjectFactory;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Comparison;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Like;
import com.ralnoro.prompts.DynamicPromptValueContextInterface;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.storage.valueprovider.SearchCriteria;
import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.util.ValueItem;

import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class BaseRelationalDataItemValueProvider extends DataItemValueProvider
{
	/**
	 * A zero-length array has no elements to change, so one instance serves every subclass that
	 * returns no values.
	 */
	protected static final ValueItem[] EMPTY_VALUEITEM_ARRAY = new ValueItem[0];

	/**
	 * All three options start true, but only formattedValues has a setter in this class; the trim
	 * flags have getters only.
	 */
	protected boolean formattedValues = true;
	protected boolean trimValues = true;
	protected boolean trimLabels = true;
	/**
	 * Marked transient, so Java serialization skips this field, as it does labelDataType.
	 */
	protected transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	protected ExpressionInterface valueItemExpression;
	protected transient DataTypeInterface labelDataType;

	protected BaseRelationalDataItemValueProvider()
	{
	}

	public boolean isFormattedValues()
	{
		return formattedValues;
	}

	public void setFormattedValues(boolean formatted)
	{
		formattedValues = formatted;
	}

	public boolean isTrimValues()
	{
		return trimValues;
	}

	public boolean isTrimLabels()
	{
		return trimLabels;
	}

	protected static boolean isEmpty(String s)
	{
		// A string of only blanks counts as empty, so "  " gives true.
		return s == null || s.trim().length() == 0;
	}

	/** No format, or the empty format "." of a plain value. */
	protected static boolean isFormatEmpty(String format)
	{
		// A format of " . " is also treated as empty, because it is trimmed before the comparison.
		return isEmpty(format) || format.trim().equals(".");
	}

	/** The prompt data type of the value item, worked out from its expression type once. */
	public DataTypeInterface getDataType() throws ValueProviderException
	{
		// A null result is not cached: with no data item, convertExpressionTypeToDataType gives
		// null and the lookup runs again on the next call.
		if (dataType == null)
			dataType = convertExpressionTypeToDataType(getDataItemFromID());
		return dataType;
	}

	public DataTypeInterface getDataType(DynamicPromptValueContextInterface context) throws ValueProviderException
	{
		// The context is ignored, because the type depends only on the data item.
		return getDataType();
	}

	/** A relational item can be searched when there is an item or expression to search. */
	public boolean isSearchable() throws ValueProviderException
	{
		// Any one of the id, the item or valueItemExpression is enough for the item to be
		// searchable.
		return getDataItemId() != null || getDataItem() != null || valueItemExpression != null;
	}

	public boolean isSearchable(Locale locale, DynamicPromptValueContextInterface context) throws ValueProviderException
	{
		return isSearchable();
	}

	/** The item searched by a search filter; subclasses may choose another. */
	protected DataItem getSearchItem(DataSelection dataSelection) throws ValueProviderException
	{
		return getDataItemFromID();
	}

	/** The prompt data type for the item's expression type (2 numeric, 3 character, 4 date, 5 time, 6 timestamp). */
	protected DataTypeInterface convertExpressionTypeToDataType(DataItem item)
	{
		// Gives null for a missing item, which getDataType then leaves uncached.
		if (item == null)
			return null;
		// Type 3 and any code not listed fall to the default branch, so an item of an unknown type
		// is treated as a string.
		switch (item.getExpressionTypeIgnoringFormattingForced())
		{
			case 2:
				return DoubleType.DEFAULT_INSTANCE_TRUNCATE_NO_ERROR;
			case 4:
				return DateType.DEFAULT_INSTANCE;
			case 5:
				return TimeType.DEFAULT_INSTANCE;
			case 6:
				return TimeStampType.DEFAULT_INSTANCE;
			default:
				return StringType.DEFAULT_INSTANCE;
		}
	}

	/**
	 * A filter of the query for the search: the search item compared with the text to match
	 * (EQUAL, OPERATOR_NOT_EQUAL) or matched against a pattern (CONTAINS, STARTS WITH, ENDS WITH,
	 * MATCH PATTERN, OPERATOR_NOT_CONTAINS).
	 */
	protected FilterItem buildSearchFilter(DataSelection dataSelection, SearchCriteria searchCriteria)
		throws MetadataException, ValueProviderException
	{
		DataItem item = getSearchItem(dataSelection);
		// getSearchItem may give null, for instance when the id names no item, and the search then
		// fails here.
		if (item == null)
			throw new ValueProviderException("No item to search");
		// A null text becomes "", so EQUAL compares with the empty string and CONTAINS becomes the
		// pattern "%%".
		String text = searchCriteria.getTextToMatch() != null ? searchCriteria.getTextToMatch().toString() : "";
		// String.valueOf accepts any kind of operator object; a null operator becomes "null" and
		// ends in the unsupported-operator exception.
		String op = String.valueOf(searchCriteria.getOperator());
		ExpressionInterface expression;
		if (op.equals("EQUAL") || op.equals("OPERATOR_NOT_EQUAL"))
		{
			SimpleConditionalExpression_Comparison comp = new SimpleConditionalExpression_Comparison();
			comp.setComparisonOperator(op.equals("EQUAL") ? ComparisonOperator.COMPARE_EQ : ComparisonOperator.COMPARE_NEQ);
			// The comparison is never negated, because the not-equal case is carried by
			// COMPARE_NEQ itself.
			comp.setIsNegated(false);
			// The search item must also be an ExpressionInterface, or this cast throws
			// ClassCastException.
			comp.setLeftExpression((ExpressionInterface) item);
			comp.setRightExpression(BaseFilterObjectFactory.newStringExpression(text));
			expression = comp;
		}
		else
		{
			String pattern;
			// With text "ab": CONTAINS and OPERATOR_NOT_CONTAINS give "%ab%", STARTS WITH gives
			// "ab%", ENDS WITH gives "%ab", and MATCH PATTERN passes "ab" unchanged. A % or _
			// inside the text is not escaped, so it acts as a wildcard in every case.
			if (op.equals("CONTAINS") || op.equals("OPERATOR_NOT_CONTAINS"))
				pattern = "%" + text + "%";
			else if (op.equals("STARTS WITH"))
				pattern = text + "%";
			else if (op.equals("ENDS WITH"))
				pattern = "%" + text;
			else if (op.equals("MATCH PATTERN"))
				pattern = text;
			else
				throw new ValueProviderException("Search operator not supported: " + op);
			SimpleConditionalExpression_Like like = new SimpleConditionalExpression_Like();
			// OPERATOR_NOT_CONTAINS is the only operator that gives a negated LIKE.
			like.setIsNegated(op.equals("OPERATOR_NOT_CONTAINS"));
			like.setWhatToCompare((ExpressionInterface) item);
			like.setPatternExpression(BaseFilterObjectFactory.newStringExpression(pattern));
			expression = like;
		}
		// The filter item comes from the data selection itself, and the caller decides where to
		// use it.
		FilterItem filter = dataSelection.newFilterItem();
		filter.setExpression(expression);
		return filter;
	}

	/**
	 * True when every prompt this provider depends on has a value in the context; the values
	 * are put in the map.
	 */
	protected boolean isAllDependentPromptValuesSet(DynamicPromptValueContextInterface context, Locale locale, Map definitionValueMap)
	{
		Collection deps = getDependentPrompts(locale, context);
		// With no dependent prompts the answer is true, even when the context is null.
		if (deps == null || deps.isEmpty())
			return true;
		PromptValuesInterface values = context != null ? context.getPromptValues() : null;
		if (values == null)
			return false;
		for (Iterator it = deps.iterator(); it.hasNext();)
		{
			PromptDefinitionInterface def = (PromptDefinitionInterface) it.next();
			// Stops at the first prompt without a value, so on false the map may already hold
			// values of the prompts checked before it.
			if (!values.isPromptValueAvailable(def))
				return false;
			try
			{
				// The map is keyed by definition, so a definition listed twice keeps only the
				// value put last.
				definitionValueMap.put(def, values.getPromptValue(def));
			}
			catch (PromptValueNotFoundException e)
			{
				return false;
			}
		}
		return true;
	}

	/** The reasons an item cannot be queried, one per line. */
	protected String getReasonsMessage(List<String> reasons)
	{
		// The reasons are joined with '\n' and no line break at the end: ["a","b"] gives "a\nb",
		// while null or an empty list gives "".
		StringBuilder b = new StringBuilder();
		if (reasons != null)
		{
			for (String reason : reasons)
			{
				if (b.length() > 0)
					b.append('\n');
				b.append(reason);
			}
		}
		return b.toString();
	}
}
