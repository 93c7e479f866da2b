package com.ralnoro.prompts.valueprovider.dynamic.workspace;

import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.prompts.DynamicListSearchInterface;
import com.ralnoro.prompts.DynamicPromptValueContextInterface;
import com.ralnoro.prompts.DynamicValueProviderInterface;
import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.PromptViewInterface;
import com.ralnoro.prompts.util.iquery.PromptIQueryUtil;
import com.ralnoro.storage.simplesqlmodel.ColumnInfo;
import com.ralnoro.storage.simplesqlmodel.Expression;
import com.ralnoro.storage.simplesqlmodel.OperandInterface;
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
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Converts the ValueProvider api to the ValueRetriever API. This is just a delegating class that
 * delgates to the underlying ValueProvider implementation.
 *
 */
public final class PromptColumnVPtoVRConverter implements ValueProviderInterface, 
        DynamicValueProviderInterface, DynamicListSearchInterface
{
    private static Logger logger = Logger.getLogger(PromptColumnVPtoVRConverter.class);

    // local storage for the underlying implementation to which we delegate 
    private PromptColumnValueProvider delegate = null;

    // this is the prox representing the ValueRetriever Service to which we would delegate
    // some calls
    private ValueRetrieverServiceInterface valueRetrieverProxy;

  
    /**
     * @param valueRetrieverProxy  The proxy to the Value Retriever service
     * @param valueProvider  The underlying value provider from the prompt definition
     */
    public PromptColumnVPtoVRConverter(@NotNull ValueRetrieverServiceInterface valueRetrieverProxy, 
            @NotNull PromptColumnValueProvider valueProvider)
    {
        // Both arguments are required; every method dereferences the delegate or the proxy without
        // further checks.
        ValidateArg.notNull(valueRetrieverProxy, "proxy");
        ValidateArg.notNull(valueProvider, "valueProvider");
        this.valueRetrieverProxy = valueRetrieverProxy;
        this.delegate = valueProvider;
    }


    /**
     * Only used so that no instance can be built without a proxy and a delegate.
     */
    private PromptColumnVPtoVRConverter()
    {
        super();
    }

    /**
     * Return the {@link DataTypeInterface} of the data provided through this ValueProvider.
     * 
     * @param dynamicValuesContext
     *            {@link DynamicPromptValueContextInterface} that can be used to access other
     *            user-supplied values for this prompt. This can be null.
     * @return the {@link DataTypeInterface} of the data provided through this ValueProvider.
     * @throws {@link ValueProviderException}
     *             if there was an error executing the request or generating the response
     */
    public DataTypeInterface getDataType(DynamicPromptValueContextInterface dynamicValuesContext)
            throws ValueProviderException
    {
        // The context is not used; the data type comes only from the delegate.
        return delegate.getDataType();
    }

    /**
     * Get the collection of {@link PromptDefinitionInterface objects that this prompt is dependent
     * on. The values of this prompt may change if the value of one or more of the dependent prompts
     * change.
     * 
     * @param locale
     *            The {@link Locale} for this request
     * @param dynamicValuesContext
     *            {@link DynamicPromptValueContextInterface} that can be used to access other
     *            user-supplied values for this prompt. This can be null.
     * @return The read-only Collection of {@link PromptDefinitionInterface} objects on which this
     *         prompt is dependent; this Collection will be empty when there are no dependencies.
     * @throws {@link ValueProviderException}
     *             if there was an error executing the request or generating the response
     */
    @Override
    public Collection getDependentPrompts(final Locale locale, final DynamicPromptValueContextInterface dynamicValuesContext)
            throws ValueProviderException
    {
        return delegate.getDependentPrompts(locale, dynamicValuesContext);
    }

    /**
     * Return the dynamic values as one of the specified {@link ValueType}s. The list of values
     * returned by this method can be further reduced with a call to
     * {@link #getValues(Locale, DynamicPromptValueContextInterface, ValueType)}.
     * 
     * @param locale
     *            - The {@link Locale} for this request
     * @param dynamicPromptValueContext
     *            - {@link DynamicPromptValueContextInterface} that provides values for prompts
     *            referenced in dynamic where clauses. This can be null.
     * @param returnType
     *            - The {@link ValueType} that represents the type of the value elements in the
     *            returned collection of data.
     * @return A collection of the elements requested by the call to one of the convenience methods,
     *         (for example, {@link #getValueCollection}, {@link #getValueList},
     *         {@link #getValueArray}, or {@link #getUniqueValueSet}) or one of the equivalent
     *         multiple parameter methods (for example, {@link #getValues(Locale)},
     *         {@link #getValues(Locale, ValueType)}, etc), or set of {@link ValueItem}[s] when the
     *         {@link ValueType} is {@link ValueType.TREE}.
     * @throws {@link ValueProviderException}
     *             if there was an error executing the request or generating the response
     * 
     */
    public Object getValues(final Locale locale, final DynamicPromptValueContextInterface dynamicPromptValueContext,
           final ValueType returnType) throws ValueProviderException
    {
        
        // Tree results are not supported by this converter; every getValues overload taking a
        // ValueType rejects TREE before contacting the service.
        if (returnType == ValueType.TREE) 
        {
            throw new ValueProviderException(RB.getStringResource("RelationalDataItemValueProvider.UnsupportedMethodError.log"));    
        }
        
        try {
            // Index 0 with count -1 asks for all values from the start.
            List<ValueItem> list = getValuesAsList(locale, null, dynamicPromptValueContext, 0, -1);
            return list;
        }
        catch (ValueRetrieverExceptionHolder e) 
        {
            logger.error(e.getMessage(), e);
            throw PromptIQueryUtil.convertedValueProviderException(e);
        }
    }

    /**
     * Returns a subset of the dynamic values as one of the specified {@link ValueType}s. The list
     * of values returned by this method can be further reduced with a call to one of the
     * <code>filterXXX</code> methods in the {@link ValueCollection} interface.
     *  
     *<p>
     * The {@link #getValues(Locale, DynamicPromptValueContextInterface, ValueType, int, int)}
     * method might be called after a call to
     * {@link #getValueCount(Locale, DynamicPromptValueContextInterface, int)}. The values returned
     * by the {@link #getValues(Locale, DynamicPromptValueContextInterface, ValueType, int, int)}
     * method need not be in the same order as a subset of the list of values returned by the
     * {@link #getValues(Locale, DynamicPromptValueContextInterface, ValueType)} method. But in
     * general, the {@link #getValues(Locale, DynamicPromptValueContextInterface, ValueType, int, int)}
     * method returns the next-style subset from the list of values given the returnType and the
     * dependencies of a prompt definition.
     * 
     * @param locale
     *            - The {@link Locale} for this request
     * @param dynamicPromptValueContext
     *            - {@link DynamicPromptValueContextInterface} that provides values for prompts
     *            referenced in dynamic where clauses. This can be null.
     * @param returnType
     *            The {@link ValueType} that represents the type of the value elements in the
     *            returned collection of data. 
     * @param  index
     *            A zero-based index indicating the starting position of the range to retrieve as a
     *            subset of the dynamic values.
     * @param  count
     *            Maximim number of values to retrieve; -1 retrieves all values in the range from
     *            index to the end.
     * @return A collection of the elements requested by the call to one of the convenience methods,
     *           (for example, {@link #getValueCollection}, {@link #getValueList},
     *           {@link #getValueArray}, or {@link #getUniqueValueSet}) or one of the equivalent
     *           multiple parameter methods (for example,{@link #getValues(Locale)},
     *           {@link #getValues(Locale, ValueType)}, etc), or set of {@link ValueItem}[s] when the
     *          {@link ValueType} is {@link ValueType.TREE}.
     * @throws {@link ValueProviderException}
     *             if there was an error executing the request or generating the response
     * 
     */
    @Override
    public Object getValues(final Locale locale, 
            final DynamicPromptValueContextInterface dynamicPromptValueContext,
            final ValueType returnType, 
            final int index, 
            final int count)
            throws ValueProviderException
    {
        if (returnType == ValueType.TREE) 
        {
            throw new ValueProviderException(RB.getStringResource("RelationalDataItemValueProvider.UnsupportedMethodError.log"));    
        }
        
        try {
            List<ValueItem> list = getValuesAsList(locale, null, dynamicPromptValueContext, index, count);
            return list;
        }
        catch (ValueRetrieverExceptionHolder e) 
        {
            logger.error(e.getMessage(), e);
            throw PromptIQueryUtil.convertedValueProviderException(e);
        }
    }

    /**
     * Return the dynamic values as one of the specified {@link ValueType}s. The list of values
     * returned by this method can be further reduced with a call to
     * {@link #getValues(Locale, DynamicPromptValueContextInterface, ValueType)}.
     * 
     * @param locale
     *            - The {@link Locale} for this request
     * @param promptView
     *            - {@link PromptViewInterface} that provides access to all of the prompts for this
     *            prompt page; this value can be null.
     * @param dynamicPromptValueContext
     *            - {@link DynamicPromptValueContextInterface} that provides values for prompts
     *            referenced in dynamic where clauses. This can be null.
     * @param returnType
     *            - The {@link ValueType} that represents the type of the value elements in the
     *            returned collection of data.
     * @return A collection of the elements requested by the call to one of the convenience methods,
     *         (for example, {@link #getValueCollection}, {@link #getValueList},
     *         {@link #getValueArray}, or {@link #getUniqueValueSet}) or one of the equivalent
     *         multiple parameter methods (for example, {@link #getValues(Locale)},
     *         {@link #getValues(Locale, ValueType)}, etc), or set of {@link ValueItem}[s] when the
     *         {@link ValueType} is {@link ValueType.TREE}.
     * @throws {@link ValueProviderException}
     *             if there was an error executing the request or generating the response
     * 
     */
    public Object getValues(final Locale locale, 
            final PromptViewInterface promptView,
            final DynamicPromptValueContextInterface dynamicPromptValueContext,
            final ValueType returnType) 
    throws ValueProviderException
    {
        
        if (returnType == ValueType.TREE) 
        {
            throw new ValueProviderException(RB.getStringResource("RelationalDataItemValueProvider.UnsupportedMethodError.log"));    
        }
        try {
            List<ValueItem> list = getValuesAsList(locale, promptView, dynamicPromptValueContext, 0, -1);
            return list;
        }
        catch (ValueRetrieverExceptionHolder e) 
        {
            logger.error(e.getMessage(), e);
            throw PromptIQueryUtil.convertedValueProviderException(e);
        }
    }
    
    /**
     * Returns a subset of the dynamic values as one of the specified {@link ValueType}s. The list
     * of values returned by this method can be further reduced with a call to
     * {@link #getValues(Locale, DynamicPromptValueContextInterface, ValueType)}.
     *  
     *<p>
     * The {@link #getValues(Locale, DynamicPromptValueContextInterface, ValueType, int, int)}
     * method might be called after a call to
     * {@link #getValueCount(Locale, DynamicPromptValueContextInterface, int)}. The values returned
     * by the {@link #getValues(Locale, DynamicPromptValueContextInterface, ValueType, int, int)}
     * method need not be in the same order as a subset of the list of values returned by the
     * {@link #getValues(Locale, DynamicPromptValueContextInterface, ValueType)} method. But in
     * general, the {@link #getValues(Locale, DynamicPromptValueContextInterface, ValueType, int, int)}
     * method returns the next-style subset from the list of values given the returnType and the
     * dependencies of a prompt definition.
     * 
     * @param locale
     *            - The {@link Locale} for this request
     * @param promptView
     *            - {@link PromptViewInterface} that provides access to all of the prompts for this
     *            prompt page; this value can be null.
     * @param dynamicPromptValueContext
     *            - {@link DynamicPromptValueContextInterface} that provides values for prompts
     *            referenced in dynamic where clauses. This can be null.
     * @param returnType
     *            The {@link ValueType} that represents the type of the value elements in the
     *            returned collection of data. 
     * @param  index
     *            A zero-based index indicating the starting position of the range to retrieve as a
     *            subset of the dynamic values.
     * @param  count
     *            Maximim number of values to retrieve; -1 retrieves all values in the range from
     *            index to the end.
     * @return A collection of the elements requested by the call to one of the convenience methods,
     *           (for example, {@link #getValueCollection}, {@link #getValueList},
     *           {@link #getValueArray}, or {@link #getUniqueValueSet}) or one of the equivalent
     *           multiple parameter methods (for example,{@link #getValues(Locale)},
     *           {@link #getValues(Locale, ValueType)}, etc), or set of {@link ValueItem}[s] when the
     *          {@link ValueType} is {@link ValueType.TREE}.
     * @throws {@link ValueProviderException}
     *             if there was an error executing the request or generating the response
     * 
     */
    public Object getValues(final Locale locale, 
            final PromptViewInterface promptView,
            final DynamicPromptValueContextInterface dynamicPromptValueContext,
            final ValueType returnType, 
            final int index, 
            final int count) 
    throws ValueProviderException
    {
        
        if (returnType == ValueType.TREE) 
        {
            throw new ValueProviderException(RB.getStringResource("RelationalDataItemValueProvider.UnsupportedMethodError.log"));    
        }
        try  {
            // Unlike the other overloads, this one converts the service error without logging it.
            List<ValueItem> list = getValuesAsList(locale, promptView, dynamicPromptValueContext, index, count);
            return list;
        } catch (ValueRetrieverExceptionHolder e) 
        {
            throw PromptIQueryUtil.convertedValueProviderException(e);
        }
    }
    
    /**
     * Helper function to the rest of the {@link ValueProviderInterface} implemetation methods that
     * returns the values as a list.
     * 
     * @param locale
     * @param promptView
     * @param dynamicPromptValueContext
     * @param index
     * @param count
     * @return List of {@link ValueItem}
     * @throws ValueProviderException
     * @throws ValueRetrieverExceptionHolder
     */
    private List<ValueItem> getValuesAsList(final Locale locale, 
            final PromptViewInterface promptView, 
            final DynamicPromptValueContextInterface dynamicPromptValueContext, 
            final int index,
            final int count) 
    throws ValueProviderException, ValueRetrieverExceptionHolder
    {
        // When the delegate has a where clause, the request is always routed through the search
        // path, even with no search criterion, because only that path turns the where clause into
        // search criteria.
        if (null != delegate.getWhereClause()) 
        {
            return getSearchValuesAsList(locale, promptView, dynamicPromptValueContext, null, index, count);
        }
        
        // otherwise…
        DynamicValueRetrieverConfiguration vrc = convertValueProviderToValueRetrieverConfiguration(false);
        vrc.setDynamicSource(true);
       
        GetValuesAsListParameters parameters = new GetValuesAsListParameters();
        parameters.setCount(count);
        parameters.setIndex(index);
        // The locale is sent as its string form; a null locale fails here with a
        // NullPointerException.
        parameters.setLocale(locale.toString());
        parameters.setValueRetrieverConfiguration(vrc);
        
        // if debug has been enabled, print the parameters
        if (logger.isDebugEnabled()) {
            logger.debug("getValuesAsList(), calling same method on valueRetrieverProxy");
            logger.debug(PromptIQueryUtil.prettyPrintGetValuesAsListParameters(parameters));
        }
        
        // The proxy may throw ValueRetrieverExceptionHolder; the public getValues methods turn it
        // into a ValueProviderException.
        List<ColumnValueItem> result = valueRetrieverProxy.getValuesAsList(parameters);
        
        // A null result from the proxy would fail on this size call.
        logger.debug("got value column with row data of size:" + result.size());
        
        return PromptIQueryUtil.convertResults(result);
    }
    
    
    private List<ValueItem> getSearchValuesAsList(final Locale locale, 
            final PromptViewInterface promptView, 
            final DynamicPromptValueContextInterface dynamicPromptValueContext, 
            final SearchCriteria searchCriterion,
            final int index,
            final int count) 
    throws ValueProviderException, ValueRetrieverExceptionHolder
    {
        // A configuration built for search forces string data types on some query items, so
        // is4Search must be true only when a caller supplied a criterion.
        boolean is4Search = true;
        if (searchCriterion == null) is4Search = false;
        DynamicValueRetrieverConfiguration vrc = convertValueProviderToValueRetrieverConfiguration(is4Search);
        vrc.setDynamicSource(true);
        
        GetValuesAsListParameters parameters = new GetValuesAsListParameters();
        parameters.setCount(count);
        parameters.setIndex(index);
        parameters.setLocale(locale.toString());
        parameters.setValueRetrieverConfiguration(vrc);
        
        // add search data
        Search search = new Search();
        // Every criterion added below, the caller's criterion and each one derived from the where
        // clause, is combined with AND, so each extra criterion can only narrow the result.
        search.setOperator(SearchOperatorEnum.AND_OPERATOR);
        // The Search is attached before it is filled; the criteria lists below are added to the
        // same object the configuration already holds.
        vrc.setSearch(search);
        if (null != searchCriterion) 
        {
            logger.debug("getSearchValuesAsList(), processsing searchCriterion");
            
            // convert to a QueryItemSearchCriteria and add to list
            QueryItemSearchCriteria qisc = PromptIQueryUtil.newQueryItemSearchCriteria(searchCriterion, vrc.getQueryItems());
            search.getSearchCriteriaList().add(qisc);
        }
        
        // take care of SQLModel-based where clause
        if (null != delegate.getWhereClause()) 
        {
            logger.debug("getSearchValuesAsList(), processsing Where clause");
            PromptValuesInterface promptValues = null;
            try {
                // Prompt values referenced by the where clause are resolved first; a value that
                // cannot be resolved becomes a ValueProviderException, keeping the message but not
                // the cause.
                promptValues = delegate.populateDefinitionValueMap(promptView, dynamicPromptValueContext);
            }
            catch (InvalidPromptValueException e) 
            {
                logger.error(e.getMessage(), e);
                throw new ValueProviderException(e.getMessage());
            }
            // No prompt values means the where clause cannot be evaluated, so no values are
            // returned and the service is never called.
            if (promptValues == null) {
                return Collections.emptyList();
            }
          
            // process a where clause in the delegate; only handle "Expression" types for now
            OperandInterface operand = delegate.getWhereClause().getCondition();
            // Only an Expression condition is converted to criteria; any other operand type adds
            // no where clause criteria and the query runs with just the caller's criterion, if
            // any.
            if (operand instanceof Expression) 
            {
                try {
                    // search criteria use the DataSource of the first query item
                    List<QueryItemSearchCriteria> list = 
                        PromptIQueryUtil.getSearchCriteriaForExpression((Expression)operand,
                                vrc.getQueryItems().get(0).getDataSource(), promptValues, locale);
                    search.getSearchCriteriaList().addAll(list);
                } catch (PromptValueNotFoundException e) {
                    logger.error(e.getMessage(), e);
                    throw new ValueProviderException(e.getMessage());
                }
            }
        }
        
        // if debug has been enabled, print the parameters
        if (logger.isDebugEnabled()) {
            logger.debug("getSearchValuesAsList(), calling same method on valueRetrieverProxy");
            logger.debug(PromptIQueryUtil.prettyPrintGetMultiSearchValuesAsListParameters(parameters));
        }
        List<ColumnValueItem> result = valueRetrieverProxy.getValuesAsList(parameters);    
        
        // log size of results
        logger.debug("got value column with row data of size:" + result.size());
        
        return PromptIQueryUtil.convertResults(result);
    }
    
    
    
       
    /*
     *
     * New methods required by ValueProviderInterface
     */
 
    /**
     * Return the {@link DataTypeInterface} of the data provided through this ValueProvider.
     *
     * @return the {@link DataTypeInterface} of the data provided through this ValueProvider.
     * @throws {@link ValueProviderException} if there was an error executing the request or generating the response
     */  
    public DataTypeInterface getDataType() throws ValueProviderException 
    {
        return this.delegate.getDataType();
    }

    @Override
    public Object getValues(final Locale locale) throws ValueProviderException 
    {
        try 
        {
            List<ValueItem> list = getValuesAsList(locale, null, null, 0, -1);
            return list;
        }
        catch (ValueRetrieverExceptionHolder e) 
        {
            logger.error(e.getMessage(), e);
            throw PromptIQueryUtil.convertedValueProviderException(e);
        }
    }

    public Object getValues(final Locale locale, final int index, final int count) throws ValueProviderException 
    {
        try 
        {
            List<ValueItem> list = getValuesAsList(locale, null, null, index, count);
            return list;
        }
        catch (ValueRetrieverExceptionHolder e) 
        {
            logger.error(e.getMessage(), e);
            throw PromptIQueryUtil.convertedValueProviderException(e);
        }
    }

    public Object getValues(final Locale locale, final ValueType returnType) throws ValueProviderException 
    {        
        // tree-types are not handled
        if (returnType == ValueType.TREE) 
        {
            throw new ValueProviderException(RB.getStringResource("RelationalDataItemValueProvider.UnsupportedMethodError.log"));    
        }
        
        try 
        {
            List<ValueItem> list = getValuesAsList(locale, null, null, 0, -1);
            return list;
        }
        catch (ValueRetrieverExceptionHolder e) 
        {
            logger.error(e.getMessage(), e);
            // This overload wraps only the message, so the service error's cause and its
            // conversion through PromptIQueryUtil are lost.
            throw new ValueProviderException(e.getMessage());
        }
    }

    @Override
    public Object getValues(final Locale locale, final ValueType returnType, final int index, final int count)
            throws ValueProviderException 
    {
        
        if (returnType == ValueType.TREE) 
        {
            throw new ValueProviderException(RB.getStringResource("RelationalDataItemValueProvider.UnsupportedMethodError.log"));    
        }      
        try 
        {
            List<ValueItem> list = getValuesAsList(locale, null, null, index, count);
            return list;
        }
        catch (ValueRetrieverExceptionHolder e) 
        {
            logger.error(e.getMessage(), e);
            throw  PromptIQueryUtil.convertedValueProviderException(e);
        }
    }
    
    public boolean isValueDisplayed() 
    {
        return this.delegate.isValueDisplayed();
    }

    /**
     * This method differs from the prompt retrieving service equivalent in the DynamicPromptValueContext object
     * Even though "high level" equivalent to equivalent method in PromptQueryService, we don't have PromptView available.
     * We can of course pull available Prompts from their repository.
     * 
     * When computing a subset using the search criterion, this method will return ALL "where" clause values.
     * (if required, where clause is SQLModel Expression object referencing prompt definitions)
     * 
     * @param locale
     * @param promptValues
     * @param criterion
     * @return
     */
    public Object getValues(Locale locale,
            DynamicPromptValueContextInterface promptValues, 
            SearchCriteria criterion)
    throws ValueProviderException 
    {
        try {
            // A null criterion here runs the search path without a search criterion, and the
            // configuration is then built with is4Search false.
            return getSearchValuesAsList(locale, null, promptValues, criterion, 0, -1);
        } catch (ValueRetrieverExceptionHolder e) 
        {
            logger.error(e.getMessage(), e);
            throw PromptIQueryUtil.convertedValueProviderException(e);
        }   
    }
    
    /**
     * This method differs from the prompt retrieving service equivalent in the DynamicPromptValueContext object
     * Even though "high level" equivalent PromptQueryService, we don't have PromptView available.
     * We can of course pull available Prompts from their repository.
     * 
     * When computing a subset using the search criterion, this method will return ALL "where" clause values.
     * (if required, where clause is SQLModel Expression object referencing prompt definitions)
     * 
     * @param locale
     * @param promptValues
     * @param criterion
     * @param index
     * @param count
     * @return
     * @throws ValueProviderException
     */
    public Object getValues(final Locale locale,
            final DynamicPromptValueContextInterface promptValues, 
            final SearchCriteria criterion, 
            final int index, 
            final int count) 
    throws ValueProviderException
    {
        
        try {
            return getSearchValuesAsList(locale, null, promptValues, criterion, index, count);
        }
        catch (ValueRetrieverExceptionHolder e) 
        {
            logger.error(e.getMessage(), e);
            throw PromptIQueryUtil.convertedValueProviderException(e);
        }
    }
       
    public Object getValues(final Locale locale,
            final PromptViewInterface promptView, 
            final DynamicPromptValueContextInterface promptValues, 
            final SearchCriteria criterion, 
            final int index, 
            final int count) 
    throws ValueProviderException 
    {
        try {
            return getSearchValuesAsList(locale, promptView, promptValues, criterion, index, count);
        }
        catch (ValueRetrieverExceptionHolder e) 
        {
            logger.error(e.getMessage(), e);
            throw  PromptIQueryUtil.convertedValueProviderException(e);
        }
    }

    public boolean isSearchable(final Locale locale, final DynamicPromptValueContextInterface dynamicPromptValueContext)
            throws ValueProviderException 
    {
        // Searchability follows the delegate's format labels flag; the locale and context are not
        // consulted.
        return this.delegate.isFormatLabels();
    }

    // clone
    @Override
    public Object clone() throws CloneNotSupportedException 
    {
        try 
        {
            // The copy gets its own delegate clone, so changes to one converter's provider
            // settings do not reach the other, while both share the same service proxy.
            PromptColumnVPtoVRConverter obj = (PromptColumnVPtoVRConverter) super.clone();
            obj.delegate = (PromptColumnValueProvider)this.delegate.clone();
            obj.valueRetrieverProxy = this.valueRetrieverProxy; // it doesn't deep copy
            return obj;
        }
        catch (CloneNotSupportedException e)
        {
            logger.error(e.getMessage(), e);
            // A failed clone is logged and null is returned instead of rethrowing, so callers must
            // check for null.
            return null;
        }
    }
    
    /**
     * Builds a dynamic ValueRetriever configuration from the delegate's column and query settings.
     * 
     * @param is4Search whether the configuration is used for a search
     * @return the ValueRetriever configuration
     */
    private DynamicValueRetrieverConfiguration convertValueProviderToValueRetrieverConfiguration(final boolean is4Search)
    {
        DynamicValueRetrieverConfiguration valueRetrieverConfiguration = new DynamicValueRetrieverConfiguration();
        // getValuesAsList and getSearchValuesAsList set the dynamic source flag again after this
        // call, so the flag is true either way.
        valueRetrieverConfiguration.setDynamicSource(true);
        
        // create structures for QueryItems
        List<QueryItem> queryItems = getQueryItemsForVP(is4Search);
        
        // add the QueryItems
        valueRetrieverConfiguration.getQueryItems().addAll(queryItems);
        
        // these come from the delegate "PromptColumnValueProvider"
        // if additional properties need to be handled, add them here
        QueryProperty queryProperty = new QueryProperty();
        // Only the distinct and DISPLAY_VALUE properties are passed to the service; other settings
        // of the delegate reach it only through the query items.
        queryProperty.setName("distinct");
        queryProperty.setValue( Boolean.toString(this.delegate.isDistinct()) );
        valueRetrieverConfiguration.getQueryProperties().add(queryProperty);
        
        QueryProperty property = new QueryProperty();
        property.setName("DISPLAY_VALUE");
        property.setValue( Boolean.toString(this.delegate.isValueDisplayed()) );
        valueRetrieverConfiguration.getQueryProperties().add(property);
        
        return valueRetrieverConfiguration;
    }
    
    /** 
     * Utility method returns the QueryItem instances for the delegate's label column (if any)
     * and value column.
     * 
     * @param is4Search whether the query items are used for a search
     * @return List of QueryItem
     */
    private List<QueryItem> getQueryItemsForVP(final boolean is4Search) {
        // Builds at most two query items: the label column first when present, then the value
        // column, which is required. The order matters because the search path takes its
        // DataSource from the first item.
        logger.debug("getQueryItemsForVP() start ");
        List<QueryItem> queryItems = new ArrayList<QueryItem>();
        ColumnInfo lci = this.delegate.getLabelColumn();
        boolean isFormattedLabels = this.delegate.isFormatLabels();
        
        DataSource dataSource = new DataSource();
        dataSource.setDataSourceLocation(this.delegate.getTableUrl());
        // Both query items share this DataSource, so it points at the delegate's table URL with a
        // table source type.
        dataSource.setDataSourceType(1L); // dataTypeTable;

        if (null != lci) {
            logger.debug("Label column is: " + lci.getName());
            QueryItem qi = new QueryItem();
            qi.setDataSource(dataSource);
            qi.setUniqueName(lci.getName());
            qi.setLabel(lci.getName());
            // Label values are trimmed here; the value column is left untrimmed below so the
            // submitted value keeps its exact text.
            qi.setTrimValues(true);
            qi.setFormattedValues(isFormattedLabels);
            if (is4Search) {
                // For search the label is matched as a string whatever the underlying column type.
                qi.setDataType(ValueDataTypeEnum.STRING);
            }
            
            // check to see if we need to pass the format 
            if (this.delegate.isFormatLabels()) {
                String format = getFormatForColumn(lci);
                qi.setFormat(format);
            }
            qi.setSortDirection(lci.getSortOrder());
            queryItems.add(qi);
        }
        
        ColumnInfo vci = this.delegate.getValueColumn();
        // A value provider without a value column cannot produce values, so this fails fast rather
        // than sending a request without a value item.
        if (null == vci) {
            throw new IllegalStateException("The ValueProvider does not contain a value column.");
        }
        logger.debug("Value column is: " + vci.getName());
        boolean isFormattedValues = this.delegate.isFormatValues();
        
        QueryItem qiv = new QueryItem();
        qiv.setDataSource(dataSource);
        qiv.setUniqueName(vci.getName());
        qiv.setLabel(vci.getName());
        qiv.setFormattedValues(isFormattedValues);
        if (is4Search) {
            // In search mode formatted values, or values shown as labels, are compared as strings,
            // because the search text matches the displayed text and not the raw column type.
            if (isFormattedValues) {
                qiv.setDataType(ValueDataTypeEnum.STRING);
            }
            
            if (this.delegate.getUseValueAsLabel()) {
                qiv.setDataType(ValueDataTypeEnum.STRING);
            }
        }
        
        // check to see if we need to pass the format 
        if (this.delegate.isFormatValues()) {
            String format = getFormatForColumn(vci);
            qiv.setFormat(format);
        }
        qiv.setTrimValues(false); // if needed, is done as part of the display label.
        qiv.setSortDirection(vci.getSortOrder());
        queryItems.add(qiv);
        logger.debug("getQueryItemsForVP() returns: " + queryItems.size() );
        return queryItems;
    }
    
    
    /**
     * This is needed to properly setup the format, since a user may want to override the 
     * default format.
     * 
     * TODO: we might want to make this method part of the ColumnInfo class or a util class
     * 
     * @param col ColumnInfo
     * @return String containing the format minus the default format prefix
     */
    private static String getFormatForColumn(ColumnInfo col) {
        // The column must have a format; a null format fails here with a NullPointerException, so
        // callers reach this only when the delegate says values or labels are formatted.
        String format = col.getFormat().trim();
        
        // The default format marker is searched anywhere in the trimmed text, but the strip below
        // always removes that marker's length plus one separator character from the start, so it
        // assumes the marker is a prefix. If the text is only the marker, no user override exists
        // and null is returned so no format is passed on.
        int index = format.indexOf(ColumnInfo.DEFAULT_FORMAT);
        if (index >= 0) {
            if (format.length() > ColumnInfo.DEFAULT_FORMAT.length()) {
                // Skips the marker and the one character after it, then trims what is left. A
                // column format made of the marker, one separator and "8.2" would yield "8.2";
                // anything shorter than marker plus separator cannot reach here.
                format = format.substring(ColumnInfo.DEFAULT_FORMAT.length() + 1, format.length()).trim();
            }
            else
            {
                format = null;
            }
        }
        return format;
    }
}
