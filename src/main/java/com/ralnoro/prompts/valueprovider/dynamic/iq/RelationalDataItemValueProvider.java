/*
 * Serves prompt values from one relational data item, or from an expression over a business model,
 * by building a query, running it and turning each row into a ValueItem label and value pair.
 * getValues passes list requests to getValuesAsList. That method resolves the data items, gathers
 * filter and where-clause prompts and checks that dependent prompts have values. It then builds
 * the query with createQuery and createQueryItem, reads rows in getValuesFromServer and disposes
 * the query. Settings fire property change events and round-trip through XML attributes, while the
 * cached labelDataItem and labelDataType are shared between query building and row reading.
 */
package com.ralnoro.prompts.valueprovider.dynamic.iq;

import com.ralnoro.MissingValues;
import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.datatypes.DateType;
import com.ralnoro.datatypes.StringType;
import com.ralnoro.datatypes.TimeStampType;
import com.ralnoro.datatypes.TimeType;
import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.dataretrieval.QueryConnectorInterface;
import com.ralnoro.iquery.dataretrieval.RetrievalPolicy;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQueryActionType;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.Governing;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.RootDataItem;
import com.ralnoro.iquery.metadata.business.SelectedItem;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.FunctionCall;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.iquery.metadata.serverprop.Function;
import com.ralnoro.iquery.metadata.serverprop.FunctionNameID;
import com.ralnoro.models.CacheException;
import com.ralnoro.prompts.DataProviderInterface;
import com.ralnoro.prompts.DynamicPromptValueContextInterface;
import com.ralnoro.prompts.FindPromptValuesByPromptDefinitionIDVisitor;
import com.ralnoro.prompts.IQBasedPromptViewInterface;
import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.PromptViewInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.util.iquery.PromptIQueryUtil;
import com.ralnoro.prompts.valueprovider.dynamic.DataProvider;
import com.ralnoro.prompts.valueprovider.dynamic.DataProviderUtil;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.storage.exception.ServerConnectionException;
import com.ralnoro.storage.simplesqlmodel.ColumnInfo;
import com.ralnoro.storage.simplesqlmodel.Expression;
import com.ralnoro.storage.simplesqlmodel.OperandInterface;
import com.ralnoro.storage.simplesqlmodel.WhereClause;
import com.ralnoro.storage.valueprovider.SearchCriteria;
import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.storage.valueprovider.ValueType;
import com.ralnoro.util.ListFactory;
import com.ralnoro.util.Util;
import com.ralnoro.util.ValueItem;
import com.ralnoro.util.xmlpersist.AttributesProvider;
import com.ralnoro.util.xmlpersist.IntegratedWritingContext;
import com.ralnoro.util.xmlpersist.PromptsReadingContext;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.RelatedObjectListsHolder;
import com.ralnoro.util.xmlpersist.XmlUtil;

import java.beans.PropertyChangeSupport;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import java.util.prefs.BackingStoreException;

import javax.swing.tree.TreeModel;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Relational flavour of the data item value provider: the constructor refuses OLAP data items, and
 * the query carries an optional separate label item, PUT-formatted columns, a where clause,
 * distinct and sort settings.
 */
public class RelationalDataItemValueProvider
        extends BaseRelationalDataItemValueProvider {
    
    private static final long serialVersionUID = 8138022397671172447L;

    /**
     * constant for the LABEL_VALUE string
     */
    public static final String LABEL_VALUE = "Label_Value";
    /**
     * constant for the VALUE_LABEL string
     */
    public static final String VALUE_LABEL = "Value_Label";
    /**
     * constant for the SORT_FIRST_NONE string
     */
    public static final String SORT_FIRST_NONE = "Sort_First_None";
    /**
     * constant for the SORT_ASCENDING string
     */
    public static final String SORT_ASCENDING = "Ascending";
    /**
     * constant for the SORT_DESCENDING string
     */
    public static final String SORT_DESCENDING = "Descending";
    /**
     * constant for the SORT_NONE string
     */
    public static final String SORT_NONE = "None";
    /**
     * constant for the SORT_UNKNOWN string
     */
    public static final String SORT_UNKNOWN = "UNKNOWN";
    
    /**
     * Format applied to the value column through a PUT call when formattedValues is on; when set,
     * it wins over the data item's own format.
     */
    protected String valueFormatString;
    
    /**
     * Cached label item, filled lazily from labelDataItemId by getLabelDataItem and dropped when
     * the id or info map changes. When null, each row uses its value as its label as well.
     */
    private transient DataItem labelDataItem;
    protected String labelFormatString;
    protected boolean useValueAsLabel;
    protected boolean distinct;
    /**
     * Chooses which result item gets the sort direction: LABEL_VALUE puts it on the label items,
     * VALUE_LABEL on the value item, and SORT_FIRST_NONE, the constructor's default, sets no sort
     * here.
     */
    protected String sortFirst;
    /**
     * Explicit sort order as one of the SORT_ string constants; a null value makes getSortOrder
     * fall back to the data item's own sort direction.
     */
    protected String sortOrder;
    /**
     * Business model used only when the values come from an expression set through
     * setDataItemExpression rather than from a data item.
     */
    private BusinessModel businessModel;
    /**
     * Optional where clause; it is turned into filter items on each fetch and also adds its
     * prompts to the dependent prompts.
     */
    private WhereClause whereClause;
    /**
     * Id of the label item in the info map, kept so the label item can be looked up again after
     * the transient cache is empty.
     */
    String labelDataItemId;
    protected boolean formattedLabels;
    /**
     * When true, rows whose value or label came back missing are left out of the result.
     */
    protected boolean removeMissingValues;

    public RelationalDataItemValueProvider() {
       this(null, false, null);
    }
    
    public RelationalDataItemValueProvider(DataItem dataItem) {
       this(dataItem, false, null);
    }

    /**
     * Starts with distinct values, no sort-first choice, unformatted labels and the default
     * relational threshold; an OLAP data item raises IllegalArgumentException before any field is
     * set.
     */
    public RelationalDataItemValueProvider(DataItem dataItem, boolean isFormatted, String formatString)  {
        if (null != dataItem && dataItem.getStructure().isOLAP()) {
            throw new IllegalArgumentException(RB.getStringResource("RelationalDataItemValueProvider.RelationalDataItemError.txt"));
        }
        formattedLabels = false;
        setDataItem(dataItem);
        dataType = null;
        formattedValues = isFormatted;
        valueFormatString = formatString;
        setThreshold(DataProviderUtil.DEFAULT_RELATIONAL_THRESHOLD);
        distinct = true;
        sortFirst = SORT_FIRST_NONE;
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    /**
     * sets the dataitem
     *
     * @param dataItem DataItemInterface
     */
    public final void setDataItem(DataItem dataItem) {
        // The old item is compared by reference, so the event fires only for a different object.
        // If the current item cannot be read, the exception is swallowed and the new item is not
        // stored.
        try {
           DataItem oldValue = getDataItemFromID();
           if (oldValue != dataItem) {
              super.setDataItem(dataItem);
              propertyChangeSupport.firePropertyChange("dataItem", oldValue, dataItem);
           }
        } catch (ValueProviderException ve) { // if couldn't get the oldvalue, just ignore
        }  
    }

    /**
     * Indicates whether the value provider allows user supplied values. The
     * default implementation returns false.
     *
     * @return boolean
     */
    public boolean isAllowUserValues() {
        return false;
    }

    /**
     * The data item is cleared so that createQueryItem takes the expression path, builds a root
     * data item from this expression in the given business model and uses it as the value item.
     */
    public void setDataItemExpression(BusinessModel businessModel, ExpressionInterface expression) {
       valueItemExpression = expression;
       this.businessModel = businessModel;
       setDataItem(null);
    }
    
    public ExpressionInterface getDataItemExpression() {
       return valueItemExpression;
    }

    protected BusinessModel getBusinessModel() {
       return businessModel;
    }
    /**
      * Sets whether duplicate values will be filtered out
      *
      * @param isDistinct boolean
      */
    public void setDistinct(boolean isDistinct) {
       // Same pattern as the other setters: the field changes and an event fires only when the new
       // value differs.
       boolean oldValue = distinct;
       if (Util.unequal(oldValue, isDistinct)) {
          distinct = isDistinct;
          propertyChangeSupport.firePropertyChange("isDistinct", oldValue, isDistinct);
       }
    }

    /**
      * Indicates if duplicate values should be filtered out
      *
      * @return boolean
      */
    public boolean isDistinct() {
       return distinct;
    }

    public void setValueFormatString(String formatString) {
       String oldValue = valueFormatString;
       if (Util.unequal(oldValue, formatString)) {
          valueFormatString = formatString;
          propertyChangeSupport.firePropertyChange("valueFormatString", oldValue, formatString);
       }
    }
    
    public String getValueFormatString() {
       return valueFormatString;
    }
    

    public void setLabelDataItem(DataItem labelDataItem) {
        DataItem oldValue = this.labelDataItem;
        // Changing the label item also drops the cached label data type, so getValuesFromServer
        // derives it again from the new item.
        if (Util.unequal(oldValue, labelDataItem)) {
           this.labelDataItem = labelDataItem;
           labelDataType = null;
           propertyChangeSupport.firePropertyChange("labelDataItem", oldValue, labelDataItem);
        }
    }

    public DataItem getLabelDataItem() {
        // Lazy lookup needs all three of info map URL, label id and data provider. A connection
        // error is only logged, so the method returns null and tries the lookup again on the next
        // call.
        if(null == labelDataItem) {
            if(null != getInfoMapUrl() && null != labelDataItemId
                    && null != getDataProvider()) {
                try {
                    labelDataItem = getDataProvider().getDataItemFromId(
                            getInfoMapUrl(), labelDataItemId);
                } catch (ServerConnectionException e) {                    
                    getLogger().error(e.getMessage(), e);
                }
            }
        }
        return labelDataItem;
    }
    
    /**
     * A new label id invalidates the cached label item and its type.
     */
    public void setLabelDataItemId(String dataItemId) {
        this.labelDataItemId = dataItemId;
        // The cached label item and its type are dropped, so the item of the new id is found.
        this.labelDataItem = null;
        labelDataType = null;
        clearConnection();
    }

    public void setInfoMapUrl(String infoMapUrl) {
        // The base class stores the URL; the label item found under the old map no longer applies.
        super.setInfoMapUrl(infoMapUrl);
        // The label item of the old map is dropped as well.
        this.labelDataItem = null;
        labelDataType = null;
    }

    
    public void setLabelFormatString(String formatString) {
       this.labelFormatString = formatString;
    }

    public String getLabelFormatString() {
       return labelFormatString;
    }
    
    /**
     * The flag is stored and an event fires only when it changes; the query building and row
     * reading shown here do not read it.
     */
    public void setUseValueAsLabel(boolean valuesAsLabels) {
       boolean oldValue = valuesAsLabels;
       if (useValueAsLabel != valuesAsLabels) {
          this.useValueAsLabel = valuesAsLabels;
          propertyChangeSupport.firePropertyChange("labelDataItem", oldValue, valuesAsLabels);
       }
    }

    public boolean useValueAsLabel() {
       return this.useValueAsLabel;
    }

    public void setSortOrder(String sortOrder) {
    	String oldValue = sortOrder;
        if (Util.unequal(this.sortOrder, sortOrder)) {
        	this.sortOrder = sortOrder;
        	propertyChangeSupport.firePropertyChange("sortOrder", oldValue, sortOrder);
        }
    }
    
    /**
     * An explicit sortOrder wins. Without one, the data item's sort direction is mapped back, so
     * SORT_DESCENDING on the item gives "Descending", and with neither the result is SORT_UNKNOWN.
     */
    public String getSortOrder() {
    	String retVal = null;
    	if(null != sortOrder)
    		retVal = sortOrder;
    	else if(null != getDataItem()) {
    		retVal = getSortTypeFromAction(getDataItem().getSortDirection());    			
    	}
    	else
    		retVal = SORT_UNKNOWN;
        return retVal;
    }
    
    /**
     * sets whether the description, label, or nothing (default)
     * should be sorted first
     * @param sortFirst
     */
    public void setSortFirst(String sortFirst) {
        // Only when the choice changes is the field updated and an event fired; unknown strings
        // are stored as given and simply match neither LABEL_VALUE nor VALUE_LABEL later.
        String oldValue = sortFirst;
        if (Util.unequal(this.sortFirst, sortFirst)) {
           this.sortFirst = sortFirst;
           propertyChangeSupport.firePropertyChange("sortFirst", oldValue, sortFirst);
        }
     }
     
     public String getSortFirst() {
        return sortFirst;
     }

     /**
    * Returns the number of values associated with this ValueProvider;
    * always 0 here.
    *
    * @return int
    */
   public int count() {
      // Always 0 for this provider; values are only known after a query runs.
      return 0;
   }

    public void setWhereClause(WhereClause where) {
        WhereClause oldValue = whereClause;
        if (Util.unequal(whereClause, where)) {
            whereClause = where;
            // The dependent prompt list is emptied because the old where clause's prompts may no
            // longer apply; getDependentPrompts rebuilds it.
            dependentPrompts.clear();
            propertyChangeSupport.firePropertyChange("where", oldValue, where);
        }        
        // Logging runs whether or not the clause changed.
        if(null != whereClause) {
            getLogger().debug("where clause set to:", whereClause.toString());
        }
        else 
            getLogger().debug("where clause set to null");
    }

    public WhereClause getWhereClause() {
        return whereClause;
    }

    /**
     * The base call fills dependentPrompts first. Prompts from the where clause are then added
     * once each: removeAll drops those already listed, so a prompt used in both places appears
     * once. Only a condition that is an Expression is searched.
     */
    public Collection getDependentPrompts(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext) {
        super.getDependentPrompts(locale, dynamicPromptValueContext);
        if( whereClause != null ) {
            OperandInterface op = whereClause.getCondition();
            if( op instanceof Expression ) {
                List wherePrompts = new ArrayList();
                PromptIQueryUtil.promptsFromExpression((Expression) op, wherePrompts);
                wherePrompts.removeAll(this.dependentPrompts);
                this.dependentPrompts.addAll(wherePrompts);
            }               
        }
        getLogger().debug("getDependentPrompts returns:", Integer.toString(dependentPrompts.size()));
        return dependentPrompts;
    }    
    
    /**
     * Converts the where clause into filter expressions over the value item's business model, or
     * over the expression's business model when there is no data item. Each becomes a new
     * FilterItem passed on to addFilterPrompts.
     */
    private void addWherePrompts(DynamicPromptValueContextInterface dynamicPromptValueContext)
       throws ServerConnectionException, ValueProviderException, MetadataException {

       Collection list = new Vector();
       if (whereClause == null) {
          return;
       }
       DataItem dataItem;
       DataItem valueDataItem = getDataItemFromID();
       // Returns without adding filters when there is neither a data item nor an expression. With
       // only an expression, the business model set with that expression is used.
       if (valueDataItem == null && valueItemExpression == null) {
          return;
       } else {
          dataItem = valueDataItem;
       }
       BusinessModel bm = (dataItem != null) ? dataItem.getBusinessModel() : businessModel;
       ExpressionInterface[] filterExp = WhereToFilterUtil.convertWhereToFilterItemExpressions(whereClause, bm);
       for (int i = 0; i < filterExp.length; i++) {
          FilterItem fi = bm.newFilterItem();
          fi.setExpression(filterExp[i]);
          list.add(fi);
       }
       addFilterPrompts(list, dynamicPromptValueContext);
    }
    
    /**
     * Tree output is not offered by this provider; any call throws.
     */
    protected TreeModel getValuesAsTree() {
        throw new UnsupportedOperationException(RB.getStringResource("RelationalDataItemValueProvider.UnsupportedMethodError.txt"));
    }
    
    protected Object getValues(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext, ValueType returnType, SearchCriteria searchCriteria, int index, int count) throws ValueProviderException{
          return getValues(locale, null, dynamicPromptValueContext, returnType, searchCriteria, index, count);
    }
    /**
     * A negative index throws, and a count of 0 returns an empty list before the return type is
     * looked at. LIST and TREETHENLIST both yield a list, TREE throws, and any other type returns
     * null.
     */
    protected Object getValues(Locale locale, PromptViewInterface promptView, DynamicPromptValueContextInterface dynamicPromptValueContext, ValueType returnType, SearchCriteria searchCriteria, int index, int count) throws ValueProviderException {        
      
       Object returnObject = null;
       if(index < 0) 
          throw new ValueProviderException (RB.getStringResource("RelationalDataItemValueProvider.InvalidIndexError.txt", locale));
       if(count == 0)
          return Collections.EMPTY_LIST;

       if(returnType == ValueType.LIST || returnType == ValueType.TREETHENLIST) {
          returnObject = getValuesAsList(locale, promptView, dynamicPromptValueContext, searchCriteria, index, count); 
       }
       else if (returnType == ValueType.TREE) {
          returnObject = getValuesAsTree();
       }
       return returnObject;         
    }
    
    /**
     * Drives one fetch. The order matters: dependent prompts and filters are rebuilt before the
     * query is made, and the query is built before the server call.
     */
    protected Object getValuesAsList(Locale locale, PromptViewInterface promptView, DynamicPromptValueContextInterface dynamicPromptValueContext, SearchCriteria searchCriteria, int index, int count) throws ValueProviderException {        
       DataSelection dataSelection = null;
       Object[] valueItemArray = null;       
       try {
          if (index < 0) {
             throw new ValueProviderException("Invalid index specified");
          }
          // Must come first, since both filter conversion and query building read the value item.
          DataItem di = resolveDataItems(dynamicPromptValueContext);
          if (di == null && valueItemExpression == null) {
             throw new ValueProviderException(
                   MessageFormat.format((RB.getStringResource("DataItemValueProvider.invalidDataItemID.txt.fmt")),
                   getDataItemId()));

          }
          Map definitionValueMap = new HashMap(); 
          // Both lists are emptied so filters and prompts from an earlier fetch are not added a
          // second time; allFilterList is read later by createQuery.
          dependentPrompts.clear();
          if(null == allFilterList)
             allFilterList = new ArrayList();
          allFilterList.clear();
          // Configured filters are added first, then the where clause filters, both from the
          // current prompt context.
          addFilterPrompts(getFilterList(), dynamicPromptValueContext);
          addWherePrompts(dynamicPromptValueContext);
          
          // When some dependent prompt has no value yet, no query is run and an empty list comes
          // back.
          if (!populateDefinitionValueMap(locale, promptView, dynamicPromptValueContext, definitionValueMap))
             return Collections.EMPTY_LIST;
          
          dataSelection = createQuery(promptView, searchCriteria, definitionValueMap);
          // A prompt view that works on queries may change the data selection before it runs; the
          // instanceof test is also false for null.
          if(promptView != null && promptView instanceof IQBasedPromptViewInterface) {
             ((IQBasedPromptViewInterface) promptView).processValueProviderQuery(dataSelection);
          }
          int threshold = getThreshold();
          if(threshold < 0)
             getLogger().debug("All values are being returned, threshold is set to -1");       
          //A negative threshold is passed on to request an unlimited number of rows
          int serverCount =  (threshold < 0)  ?  threshold : count;          
          
          valueItemArray = getValuesFromServer(dataSelection, locale, index, serverCount);
          // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add or
          // remove entries.
          List l = Arrays.asList(valueItemArray);
          return l;
       }          
       catch (com.ralnoro.models.CacheException ce) {
          throw new ValueProviderException(ce, ce.getMessage());
       }
       catch (InvalidPromptValueException ce) {
          throw new ValueProviderException(ce, ce.getMessage());
       }
       catch (com.ralnoro.iquery.metadata.MetadataException ce) {
          throw new ValueProviderException(ce, ce.getMessage());
       }
       catch (com.ralnoro.storage.exception.ServerConnectionException e) {
          throw new ValueProviderException(e, e.getMessage());
       } finally {
          // The data selection is disposed on every path, after success or any of the wrapped
          // exceptions.
          if (dataSelection != null) {
             dataSelection.dispose();
             dataSelection= null;
          }
       }
    }

    /**
     * Fills definitionValueMap with prompt definitions and their current values. Without a prompt
     * view, or when the view has no dependent views, the dependent prompt check of the context is
     * used. With a view, every dependent view must have a value, and each view adds its definition
     * and value. Returns false when a value is missing.
     */
    boolean populateDefinitionValueMap(Locale locale,  PromptViewInterface promptView, DynamicPromptValueContextInterface dynamicPromptValueContext
                                       ,Map definitionValueMap) throws ValueProviderException
    {
       if(promptView == null) {
          if (!isAllDependentPromptValuesSet(dynamicPromptValueContext, locale, definitionValueMap)) 
             return false;
       }
       else {
          if( !dynamicPromptValueContext.isValueSetForAllDependentPromptViews(promptView)) {
               return false;
          }
          else{
             Collection dpv = dynamicPromptValueContext.getDependentPromptViews(promptView);
             if( dpv != null && !dpv.isEmpty()){
                Iterator iterator = dpv.iterator();
                while (iterator.hasNext()) {
                   PromptViewInterface pv = (PromptViewInterface) iterator.next();
                   definitionValueMap.put( pv.getPromptDefinition(), pv.getPromptValue());
                }
             }
             else {
                if (!isAllDependentPromptValuesSet(dynamicPromptValueContext, locale, definitionValueMap)) {
                   return false;
                }
             }
          }
       }
       return true;
    }
    
    /**
     * A data item that cannot be read raises IllegalStateException, which is turned into a
     * ValueProviderException naming the id. When no item is set, a context whose DataProvider is a
     * DataProvider and a non-empty map name allow a lookup by id. The item found is stored, its
     * cached type is reset, and a label item known only by id is loaded too. The result can still
     * be null.
     */
    private DataItem resolveDataItems(DynamicPromptValueContextInterface dynamicPromptValueContext)
          throws ValueProviderException {
       DataItem dataitem = null;
       try{
          dataitem = (DataItem) getDataItem();
       }
       catch(IllegalStateException ie) {         
          String msg = 
             MessageFormat.format(
                   RB.getStringResource("RelationalDataItemValueProvider.invalidDataItemError.fmt")
                   , new String[] {getDataItemId()});
          throw new ValueProviderException(msg);
       }
       if (dataitem == null && dynamicPromptValueContext != null) {
          DataProviderInterface dp = dynamicPromptValueContext.getDataProvider();
          String mapName = getInfoMapUrl();
          try{
             if(dp != null && !isEmpty(mapName) && dp instanceof DataProvider) {                               
                dataitem = ((DataProvider) dp).getDataItemFromId(getInfoMapUrl(), getDataItemId());
                setDataItem(dataitem);
                dataType = null;
                if( (labelDataItem == null) && (labelDataItemId != null) ){
                   labelDataItem = ((DataProvider)dp).getDataItemFromId(mapName,labelDataItemId);
                }
             }
          }catch(com.ralnoro.storage.exception.ServerConnectionException se)
          {
             throw new ValueProviderException(se, se.getMessage());
          }
       }
        return dataitem;

    }
    /**
     * For expression-based values, creates a root data item in the given model, makes it the data
     * item, sets the expression and adds it to the model. A root item that cannot be used in a
     * query raises a ValueProviderException listing the reasons.
     */
    private void setDataItemForExpression(BusinessModel dataSelection) throws ValueProviderException {
       if (valueItemExpression != null) {
           try {
                RootDataItem rootDataItem = dataSelection.newDataItem();
                setDataItem(rootDataItem);
                rootDataItem.setExpression(valueItemExpression);
                dataSelection.addBusinessItem(rootDataItem);
                boolean isUsable = rootDataItem.isUsableInQuery();
                if (!isUsable) {
                    throw new ValueProviderException(getReasonsMessage(rootDataItem.getReasonsUnusable()));
                }
           } catch (MetadataException me) {
               throw new ValueProviderException(me, getReasonsMessage(me.getReasons()));
           }
       }
    }

    /**
     * The filter list is copied through ArrayList.clone, so it must be an ArrayList; the list is
     * new, but the filter items in it are shared with this object.
     */
    public Object clone () throws CloneNotSupportedException
    {
        RelationalDataItemValueProvider clone = (RelationalDataItemValueProvider) super.clone();
        clone.setDataItem(getDataItem());

        clone.labelDataItem = labelDataItem;
        clone.setFilterList((List) ((ArrayList) getFilterList()).clone());
        clone.distinct = distinct;
        clone.sortOrder = sortOrder;
        return clone;
    }

    private DataSelection createQuery(PromptViewInterface promptView, SearchCriteria searchCriteria, Map defintionValueMap) throws 
                                       com.ralnoro.iquery.metadata.MetadataException,
                                       com.ralnoro.storage.valueprovider.ValueProviderException, 
                                       com.ralnoro.prompts.InvalidPromptValueException
    {
       // Creates the data selection with its result columns; the label item, when one is set, is
       // the first selected item.
       DataSelection dataSelection = createQueryItem(searchCriteria);
       List l = dataSelection.getSelectedItems();
       // if only one item is formatted, set the other to not
       // be formatted as well. e.g. value is formatted, and
       // label is an separate field, then do not format the
       // label.
       if( (isFormattedLabels() != isFormattedValues()) && (labelDataItem != null) ) {
             ((SelectedItem) l.get(0)).setFormatType(1);
       }
       
       // Make sure that if we have a label and only label is requested, 
       // we only use the label expression for the query, not the hidden value
       // expression as well.
       dataSelection.setQueryProperty(BusinessQueryProperty.EFFECTIVE_RESULT_ITEMS_IGNORE_PARENT_ITEMS, true);

       // add search criteria, prompt view and prompt filters
       List effectiveFilters = new ArrayList(2);
       // The search criteria become one filter item on the search item chosen by
       // buildSearchFilter.
       if (searchCriteria != null) {     
          FilterItem searchFilter = buildSearchFilter(dataSelection, searchCriteria);
          dataSelection.addBusinessItem(searchFilter);
          effectiveFilters.add(searchFilter);
       }
       // Add the prompt view filters to the data selection and the filter list.

       if( promptView != null ) {
          // Each view filter expression gets a new filter item owned by this data selection.
          Collection viewFilterList = promptView.getPromptViewFilterExpressions();
          if ( viewFilterList != null ){
                Iterator iterator = viewFilterList.iterator();
                while (iterator.hasNext()) {
                   ExpressionInterface expression = (ExpressionInterface) iterator.next();
                   FilterItem nfi = dataSelection.newFilterItem();
                   nfi.setExpression(expression);
                   dataSelection.addBusinessItem(nfi);
                   effectiveFilters.add(nfi);
                }
          }
       }

       // Filters gathered in allFilterList belong to an earlier model object, so only their
       // expressions are copied into new filter items of this selection.
       if ((allFilterList != null) && (allFilterList.size() > 0)) {
          Iterator iter = allFilterList.iterator();
          while (iter.hasNext()) {
             FilterItem fi = (FilterItem) iter.next();
             FilterItem nfi = dataSelection.newFilterItem();
             nfi.setExpression(fi.getExpression());
             dataSelection.addBusinessItem(nfi);
             effectiveFilters.add(nfi);
          }
       }
       // Filters are set only when at least one exists, so an unfiltered query keeps the
       // selection's default filters.
       if (!effectiveFilters.isEmpty()) {
          dataSelection.setFilters(effectiveFilters);
       }                      

        
       // set all the prompt definition / prompt value pairs from
       // defintionValueMap into the data selection's prompt values.
       if (null != defintionValueMap && !defintionValueMap.isEmpty()) {
          // For each definition, the value is set on the selection's own definition object. When
          // the selection does not know that object, the definition with the same prompt ID, found
          // by the visitor, is used. Fixed definitions are never overwritten, and definitions with
          // no match are skipped.
          PromptValuesInterface dsPromptValues = dataSelection.getPromptValues();
          Set pdKeys = defintionValueMap.keySet();
          Iterator iter = pdKeys.iterator();
          while( iter.hasNext()) {
             PromptDefinitionInterface pd = (PromptDefinitionInterface) iter.next();
                if(dsPromptValues.findPromptValuesForPromptDefinition(pd) == null) {
                 FindPromptValuesByPromptDefinitionIDVisitor visitor = new FindPromptValuesByPromptDefinitionIDVisitor(pd.getPromptID());
                 dsPromptValues.acceptPromptValuesVisitor(visitor);                 
                 PromptDefinitionInterface pd1 = visitor.getPromptDefinition();
                 if( pd1 != null && ! pd1.isFixed())
                   dsPromptValues.setPromptValue(pd1, defintionValueMap.get(pd));
                }
                else{
                   if( ! pd.isFixed()) {
                      dsPromptValues.setPromptValue(pd, defintionValueMap.get(pd));
                   }
                }
          }
       }
       return dataSelection;
    }

    /**
     * Builds the result columns in order: the label item when needed, then the value item, then
     * the raw label when the label was PUT-formatted. Example: a separate formatted label with a
     * format gives columns PUT(label), value, label; a label equal to the value with equal
     * formatting gives one value column.
     */
    private DataSelection createQueryItem(SearchCriteria searchCriteria) 
       throws com.ralnoro.iquery.metadata.MetadataException, com.ralnoro.storage.valueprovider.ValueProviderException
    {
       List resultItems = new ArrayList(2);
       DataItem valueDataItem = null;
       DataSelection dataSelection = null;
       // With an expression, the selection comes from the stored business model, and the root item
       // made from the expression is read back as the value item.
       if(valueItemExpression != null) {
          dataSelection = DataSelectionFactory.newDataSelection(businessModel);
          setDataItemForExpression(dataSelection);
          valueDataItem = getDataItemFromID();
       }
       else {
          valueDataItem = getDataItemFromID();
          dataSelection = 
             DataSelectionFactory.newDataSelection(valueDataItem.getBusinessModel());
       }
       
       // set Distinct
       if(dataSelection.isActionSupported(BusinessQueryActionType.PROPERTY_RETURN_DISTINCT_VALUES)){
          dataSelection.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, distinct);
       }
       // Refreshes the label item through the lazy getter so that a label known only by id is
       // resolved before columns are chosen.
       labelDataItem = getLabelDataItem();
        
       // set Formatd Data
       if(dataSelection.isActionSupported(BusinessQueryActionType.PROPERTY_RETURN_UNFORMATTED_DATA)){
          // Unformatted data is requested whenever value formatting is off.
          dataSelection.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, !isFormattedValues());
       }

       DataItem querySearchItem = null;
       // The value reference is made now but added to the selection only in the branch that uses
       // it.
       DataItemReference dataItemRef =
          dataSelection.newDataItemReference(valueDataItem);
       boolean formatted = false;
       
       //Construct the label result item for the query, if label expression is 
       //in the same infomap we can just reference it.
       if( labelDataItem != null && (! labelDataItem.equals(valueDataItem) || (isFormattedLabels() != isFormattedValues())) )
       {
            DataItemReference refToBase1 =
                    dataSelection.newDataItemReference(labelDataItem);
            String defaultNumericFormat = null;
            // When the label's expression type is 2 and neither the item nor labelFormatString
            // gives a format, "BEST12." is used as the label format.
            if(labelDataItem.getExpressionTypeIgnoringFormattingForced() == 2 && isFormatEmpty(labelDataItem.getFormat()) && isFormatEmpty(labelFormatString)){
                defaultNumericFormat = "BEST12.";
            }
                   
            // The PUT path is taken only when labels are formatted and some format exists;
            // otherwise the raw label reference becomes the column.
            if(isFormattedLabels() && 
               (! isFormatEmpty(labelDataItem.getFormat()) || 
               ! isFormatEmpty(labelFormatString) ||  ! isEmpty(defaultNumericFormat) ) )
            {
                formatted = true;

                // Here we have a hidden result item which has no meta data about its formmating. It simply returns the expressions formated
                // using the PUT formatting function.
                dataSelection.addBusinessItem(refToBase1);

                // If format string then use it else use the Data Items own format
                if(!isFormatEmpty(labelFormatString))
                {
                	querySearchItem = getFormattedQueryItem(dataSelection,refToBase1, labelFormatString);
                }
                else if(!isFormatEmpty(defaultNumericFormat))
                {
               		querySearchItem = getFormattedQueryItem(dataSelection,refToBase1, defaultNumericFormat);
                } 
                else
                {
                	querySearchItem = getFormattedQueryItem(dataSelection,refToBase1, labelDataItem.getFormat());
                }

                // With LABEL_VALUE, the label column carries the sort, mapped from sortOrder.
                if (Util.equal(sortFirst, LABEL_VALUE)) {
                    querySearchItem.setSortDirection(getDataItemActionSortType());
                }
                // A column the query engine cannot use fails the whole fetch, with the engine's
                // reasons as the message.
                if (!querySearchItem.isUsableInQuery()) {
                    throw new
                            ValueProviderException(getReasonsMessage(querySearchItem.
                            getReasonsUnusable()));
                }
                resultItems.add(querySearchItem);
                dataSelection.addBusinessItem(querySearchItem);
            }  
            else {
                // note that this item is not yet in the default business model
                // as we will only put a hidden expression data item there
                // we still need to add the reference to the dataselection
                dataSelection.addBusinessItem(refToBase1);
                // The reference is returned with its format cleared, so the label comes back raw.
                querySearchItem = getUnformattedQueryItem(refToBase1);
                if (Util.equal(sortFirst, LABEL_VALUE)) {
                    querySearchItem.setSortDirection(getDataItemActionSortType());
                }
                if (!querySearchItem.isUsableInQuery()) {
                    throw new ValueProviderException(getReasonsMessage(querySearchItem.getReasonsUnusable()));
                }
                resultItems.add(querySearchItem);
                dataSelection.addBusinessItem(querySearchItem);
            }
        }
            
        // Same default rule as for the label, here for the value item and valueFormatString.
        String defaultNumericFormat = null;
        // value
        if(valueDataItem.getExpressionTypeIgnoringFormattingForced() == 2 && isFormatEmpty(valueDataItem.getFormat()) && isFormatEmpty(valueFormatString)){
            defaultNumericFormat = "BEST12.";
        }

        // if there is a format, use the formatted version
        if (isFormattedValues() && 
            (! isFormatEmpty(valueDataItem.getFormat()) ||
             ! isFormatEmpty(valueFormatString)))  {
            // If there is a format string defined then we want to apply it to the expression (not to
            // the value item because there will be a label which takes the formating of the value item.
            // So we must create a hidden result item which has the formatted expression.
            
            // Now we want to get the original expression in a format that we can apply our format of and return it formatted
            dataSelection.addBusinessItem(dataItemRef);

            // If format string then use it else use the Data Items own format
            if(!isFormatEmpty(valueFormatString))
            {
               	querySearchItem = getFormattedQueryItem(dataSelection, dataItemRef, valueFormatString);
            }
            else if(!isFormatEmpty(defaultNumericFormat))
            {
                querySearchItem = getFormattedQueryItem(dataSelection, dataItemRef, defaultNumericFormat);
            } 
            else
            {
               	querySearchItem = getFormattedQueryItem(dataSelection, dataItemRef, valueDataItem.getFormat());
            }
            
            // With VALUE_LABEL, the value column carries the sort.
            if (Util.equal(sortFirst, VALUE_LABEL)) {
               querySearchItem.setSortDirection(getDataItemActionSortType());
            }
            if (!querySearchItem.isUsableInQuery()) {
               throw new ValueProviderException(getReasonsMessage(querySearchItem.getReasonsUnusable()));
            }
            resultItems.add(querySearchItem);
            dataSelection.addBusinessItem(querySearchItem);
        }
        else {
            // Note that this item is not in the business model yet, as this is a hidden item and all that
            // matters is the expression is correctly defined
            // We still need to add the reference to the dataselection
            dataSelection.addBusinessItem(dataItemRef);
            // The value reference itself becomes the column, with any format removed.
            querySearchItem = getUnformattedQueryItem(dataItemRef);
            if (Util.equal(sortFirst, VALUE_LABEL)) {
                      querySearchItem.setSortDirection(getDataItemActionSortType());
            }
            if (!querySearchItem.isUsableInQuery()) {
                throw new ValueProviderException(getReasonsMessage(querySearchItem.getReasonsUnusable()));
            }
            resultItems.add(querySearchItem);
            dataSelection.addBusinessItem(querySearchItem);
        }
        
        // If there are exactly 2 resultItems and formating is applied, then also add the unformatted label
        // by adding a reference to the original label item.
        
       if (resultItems.size() == 2 && formatted)
       {
                    
          DataItemReference refToBase1 = dataSelection.newDataItemReference(labelDataItem);  
          dataSelection.addBusinessItem(refToBase1);
          querySearchItem = getUnformattedQueryItem(refToBase1);
          // The raw label column also takes the sort when labels sort first, so both label columns
          // get the same direction.
          if (Util.equal(sortFirst, LABEL_VALUE)) {
             querySearchItem.setSortDirection(getDataItemActionSortType());
          }
          if (!querySearchItem.isUsableInQuery()) {
             throw new ValueProviderException(getReasonsMessage(querySearchItem.getReasonsUnusable()));
          }
          resultItems.add(querySearchItem);
          dataSelection.addBusinessItem(querySearchItem);
       }

       // All chosen items become column result items in the order they were collected, which fixes
       // the column positions read later.
       dataSelection.addResultItems(resultItems, Role.COLUMN);       
       return dataSelection;
    }
    
    /**
     * Maps the stored sortOrder string to a query sort action.
     */
    private DataItemActionType getDataItemActionSortType() {
		// The reference comparison is only a shortcut before equals(). A null sortOrder gives
		// SORT_NONE.
		if ((sortOrder == SORT_ASCENDING) || SORT_ASCENDING.equals(sortOrder))
	    {
	    	return DataItemActionType.SORT_ASCENDING;
	    }
	    else if ((sortOrder == SORT_DESCENDING) || SORT_DESCENDING.equals(sortOrder))
	    {
	    	return DataItemActionType.SORT_DESCENDING;
	    }
	    return DataItemActionType.SORT_NONE;
    }
    
    /**
     * Inverse of getDataItemActionSortType; a null or any other action maps to SORT_NONE.
     */
    private String getSortTypeFromAction(DataItemActionType type)
	{
		if(DataItemActionType.SORT_ASCENDING.equals(type))
			return SORT_ASCENDING;
		else if(DataItemActionType.SORT_DESCENDING.equals(type))
			return SORT_DESCENDING;
		return SORT_NONE;
	}

	/**
	 * Wraps the reference in PUT(reference, formatString) inside a new data item, so the server
	 * returns formatted text while the column carries no format metadata of its own.
	 */
	private DataItem getFormattedQueryItem(DataSelection ds, DataItem refToBase, String formatString) throws com.ralnoro.iquery.metadata.MetadataException
	{
        //######################################################################################          
        // Construct a result item that has a formatted value as a net result.  But do not have
        // appropriate formatting meta data to force prompting app to treat it as formatted.
        // i.e. instead of taking the value's formatted value and showing it directly,
        // assume that the expression has not been formatted already and do a Put formatting on it.

        //--------------------------------------------------------------------------------------
        refToBase.setFormat(null);
        // The reference loses its format first, so PUT works on the raw expression and formatting
        // is not applied twice.
        refToBase.setFormattingForced(false);
        
        
        ExpressionInterface exp = refToBase.getExpression();
        // Expression type 2 references are switched to detail usage when that action is allowed.
        if (exp.getExpressionType() == 2
                && refToBase.getValidActions().contains(DataItemActionType.USAGE_DETAIL)) {
            refToBase.setUsage(DataItemActionType.USAGE_DETAIL);
        }
        //--------------------------------------------------------------------------------------   
        
        DataItem querySearchItem = ds.newDataItem();
        Function putFunc = ds.getServerProperties().getFunctionByNameID(FunctionNameID.PUT);
        StringExpression formatExpression = new StringExpression();
        // If the format string (passed as the second argument of the PUT function)
        // contains the default format marker, strip it so that the marker itself is
        // not used literally as the format; a bare marker becomes no format at all.
        int index = formatString.indexOf(ColumnInfo.DEFAULT_FORMAT);
        // When the marker is present, the text after the marker and one more character is kept;
        // with marker length M, the result starts at character M+1. A string that is only the
        // marker becomes a null format text.
        if(index>=0){
            if(formatString.length() > ColumnInfo.DEFAULT_FORMAT.length())
                formatString = formatString.substring(ColumnInfo.DEFAULT_FORMAT.length() + 1, formatString.length());
            else 
                formatString = null;
        }
        formatExpression.setText(formatString);
        // The format argument is a string expression of type 11, holding the format text as given.
        formatExpression.setExpressionType(11);
        FunctionCall searchItemExpression =
                new FunctionCall(putFunc, new ExpressionInterface[] {refToBase , formatExpression});  
        querySearchItem.setExpression(searchItemExpression);
        // The new item also has no format, so clients show its text as returned.
        querySearchItem.setFormat(null);
        querySearchItem.setFormattingForced(false);

        ds.addBusinessItem(querySearchItem);
        return querySearchItem;
	}

	/**
	 * Clears the reference's format and returns the same reference, so the column returns raw
	 * values; detail usage is set under the same type 2 rule as the formatted path.
	 */
	private DataItem getUnformattedQueryItem(DataItem refToBase) throws com.ralnoro.iquery.metadata.MetadataException
	{
        //######################################################################################          
        // Construct a result item that has an unformatted value as a result.
        //--------------------------------------------------------------------------------------
        refToBase.setFormat(null);
        refToBase.setFormattingForced(false);
        if (refToBase.getExpressionType() == 2
                && refToBase.getValidActions().contains(DataItemActionType.USAGE_DETAIL)) {
            refToBase.setUsage(DataItemActionType.USAGE_DETAIL);
        }
		return refToBase;
	}

    /**
     * Picks the item used for search and label typing. It uses the first result item of the
     * selection, which is the label column when one was added. Otherwise, for expression-only
     * values, it creates the root item, then falls back to the label item or the value item.
     */
    protected DataItem getSearchItem(DataSelection dataSelection) throws ValueProviderException {
        DataItem searchItem = null;
        if (null != dataSelection) {
          List diList = dataSelection.getResultItems();
          if (null != diList && !diList.isEmpty()) {
                  searchItem = (DataItem) diList.get(0);
            }
        }
        
        if(searchItem == null && getDataItemFromID() == null && dataSelection!=null) {
            setDataItemForExpression(dataSelection);
        }
        
        if (searchItem == null) {
            searchItem = (labelDataItem != null) ? labelDataItem : getDataItemFromID();
        }

        return searchItem;
    }
    protected boolean isFormattedSearch() {
       // Search text is formatted like the label when a label item exists, else like the value.
       boolean isFormattedSearch = (labelDataItem != null ? formattedLabels : formattedValues);
       return isFormattedSearch;   
    }

    /**
     * Runs the query and reads rows from index onward into ValueItems. A connector is created when
     * none is set, and the data selection's resources are always closed afterwards. Database and
     * query errors are rethrown as CacheException.
     */
    protected com.ralnoro.util.ValueItem[] getValuesFromServer(
          DataSelection dataSelection, Locale locale, int index, int count) throws
          com.ralnoro.models.CacheException {
       Map results = null;
       ResultSetInterface resultSet = null;
       java.sql.ResultSet rs = null;
       java.sql.ResultSetMetaData rsMetadata = null;
       int colCount = 0;
       QueryConnectorInterface qc = getQueryConnector();
       boolean qcCreated = false;
       try {
          List businessQueries = new ArrayList(1);
          businessQueries.add(dataSelection);
          List valueItemsList = ListFactory.newList();

          // Limit the number of rows returned by the server if necessary

          int maxRowCount = (count > 0) ? (index + count) : count;

                    
          // The row cap reaches the server as a governing rule on the data selection.
          Governing governing = dataSelection.newGoverning();
          governing.setOutputObservations(maxRowCount);
          dataSelection.addBusinessRule(governing);
          
          // A connector created here gets its own retrieval policy and is closed with a different
          // mode in the finally block.
          if (qc == null) {
              qc = new QueryConnector();
              qcCreated = true;
              RetrievalPolicy policy = new RetrievalPolicy();
              policy.setPolicyValue(0);
              policy.getConnectionConfiguration().setConnectionLifetime(1);
              qc.setRetrievalPolicy(policy);
          }
          // Logs the physical query when debug logging is on.
          printQuery(dataSelection);
          String queryId = dataSelection.getID();
          results = qc.retrieveQueryResultMap(businessQueries);
                             
          // Results are keyed by query id, so the selection's id picks its result set.
          resultSet = (ResultSetInterface) results.get(queryId);
          rs = (java.sql.ResultSet) resultSet.getResultSet();
          rsMetadata = rs.getMetaData();
          colCount = rsMetadata.getColumnCount();

          // Move the cursor to the desired location
          index = index + 1;
          boolean isOnResultSet = rs.absolute(index);
          if (!isOnResultSet) {
             ValueItem[] valueItems = (ValueItem[]) (valueItemsList.toArray(
                   EMPTY_VALUEITEM_ARRAY));
             return valueItems;
          }

          DataTypeInterface labelDataType;
          DataTypeInterface valueDataType = convertExpressionTypeToDataType(getDataItemFromID());
          // The label type is cached across calls and reset whenever the label item, its id or the
          // info map changes.
          if (this.labelDataType == null) {
             this.labelDataType = convertExpressionTypeToDataType(getSearchItem(dataSelection));
          }
          labelDataType = this.labelDataType;

          Calendar calendar;
          // Dates, times and timestamps are read with a GMT calendar in the given locale, or the
          // default locale when none is given.
          calendar = Calendar.
             getInstance(TimeZone.getTimeZone("GMT"), (locale != null) ? locale : Locale.getDefault());

          // Missing values show as Dot, or as _BLANK_ when the provider's data type is a string
          // type.
          MissingValues mv = MissingValues.Dot;
          if (getDataType() instanceof StringType) {
             mv = MissingValues._BLANK_;
          }
             
          // with two or more columns the label is in the first and the value in the second
          int valueColumnIndex = Math.min(colCount, 2);
          int labelColumnIndex = colCount;
          if (colCount >= 2) {
             labelColumnIndex = 1;
          }

          int valueItemIndex = 0;
          while (isOnResultSet) {
             Object valueColumn = null;
             Object labelColumn = null;
             boolean isMissing = false;
             if (colCount > 0) {
                // Formatted values are read as strings, trimmed if configured. Null or blank text
                // becomes the missing value object.
                if (formattedValues) {
                   valueColumn = rs.getString(
                         valueColumnIndex);
                   if( isTrimValues() && valueColumn!=null)
                      valueColumn = ((String)valueColumn).trim();
                   if (rs.wasNull() || valueColumn == null||(((String) valueColumn).trim().length() == 0) ) {
                     //Can't RS.WasNull and BLANK is known, must compare here to sentinel string
                      valueColumn = mv;
                      isMissing = true;
                   }
                } else {
                   // Unformatted values are read by type so dates and times keep their type; other
                   // types come back as JDBC objects.
                   if (valueDataType instanceof DateType) {
                      valueColumn = rs.getDate(
                            valueColumnIndex, calendar);
                   } else if (valueDataType instanceof TimeType) {
                      valueColumn = rs.getTime(
                            valueColumnIndex, calendar);
                   } else if (valueDataType instanceof TimeStampType){
                   	  valueColumn = rs.getTimestamp(valueColumnIndex,calendar);
                   } else {
                      valueColumn = rs.getObject(valueColumnIndex);
                   }
                   // wasNull refers to the value just read; a blank string also counts as missing.
                   if (rs.wasNull() || valueColumn == null ||(valueColumn instanceof String && ((String)valueColumn).trim().length()==0)) {// string null means BLANK
                      valueColumn = mv;
                      isMissing = true;
                   }
                   
                }
                
			    //Labels are only fetched when a label data item is set
			    if(labelDataItem != null){
		            // Formatted labels are read as strings, and missing labels use the display
		            // text of the missing value for the locale, not the missing value object
		            // itself.
		            if (formattedLabels) {
		                labelColumn = rs.getString(
		                      labelColumnIndex);
		                if( isTrimLabels() && labelColumn!=null)
		                   labelColumn = ((String) labelColumn).trim();
		                if(colCount == 3)
		                    rs.getString(3);
		                if (rs.wasNull() || labelColumn == null || (((String) labelColumn).trim().length() == 0)) {
		                   //An empty string is treated as missing as well as a null.
		                   labelColumn = MissingValues.toDisplayString(mv, locale);
		                   isMissing = true;
		                }
		             } else {
		                // Unformatted labels follow the cached label type, read the same way as
		                // values.
		                if (labelDataType instanceof DateType) {
		                   labelColumn = rs.getDate(
		                         labelColumnIndex, calendar);
		                } else if (labelDataType instanceof TimeType) {
		                   labelColumn = rs.getTime(
		                         labelColumnIndex, calendar);
		                } else if (labelDataType instanceof TimeStampType) {
		                	labelColumn = rs.getTimestamp(labelColumnIndex,calendar);
		                } else {
		                   labelColumn = rs.getObject(
		                         labelColumnIndex);
		                }
		                if(colCount == 3)
		                    rs.getObject(3);
		                if (rs.wasNull() || labelColumn == null||(labelColumn instanceof String && ((String)labelColumn).trim().length()==0)) {// string null means BLANK
		                   labelColumn = MissingValues.toDisplayString(mv,locale);
		                   isMissing = true;
		                }
		             }
			    }else{
			    	// Without a label item the label is the value object, including the missing
			    	// marker.
			    	labelColumn = valueColumn;
			    }
				
                
			 }
             // isMissing is set when either the value or the label is missing.
             if (!(isMissing && removeMissingValues)) { // don't add a missing row
                // Add the ValueItem to our list
                ValueItem distinctVal = new ValueItem(labelColumn,
                                                      valueColumn);
                // Items are appended in row order, since valueItemIndex always equals the list
                // size.
                valueItemsList.add(valueItemIndex++, distinctVal);
             }
              // Reads until the result set ends; the governing cap limits how many rows there are.
              isOnResultSet = rs.next();
          }

          ValueItem[] valueItems = (ValueItem[]) (valueItemsList.toArray(
                EMPTY_VALUEITEM_ARRAY));
          return valueItems;
       }
       catch (java.sql.SQLException exc) {
          CacheException vpe = new CacheException(exc.getMessage());
          vpe.initCause(exc);
          throw vpe;
       }
       catch (ExecutionException exc) {
             CacheException vpe = new CacheException(
                    exc.getRootException().getMessage());
             vpe.initCause(exc);
             throw vpe;
       } catch (com.ralnoro.iquery.intelligentquery.IntelligentQueryException exc) {
             CacheException vpe = new CacheException(
                   exc.getRootException().getMessage());
             vpe.initCause(exc.getRootException());
             throw vpe;
      }
      catch (ValueProviderException exc) {
         CacheException vpe = new CacheException(
                 exc.getMessage());
           vpe.initCause(exc);
           throw vpe;
       } catch (MetadataException me) {
          CacheException vpe = new CacheException(
                  me.getRootException().getMessage());
          vpe.initCause(me.getRootException());
          throw vpe;
       } 
       finally {
          // Always closes the selection's session resources, passing a different close mode when
          // the connector was created in this call. A failure to close is only logged, so it never
          // hides the result or the first error.
          try {
              int closeResultSet = 1;
              if (qcCreated) {
                  closeResultSet = 4097;
              }
              qc.closeResources(dataSelection.getSession(), closeResultSet);
              qc = null;
              qcCreated = false;
          } catch (com.ralnoro.iquery.execution2.ExecutionException e) {
             getLogger().error(RB.getStringResource("OLAPDataItemValueProvider.ResultSetCloseError.txt"));
          } catch (DataRetrievalException e) {
             getLogger().error(RB.getStringResource("OLAPDataItemValueProvider.ResultSetCloseError.txt"));
          }
       }
    }

    /**
     * A separate connector is used only to render the physical query for the debug log; with debug
     * off, nothing is built.
     */
    private void printQuery(DataSelection dataSelection) throws IntelligentQueryException {
        if(getLogger().isDebugEnabled()) {            
            QueryConnector qc2 = new QueryConnector();
            String query = qc2.getPhysicalQuery(dataSelection);
            getLogger().debug("query =", query);
        }
    }

    
    /**
     * The label item is listed when no type is given or when it is an instance of the type. Where
     * clause resources are added only for recursive requests, and the base class's resources
     * follow.
     */
    public List getReferencedResources(Class type,
                                       boolean recursive) {

       List list = new ArrayList(2);
        DataItem di = getLabelDataItem();
        if (null != di) {
            if (null != type && type.isInstance(di)){
                list.add(di);
            } else if (null == type) {
               list.add(di);
            }
        }
        if (null != getWhereClause() && recursive) {
             List whereRefs = whereClause.getReferencedResources(type ,recursive);
             if(whereRefs != null)
                 list.addAll(whereRefs);
        }
       list.addAll(super.getReferencedResources(type, recursive));
       return list;
    }   

    /**
     * Only the first "Where" object is used, and setWhereClause also clears the dependent prompts.
     */
    public void consumeRelatedObjects(RelatedObjectListsHolder roHolder) throws SAXException {
        super.consumeRelatedObjects(roHolder);
        List list = roHolder.consumeObjects("Where");
        if (!list.isEmpty()) {
           WhereClause clause = (WhereClause) list.get(0);
           setWhereClause(clause);
           getLogger().debug("consumeRelObjects, setWhereClause() ");
        }
    }

    /**
     * Reads this provider's attributes after the base class's.
     */
    public void consumeAttributes(AttributesProvider provider) {

        super.consumeAttributes(provider);
        //labelDataItem (only one for now)
        String refId = provider.consumeAttr("referenceIdLabel");
        if (null != refId) {
            PromptsReadingContext rc = provider.getReadingContext();
            if (null != rc) {
                Object obj = (rc).getObject(refId);
                if (null != obj && obj instanceof DataItem) {
                    setLabelDataItem((DataItem)obj);
                    getLogger().debug("Found a LabelDataItem for this id:", refId);
                }
                else {
                    String msg = MessageFormat.format(RB.getStringResource("DataItemValueProvider.noDataItem.txt.fmt"),
                                            new String[] {refId});
                    throw new IllegalStateException(msg);
                }                
            }
            else {
                getLogger().warn(RB.getStringResource("DataItemValueProvider.noReadingContext.txt"));
            }
        }
        // The label id is read as well, so the label item can be found later by getLabelDataItem.
        labelDataItemId = provider.consumeAttr("labelDataItemId");
        // When no label item was resolved, a DataProvider is built from the user context in the
        // options map, with the reading context's server, so the lazy label lookup can work later.
        if ( null == labelDataItem ) {
            getLogger().debug("The labelDataItem is still null.");
            PromptsReadingContext rc = provider.getReadingContext();
            if(null != rc && null != rc.getOptionsMap()) {
                Map optionsMap = rc.getOptionsMap();
                UserContextInterface userContext = 
                        (UserContextInterface) optionsMap.get("USER_CONTEXT");
                if( null != userContext) {
                    getLogger().debug("Found a user context, so can make a DataProvider.");
                    setDataProvider(new DataProvider(userContext));
                    ServerInterface server = (ServerInterface) rc.getServer();
                    if(null != server ) {
                        this.getDataProvider().setMetadataServer(server);
                        getLogger().debug("found a server from the reading context, set it on dataprovider");
                    }
                }
            }

        }
        // Attribute defaults match the writer: distinct is true unless stated, and the formatting
        // and useValueAsLabel flags are false.
        setDistinct(provider.consumeBooleanAttr("distinct", true));
        setFormattedLabels(provider.consumeBooleanAttr("formattedLabels", false));
        setFormattedValues(provider.consumeBooleanAttr("formattedValues", false));
        setUseValueAsLabel(provider.consumeBooleanAttr("useValueAsLabel", false));
        // writeDefinition omits sortFirst when it is SORT_FIRST_NONE, so this read must also
        // handle the attribute being absent.
        setSortFirst(provider.consumeAttr("sortFirst"));
        setSortOrder(provider.consumeAttr("sortOrder"));
        setLabelFormatString(provider.consumeAttr("labelFormatString"));
        setValueFormatString(provider.consumeAttr("valueFormatString"));
    }

	protected void writeDefinition(Element element,
                                   PromptsWritingContext writingContext)
    throws BackingStoreException {
        // Writes the attributes that consumeAttributes reads back.
        super.writeDefinition(element, writingContext);
        XmlUtil.setBooleanAttr(element, "distinct", isDistinct(), true);
        XmlUtil.setAttr(element, "labelFormatString", getLabelFormatString());
        if (!SORT_FIRST_NONE.equals(getSortFirst())) {
           XmlUtil.setAttr(element, "sortFirst", getSortFirst());
        }          
        // The derived sort order is written, so a value from the data item or SORT_UNKNOWN is
        // stored as if set explicitly.
        XmlUtil.setAttr(element, "sortOrder", getSortOrder());
        XmlUtil.setBooleanAttr(element, "useValueAsLabel", useValueAsLabel(), false);
        XmlUtil.setAttr(element, "valueFormatString", getValueFormatString());
        XmlUtil.setBooleanAttr(element, "formattedLabels", isFormattedLabels(), false);
        XmlUtil.setBooleanAttr(element, "formattedValues", isFormattedValues(), false);
        
        
        // The where clause goes out as a related object under "Where", which consumeRelatedObjects
        // picks up.
        if (null != getWhereClause() ) {
            getLogger().debug("Writing where clause.");
            List list = new ArrayList();
            list.add(getWhereClause());
            writeRelatedObjects(list, element, writingContext, "Where");
        }
        //labelDataItem
        IntegratedWritingContext outer = writingContext.getOuterContext();
        // Inside an outer writing context, the label item is written as a reference id; a missing
        // id is logged as an error and nothing is written for the label.
        if (null != outer && null != getLabelDataItem() ) {
            String refId = outer.getReference(getLabelDataItem());            
            if (null != refId) {
                getLogger().debug("Writing LabelDataItem reference:", refId);
                XmlUtil.setAttr(element, "referenceIdLabel", refId);
            }
            else {
                getLogger().error(RB.getStringResource("DataItemValueProvider.noRefID.txt"));
            }
        }
        else {
            // Without an outer context, a loaded label item writes its id and a metadata
            // descriptor; otherwise the stored labelDataItemId is written as is.
            getLogger().debug("Writing labelDdataItemId and infoMapUrl for web service and shared prompt cases.");
            if( null != getLabelDataItem() ) {
               try {
                   getLogger().debug("Writing id and url for real label DataItem.");
                   XmlUtil.setAttr(element, "labelDataItemId", getLabelDataItem().getID());
                   createMetadataDescriptor(getLabelDataItem(), writingContext);
               } catch (InvalidIDException e) {
                  getLogger().error(e.getMessage(), e);                           
               }
            }
           else {
                getLogger().debug("Writing local fields for label id . labeDataItemId= ", labelDataItemId);
                XmlUtil.setAttr(element, "labelDataItemId", labelDataItemId);
            }    
        }
    }
    public String getDefinitionElementName() {
        return "RelationalDataItemValueProvider";
    }
       
    /**
     * Unlike most setters here, no property change event fires.
     */
    public void setFormattedLabels(boolean isFormatted) {
        formattedLabels = isFormatted;
    }
    
    public boolean isFormattedLabels() {
        return formattedLabels;
    }
    
    /**
     * @param removeMissingValues The removeMissingValues to set.
     */
    public void setRemoveMissingValues(boolean removeMissingValues) {
        // Read in getValuesFromServer to drop rows with a missing value or label; no event fires.
        this.removeMissingValues = removeMissingValues;
    }
    
    /**
     * @return Returns the removeMissingValues.
     */
    public boolean removeMissingValues() {
        return removeMissingValues;
    }


}
