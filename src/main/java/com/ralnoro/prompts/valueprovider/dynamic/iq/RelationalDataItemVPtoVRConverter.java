/*
 * Adapts a RelationalDataItemValueProvider to the value-retriever service, so that prompt values
 * are fetched by the service rather than by the provider. Every getValues overload funnels into
 * ultimateGetValues, which rebuilds a DynamicValueRetrieverConfiguration from the delegate's data
 * item settings on each call, sends it through the proxy and converts the returned ColumnValueItem
 * rows into ValueItem lists. Which private fetch method runs depends on whether the delegate has a
 * where clause and whether search criteria were passed. Data type, dependent prompts and value
 * display are answered directly by the delegate. Service failures surface to callers as
 * ValueProviderException.
 */
package com.ralnoro.prompts.valueprovider.dynamic.iq;

import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.prompts.DynamicListSearchInterface;
import com.ralnoro.prompts.DynamicPromptValueContextInterface;
import com.ralnoro.prompts.DynamicValueProviderInterface;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.PromptViewInterface;
import com.ralnoro.prompts.util.iquery.PromptIQueryUtil;
import com.ralnoro.storage.simplesqlmodel.Expression;
import com.ralnoro.storage.simplesqlmodel.OperandInterface;
import com.ralnoro.storage.simplesqlmodel.WhereClause;
import com.ralnoro.storage.valueprovider.ListSearchInterface;
import com.ralnoro.storage.valueprovider.SearchCriteria;
import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.storage.valueprovider.ValueProviderInterface;
import com.ralnoro.storage.valueprovider.ValueType;
import com.ralnoro.storage.vr.dto.ColumnValueItem;
import com.ralnoro.storage.vr.dto.DataSource;
import com.ralnoro.storage.vr.dto.DynamicValueRetrieverConfiguration;
import com.ralnoro.storage.vr.dto.QueryItem;
import com.ralnoro.storage.vr.dto.QueryItemSearchCriteria;
import com.ralnoro.storage.vr.dto.QueryProperty;
import com.ralnoro.storage.vr.dto.Search;
import com.ralnoro.storage.vr.dto.SearchOperatorEnum;
import com.ralnoro.storage.vr.dto.ValueDataTypeEnum;
import com.ralnoro.svcs.formvr.client.ValueRetrieverExceptionHolder;
import com.ralnoro.svcs.formvr.client.ValueRetrieverServiceInterface;
import com.ralnoro.svcs.formvr.client.types.GetValuesAsListParameters;
import com.ralnoro.util.ValidateArg;
import com.ralnoro.util.ValueItem;
import com.ralnoro.util.anno.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

public final class RelationalDataItemVPtoVRConverter implements ValueProviderInterface, DynamicValueProviderInterface, ListSearchInterface,
		DynamicListSearchInterface {

	private static Logger logger = Logger.getLogger(RelationalDataItemVPtoVRConverter.class);

	/**
	 * Holds the data item ids, formats, sort settings and where clause that every configuration is
	 * built from; it is read again on each call, so changes to it show up in the next fetch.
	 */
	private RelationalDataItemValueProvider delegate = null;

	/**
	 * Used for every fetch; clone copies this reference rather than the proxy itself, so clones
	 * share one service client.
	 */
	private ValueRetrieverServiceInterface valueRetrieverProxy;

	/**
	 * Both arguments are checked with ValidateArg.notNull before they are stored, so the other
	 * methods never test them for null.
	 */
	public RelationalDataItemVPtoVRConverter(@NotNull ValueRetrieverServiceInterface proxy,
			@NotNull RelationalDataItemValueProvider valueProvider) {
		ValidateArg.notNull(proxy, "proxy");
		ValidateArg.notNull(valueProvider, "valueProvider");
		this.valueRetrieverProxy = proxy;
		this.delegate = valueProvider;
	}

	@SuppressWarnings("unused") //prevents use of no arg constructor from outside the class
	private RelationalDataItemVPtoVRConverter() {
	}

	public DataTypeInterface getDataType() throws ValueProviderException {
		return delegate.getDataType();
	}

	/**
	 * Count -1 is not zero, so it passes the early return in ultimateGetValues and reaches the
	 * service unchanged as the requested count.
	 */
	public Object getValues(Locale locale) throws ValueProviderException {
		return ultimateGetValues(locale, null, null, null, 0, -1);
	}

	public Object getValues(Locale locale, int index, int count) throws ValueProviderException {
		return ultimateGetValues(locale, null, null, null, index, count);
	}

	/**
	 * Only a null, LIST or TREETHENLIST return type yields values; any other type makes
	 * ultimateGetValues return null.
	 */
	public Object getValues(Locale locale, ValueType returnType) throws ValueProviderException {
		return ultimateGetValues(locale, null, returnType, null, 0, -1);
	}

	public Object getValues(Locale locale, ValueType returnType, int index, int count) throws ValueProviderException {
		return ultimateGetValues(locale, null, returnType, null, index, count);
	}

	/**
	 * Searchability is the delegate's formatted-labels flag; the two-argument overload below
	 * returns the same flag and ignores its locale and context.
	 */
	public boolean isSearchable() throws ValueProviderException {
		return delegate.isFormattedLabels();
	}

	public boolean isValueDisplayed() {
		return delegate.isValueDisplayed();
	}

	public DataTypeInterface getDataType(DynamicPromptValueContextInterface dynamicValuesContext) throws ValueProviderException {
		return delegate.getDataType(dynamicValuesContext);
	}

	public Collection getDependentPrompts(Locale locale, DynamicPromptValueContextInterface dynamicValuesContext)
			throws ValueProviderException {
		return delegate.getDependentPrompts(locale, dynamicValuesContext);
	}

	public Object getValues(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext, ValueType returnType)
			throws ValueProviderException {
		return ultimateGetValues(locale, dynamicPromptValueContext, returnType, null, 0, -1);
	}

	public Object getValues(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext, ValueType returnType, int index,
			int count) throws ValueProviderException {
		return ultimateGetValues(locale, dynamicPromptValueContext, returnType, null, index, count);
	}

	/**
	 * The prompt view is not used; this behaves exactly like the overload without it.
	 */
	public Object getValues(Locale locale, PromptViewInterface promptView, DynamicPromptValueContextInterface dynamicPromptValueContext,
			ValueType returnType) throws ValueProviderException {
		return ultimateGetValues(locale, dynamicPromptValueContext, returnType, null, 0, -1);
	}

	public Object getValues(Locale locale, PromptViewInterface promptView, DynamicPromptValueContextInterface dynamicPromptValueContext,
			ValueType returnType, int index, int count) throws ValueProviderException {
		return ultimateGetValues(locale, dynamicPromptValueContext, returnType, null, index, count);
	}

	/**
	 * No dynamic context is passed, so if the delegate has a where clause the multi-search path
	 * runs with a null context and null prompt values.
	 */
	public Object getValues(Locale locale, SearchCriteria searchCriterion) throws ValueProviderException {
		return ultimateGetValues(locale, null, null, searchCriterion, 0, -1);
	}

	public Object getValues(Locale locale, SearchCriteria searchCriterion, int index, int count) throws ValueProviderException {
		return ultimateGetValues(locale, null, null, searchCriterion, index, count);
	}

	public Object getValues(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext, SearchCriteria searchCriterion)
			throws ValueProviderException {
		return ultimateGetValues(locale, dynamicPromptValueContext, null, searchCriterion, 0, -1);
	}

	public Object getValues(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext, SearchCriteria searchCriterion,
			int index, int count) throws ValueProviderException {
		return ultimateGetValues(locale, dynamicPromptValueContext, null, searchCriterion, index, count);
	}

	public Object getValues(Locale locale, PromptViewInterface promptView, DynamicPromptValueContextInterface dynamicPromptValueContext,
			SearchCriteria searchCriterion, int index, int count) throws ValueProviderException {
		return ultimateGetValues(locale, dynamicPromptValueContext, null, searchCriterion, index, count);
	}

	public boolean isSearchable(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext) throws ValueProviderException {
		return delegate.isFormattedLabels();
	}

	/**
	 * super.clone copies both fields, then the delegate is replaced by its own clone so the copy
	 * can be changed independently. If the delegate cannot be cloned the error is only logged and
	 * the copy keeps the same delegate reference as this object.
	 */
	public Object clone() throws CloneNotSupportedException {
		RelationalDataItemVPtoVRConverter obj = (RelationalDataItemVPtoVRConverter) super.clone();
		try {
			obj.delegate = (RelationalDataItemValueProvider) this.delegate.clone();
			obj.valueRetrieverProxy = valueRetrieverProxy;
		} catch (CloneNotSupportedException cnse) {
			logger.error(cnse.getMessage(), cnse);
		}
		return obj;
	}

	/**
	 * Builds one or two query items on one shared DataSource: the label item first, only when
	 * labelDataItemId is non-null, and the value item always last.
	 */
	private List<QueryItem> getQueryItemsForVP() {
		List<QueryItem> queryItems = new ArrayList<QueryItem>();
		logger.debug("getQueryItemsForVP() start ");

		DataSource dataSource = new DataSource();
		dataSource.setDataSourceType(4L); // Infomap
		dataSource.setDataSourceLocation(delegate.getInfoMapUrl());

		if (delegate.labelDataItemId != null) {
			QueryItem qi = new QueryItem();
			qi.setUniqueName(delegate.labelDataItemId);
			qi.setDataSource(dataSource);
			// Label values are trimmed while the value item below sets trimming to false.
			qi.setTrimValues(true);
			qi.setFormattedValues(delegate.isFormattedLabels());
			// When labels are formatted, the format string is applied and the data type is forced
			// to STRING, because formatted output is text whatever the column type.
			if (delegate.isFormattedLabels()) {
				qi.setFormat(delegate.getLabelFormatString());
				qi.setDataType(ValueDataTypeEnum.STRING);
			}
			// The boolean picks which sort setting applies: false for the label item here, true
			// for the value item below.
			qi.setSortDirection(PromptIQueryUtil.getSortDirectionForDI(delegate, false));
			queryItems.add(qi);
			logger.debug("added label data item :" + delegate.labelDataItemId);
		}

		// The value data item id is required; this check runs after the label item is built, so a
		// missing id fails the whole configuration.
		ValidateArg.notNull(delegate.getDataItemId(), "delegate.getDataItemId()");
		QueryItem qiValue = new QueryItem();
		qiValue.setUniqueName(delegate.getDataItemId());
		qiValue.setDataSource(dataSource);
		qiValue.setFormattedValues(delegate.isFormattedValues());
		if (delegate.isFormattedValues()) {
			qiValue.setFormat(delegate.getValueFormatString());
			qiValue.setDataType(ValueDataTypeEnum.STRING);
		}
		qiValue.setSortDirection(PromptIQueryUtil.getSortDirectionForDI(delegate, true));
		qiValue.setTrimValues(false);
		queryItems.add(qiValue);
		logger.debug("added value data item :" + delegate.getDataItemId());

		return queryItems;
	}

	/**
	 * Produces the full retriever configuration: the query items plus two query properties whose
	 * values are the strings "true" or "false" taken from the delegate's distinct and
	 * value-displayed flags.
	 */
	private DynamicValueRetrieverConfiguration convertValueProviderToValueRetrieverConfiguration() {
		DynamicValueRetrieverConfiguration valueRetrieverConfiguration = new DynamicValueRetrieverConfiguration();
		valueRetrieverConfiguration.setDynamicSource(true);

		List<QueryItem> queryItems = getQueryItemsForVP();
		valueRetrieverConfiguration.getQueryItems().addAll(queryItems);

		QueryProperty queryProperty = new QueryProperty();
		queryProperty.setName("distinct");
		queryProperty.setValue(Boolean.toString(delegate.isDistinct()));
		valueRetrieverConfiguration.getQueryProperties().add(queryProperty);

		QueryProperty property = new QueryProperty();
		property.setName("DISPLAY_VALUE");
		property.setValue(Boolean.toString(delegate.isValueDisplayed()));
		valueRetrieverConfiguration.getQueryProperties().add(property);

		return valueRetrieverConfiguration;
	}

	/**
	 * Plain list fetch with no search. A negative index is clamped, so index -5 becomes 0, while
	 * count is passed as given. A null locale leaves the parameters' locale unset; otherwise
	 * Locale.toString is sent, such as en_US.
	 */
	private List<ValueItem> getValuesAsList(Locale locale, int index, int count) throws ValueRetrieverExceptionHolder {
		if (index < 0) {
			index = 0;
		}
		DynamicValueRetrieverConfiguration vrc = convertValueProviderToValueRetrieverConfiguration();
		vrc.setDynamicSource(true); /* TODO why is this set again... it was set in line above ? */

		GetValuesAsListParameters parameters = new GetValuesAsListParameters();
		parameters.setCount(count);
		parameters.setIndex(index);
		if (null != locale) {
			parameters.setLocale(locale.toString());
		}
		parameters.setValueRetrieverConfiguration(vrc);

		if (logger.isDebugEnabled()) {
			logger.debug("getValuesAsList(), calling same method on valueRetrieverProxy");
			logger.debug(PromptIQueryUtil.prettyPrintGetValuesAsListParameters(parameters));
		}

		// A ValueRetrieverExceptionHolder from the service is not caught here; ultimateGetValues
		// converts it.
		List<ColumnValueItem> result = valueRetrieverProxy.getValuesAsList(parameters);
		return PromptIQueryUtil.convertResults(result);
	}

	/**
	 * Single-criterion search used when the delegate has no where clause: the caller's criteria
	 * are translated against the configuration's query items and wrapped in a Search.
	 */
	private List<ValueItem> getSearchValuesAsList(Locale locale, SearchCriteria searchCriteria, int index, int count)
			throws ValueRetrieverExceptionHolder {
		if (index < 0) {
			index = 0;
		}
		DynamicValueRetrieverConfiguration vrc = convertValueProviderToValueRetrieverConfiguration();
		vrc.setDynamicSource(true);

		GetValuesAsListParameters parameters = new GetValuesAsListParameters();
		parameters.setCount(count);
		parameters.setIndex(index);
		if (null != locale) {
			parameters.setLocale(locale.toString());
		}
		parameters.setValueRetrieverConfiguration(vrc);

		// Create the Search criteria list
		// Build the search
		Search search = new Search();
		// translate the ValueProvider searchCriteria object to the Value
		// Retriever searchCriteria object
		QueryItemSearchCriteria qic = PromptIQueryUtil.newQueryItemSearchCriteria(searchCriteria, vrc.getQueryItems());
		// The list holds exactly one criterion, so the AND operator has nothing else to combine.
		List<QueryItemSearchCriteria> searchCriteriaList = new ArrayList<QueryItemSearchCriteria>();
		searchCriteriaList.add(qic);
		search.setSearchCriteriaList(searchCriteriaList);
		search.setOperator(SearchOperatorEnum.AND_OPERATOR);
		vrc.setSearch(search);

		if (logger.isDebugEnabled()) {
			logger.debug(PromptIQueryUtil.prettyPrintGetMultiSearchValuesAsListParameters(parameters));
			logger.debug("getSearchValuesAsList(), now calling getSearchValuesAsList on valueRetrieverProxy");
		}

		List<ColumnValueItem> result = valueRetrieverProxy.getValuesAsList(parameters);
		return PromptIQueryUtil.convertResults(result);
	}

	/**
	 * Search used whenever the delegate has a where clause. The where clause expression is turned
	 * into search criteria, the caller's criterion, if any, is appended, and all are joined with
	 * AND. searchCriteria may be null here, unlike in getSearchValuesAsList.
	 */
	private List<ValueItem> getMultiSearchValuesAsList(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext,
			SearchCriteria searchCriteria, int index, int count) throws ValueRetrieverExceptionHolder, ValueProviderException {
		if (index < 0) {
			index = 0;
		}
		DynamicValueRetrieverConfiguration vrc = convertValueProviderToValueRetrieverConfiguration();
		vrc.setDynamicSource(true);

		logger.debug("getMultiSearchValuesAsList(), processsing searchCriterion");

		GetValuesAsListParameters parameters = new GetValuesAsListParameters();
		parameters.setCount(count);
		parameters.setIndex(index);
		if (null != locale) {
			parameters.setLocale(locale.toString());
		}

		Search search = new Search();
		// This is a multi search so set the Operator to AND between any
		// searchCriterion
		search.setOperator(SearchOperatorEnum.AND_OPERATOR);
		vrc.setSearch(search);
		// all other settings for the VRC are set by the delegate.

		parameters.setValueRetrieverConfiguration(vrc);

		// TODO put the where clause stuff in another method

		// fetch the where clause and process it
		if (null != delegate.getWhereClause()) {
			logger.debug("getMultiSearchValuesAsList(), processsing Where clause");
			// A false result from populating definition values ends the fetch with an empty list
			// and no service call; the new map passed in is not kept.
			if (!delegate.populateDefinitionValueMap(locale, null, dynamicPromptValueContext, new HashMap<>())) {
				return Collections.emptyList();
			}

			PromptValuesInterface promptValues = null;
			// Without a context, null prompt values are passed on to the expression conversion.
			if (null != dynamicPromptValueContext) {
				promptValues = dynamicPromptValueContext.getPromptValues();
			}

			WhereClause wc = delegate.getWhereClause();
			OperandInterface operand = wc.getCondition();
			// Right now we only support Expression type.....
			if (operand instanceof Expression) {
				try {
					search.getSearchCriteriaList().addAll(
							PromptIQueryUtil.getSearchCriteriaForExpression( (Expression) operand,
									PromptIQueryUtil.getDataSource(delegate), promptValues, locale));
				} catch (PromptValueNotFoundException pvnfe) {
					// Wrapping the missing-prompt-value error in ValueRetrieverExceptionHolder
					// sends it through the same conversion in ultimateGetValues as service errors.
					logger.error(pvnfe.getMessage(), pvnfe);
					throw new ValueRetrieverExceptionHolder(pvnfe.getMessage());
				}
			}
		}

		// The caller's criterion comes after any where-clause criteria, so with both present the
		// result must satisfy both.
		if (null != searchCriteria) {
			QueryItemSearchCriteria qisc = PromptIQueryUtil.newQueryItemSearchCriteria(searchCriteria, vrc.getQueryItems());
			search.getSearchCriteriaList().add(qisc);
		}

		if (logger.isDebugEnabled()) {
			logger.debug(PromptIQueryUtil.prettyPrintGetMultiSearchValuesAsListParameters(parameters));
			logger.debug("getSearchValuesAsList(), now calling getSearchValuesAsList on valueRetrieverProxy");
		}

		List<ColumnValueItem> result = valueRetrieverProxy.getValuesAsList(parameters);
		return PromptIQueryUtil.convertResults(result);
	}

	/**
	 * This method is really the real meat of the converter. It figures which of the possible use cases for RelationalDataItemValueProvider it
	 * is implementing and calls the appropriate private method to implement it by converting the value provider to a value retriever
	 * configuration and using the value retriever proxy to get the data.
	 * 
	 * @return an Object representing the result list
	 */
	private Object ultimateGetValues(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext, ValueType returnType,
			SearchCriteria searchCriteria, int index, int count) throws ValueProviderException {
		// Stays null when the return type is not one of the list types checked below.
		Object returnObject = null;

		// A count of zero returns an empty list before any configuration is built or the service
		// is called, whatever the return type.
		if (count == 0) {
			return Collections.EMPTY_LIST;
		}

		try {
			if (null == returnType || returnType == ValueType.LIST || returnType == ValueType.TREETHENLIST) {

				// The where clause takes precedence: with one present, the multi search runs even
				// when searchCriteria is null; without one, the presence of searchCriteria picks
				// the single-criterion search over the plain list.
				if (delegate.getWhereClause() == null) {
					if (null == searchCriteria) {
						returnObject = getValuesAsList(locale, index, count);
					} else {
						returnObject = getSearchValuesAsList(locale, searchCriteria, index, count);
					}
				} else {

					returnObject = getMultiSearchValuesAsList(locale, dynamicPromptValueContext, searchCriteria, index, count);
				}
			}
		} catch (ValueRetrieverExceptionHolder vre) {
			// Errors are logged before conversion, so each failure is logged here as well as
			// reported to the caller as a ValueProviderException.
			logger.error(vre.getMessage(), vre);
			throw PromptIQueryUtil.convertedValueProviderException(vre);
		}
		return returnObject;
	}
}
