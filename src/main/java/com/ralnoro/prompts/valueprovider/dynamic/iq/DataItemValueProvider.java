package com.ralnoro.prompts.valueprovider.dynamic.iq;

import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.iquery.dataretrieval.QueryConnectorInterface;
import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Prompt;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.models.MutableThresholdInterface;
import com.ralnoro.prompts.DataProviderInterface;
import com.ralnoro.prompts.DynamicListSearchInterface;
import com.ralnoro.prompts.DynamicPromptValueContextInterface;
import com.ralnoro.prompts.DynamicValueProviderInterface;
import com.ralnoro.prompts.PromptViewInterface;
import com.ralnoro.prompts.datatypes.values.StringValue;
import com.ralnoro.prompts.valueprovider.dynamic.DataProvider;
import com.ralnoro.prompts.valueprovider.dynamic.DataProviderUtil;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.storage.exception.ServerConnectionException;
import com.ralnoro.storage.valueprovider.ListSearchInterface;
import com.ralnoro.storage.valueprovider.SearchCriteria;
import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.storage.valueprovider.ValueProviderInterface;
import com.ralnoro.storage.valueprovider.ValueType;
import com.ralnoro.util.ResourceReferencesInterface;
import com.ralnoro.util.xmlpersist.AttributesProvider;
import com.ralnoro.util.xmlpersist.IntegratedReadingContext;
import com.ralnoro.util.xmlpersist.IntegratedWritingContext;
import com.ralnoro.util.xmlpersist.MetadataDescriptor;
import com.ralnoro.util.xmlpersist.PromptsReadingContext;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.RelatedObjectListsHolder;
import com.ralnoro.util.xmlpersist.XmlUtil;
import com.ralnoro.util.xmlpersist.impl.AbstractPersistence;
import com.ralnoro.util.xmlpersist.impl.PersistHelper;
import com.ralnoro.util.xmlpersist.impl.PersistenceFactory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.prefs.BackingStoreException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * This dynamic value provider derives values from a given DataItem.
 */

public abstract class DataItemValueProvider extends AbstractPersistence implements ValueProviderInterface,
DynamicValueProviderInterface, ListSearchInterface, DynamicListSearchInterface, ResourceReferencesInterface,
MutableThresholdInterface
{
    // --- class variables

    final static String RB_KEY = "DataItemValueProvider.";
    /**
     * Default number of rows to return per relational request.
     */
    public static int DEFAULT_THRESHOLD = DataProviderUtil.DEFAULT_RELATIONAL_THRESHOLD;

    // --- instance variables

    private int threshold;
    /* sbip style URL path to the information map */
    private String infoMapUrl;
    private String dataItemId;
    /* data type of retrieved values */
    protected DataTypeInterface dataType;
    /* if true return only value.. else also display value */
    protected boolean displayValue;
    protected BusinessQuery businessQuery;
    private transient DataItem valueDataItem;
    /* list of filterItems or Strings(Ids) */
    private List filterList;
    protected List allFilterList; // including the ones in the inner filters
    private QueryConnectorInterface queryConnector;
    private DataProvider dataProvider = null;
    protected List dependentPrompts = new LinkedList();

    /** initialize behavioral settings */
    protected DataItemValueProvider()
    {
        // The constructor seeds the threshold from the static default. Because DEFAULT_THRESHOLD
        // is a mutable public static, changing it affects only instances built afterwards.
        setThreshold(DEFAULT_THRESHOLD);
    }

    /**
     * Maximum number of row values to display at a time for this prompt.
     * If user settable, value is persisted with Prompt.
     * @param userThreshold value to set.
     */
    public final void setThreshold(final int userThreshold)
    {
        threshold = userThreshold;
    }

    public int getThreshold()
    {
        return threshold;
    }

    /**
     * Specify whether the value only or value plus description
     * is displayed to user in menu lists created by this provider
     * @param displayValue
     */
    public void setValueDisplayed( final boolean displayValue )
    {
        this.displayValue = displayValue;
    }

    public boolean isValueDisplayed()
    {
        return displayValue;
    }

    public String getInfoMapUrl()
    {
        return infoMapUrl;
    }

    public void setDataItemId(String dataItemId)
    {
        this.dataItemId = dataItemId;
        // Changing what identifies the data item drops the cached item and its data type, so both
        // are worked out again for the new id, and lets subclasses drop state tied to the old item.
        this.valueDataItem = null;
        this.dataType = null;
        clearConnection();
    }

    /**
     * Sets the InformationMap for this ValueProvider.
     * @param infoMapUrl Url of the map.
     */
    public void setInfoMapUrl(String infoMapUrl)
    {
        this.infoMapUrl = infoMapUrl;
        // The cached item and its data type are dropped here too, so getDataItem finds the item
        // in the new map.
        this.valueDataItem = null;
        this.dataType = null;
        clearConnection();
    }

    protected void clearConnection()
    {
        // hook for subclasses; nothing to clear here.
    }

    protected String getDataItemId()
    {
        return dataItemId;
    }

    /**
     * @param queryConnector The queryConnector to set.
     * Each DataItemValueProvider should have only one QueryConnector
     */
    public void setQueryConnector(QueryConnectorInterface queryConnector)
    {
        this.queryConnector = queryConnector;
    }


    /**
     * @return Returns the QueryConnector reference for this class.
     */
    public QueryConnectorInterface getQueryConnector()
    {
        return queryConnector;
    }

    // --- Abstract methods from ValueProviderInterface

    public Object getValues(Locale locale, ValueType returnType) throws ValueProviderException
    {
        // All of the shorter overloads fill in the defaults: no search criteria, offset 0, and the
        // threshold as the row count. They end in one of the two abstract getValues methods.
        return getValues(locale, returnType, null, 0, getThreshold());
    }

    public Object getValues(Locale locale, ValueType valueType, int offset, int maximum) throws ValueProviderException
    {
        return getValues(locale, valueType, null, offset, maximum);
    }

    public Object getValues(Locale locale) throws ValueProviderException
    {
        return getValues(locale, ValueType.LIST, null, 0, getThreshold());
    }

    public Object getValues(Locale locale, int offset, int maximum) throws ValueProviderException
    {
        return getValues(locale, ValueType.LIST, null, offset, maximum);
    }

    public Object getValues(Locale locale, SearchCriteria searchCriteria) throws ValueProviderException
    {
        return getValues(locale, ValueType.LIST, searchCriteria, 0, getThreshold());
    }

    public Object getValues(Locale locale, SearchCriteria searchCriteria,
            int offset, int maximum) throws ValueProviderException
    {
        // The cast assumes that a LIST request returns a Collection from the subclass.
        Collection collection = (Collection)getValues( locale, ValueType.LIST, searchCriteria, offset, maximum );
        return collection;
    }

    /**
     * Calls getValues corresponding to DynamicPromptValueContextInterface.
     * @param returnType
     * @param searchCriteria
     * @param offset
     * @param maximum
     * @throws ValueProviderException
     */
    protected Object getValues( final Locale locale,
                                final ValueType returnType,
                                final SearchCriteria searchCriteria,
                                final int offset,
                                final int maximum )
                                throws ValueProviderException
    {
        return getValues( locale, null, returnType, searchCriteria, offset, maximum );
    }

    public Object getValues( final Locale locale,
                             final DynamicPromptValueContextInterface properties,
                             final SearchCriteria searchCriteria,
                             final int offset,
                             final int maximum )
                             throws ValueProviderException
    {
        return getValues( locale, properties, ValueType.LIST, searchCriteria, offset, maximum );
    }

    /** Get values with no search criteria */
    public Object getValues( final Locale locale,
                             final DynamicPromptValueContextInterface properties,
                             final ValueType returnType,
                             final int offset,
                             final int maximum )
                             throws ValueProviderException
    {
        return getValues( locale, properties, returnType, null, offset, maximum );
    }

    /** Get values with no search criteria */
    public Object getValues( final Locale locale,
                             final DynamicPromptValueContextInterface properties,
                             final ValueType returnType )
                             throws ValueProviderException
    {
        return getValues( locale, properties, returnType, null, 0, getThreshold() );
    }

    /** Get values with no save type or parent prompt */
    public Object getValues( final Locale locale,
                             final DynamicPromptValueContextInterface properties,
                             final SearchCriteria searchCriterion)
                             throws ValueProviderException
    {
        return getValues( locale, properties, ValueType.LIST, searchCriterion, 0, getThreshold() );
    }

    /** Get values with no search criterion.
     *  <br>(non-Javadoc)
     *  @see com.ralnoro.prompts.DynamicValueProviderInterface#getValues(java.util.Locale, com.ralnoro.prompts.PromptViewInterface, com.ralnoro.prompts.DynamicPromptValueContextInterface, com.ralnoro.storage.valueprovider.ValueType)
     */
    public Object getValues( final Locale locale,
                             final PromptViewInterface parentPrompt,
                             final DynamicPromptValueContextInterface context,
                             final ValueType saveValueType )
                             throws ValueProviderException
    {
        return getValues( locale, parentPrompt, context, saveValueType, null, 0, getThreshold() );
    }

    /** Get values with no search criterion, for a given range of rows. */
    public Object getValues( final Locale locale,
                             final PromptViewInterface parentPrompt,
                             final DynamicPromptValueContextInterface context,
                             final ValueType saveValueType,
                             final int offset,
                             final int maximum )
                             throws ValueProviderException
    {
        return getValues( locale, parentPrompt, context, saveValueType, null, offset, maximum );
    }

    /** Get list values for the given search criterion. */
    public Object getValues( final Locale locale,
                             final PromptViewInterface parentPrompt,
                             final DynamicPromptValueContextInterface context,
                             final SearchCriteria searchCriterion,
                             final int offset,
                             final int maximum )
                             throws ValueProviderException
    {
        return getValues( locale, parentPrompt, context, ValueType.LIST, searchCriterion, offset, maximum );
    }

    /**
     * Return a set of values, given parameters:
     * <p>Paremeters:<ul>
     * <li>locale    the language our preference setting if avaiable</li>
     * <li>parentPrompt  the prompt parent</li>
     * <li>context   context of parameters pointing to this value provider</li>
     * <li>saveValueType  what type of object to return</li>
     * <li>offset, maximum    starting row and number of rows to return</li></ul>
     * @param locale
     * @param parentPrompt
     * @param context
     * @param saveValueType
     * @param searchCriterion
     * @param offset
     * @param maximum
     * @return {@link Collection} or {@link com.ralnoro.prompts.datatypes.values.ListValue}
     *         depending upon value type requested
     * @throws ValueProviderException on reterieval errors.
     */
    protected abstract Object getValues( final Locale locale,
                                         final PromptViewInterface parentPrompt,
                                         final DynamicPromptValueContextInterface context,
                                         final ValueType saveValueType,
                                         final SearchCriteria searchCriterion,
                                         final int offset,
                                         final int maximum )
                                         throws ValueProviderException;

    /**
     * Return a set of values, given parameters:
     * <p>Paremeters:<ul>
     * <li>locale    the language our preference setting if avaiable</li>
     * <li>context   context of parameters pointing to this value provider</li>
     * <li>saveValueType  what type of object to return</li>
     * <li>searchCriterion  search criterion to apply to returned values</li>
     * <li>offset, maximum    starting row and number of rows to return</li></ul>
     * @param locale
     * @param context
     * @param saveValueType
     * @param searchCriterion
     * @param offset
     * @param maximum
     * @return {@link Collection} or {@link com.ralnoro.prompts.datatypes.values.ListValue}
     *         depending upon value type requested
     * @throws ValueProviderException on reterieval errors.
     */
    protected abstract Object getValues( final Locale locale,
                                         final DynamicPromptValueContextInterface context,
                                         final ValueType saveValueType,
                                         final SearchCriteria searchCriterion,
                                         final int offset,
                                         final int maximum )
                                         throws ValueProviderException;

    /**
     * Specify a filter or a list of filter items that will act as an additional unconditional filter to this
     * value provider.
     */
    public void setFilterList(List filters)
    {
        // Dependent prompts depend on the filters, so the old ones are discarded. allFilterList is
        // rebuilt only by the next getDependentPrompts call.
        this.filterList = filters;
        // forget about all previously detected dependent prompts
        dependentPrompts.clear();
    }

    /**
     * @return a list of filter list associated with this prompt
     */
    public List getFilterList()
    {
        if ( null == filterList )
        {
            // An empty list is created and kept, so callers can add filters to the returned list
            // directly.
            filterList = new ArrayList();
        }

        return filterList;
    }

    /**
     * @param dataItem the data item supplying the values
     */
    public void setDataItem(DataItem dataItem)
    {
        this.valueDataItem = dataItem;
        // dataType is cleared so it is worked out again for the new item.
        this.dataType = null;
        clearConnection();
    }

    /**
     * Uses the dataProvider to find the DataItem, if necessary, given the
     * info map url and data item id.
     * @return The associated DataItem for this provider
     */
    public DataItem getDataItem()
    {
        // The data item is resolved lazily, and only once infoMapUrl, dataItemId and a data
        // provider are all present. If any is missing, null is returned without an error. Once
        // found, the item is cached until setDataItem replaces it or setDataItemId or
        // setInfoMapUrl clears it.
        if ( null == valueDataItem
          && null != getInfoMapUrl() && null != getDataItemId()
          && null != getDataProvider() )
        {
            // here find the dataItem from the id since it isn't set already
            try
            {
                valueDataItem = dataProvider.getDataItemFromId(getInfoMapUrl(), getDataItemId());
                if ( valueDataItem == null )
                {
                    String msg = RB.getStringResource( RB_KEY + "invalidDataItemID.txt.fmt" );
                    msg = MessageFormat.format( msg, new Object[] {getDataItemId()} );
                    // An id that the map does not contain is reported as an unchecked exception.
                    // writeDefinition catches exactly this so it can still persist the local id
                    // and URL.
                    throw new IllegalStateException(msg);
                }
            }
            catch (ServerConnectionException e)
            {
                // A connection failure is only logged, and the method then returns null. Callers
                // must handle a null data item.
                getLogger().error( e.getMessage() , e);
            }
        }

        return valueDataItem;
    }

    /**
     * Uses the dataProvider to find the DataItem, if necessary, given the
     * info map url and data item id.
     * @return The associated DataItem for this provider
     */
    protected DataItem getDataItemFromID() throws ValueProviderException
    {
        if ( null == valueDataItem
          && null != getInfoMapUrl() && null != getDataItemId()
          && null != getDataProvider() )
        {
            // here find the dataItem from the id since it isn't set already
            try
            {
                valueDataItem = dataProvider.getDataItemFromId(getInfoMapUrl(), getDataItemId());
                if ( valueDataItem == null )
                {
                    String msg = RB.getStringResource( RB_KEY + "invalidDataItemID.txt.fmt" );
                    msg = MessageFormat.format( msg, new Object[] {getDataItemId()} );
                    // This method matches getDataItem, but an unknown id surfaces as the checked
                    // ValueProviderException, for callers on the value retrieval path.
                    throw new ValueProviderException(msg);
                }
            }
            catch (ServerConnectionException e)
            {
                getLogger().error( e.getMessage() , e);
            }
        }

        return valueDataItem;
    }

    public void setBusinessQuery(BusinessQuery bq)
    {
        businessQuery = bq;
    }

    /**
     * This method calculates all the dependent prompts on which this dynamic prompt depends.
     * It does this by looking at all the filter items that appear in this prompt's value provider.
     * For each filter item, it collects the prompts it references and also keeps all these filter items
     * in allFilterList.
     */
    public Collection getDependentPrompts(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext)
    {
        try
        {
            // allFilterList is rebuilt on each call, but dependentPrompts is not. A prompt already
            // in dependentPrompts is not added again; the list is cleared only by setFilterList.
            allFilterList = new ArrayList();
            addFilterPrompts(dynamicPromptValueContext);
        }
        catch (ServerConnectionException se)
        {
            getLogger().error (se.getMessage(), se);
        }

        return dependentPrompts;
    }

    private void addFilterPrompts(DynamicPromptValueContextInterface dynamicPromptValueContext) throws ServerConnectionException
    {
        // A null or empty filter list leaves allFilterList empty and adds no dependent prompts.
        if ( filterList != null && !filterList.isEmpty() )
        {
            addFilterPrompts( filterList, dynamicPromptValueContext );
        }
        else
        {
            return;
        }
    }

    /**
     * Loop through a list of filter items and add the dependent prompts associated with these
     * logical filters. For a filter item that is an expression, generate a filteritem from the expression
     * and add the filteritem to allFilterList.
     * @param filters - the list of filters
     * @throws ServerConnectionException
     */
    protected void addFilterPrompts(Collection filters, DynamicPromptValueContextInterface dynamicPromptValueContext) throws ServerConnectionException
    {
        Iterator iter = filters.iterator();
        while (iter.hasNext())
        {
            Object fi = iter.next();
            FilterItem filterItem = null;
            if ( fi instanceof ExpressionInterface )
            {
                ExpressionInterface exp = (ExpressionInterface) fi;
                try
                {
                    // An expression has no filter item of its own, so a new one is made from the
                    // data item's business model. This needs getDataItem() to be non-null; if the
                    // data item cannot be resolved, this line throws a NullPointerException.
                    filterItem = getDataItem().getBusinessModel().newFilterItem();
                    filterItem.setExpression( exp );
                    allFilterList.add( filterItem );
                }
                catch (MetadataException me)
                {
                    getLogger().warn( RB.getStringResource( RB_KEY + "InvalidFilterItemError.txt" ) );
                }
            }
            else if (fi instanceof FilterItem)
            {
                filterItem = (FilterItem)fi;
                allFilterList.add( filterItem );
            }
            else if ( fi instanceof String )
            {
                // With no context a String id cannot be resolved. It is then skipped entirely and
                // appears neither in allFilterList nor among the dependent prompts.
                if ( dynamicPromptValueContext != null )
                {
                    DataProviderInterface dp = dynamicPromptValueContext.getDataProvider();
                    if ( dp instanceof DataProvider && infoMapUrl != null )
                    {
                        filterItem = ((DataProvider)dynamicPromptValueContext.getDataProvider())
                                        .getFilterItemFromId( infoMapUrl, (String)fi );
                    }
                    // A String id is added to allFilterList even when it could not be resolved. If
                    // the context's provider is not a DataProvider, or infoMapUrl is null, a null
                    // entry is added here.
                    allFilterList.add( filterItem );
                }
            }

            if ( null != filterItem )
            {
                // Every prompt definition found is appended unless it is already in the list, so
                // repeated calls to getDependentPrompts do not add duplicates.
                List prompts = filterItem.getPrompts( _DIRECT_PROMPT_REFERENCE_SEARCH_FLAG );
                for ( Iterator iterator = prompts.iterator(); iterator.hasNext(); )
                {
                    Prompt p = (Prompt)iterator.next();
                    Object definition = p.getPromptDefinition();
                    if ( !dependentPrompts.contains( definition ) )
                    {
                        dependentPrompts.add( definition );
                    }
                }
            }
        }
    }

    // --- Implement Cloneable.

    public Object clone() throws CloneNotSupportedException
    {
        // super.clone() is a shallow copy, so the filter list, businessQuery and dataProvider are
        // shared with the original; dependentPrompts gets its own copy below. The other fields set
        // below were already copied by super.clone(). The query connector is also shared; set it
        // after cloning.
        DataItemValueProvider clone = (DataItemValueProvider) super.clone();
        clone.dependentPrompts = new LinkedList( this.dependentPrompts );
        clone.threshold = this.threshold;
        clone.valueDataItem = this.valueDataItem;
        clone.dataType = this.dataType;
        // do not duplicate the query connector, it likely will be set after clone.
        return clone;
    }

    public List getReferencedResources(Class type, boolean recursive)
    {
        ArrayList list = new ArrayList(2);

        /** @todo add support to return recursive references to ResourceReferencesInterface objects */

        DataItem di = getDataItem();
        if (di != null)
        {
            if (null != type && type.isInstance( di ))
            {
                list.add( di );
            }
            else if (null == type)
            {
                // since no type is specified, get all types
                list.add( di );
            }
        }

        // getFilterList never returns null, because it creates an empty list the first time it is
        // read.
        List currentFilterList = getFilterList();
        if ( currentFilterList != null && currentFilterList.size() > 0 )
        {
            if (null != type)
            {
                for ( Iterator iterator = currentFilterList.iterator(); iterator.hasNext(); )
                {
                    Object element = iterator.next();
                    // When a type is given, only filter entries of that type are returned. String
                    // ids are included only when String itself is asked for.
                    if ( type.isInstance( element ) ) list.add( element );
                }
            }
            else if (null == type)
            {
                list.addAll( currentFilterList );
            }
        }

        return list;
    }

    public void consumeRelatedObjects( RelatedObjectListsHolder roHolder )
                     throws SAXException
    {
        super.consumeRelatedObjects(roHolder);
        getLogger().debug( "consumeRelObjects, processing filters." );
        // Filter entries arrive as StringValue objects after attributes have been read. An empty
        // list leaves any filter list already set in place.
        List filterIdList = roHolder.consumeObjects("FilterList");

        if (!filterIdList.isEmpty())
        {
            PromptsReadingContext rc = (PromptsReadingContext) roHolder.getReadingContext();
            processFilterIdList(filterIdList, rc);
        }
    }

    /**
     * Convert the list of filter items or filter items Ids into
     *  a list of fitler items.
     * @param filterIdList
     * @param rc
     */
    private void processFilterIdList(List filterIdList, PromptsReadingContext rc)
    {
        // Any previous filter list is replaced, not merged. The id list is expected to hold only
        // StringValue elements; anything else fails the cast below.
        filterList = new ArrayList(filterIdList.size() );
        if (null != rc && null != rc.getReadingContext())
        {
            // references to objects in an outer reading context
            getLogger().debug("processFilterIdList(), handling reference id's from outer reading context.");
            IntegratedReadingContext irc = rc.getReadingContext();
            int cnt = filterIdList.size();
            for (int i=0; i < cnt; i++)
            {
                String referenceId = (String) ((StringValue) filterIdList.get(i)).getValue();
                getLogger().debug("Looking for this filter id in outer context:", referenceId );
                Object out = irc.getObject( referenceId );
                // Inside an outer reading context each id must resolve to a FilterItem. One
                // missing or wrong-typed reference aborts the whole read.
                if ( out == null || !(out instanceof FilterItem) )
                {
                    String msg = RB.getStringResource( RB_KEY + "noFilterItem.txt.fmt" );
                    msg = MessageFormat.format( msg, new Object[] {referenceId} );
                    throw new IllegalStateException(msg);
                }
                filterList.add( out );
            }
        }
        else
        {
            // plain string ids
            getLogger().debug("processFilterIdList(), handling string id's.");
            for (Iterator iter = filterIdList.iterator(); iter.hasNext();)
            {
                StringValue element = (StringValue)iter.next();
                // Without an outer context the entries stay as plain String ids. addFilterPrompts
                // resolves them later through the data provider.
                filterList.add( element.getValue() );
            }
        }
    }

    public void consumeAttributes( AttributesProvider provider )
    {
        super.consumeAttributes(provider);
        getLogger().debug("Running consumeAttributes().");
        // Absent attributes fall back to the same defaults writeDefinition omits. So a default
        // threshold or a false valueDisplayed round-trips without being written.
        setThreshold( provider.consumeIntAttr("threshold", DEFAULT_THRESHOLD) );
        setValueDisplayed( provider.consumeBooleanAttr("valueDisplayed", false) );
        // These fields are assigned directly, not through the setters. That skips the
        // clearConnection hook while reading.
        dataItemId = provider.consumeAttr("dataItemId");
        // The stored URL carries a "URL::" prefix, added in writeDefinition. parseSBIPUrl turns it
        // back into the path kept here.
        infoMapUrl = PersistHelper.parseSBIPUrl(provider.consumeAttr("infoMapUrl"));

        String refId = provider.consumeAttr("referenceId");
        if ( null != refId )
        {
            PromptsReadingContext rc = (PromptsReadingContext) provider.getReadingContext();
            if (null != rc)
            {
                Object obj = rc.getObject(refId);
                if ( null == obj || !(obj instanceof DataItem) )
                {
                    String msg = RB.getStringResource( RB_KEY + "noDataItem.txt.fmt" );
                    msg = MessageFormat.format( msg, new Object[] {refId} );
                    throw new IllegalStateException(msg);
                }
                // setDataItem resets dataType, so the data type is worked out again for the
                // referenced item.
                setDataItem((DataItem) obj);
                getLogger().debug("Found a DataItem for this id:", refId);
            }
            else
            {
                getLogger().warn( RB.getStringResource( RB_KEY + "noReadingContext.txt" ) );
            }
        }
        // No data item could be referenced, so it is resolved later by id. For that, a
        // DataProvider is built here from the USER_CONTEXT option. Without a user context,
        // getDataItem keeps returning null.
        if ( null == valueDataItem )
        {
            getLogger().debug("The valueDataItem is still null.");
            PromptsReadingContext rc = (PromptsReadingContext) provider.getReadingContext();
            if ( null != rc && null != rc.getOptionsMap() )
            {
                Map<String, Object> optionsMap = rc.getOptionsMap();
                UserContextInterface userContext = ( UserContextInterface )
                        optionsMap.get("USER_CONTEXT");
                if ( null != userContext )
                {
                    // make a new dataProvider
                    getLogger().debug("Found a user context, so can make a DataProvider.");
                    dataProvider = new DataProvider( userContext );

                    ServerInterface server = (ServerInterface)rc.getServer();
                    if ( null != server )
                    {
                        dataProvider.setMetadataServer( server );
                        getLogger().debug("found a server from the reading context, set it on dataprovider");
                    }
                }
            }
        }
    }

    protected void writeDefinition( Element element, PromptsWritingContext writingContext )
                       throws BackingStoreException
    {
        super.writeDefinition(element, writingContext);
        getLogger().debug("Writing definition.");
        XmlUtil.setIntAttr(element, "threshold", getThreshold(), DEFAULT_THRESHOLD);
        XmlUtil.setBooleanAttr(element, "valueDisplayed", isValueDisplayed(), false);

        List writableFilterIds = getWritableFilterIds(writingContext);
        // A null filter list writes no FilterList element. An empty list writes an empty one.
        if (writableFilterIds != null) writeRelatedObjects( writableFilterIds, element, writingContext, "FilterList");

        // uses referenceId to the data item if it is in the same document,
        // otherwise writes dataItemId and infoMapUrl.
        IntegratedWritingContext outer = writingContext.getOuterContext();
        DataItem di = null;
        try
        {
            // An id that cannot be resolved must not stop the write. The failure is logged, and
            // the local id and URL are written below instead.
            di = getDataItem();
        }
        catch ( IllegalStateException ie )
        {
            String msg =
            RB.getStringResource( RB_KEY + "invalidDataItemIDInDataSource.txt.fmt" );
            msg = MessageFormat.format( msg, new Object[] {getDataItemId()} );
            getLogger().warn( msg );
        }
        // A referenceId is written only when both an outer context and a resolved data item exist.
        // If the outer context has no reference for the item, nothing identifies it in the output
        // and only an error is logged.
        if ( null != outer && null != di )
        {
            String refId = outer.getReference(di);
            if ( null != refId )
            {
                getLogger().debug("Writing DataItem reference:", refId);
                XmlUtil.setAttr( element, "referenceId", refId );
            }
            else
            {
                // The data item has no reference in the outer writing context
                getLogger().error(RB.getStringResource(RB_KEY + "noRefID.txt"));
            }
        }
        else
        {
            getLogger().debug("Writing dataItemId and infoMapUrl for web service and shared prompt cases.");
            if (null != di)
            {
              try
              {
                  getLogger().debug("Writing id and url for real DataItem.");
                  XmlUtil.setAttr( element, "dataItemId", di.getID() );
                  // The "URL::" prefix marks the value so that consumeAttributes can parse it with
                  // parseSBIPUrl.
                  XmlUtil.setAttr( element, "infoMapUrl", "URL::" + DataProvider.getPathUrl( di ) );
                  createMetadataDescriptor(di, writingContext);
              }
              catch (InvalidIDException e)
              {
                  throw new BackingStoreException(e);
              }
            }
            else
            {
                getLogger().debug("Writing local fields for id and url. dataItemId= ", dataItemId);
                // no dataItem available, write what we have locally.
                XmlUtil.setAttr( element, "dataItemId", dataItemId );
                // infoMapUrl is optional here, but dataItemId is always written, even when it is
                // null.
                if ( null != infoMapUrl )
                {
                    XmlUtil.setAttr( element, "infoMapUrl", "URL::" + infoMapUrl );
                }
            }
        }
    }

    /**
     * Create a metadata descriptor for the dataitem
     */
    protected final void createMetadataDescriptor(DataItem dataItem, PromptsWritingContext writingContext)
    {
        try
        {
            String url = DataProvider.getPathUrl(dataItem);
            MetadataDescriptor md = PersistenceFactory.newMetadataDescriptor(getLoggerFactory());
            Map<String, String> info = new HashMap<>();
            info.put("SBIP_URL", url);
            md.setAdditionalInfo(info);
            md.setType("INFORMATION_MAP");
            writingContext.addMetadataDescriptor(md);
        }
        catch (IllegalStateException e)
        {
            // A failure to build the descriptor only logs a warning; the definition itself is
            // still written.
            getLogger().warn(RB.getStringResource(RB_KEY + "noDescriptor.txt"), null,e);
        }
    }

    /**
     * convert filter items in this provider to their String id list.
     * @return list of StringValue ids, or null if there is no filter list
     */
    private List getWritableFilterIds( PromptsWritingContext writingContext ) throws BackingStoreException
    {
        if (filterList == null) return null;

        int count = filterList.size();
        List idList = new ArrayList(count);
        for (int i = 0; i < count; i++ )
        {
            StringValue value = new StringValue();
            Object obj = filterList.get(i);
            if ( obj instanceof String )
            {
                // Ids already held as Strings are written unchanged.
                value.setValue(obj);
                idList.add(value);
            }
            else
            {
                // When an outer context exists, every non-String entry, not only FilterItems, is
                // written as that context's reference. Entries it does not know are dropped with
                // an error.
                IntegratedWritingContext outer = writingContext.getOuterContext();
                if ( null != outer )
                {
                    String refId = outer.getReference(obj);
                    if ( null != refId )
                    {
                        getLogger().debug( "Writing FilterItem reference:", refId );
                        value.setValue( refId );
                        idList.add( value );
                    }
                    else
                    {
                        // The filter item has no reference in the outer writing context
                        getLogger().error(RB.getStringResource( RB_KEY + "noRefID.txt"));
                    }
                }
                else if ( obj instanceof FilterItem )
                {
                    // Write the id out if this information map has this filter item.
                    try
                    {
                        FilterItem fi = (FilterItem)obj;
                        // Without an outer context, a FilterItem is written by id only when the
                        // data item's business model is an InformationMap that contains that id.
                        // Otherwise it is silently left out. The data item is resolved through
                        // getDataItem here; if it cannot be resolved, the filter item is left out.
                        DataItem filterDataItem = getDataItem();
                        BusinessModel busModel = null == filterDataItem ? null : filterDataItem.getBusinessModel();
                        if ( busModel instanceof InformationMap &&
                           DataProvider.getFilterItemFromId( (InformationMap)busModel, fi.getID() ) != null )
                        {
                            value.setValue(fi.getID());
                            idList.add(value);
                        }
                    }
                    catch (InvalidIDException ie)
                    {
                        getLogger().error(RB.getStringResource(RB_KEY + "noRefID.txt"));
                    }
                    catch (IllegalStateException ie)
                    {
                        // The data item id is not in the map; writeDefinition logs this below.
                    }
                    catch ( ServerConnectionException e )
                    {
                        throw new BackingStoreException(e);
                    }
                }
            }
        }

        return idList;
    }

    /**
     * Replace the data item with the replacement object if it is exactly the referenced object.
     * Not replacing nested references.
     */
    public void replace(Object referencedObject, Object replacementObject)
    {
        // The identity check (==) is deliberate: only this exact instance is replaced, not an
        // equal one. Filter items are never replaced.
        if (null != getDataItem() && getDataItem() == referencedObject)
        {
            setDataItem((DataItem) replacementObject);
        }
    }

    protected final DataProvider getDataProvider()
    {
        return dataProvider;
    }

    protected final void setDataProvider( DataProvider dataProvider )
    {
        this.dataProvider = dataProvider;
    }

    public static final int  _DIRECT_PROMPT_REFERENCE_SEARCH_FLAG;
    static
    {
        // Start from all sixteen low bits set; the two clears below drop only bits 1 and 2. Worked
        // number: 0xFFFF & ~2 & ~1 = 0xFFFC (65532). The result is fixed at class load and passed
        // to FilterItem.getPrompts so only the prompts that filter item references are collected.
        int prSearchFlags = ((~0) & 0xFFFF); // All, masked to short.
        prSearchFlags = prSearchFlags & ~2;
        prSearchFlags = prSearchFlags & ~1;
        _DIRECT_PROMPT_REFERENCE_SEARCH_FLAG = prSearchFlags;
    }

}
