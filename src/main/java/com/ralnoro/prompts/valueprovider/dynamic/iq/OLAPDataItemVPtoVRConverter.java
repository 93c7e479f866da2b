/*
 * Answers prompt value requests for an OLAP data item by turning them into calls on a value
 * retriever service, while every other request is handed to a wrapped OLAPDataItemValueProvider.
 * Each getValues overload ends in ultimateGetValues, which builds a one-item dynamic retriever
 * configuration from the delegate's info map URL and data item id, asks the service for a tree, a
 * list, or both, and converts the reply. List replies become ValueItem lists through
 * convertResults, and tree replies become a TreeModel through PromptIQueryUtil. Validation, data
 * type, dependent prompts, referenced resources and threshold are read from and written to the
 * delegate, so the two objects share that state.
 */
package com.ralnoro.prompts.valueprovider.dynamic.iq;

import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.models.MutableThresholdInterface;
import com.ralnoro.prompts.DynamicListSearchInterface;
import com.ralnoro.prompts.DynamicPromptValueContextInterface;
import com.ralnoro.prompts.DynamicValueProviderInterface;
import com.ralnoro.prompts.MemberValueValidatorInterface;
import com.ralnoro.prompts.PromptViewInterface;
import com.ralnoro.prompts.util.iquery.PromptIQueryUtil;
import com.ralnoro.storage.valueprovider.ListSearchInterface;
import com.ralnoro.storage.valueprovider.SearchCriteria;
import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.storage.valueprovider.ValueProviderInterface;
import com.ralnoro.storage.valueprovider.ValueType;
import com.ralnoro.storage.vr.dto.ColumnValueItem;
import com.ralnoro.storage.vr.dto.DataSource;
import com.ralnoro.storage.vr.dto.DynamicValueRetrieverConfiguration;
import com.ralnoro.storage.vr.dto.MetadataTreeNode;
import com.ralnoro.storage.vr.dto.QueryItem;
import com.ralnoro.storage.vr.dto.QueryItemSearchCriteria;
import com.ralnoro.storage.vr.dto.Search;
import com.ralnoro.storage.vr.dto.SearchOperatorEnum;
import com.ralnoro.storage.vr.dto.ValueDataTypeEnum;
import com.ralnoro.svcs.formvr.client.ValueRetrieverExceptionHolder;
import com.ralnoro.svcs.formvr.client.ValueRetrieverServiceInterface;
import com.ralnoro.svcs.formvr.client.types.GetValuesAsListParameters;
import com.ralnoro.svcs.formvr.client.types.GetValuesAsTreeParameters;
import com.ralnoro.util.ResourceReferencesInterface;
import com.ralnoro.util.ValidateArg;
import com.ralnoro.util.ValueItem;
import com.ralnoro.util.anno.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.tree.TreeModel;

import org.apache.log4j.Logger;

/**
 * Keeps no cache of values, so each getValues call goes to the service again.
 */
public final class OLAPDataItemVPtoVRConverter implements MemberValueValidatorInterface, ValueProviderInterface, DynamicValueProviderInterface, ListSearchInterface, DynamicListSearchInterface, ResourceReferencesInterface, MutableThresholdInterface
{
   private static Logger logger = Logger.getLogger(OLAPDataItemVPtoVRConverter.class);
   /**
    * Supplies the info map URL and data item id for every query and receives all forwarded calls;
    * it is set in the constructor and replaced only in clone.
    */
   private OLAPDataItemValueProvider delegate = null;
   /**
    * Remote service client used for all value fetching; clones share this same instance.
    */
   private ValueRetrieverServiceInterface valueRetrieverProxy;

   public OLAPDataItemVPtoVRConverter(@NotNull ValueRetrieverServiceInterface proxy, @NotNull OLAPDataItemValueProvider valueProvider)
   {
      // Both arguments must be non-null, and both are checked before either field is assigned.
      ValidateArg.notNull(proxy, "proxy");
      ValidateArg.notNull(valueProvider, "valueProvider");
      valueRetrieverProxy = proxy;
      delegate = valueProvider;
   }

   @SuppressWarnings("unused")
   private OLAPDataItemVPtoVRConverter()
   {
   }

   private Object ultimateGetValues(Locale locale, ValueType returnType, SearchCriteria searchCriteria, int index, int count)
           throws ValueProviderException
   {

      logger.debug("ultimateGetValues for: " + delegate.getInfoMapUrl());

      DataSource dataSource = new DataSource();
      dataSource.setDataSourceLocation(delegate.getInfoMapUrl());
      // data source type code for an information map
      dataSource.setDataSourceType(8L);

      List<QueryItem> queryItems = new ArrayList<QueryItem>();
      QueryItem queryItem = new QueryItem();
      queryItem.setDataSource(dataSource);
      // The data item id becomes the query item's unique name, and values are always requested as
      // trimmed strings, whatever data type the delegate reports.
      queryItem.setUniqueName(delegate.getDataItemId());
      queryItem.setDataType(ValueDataTypeEnum.STRING);
      queryItems.add(queryItem);
      queryItem.setTrimValues(true);

      DynamicValueRetrieverConfiguration dvrConfig = new DynamicValueRetrieverConfiguration();
      dvrConfig.setDynamicSource(true);
      // This single query item is the configuration's only column; getValuesAsList later reads the
      // same list when it builds a search criterion.
      dvrConfig.getQueryItems().add(queryItem);
      Object returnObject = null;
      try
      {
         // TREE and TREETHENLIST ask for a tree first. The list call then runs when that tree came
         // back null, when the type is LIST, or for any other type, because returnObject is still
         // null at that point. So a TREE request whose tree is null also falls back to a list.
         if (returnType == ValueType.TREE || returnType == ValueType.TREETHENLIST)
         {
            returnObject = getValuesAsTree(dvrConfig, locale);
         }
         if (returnObject == null || returnType == ValueType.LIST)
         {
            returnObject = getValuesAsList(dvrConfig, locale, searchCriteria, index, count);
         }
         return returnObject;
      }
      catch (ValueRetrieverExceptionHolder e)
      {
         // Retriever failures are logged with the wrapped exception's message and rethrown as a
         // ValueProviderException built by PromptIQueryUtil, so callers see a single exception
         // type.
         logger.error(e.getValueRetrieverException().getMessage(), e);
         throw PromptIQueryUtil.convertedValueProviderException(e);
      }

   }

   /**
    * Sends one list request with the paging values and the locale as a string (for example,
    * Locale.US gives "en_US"); a null locale leaves that parameter unset. The returned columns are
    * turned into ValueItems by convertResults.
    */
   private Object getValuesAsList(DynamicValueRetrieverConfiguration dvrConfig, Locale locale, SearchCriteria searchCriteria, int index, int count)
           throws ValueRetrieverExceptionHolder
   {
      List<ColumnValueItem> result = null;
      // Without criteria, the configuration is sent exactly as ultimateGetValues built it.
      if (null == searchCriteria)
      {
         GetValuesAsListParameters parameters = new GetValuesAsListParameters();
         parameters.setCount(count);
         parameters.setIndex(index);
         if (null != locale) parameters.setLocale(locale.toString());
         parameters.setValueRetrieverConfiguration(dvrConfig);
         logger.debug("Calling getValuesAsList() with these parameters: ");
         logger.debug(PromptIQueryUtil.prettyPrintGetValuesAsListParameters(parameters));
         result = valueRetrieverProxy.getValuesAsList(parameters);
      }
      else
      {
         GetValuesAsListParameters parameters = new GetValuesAsListParameters();
         parameters.setCount(count);
         parameters.setIndex(index);
         if (null != locale) parameters.setLocale(locale.toString());

         Search search = new Search();
         // The criterion is tied to the configuration's query items, which hold only the data item
         // built in ultimateGetValues, so the AND operator joins just this one criterion.
         QueryItemSearchCriteria qic = PromptIQueryUtil.newQueryItemSearchCriteria(searchCriteria, dvrConfig.getQueryItems());
         List<QueryItemSearchCriteria> searchCriteriaList = new ArrayList<QueryItemSearchCriteria>();
         searchCriteriaList.add(qic);
         search.setSearchCriteriaList(searchCriteriaList);
         search.setOperator(SearchOperatorEnum.AND_OPERATOR);
         // Attaching the search to the configuration object changes it in place, and that is what
         // makes this a filtered request; both branches use the same service call.
         dvrConfig.setSearch(search);

         if (logger.isDebugEnabled())
         {
            logger.debug("Calling getSearchValuesAsList() with these parameters: ");
            logger.debug(PromptIQueryUtil.prettyPrintGetMultiSearchValuesAsListParameters(parameters));
         }
         parameters.setValueRetrieverConfiguration(dvrConfig);
         result = valueRetrieverProxy.getValuesAsList(parameters);
      }
      return convertResults(result);
   }

   /**
    * Tree requests carry only the locale and the configuration, so paging and search criteria
    * never reach the service on this path. The returned node list is converted into a TreeModel.
    */
   private TreeModel getValuesAsTree(DynamicValueRetrieverConfiguration dvrConfig, Locale locale) throws ValueRetrieverExceptionHolder
   {
      GetValuesAsTreeParameters parameters = new GetValuesAsTreeParameters();
      if (null != locale) parameters.setLocale(locale.toString());
      parameters.setValueRetrieverConfiguration(dvrConfig);
      if (logger.isDebugEnabled())
      {
         logger.debug("Calling getValuesAsTree() with these parameters: ");
         logger.debug(PromptIQueryUtil.prettyPrintGetValuesAsTreeParameters(parameters));
      }

      List<MetadataTreeNode> result = valueRetrieverProxy.getValuesAsTree(parameters);
      return PromptIQueryUtil.convertResultsToTree(result);

   }

   /**
    * Overloads that take no context come through here and pass a null context.
    */
   private Object getValues(Locale locale, ValueType returnType, SearchCriteria searchCriterion, int index, int count) throws ValueProviderException
   {
      return getValues(locale, null, returnType, searchCriterion, index, count);
   }

   /**
    * Fetching goes to ultimateGetValues with only the locale, type, criteria and paging values.
    */
   private Object getValues(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext, ValueType returnType, SearchCriteria searchCriterion, int index,
                               int count) throws ValueProviderException
   {
      return ultimateGetValues(locale, returnType, searchCriterion, index, count);
   }

   @Override
   public boolean isValid(String memberName, DynamicPromptValueContextInterface dynamicPromptValueContext) throws ValueProviderException
   {
        return delegate.isValid(memberName, dynamicPromptValueContext);
   }

   public DataTypeInterface getDataType() throws ValueProviderException
   {
      return delegate.getDataType();
   }

   @Override
   public Object getValues(Locale locale) throws ValueProviderException
   {
      // Overloads without paging pass index 0 and count -1, and those without a type ask for LIST.
      return getValues(locale, ValueType.LIST, null, 0, -1);
   }

   public Object getValues(Locale locale, int index, int count) throws ValueProviderException
   {
      return getValues(locale, ValueType.LIST, null, index, count);
   }

   public Object getValues(Locale locale, ValueType returnType) throws ValueProviderException
   {
      return getValues(locale, returnType, null, 0, -1);
   }

   @Override
   public Object getValues(Locale locale, ValueType returnType, int index, int count) throws ValueProviderException
   {
      return getValues(locale, returnType, null, index, count);
   }

   public boolean isValueDisplayed()
   {
      return delegate.isValueDisplayed();
   }

   public DataTypeInterface getDataType(DynamicPromptValueContextInterface dynamicValuesContext) throws ValueProviderException
   {
      return delegate.getDataType(dynamicValuesContext);
   }

   @Override
   public Collection getDependentPrompts(Locale locale, DynamicPromptValueContextInterface dynamicValuesContext) throws ValueProviderException
   {
      return delegate.getDependentPrompts(locale, dynamicValuesContext);
   }

   public Object getValues(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext, ValueType returnType) throws ValueProviderException
   {
      return getValues(locale, dynamicPromptValueContext, returnType, null, 0, -1);
   }

   @Override
   public Object getValues(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext, ValueType returnType, int index, int count)
           throws ValueProviderException
   {
      return getValues(locale, dynamicPromptValueContext, returnType, null, index, count);
   }

   /**
    * PromptView overloads skip the private getValues steps and call ultimateGetValues directly,
    * which reaches the same fetch as the other routes.
    */
   public Object getValues(Locale locale, PromptViewInterface promptView, DynamicPromptValueContextInterface dynamicPromptValueContext, ValueType returnType)
           throws ValueProviderException
   {
      return ultimateGetValues(locale, returnType, null, 0, -1);
   }

   public Object getValues(Locale locale, PromptViewInterface promptView, DynamicPromptValueContextInterface dynamicPromptValueContext, ValueType returnType, int index,
                           int count) throws ValueProviderException
   {
      return ultimateGetValues(locale, returnType, null, index, count);
   }

   public Object getValues(Locale locale, SearchCriteria searchCriterion) throws ValueProviderException
   {
      return getValues(locale, ValueType.LIST, searchCriterion, 0, -1);
   }

   public Object getValues(Locale locale, SearchCriteria searchCriterion, int index, int count) throws ValueProviderException
   {
      return getValues(locale, ValueType.LIST, searchCriterion, index, count);
   }

   public boolean isSearchable() throws ValueProviderException
   {
      return delegate.isSearchable();
   }

   public Object getValues(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext, SearchCriteria searchCriterion) throws ValueProviderException
   {
      return getValues(locale, dynamicPromptValueContext, ValueType.LIST, searchCriterion, 0, -1);
   }

   public Object getValues(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext, SearchCriteria searchCriterion, int index, int count)
           throws ValueProviderException
   {
      return getValues(locale, dynamicPromptValueContext, ValueType.LIST, searchCriterion, index, count);
   }

   public Object getValues(Locale locale, PromptViewInterface promptView, DynamicPromptValueContextInterface dynamicPromptValueContext, SearchCriteria searchCriterion, int index,
                           int count) throws ValueProviderException
   {
      return ultimateGetValues(locale, ValueType.LIST, searchCriterion, index, count);
   }

   /**
    * Returns true for any locale and context, unlike the no-argument isSearchable, which asks the
    * delegate.
    */
   public boolean isSearchable(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext) throws ValueProviderException
   {
      return true;
   }

   public List getReferencedResources(Class resourceClass, boolean includeSubclasses)
   {
      return delegate.getReferencedResources(resourceClass, includeSubclasses);
   }

   public void setThreshold(int threshold)
   {
      // The threshold is stored only on the delegate; this object keeps no copy of it.
      delegate.setThreshold(threshold);
   }

   public int getThreshold()
   {
      return delegate.getThreshold();
   }

   @Override
   public Object clone() throws CloneNotSupportedException
   {
      // super.clone gives a shallow copy whose fields still point at this object's delegate and
      // proxy.
      OLAPDataItemVPtoVRConverter obj = (OLAPDataItemVPtoVRConverter)super.clone();
      try
      {
         // The copy gets its own clone of the delegate, while the proxy stays shared. If the
         // delegate cannot be cloned, the error is only logged and the copy keeps the original
         // delegate.
         obj.delegate = (OLAPDataItemValueProvider)delegate.clone();
         obj.valueRetrieverProxy = valueRetrieverProxy;
      }
      catch (CloneNotSupportedException e)
      {
         logger.error(e.getMessage(), e);
      }
      return obj;
   }
   
   /**
    * Null or empty service output yields an empty list, never null. Each row value is stored as the
    * item's value and also under ValueItem.PARENT.
    */
   private static List<ValueItem> convertResults(List<ColumnValueItem> result)
   {
      List<ValueItem> retVal = new ArrayList<ValueItem>();
      if (null != result && !result.isEmpty())
      {
         // Row values come from the last column: with one column that is the only column, and with
         // two it is the second.
         List<Object> values = result.get(result.size() - 1).getRowData();
         List<Object> labels = Collections.emptyList();
         // Labels are read only when there are exactly two columns. Any other column count leaves
         // labels empty, and every item then carries only its value and PARENT attribute.
         if (result.size() == 2)
         {
            // For example, with columns [East, West] and [E, W], item 0 gets value E, PARENT E and
            // label East.
            labels = result.get(0).getRowData();
         }
         int i = 0;
         for (i = 0; i < values.size(); i++)
         {
            ValueItem item = new ValueItem();
            item.setValue(values.get(i));
            item.setAttribute(ValueItem.PARENT, values.get(i));
            // A label list shorter than the value list leaves the trailing items unlabeled instead
            // of failing.
            if (!labels.isEmpty() && labels.size() > i)
            {
               Object label = labels.get(i);
               if (label instanceof QueryItem)
               {
                  // A QueryItem label replaces the value with its unique name and supplies the
                  // label, while PARENT keeps the original row value.
                  item.setValue(((QueryItem)label).getUniqueName());
                  item.setLabel(((QueryItem)label).getLabel());
               }
               if (label instanceof String)
               {
                  item.setLabel((String)label);
               }
            }
            retVal.add(item);
         }
      }
      return retVal;
   }
}
