/*
 * Provides the OLAP members of one data item of an information map. members() finds the item, gets
 * data services for its business model and asks for the members at descendentLevel. isValid and
 * getValues both go through members(), so each call fetches the full list again. getValues filters
 * the members by search criteria on the member name, takes one page by offset and maximum, and
 * wraps each member as an OLAPMemberName. The data type is always OLAPMemberNameType, and every
 * search is accepted.
 */
package com.ralnoro.prompts.valueprovider.dynamic.iq;

import com.ralnoro.dataselectors.filters.BaseFilterObjectFactory;
import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.datatypes.OLAPMemberNameType;
import com.ralnoro.iquery.dataservices.DataServicesException;
import com.ralnoro.iquery.dataservices.IQDataServices;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.physical.Member;
import com.ralnoro.models.OLAPMemberName;
import com.ralnoro.models.datasources.BaseDataSource;
import com.ralnoro.prompts.DynamicPromptValueContextInterface;
import com.ralnoro.prompts.MemberValueValidatorInterface;
import com.ralnoro.prompts.PromptViewInterface;
import com.ralnoro.storage.valueprovider.SearchCriteria;
import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.storage.valueprovider.ValueType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The members of an OLAP data item of an information map, at the item's level or at the
 * descendent level set, as the data services find them.
 */
public class OLAPDataItemValueProvider extends DataItemValueProvider implements MemberValueValidatorInterface
{
	/**
	 * Starts at -1 and is passed to getMembers unchanged, so the data services decide what each
	 * level value means.
	 */
	private int descendentLevel = -1;

	public OLAPDataItemValueProvider()
	{
	}


	public void setDescendentLevel(int level)
	{
		descendentLevel = level;
	}

	public DataTypeInterface getDataType()
	{
		// The type is fixed and does not depend on the data item.
		return OLAPMemberNameType.DEFAULT_INSTANCE;
	}

	public DataTypeInterface getDataType(DynamicPromptValueContextInterface context)
	{
		return getDataType();
	}

	public boolean isSearchable()
	{
		// True even when there is no data item; the search then fails inside members().
		return true;
	}

	public boolean isSearchable(Locale locale, DynamicPromptValueContextInterface context)
	{
		return true;
	}

	private List members() throws ValueProviderException
	{
		DataItem item = getDataItemFromID();
		if (item == null)
			throw new ValueProviderException("No data item " + getDataItemId() + " in " + getInfoMapUrl());
		IQDataServices services = BaseFilterObjectFactory.initDataService(item.getBusinessModel());
		// initDataService may give null for the item's business model, and that is reported as a
		// ValueProviderException.
		if (services == null)
			throw new ValueProviderException("No data services for data item " + item);
		try
		{
			return services.getMembers(item, descendentLevel);
		}
		catch (DataServicesException e)
		{
			// The services' failure is wrapped with its message kept, so callers need to handle
			// only ValueProviderException.
			throw new ValueProviderException(e, e.getMessage());
		}
	}

	/** Whether the data item has a member of that unique name. */
	public boolean isValid(String memberName, DynamicPromptValueContextInterface context) throws ValueProviderException
	{
		try
		{
			for (Object o : members())
			{
				// Matches the unique name exactly, not the display name that getValues searches.
				if (((Member) o).getUniqueName().equals(memberName))
					return true;
			}
			return false;
		}
		catch (MetadataException e)
		{
			throw new ValueProviderException(e, e.getMessage());
		}
	}

	protected Object getValues(Locale locale, PromptViewInterface parentPrompt, DynamicPromptValueContextInterface context,
		ValueType saveValueType, SearchCriteria searchCriterion, int offset, int maximum) throws ValueProviderException
	{
		// The parent prompt is ignored; the values come from the data item alone.
		return getValues(locale, context, saveValueType, searchCriterion, offset, maximum);
	}

	/** The members whose names match the search, from offset on, at most maximum of them (all when negative). */
	protected Object getValues(Locale locale, DynamicPromptValueContextInterface context, ValueType saveValueType,
		SearchCriteria searchCriterion, int offset, int maximum) throws ValueProviderException
	{
		// Each member name carries a data source of type 8 for the map URL, or null when there is
		// no URL.
		BaseDataSource source = getInfoMapUrl() != null ? new BaseDataSource(8L, getInfoMapUrl()) : null;
		List<OLAPMemberName> names = new ArrayList<OLAPMemberName>();
		try
		{
			for (Object o : members())
			{
				Member member = (Member) o;
				// A null criterion keeps every member; otherwise the match is tested on the
				// display name, not the unique name.
				if (searchCriterion == null || matches(searchCriterion, member.getMemberName()))
					names.add(new OLAPMemberName(member.getUniqueName(), member.getMemberName(), source));
			}
		}
		catch (MetadataException e)
		{
			throw new ValueProviderException(e, e.getMessage());
		}
		// With 10 matching names, offset 8 and maximum 5, from is 8 and to is min(10, 13) = 10, so
		// 2 names come back. An offset of -3 starts at 0, an offset of 20 gives an empty list, and
		// a maximum of 0 also gives an empty list.
		int from = Math.min(Math.max(offset, 0), names.size());
		int to = maximum < 0 ? names.size() : Math.min(names.size(), from + maximum);
		// The sublist is copied, so the result does not stay a view of the working list.
		return new ArrayList<OLAPMemberName>(names.subList(from, to));
	}

	/** The search operators of the relational providers, applied to a member's name. */
	private static boolean matches(SearchCriteria criteria, String name) throws ValueProviderException
	{
		String text = criteria.getTextToMatch() != null ? criteria.getTextToMatch().toString() : "";
		String op = String.valueOf(criteria.getOperator());
		if (op.equals("EQUAL"))
			return name.equals(text);
		if (op.equals("OPERATOR_NOT_EQUAL"))
			return !name.equals(text);
		if (op.equals("CONTAINS"))
			return name.contains(text);
		if (op.equals("OPERATOR_NOT_CONTAINS"))
			return !name.contains(text);
		if (op.equals("STARTS WITH"))
			return name.startsWith(text);
		if (op.equals("ENDS WITH"))
			return name.endsWith(text);
		if (op.equals("MATCH PATTERN"))
		{
			StringBuilder regex = new StringBuilder();
			// The split keeps each % and _ as a part of its own: "a%b_" becomes "a", "%", "b", "_"
			// and then the regex \Qa\E.*\Qb\E. , which must match the whole name. An empty text
			// gives one empty part, so only an empty name matches.
			for (String part : text.split("(?<=[%_])|(?=[%_])"))
				regex.append(part.equals("%") ? ".*" : part.equals("_") ? "." : java.util.regex.Pattern.quote(part));
			return name.matches(regex.toString());
		}
		throw new ValueProviderException("Search operator not supported: " + op);
	}

	public String getDefinitionElementName()
	{
		// The element name is fixed and does not depend on the instance.
		return "OLAPDataItemValueProvider";
	}
}
