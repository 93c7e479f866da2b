package com.ralnoro.dataselectors.filters;

import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.PropertyInterface;

import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Subclass of DefaultFilterItem used for filtering data queried from 
 * OLAP data sources.
 * </p>
 * <p>
 * This filter item keeps a numeric and a character variant and chooses between
 * them according to the data type of the member property qualifiers passed to
 * <code>getQualifiedItem</code>.
 * </p>
 */
public class OLAPFilterItem extends DefaultFilterItem 
{
	/**
	 * These variants are set only through the setters and stay null until then.
	 */
	FilterItemInterface numQualifiedItem;
	FilterItemInterface charQualifiedItem;
	
	public OLAPFilterItem()
	{
		super();
	}
	
	public OLAPFilterItem(String itemLabel)
	{
		super(itemLabel);
	}

	public OLAPFilterItem(
		String itemLabel,
		FilterConditionListInterface itemConditions,
		boolean allowUserValues)
	{
		super(itemLabel, itemConditions, allowUserValues);
	}

	public OLAPFilterItem(
		String itemLabel,
		FilterConditionListInterface itemConditions,
		boolean allowUserValues,
		Object[] itemPossibleValues,
		Object[] itemActualValues)
	{
		super(itemLabel, itemConditions, allowUserValues, itemPossibleValues, itemActualValues);
	}

	public OLAPFilterItem(
		String itemLabel,
		FilterConditionListInterface itemConditions,
		boolean allowUserValues,
		Object[] itemPossibleValues,
		Object[] itemActualValues,
		FilterItemListInterface itemSubitems,
		boolean subitemsRequired)
	{
		super(
			itemLabel,
			itemConditions,
			allowUserValues,
			itemPossibleValues,
			itemActualValues,
			itemSubitems,
			subitemsRequired);
	}

	public OLAPFilterItem(
		String itemLabel,
		FilterConditionListInterface itemConditions,
		boolean allowUserValues,
		List itemPossibleValues,
		List itemActualValues)
	{
		super(itemLabel, itemConditions, allowUserValues, itemPossibleValues, itemActualValues);
	}

	public OLAPFilterItem(
		String itemLabel,
		FilterConditionListInterface itemConditions,
		boolean allowUserValues,
		List itemPossibleValues,
		List itemActualValues,
		FilterItemListInterface itemSubitems,
		boolean subitemsRequired)
	{
		super(
			itemLabel,
			itemConditions,
			allowUserValues,
			itemPossibleValues,
			itemActualValues,
			itemSubitems,
			subitemsRequired);
	}

	public OLAPFilterItem(
		String itemLabel,
		FilterConditionListInterface itemConditions,
		boolean allowUserValues,
		Object[] itemPossibleValues,
		Object[] itemActualValues,
		FilterQualifierListInterface itemQualfiers,
		boolean qualifiersRequired)
	{
		super(
			itemLabel,
			itemConditions,
			allowUserValues,
			itemPossibleValues,
			itemActualValues,
			itemQualfiers,
			qualifiersRequired);
	}

	public OLAPFilterItem(
		String itemLabel,
		FilterConditionListInterface itemConditions,
		boolean allowUserValues,
		Object[] itemPossibleValues,
		Object[] itemActualValues,
		FilterQualifierListInterface itemQualfiers,
		boolean qualifiersRequired,
		FilterItemListInterface itemSubitems,
		boolean subitemsRequired)
	{
		super(
			itemLabel,
			itemConditions,
			allowUserValues,
			itemPossibleValues,
			itemActualValues,
			itemQualfiers,
			qualifiersRequired,
			itemSubitems,
			subitemsRequired);

	}

	public OLAPFilterItem(
		String itemLabel,
		FilterConditionListInterface itemConditions,
		boolean allowUserValues,
		List itemPossibleValues,
		List itemActualValues,
		FilterQualifierListInterface itemQualfiers,
		boolean qualifiersRequired)
	{
		super(
			itemLabel,
			itemConditions,
			allowUserValues,
			itemPossibleValues,
			itemActualValues,
			itemQualfiers,
			qualifiersRequired);
	}

	public OLAPFilterItem(
		String itemLabel,
		FilterConditionListInterface itemConditions,
		boolean allowUserValues,
		List itemPossibleValues,
		List itemActualValues,
		FilterQualifierListInterface itemQualfiers,
		boolean qualifiersRequired,
		FilterItemListInterface itemSubitems,
		boolean subitemsRequired)
	{
		super(
			itemLabel,
			itemConditions,
			allowUserValues,
			itemPossibleValues,
			itemActualValues,
			itemQualfiers,
			qualifiersRequired,
			itemSubitems,
			subitemsRequired);
	}


/**
 * Finds the correct qualified filter item, based on the qualifiers that were passed in
 * as a parameter.
 * 
 * The numeric variant is chosen if any member property qualifier has a property
 * with a non-string data type; otherwise the character variant is chosen.
 * @param qualifiers
 * @return The qualified filter item to use for the information that the 
 * given qualifiers were used to define, or null if no qualifiers are given.
 */
public FilterItemInterface getQualifiedItem(List qualifiers)
{
	// With no qualifiers there is no way to pick a variant, so null is returned and neither
	// variant is chosen.
	if (null == qualifiers || qualifiers.isEmpty())
		return null;
		
	boolean isNumeric = false;	
	for (Iterator i = qualifiers.iterator(); i.hasNext();)
	{
		// Every entry is cast to FilterQualifierInterface; any other element type throws
		// ClassCastException.
		FilterQualifierInterface qualifier = (FilterQualifierInterface) i.next();
		
		Object data = qualifier.getQualifier();
		
		// Only member property qualifiers decide the type; other qualifiers are skipped.
		if (!(data instanceof MemberPropertyQualifierData))
			continue;
		
		PropertyInterface property = ((MemberPropertyQualifierData) data).getProperty();

   	    try 
   	    {
		    // Any property whose type is not String counts as numeric; e.g. a Double property
		    // picks the numeric variant, while only String or null properties pick the character
		    // one.
		    if (null != property && property.getDataType() != String.class)
		    {
		    	isNumeric = true;
		        // One numeric property is enough, so the rest are not examined.
		        break;
		    }
		} 
		catch (OLAPException e) 
		{
		   //ignore and examine the next qualifier
		}
		
	}

	// Either result may be null if the matching variant was never set.
	return isNumeric ? getNumericQualifiedItem() : getCharacterQualifiedItem();
}

/**
 * Returns the variation on this filter item that is used with qualifiers, when
 * the data is of a character type.
 * @return the character qualified filter item
 */
public FilterItemInterface getCharacterQualifiedItem()
{
	return charQualifiedItem;
}

public void setCharacterQualifiedItem(FilterItemInterface charQualifiedItem)
{
	this.charQualifiedItem = charQualifiedItem;
}

/**
 * Returns the variation on this filter item that is used with qualifiers, when
 * the data is of a numeric type.
 * @return the numeric qualified filter item
 */
public FilterItemInterface getNumericQualifiedItem()
{
	return numQualifiedItem;
}

public void setNumericQualifiedItem(FilterItemInterface numQualifiedItem)
{
	this.numQualifiedItem = numQualifiedItem;
}

}
