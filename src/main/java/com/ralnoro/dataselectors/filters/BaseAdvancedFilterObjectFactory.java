package com.ralnoro.dataselectors.filters;

import com.ralnoro.dataselectors.calculateditems.BaseCalculatedItemAdapter;
import com.ralnoro.dataselectors.filters.timebased.IQRelativeTimeFilterUtil;
import com.ralnoro.dataselectors.filters.timebased.TimeCondition;
import com.ralnoro.dataselectors.filters.timebased.olap.OLAPTimeBasedFilterAdapter;
import com.ralnoro.dataselectors.filters.timebased.olap.OLAPTimeBasedFilterAdapterDataSource;
import com.ralnoro.dataselectors.filters.timebased.olap.OLAPTimeBasedFilterAdapterInterface;
import com.ralnoro.entities.AttributeType;
import com.ralnoro.entities.AttributeTypeFactory;
import com.ralnoro.iquery.dataservices.DataServicesException;
import com.ralnoro.iquery.dataservices.IQDataServices;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.CompoundFilter;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.Lookup;
import com.ralnoro.iquery.metadata.business.LookupByDataItem;
import com.ralnoro.iquery.metadata.business.LookupList;
import com.ralnoro.iquery.metadata.business.LookupNotAllowed;
import com.ralnoro.iquery.metadata.business.LookupValue;
import com.ralnoro.iquery.metadata.business.Prompt;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.CompoundConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ExpressionUtil;
import com.ralnoro.iquery.metadata.expr.FunctionCall;
import com.ralnoro.iquery.metadata.expr.ResourceAwareStringExpression;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.iquery.metadata.expr.olap.DataBasedFilterExpression;
import com.ralnoro.iquery.metadata.expr.olap.MemberFilterExpression;
import com.ralnoro.iquery.metadata.expr.olap.TimeFilterExpression;
import com.ralnoro.iquery.metadata.expr.olap.TimeFilterFirstLastPeriodsExpression;
import com.ralnoro.iquery.metadata.expr.olap.TimeFilterNPeriodsExpression;
import com.ralnoro.iquery.metadata.expr.olap.TimeRangeFilterExpression;
import com.ralnoro.iquery.metadata.expr.relational.DataItemFormattingExpression;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Between;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Comparison;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Contains;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_In;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Like;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_TestForNull;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.serverprop.Function;
import com.ralnoro.iquery.metadata.serverprop.FunctionNameID;
import com.ralnoro.iquery.metadata.serverprop.ServerProperties;
import com.ralnoro.prompts.definitions.BaseDefinitionRangeInterface;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.swing.dataselectors.editors.FilterItemEditorInterface;
import com.ralnoro.swing.visuals.dataselectors.filters.OLAPRelativeTimeFilterPanel;
import com.ralnoro.util.ValueItem;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;
import com.ralnoro.util.log.fs.ServicesLogFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Factory object that translates model objects of the business packages into filter items, filter conditions, test nodes
 * and filter expressions.
 */
public class BaseAdvancedFilterObjectFactory extends BaseFilterObjectFactory {

    protected OLAPTimeBasedFilterAdapter olapTimeBasedFilterAdapter;
    protected BusinessQuery _businessQuery = null;
    private CommonLoggerInterface log;

    /**
     * Create a BaseAdvancedFilterObjectFactory object.
     * 
     * @param baseModel
     *            The FilterBaseModelData interface
     * 
     * <br>
     */
    public BaseAdvancedFilterObjectFactory(FilterBaseModelData baseModel ){
        // The base constructor must run before _businessModel is read for the logger session.
        super (baseModel,ResourceScope.BUSINESS_SCOPE);
        ServicesLogFactory f = new ServicesLogFactory(_businessModel.getSession());
        log = LoggerRepository.getLogger(this.getClass().getName(), f);
        log.debug("_DEBUG_:BusinessModel only Constructor");

    }

    /**
     * Create a BaseAdvancedFilterObjectFactory object.
     * 
     * @param baseModel
     *            The FilterBaseModelData interface
     * @param scope
     *            The resource scope
     * 
     *            <br>
     */
    public BaseAdvancedFilterObjectFactory(FilterBaseModelData baseModel, ResourceScope scope) {
        super(baseModel, scope);
        ServicesLogFactory f = new ServicesLogFactory(_businessModel.getSession());
        log = LoggerRepository.getLogger(this.getClass().getName(), f);
        log.debug("_DEBUG_:BusinessModel and Scope Constructor");
    }


    /**
     * Create a BaseAdvancedFilterObjectFactory object.
     * 
     * @param businessQuery
     *            The BusinessQuery object for this factory
     * @param baseModel
     *            The FilterBaseModelData interface
     * @param scope
     *            The resource scope
     * 
     *            <br>
     */
    public BaseAdvancedFilterObjectFactory(BusinessQuery businessQuery, FilterBaseModelData baseModel, ResourceScope scope) {
        // The chained constructor already creates a logger; it is created again here with the same
        // settings.
        this(baseModel, scope);
        this._businessQuery = businessQuery;
        ServicesLogFactory f = new ServicesLogFactory(_businessModel.getSession());
        log = LoggerRepository.getLogger(this.getClass().getName(), f);

        log.debug("_DEBUG_:BusinessQuery and Scope Constructor");
    }

    public List getEligibleFilterItems(boolean includeBaseModels) {
        log.debug("_DEBUG_:getEligibleFilterItems: ENTERing method...");
        List items = null;
        if (_businessModel != null) {
            /* get all the Data Items for the current business model. */
            items = _businessModel.getObjects(includeBaseModels ? 1 : 0, DataItem.class);

            if (items != null) {
                // Iterating from the end lets items be removed by index without skipping the
                // following element.
                for (int i = items.size() - 1; i >= 0; i--) {

                    /* check for data item reference type. */
                    if (items.get(i) instanceof DataItemReference) {
                        // References are dropped so that only base data items are offered as
                        // filter items.
                        items.remove(i);
                    }
                    /*
                     * some design elements (localized data items for example) are not usable in a query but may appear in
                     * other places.
                     */
                    else if (((DataItem) items.get(i)).isUsableInQuery() == false) {
                        items.remove(i);
                    } else {
                        if (log.isDebugEnabled()) {
                            DataItem di = (DataItem) items.get(i);
                            DataItemActionType aType = di.getUsage();
                            log.debug("_DEBUG_: DataItem["+di.getLabel()+"] usage: "+aType.getPersistentForm());
                        }
                    }
                }
            }
        }
        return items;

    }


    /**
     * Extract Qualifiers (OLAP items) from a list of Items.
     * 
     * @param itemList
     * @return null if no Qualifiers found
     */
    @Override
    public FilterQualifierListInterface getQualifiers(List itemList) {
        List listOfItems = new ArrayList();

        if (itemList != null) {

            Iterator iter = itemList.iterator();
            while (iter.hasNext()) {
                DataItem dataItem = (DataItem) iter.next();

                if (dataItem != null) {

                    if (!(dataItem.getStructure().isOLAP())) {
                        continue;
                    }

                    String itemName = dataItem.getLabel();

                    listOfItems.add(new DefaultFilterQualifier(itemName, dataItem));

                }

            }
        }

        // An empty result is reported as null rather than as an empty list.
        if (listOfItems.size() == 0) {
            return null;
        }

        FilterQualifierListInterface result = new DefaultFilterQualifierList(listOfItems);
        return result;
    }


    /**
     * A method that returns list of FilterItem object that can be used by all clients.
     * 
     * @param includeBaseModels
     *            if true, then include all data items defined by the basemodels of this business model.
     * 
     * @param filterItemLookup
     *            If filterItemLookup is non-null, then a map of original-data-item -> FilterItem will be constructed. BaseAdvancedFilterObjectFactory
     *            will always call put() if any constructed Filter Item is created; other factory classes based on this one may
     *            or may not actually put an item into the map because not all filter items can be created from original-data-items
     *            (for example, filter items based on RelationalExpressions are created from test nodes, because there is no
     *            matching original-data-item).
     * @return An List of DataItem objects forming the filter items.
     */
    @Override
    public List getFilterableItems(boolean includeBaseModels, Map filterItemLookup) {
        List listOfItems = new ArrayList();

        if (_businessModel == null) {
            return listOfItems;
        }

        /* get all the Data Items for the current business model. */
        List items = getEligibleFilterItems(includeBaseModels);
        if (items == null) {
            /* if no data items are in the business model, an empty list gets back to the client. */
            return listOfItems;
        }


        /* iterate over each Data Item and create a filter item for each one. */
        FilterQualifierListInterface qualifiers = getQualifiers(items);
        Iterator iter = items.iterator(); // we know this is a
        // list of DataItems...
        while (iter.hasNext()) {
            DataItem dataItem = (DataItem) iter.next();
            if (dataItem != null) {

                FilterItemInterface filterItem = null;
                filterItem = convertToFilterableItem(dataItem, qualifiers);
                if (filterItem != null) {
                    listOfItems.add(filterItem);
                    if (filterItemLookup != null) {
                        filterItemLookup.put(dataItem, filterItem);
                    }
                } else {

                    if (log.isDebugEnabled()) {
                        log.warn("_DEBUG_:### Could not convert DataItem to FilterItemInterface (class = "
                                   + dataItem.getClass().getName()
                                   + " for "
                                   + dataItem.getLabel()
                                   + " ["+dataItem+"])");
                    }
                }

            }

        }

        return listOfItems;
    }


    /**
     * A method that converts a string expression (or its data item) into a FilterItem object
     * 
     * @param stringExpression
     *            The expression to convert, used as the item when dataItem is null
     * @param itemName
     *            The name (label) of the item
     * @param dataItem
     *            The data item to convert (can be null)
     * @param qualifiers
     *            The DefaultFilterQualifier list
     * @return The converted item (an object of type DefaultFilterItem)
     */
    @Override
    public FilterItemInterface
            convertToFilterableItem(StringExpression stringExpression,
                                    String itemName,
                                    DataItem dataItem,
                                    FilterQualifierListInterface qualifiers) {

        if (log.isDebugEnabled()) {
            boolean isOlap = false;
            if (_businessModel != null) {
                if (_businessModel.getStructure() != null) {
                    isOlap = _businessModel.getStructure().isOLAP();
                }
            }
            String msg = (isOlap ? "<OLAP - StringExpression>" : "<Relational - StringExpression>");
            log.debug("_DEBUG_:   " + msg + " Name = " + getExpressionUtilText(stringExpression));
        }

        DefaultFilterItem filterItem = null;
        FilterConditionListInterface conditions;

        // A resource-aware expression without a data item gets relational conditions from the
        // expression itself; in every other case the conditions come from the data item, and a
        // null data item gives null conditions.
        if ((dataItem == null) && (stringExpression instanceof ResourceAwareStringExpression) /*
                                                                                              * When a DataItem is passed in, the
                                                                                              * StringExpression could actually be
                                                                                              * non-persistable (i.e.):
                                                                                              * DataItemFormattingExpression
                                                                                              */) {
            conditions = getRelationalConditions(stringExpression, false);
        } else {
            conditions = getConditionList(dataItem);
        }

        List dataValues = getDataServiceValues(dataItem);

        boolean allowUserValues = true; // set the user Values allowed to true.
        List possibleFilterValuesList = null;


        filterItem = new DefaultFilterItem(itemName,
                                           conditions,
                                           allowUserValues,
                                           possibleFilterValuesList,
                                           dataValues);

        if (filterItem != null) {
            /*
             * Set the item back to the data item
             */
            if (dataItem != null) {
                filterItem.setItem(dataItem);
            } else {
                filterItem.setItem(stringExpression);
            }

            /*
             * set the qualifier list, if the DefaultFilterQualifierList is not null.
             */
            if (qualifiers != null) {
                filterItem.setQualifierList(qualifiers);
                FilterItemInterface qualifiedItem = getQualifiedItem(dataItem, filterItem, qualifiers);
                if (qualifiedItem != null) {
                    filterItem.setQualifiedItem(qualifiedItem);
                }
            }
        }

        return filterItem;
    }


    public FilterItemInterface convertToFilterableItem(DataItem dataItem, FilterQualifierListInterface qualifiers) {
        DefaultFilterItem filterItem = null;
        String label = dataItem.getLabel();
        FilterConditionListInterface conditions = getConditionList(dataItem);
        boolean allowUserValues = true; // set default to true on user values allowed.
        if (dataItem.getStructure().isOLAP()) {
            // OLAP dimensions- Time dimension may have additional special operations defined
            // Non-Time dimensions will use standard conditions, and no special operation
            List possibleValuesList = null;
            // Only time dimensions get the time-based adapter as a possible value; other OLAP
            // items have none.
            if (isTimeDimension(dataItem)) {
                possibleValuesList = new ArrayList();
                possibleValuesList.add(getOLAPTimeBasedFilterAdapter());
            }

            OLAPFilterItem olapFilterItem =
                new OLAPFilterItem(label, conditions, allowUserValues, possibleValuesList, (List) null);
            olapFilterItem.setCharacterQualifiedItem(getCharacterQualifiedItem());
            olapFilterItem.setNumericQualifiedItem(getNumericQualifiedItem());
            filterItem = olapFilterItem;
        } else {
            // Relational case
            filterItem = new DefaultFilterItem(label, conditions, allowUserValues, (List) null, (List) null);
        }
        
        if (filterItem != null) {
            /*
             * Set the item back to the data item
             */
            filterItem.setItem(dataItem);
            setFilterItemProperties(filterItem, dataItem);

            /*
             * set the qualifier list, if the DefaultFilterQualifierList is not null.
             */
            if (qualifiers != null) {
                filterItem.setQualifierList(qualifiers);
                FilterItemInterface qualifiedItem = getQualifiedItem(dataItem, filterItem, qualifiers);
                if (qualifiedItem != null) {
                    filterItem.setQualifiedItem(qualifiedItem);
                }
            }

            /* Now set the actual and possible values into filter item if a lookup exists. */
            dataItem.getUsage();
            Lookup lookup = dataItem.getLookupType();
            // Items that disallow lookup still accept user-typed values; a lookup by data item
            // loads the actual values, and a lookup list yields values fetched lazily.
            if (lookup instanceof LookupNotAllowed) {
                filterItem.setUserValueAllowed(true);
            } else if (lookup instanceof LookupByDataItem) {
                FilterValuesInterface actualValues = getActualFilterValues(dataItem);
                if (actualValues != null) {
                    filterItem.setActualValues(actualValues);
                }
            } else if (lookup instanceof LookupList) {
                FilterValuesInterface possibleValues = _getPossibleFilterValues((LookupList) lookup, dataItem);
                if (possibleValues != null) {
                    filterItem.setPossibleValues(possibleValues);
                }
            }

        }

        return filterItem;
    }

    @Override
    public FilterItemInterface convertToFilterableItem(Column columnItem, String itemName,  DataItem dataItem,
            FilterQualifierListInterface qualifiers) {
        DefaultFilterItem filterItem = null;
        List dataValues = null;

        filterItem = new DefaultFilterItem(itemName, getRelationalConditions(columnItem),true, (List) null,
            			dataValues);
        if (filterItem != null) {
            /*
             * Set the item back to the data item
             */
            filterItem.setItem(dataItem);

            /*
             * set the qualifier list.
             */
            filterItem.setQualifierList(qualifiers);

		    /* Now set the actual and possible values into filter item if a lookup exists. */
			Lookup lookup = dataItem.getLookupType();
			if (lookup instanceof LookupNotAllowed) {
			    filterItem.setUserValueAllowed(true);
			} else if (lookup instanceof LookupByDataItem) {
			    FilterValuesInterface actualValues = getActualFilterValues(dataItem);
			    if (actualValues != null) {
			        filterItem.setActualValues(actualValues);
			    }
			} else if (lookup instanceof LookupList) {
			    FilterValuesInterface possibleValues = _getPossibleFilterValues((LookupList) lookup, dataItem);
			    if (possibleValues != null) {
			        filterItem.setPossibleValues(possibleValues);
			    }
			}
        }

        return filterItem;
    }

    /**
     * Gets a list of possible values for a FilterItem from a LookupList. Sets up deferred traversal of the list.
     * 
     * @param lookup
     *            The lookup data.
     * @return A FilterValueInterface list containing possible values.
     */
    private FilterValuesInterface _getPossibleFilterValues(LookupList lookup, DataItem dataItem) {
        FilterValuesInterface values = null;
        String listLabel = null;

        List possibleValues = new LookupDeferredRetrievalList(lookup, dataItem);
        DefaultFilterValueList list = new DefaultFilterValueList(possibleValues);
        if (listLabel != null) {
            list.setListLabel(listLabel);
        }

        return (FilterValuesInterface) list;
    }


    private class LookupDeferredRetrievalList extends DeferredRetrievalList {
        protected LookupList _lookup;


        /**
         * Constructs a deferred retrieval list based on a lookup list.
         * <P>
         * 
         * @param lookup
         *            The lookup list providing the values.
         * @param dataItem
         *            The data item the values belong to.
         */
        public LookupDeferredRetrievalList(LookupList lookup, DataItem dataItem) {
            super(null, dataItem);
            _lookup = lookup;
        }


        // Fetches the list of possible values.
        @Override
        public void retrieve() throws DataRetrievalError {
            // The retrieved flag is set before fetching, so a failure part way through is not
            // retried on a later call.
            if (isRetrieved() == true) {
                return;
            } else {
                _isRetrieved = true;
            }

            List lookupValues = _lookup.getValuesList();
            if (lookupValues != null) {

                _retrievedValues = new ArrayList(lookupValues.size());

                log.debug("_DEBUG_: Number of actual values for  " + _dataItem.getLabel() + " = " + lookupValues.size());

                Iterator it = lookupValues.iterator();
                LookupValue fvalue = null;

                while (it.hasNext() == true) {
                    fvalue = (LookupValue) it.next();
                    Object foo = newFilterDataValue(fvalue, _dataItem);

                    _retrievedValues.add(foo);
                }
            } else {
                _retrievedValues = new ArrayList();
                log.warn("_DEBUG_:### No support for values of " + _dataItem.getLabel());

            }

        }
    }


    /**
     * Fetches a FilterItemInterface for an item enclosed in qualifiers.
     * <P>
     * This method determines which item should be used for filter conditions, and what values and operators should be available.
     * Typically, the qualified item is the DataItem representing a measure, and it represents the measure (being qualified) to be
     * used for such things as in-list functions.
     * </P>
     * 
     * @param dataItem
     *            The DataItem representing the entire row of data (measure+qualifiers)
     * @param filterItem
     *            The FilterItemInterface representing the entirety of the item
     * @param qualifiers
     *            The list of qualifiers for filterItem (includes one or two wrappers (BINs) as well as the actual DataItem).
     * @return A FilterItemInterface object representing the qualified item.
     */
    private static FilterItemInterface _defaultQualifiedItem = null;


    public synchronized FilterItemInterface getQualifiedItem(DataItem dataItem,
                                                             FilterItemInterface filterItem,
                                                             FilterQualifierListInterface qualifiers) {

        FilterItemInterface result = filterItem; /* default to the qualified item itself */

        if ((qualifiers != null) &&
            (qualifiers.getFilterQualifierList() != null) &&
            (qualifiers.getFilterQualifierList().size() != 0)) {

            // Short-cut: for now, it's always the same...
            if (_defaultQualifiedItem == null) // synchronized
            {

                String label = null; // see below!
                FilterConditionListInterface conditions =
                    new DefaultFilterConditionList(Arrays.asList(getDefaultOLAPMeasureConditions()));
                boolean allowUserValues = true;
                List possibleValues = null;
                List actualValues = null;

                _defaultQualifiedItem =
                    new DefaultFilterItem(label, conditions, allowUserValues, possibleValues, actualValues);

                /*
                 * Items with null item and null label carry no type, so set the item type of the default qualified item
                 * so clients can get the item's type.
                 ********************************************************************/
                long type = _getQualifiedItemType(qualifiers);
                ((DefaultFilterItem) _defaultQualifiedItem).setItemType(type);
            }

            result = _defaultQualifiedItem;
        }

        return result;
    }

    private static FilterItemInterface _defaultCharacterQualifiedItem = null;
    private static FilterItemInterface _defaultNumericQualifiedItem = null;
    public static final String RB_KEY = "BaseAdvancedFilterObjectFactory.";
    public static final String RB_KEY2 = "DefaultAdvancedFilterCondition.";


    public synchronized FilterItemInterface getCharacterQualifiedItem() {
        if (_defaultCharacterQualifiedItem == null) // synchronized
        {
            String label = null;
            Object[] conditionArray = { IS_EQUALS,
                                       IS_NOT_EQUALS};
            FilterConditionListInterface conditions = new DefaultFilterConditionList(Arrays.asList(conditionArray));
            boolean allowUserValues = true;
            List possibleValues = null;
            List actualValues = null;

            _defaultCharacterQualifiedItem =
                new DefaultFilterItem(label, conditions, allowUserValues, possibleValues, actualValues);

            ((DefaultFilterItem) _defaultCharacterQualifiedItem).setItemType(3L);
        }

        return _defaultCharacterQualifiedItem;
    }


    public synchronized FilterItemInterface getNumericQualifiedItem() {
        if (_defaultNumericQualifiedItem == null) // synchronized
        {
            String label = null;
            FilterConditionListInterface conditions =
                new DefaultFilterConditionList(Arrays.asList(getDefaultOLAPMeasureConditions()));
            boolean allowUserValues = true;
            List possibleValues = null;
            List actualValues = null;

            _defaultNumericQualifiedItem =
                new DefaultFilterItem(label, conditions, allowUserValues, possibleValues, actualValues);

            ((DefaultFilterItem) _defaultNumericQualifiedItem).setItemType(2L);
        }

        return _defaultNumericQualifiedItem;
    }

    /**
     * Fetches the data/expression type for the actual data values of a qualified item.
     * 
     * @param qualifiers
     * @return A long corresponding to an ExpressionInterface expression type
     */
    private long _getQualifiedItemType(FilterQualifierListInterface qualifiers) {
        // The data (numeric, character) type is based on the measure...
        // The measure itself is deep inside qualifiers, which are BINs.

        long type = 2L;

        Object o = _getPrimaryQualifier(qualifiers);

        if (o instanceof FilterQualifierInterface) {
            o = ((FilterQualifierInterface) o).getQualifier();
        }

        if (o instanceof ExpressionInterface) {
            type = ((ExpressionInterface) o).getExpressionType();
        }

        return type;
    }

    /**
     * Gets the first (innermost) qualifier.
     * 
     * @param qList
     *            A FilterQualifierListInterface object (a BIN chain or other list), or null.
     * @return The first qualifier, or null if qList is null or the first qualifier is null.
     */
    private Object _getPrimaryQualifier(FilterQualifierListInterface qList) {
        if (qList != null) {
            return _getPrimaryQualifier(qList.getFilterQualifierList());
        }

        return null;
    }

    /**
     * Gets the first (innermost) object in qualifiers; a List specifies a subset qualifier.
     * 
     * @param qualifiers
     *            A List of qualifiers (each being an Object) representing a BIN chain (outermost to innermost) or a single qualifier
     *            (could be anything!), or null.
     * @return The object at the front of the list (if a list, the result is recursive), or null if the input is null or empty.
     */
    private Object _getPrimaryQualifier(List qualifiers) {
        Object qualifier = null;

        if ((qualifiers != null) && (qualifiers.size() > 0)) {
            // Nested lists are followed through their first element until a non-list is reached,
            // for example [[m, a], b] yields m.
            qualifier = qualifiers.get(0);

            if (qualifier instanceof List) {
                qualifier = _getPrimaryQualifier((List) qualifier);
            }
        }

        return qualifier;
    }


    /**
     * Fetches a FilterValuesInterface with actual values of a data item. Columns get their values from the data services,
     * OLAP dimensions, hierarchies and levels get a member tree model.
     * 
     * @param item
     *            The given Data Item (can be null, which will produce null).
     * @return Actual values of the dataItem (can be null, if the item is null or does not support values, e.g. measures do not
     *         have actual values).
     */

    public FilterValuesInterface getActualFilterValues(DataItem item) {
        String listLabel = null;
        List list = null;
        Object o = null;

        if (item != null) {
            StructureOfDataItem itemStructure = item.getStructure();

            if (itemStructure == StructureOfDataItem.STRUCTURE_COLUMN) {
                list = getDataServiceValues(item);
            } else if (itemStructure == StructureOfDataItem.STRUCTURE_MEASURE) {
                // If ever return values for these, set the listLabel.
                log.debug("_DEBUG_:Skipping measure data item " + item.getLabel());
            } else if ((itemStructure == StructureOfDataItem.STRUCTURE_DIMENSION) ||
                       (itemStructure == StructureOfDataItem.STRUCTURE_HIERARCHY)) {
                try {
                    o = new OLAPMemberValueAndTreeModel(item, getMetadataInterface());
                } catch (Exception e) {
                    throw new DataRetrievalError(RB.getStringResource("BaseFilterObjectFactory.",
                                                                      "ErrorGettingValues.txt",
                                                                      _locale),
                                                                      e);
                }
            } else if (itemStructure == StructureOfDataItem.STRUCTURE_LEVEL) {
                try {
                    o = new OLAPLevelMemberTreeModel(item, getMetadataInterface());
                } catch (Exception e) {
                    throw new DataRetrievalError(RB.getStringResource("BaseFilterObjectFactory.",
                                                                      "ErrorGettingValues.txt",
                                                                      _locale),
                                                                      e);
                }
            }
        }

        if ((o == null) && (list != null)) {
            o = new DefaultFilterValueList(list);
            if (listLabel != null) {
                ((DefaultFilterValueList) o).setListLabel(listLabel);
            }
        }

        return (FilterValuesInterface) o;
    }



    public List getMembersForOLAPItem(DataItem item) {
        return getMembersForOLAPItem(item, -1);
    }

    public List getMembersForOLAPItem(DataItem item, int step) {

        IQDataServices dataService = initDataService(item.getBusinessModel());
        List list = null;
        if (item.getStructure() != StructureOfDataItem.STRUCTURE_MEASURE) {
            try {
                list = dataService.getMembers(item, step);
            } catch (DataServicesException dse) {
                log.error(dse.getMessage(), dse);
            }
        }
        return list;
    }


    /*
     * Builds a relational filter expression: either a function call (for function conditions), the item itself (for
     * editor-defined conditions) or a conditional expression.
     */
    public ExpressionInterface newRelationalFilterExpression(FilterLogicTestNodeInterface testNode,
                                                             Object itemObject,
                                                             int exprType,
                                                             Object conditionObject,
                                                             boolean conditionNegated,
                                                             List valueObjects) {
        ExpressionInterface expression = null;

        if ((itemObject == null) || (conditionObject == null)) {
            return null;
        }


        if (conditionObject instanceof FunctionNameID) {

            if (itemObject instanceof ExpressionInterface) {

                ExpressionInterface lhsExpression = (ExpressionInterface) itemObject;
                FunctionNameID functionName = (FunctionNameID) conditionObject;
                boolean functionNegated = conditionNegated;

                expression =
                        newConditionalFunctionExpression(lhsExpression, exprType, functionName, functionNegated, valueObjects);

            } else {
                throw new IllegalArgumentException();
            }

        } else {


            if (conditionObject == FilterItemEditorInterface.class) {

                if (itemObject instanceof ExpressionInterface) {


                    expression = (ExpressionInterface) itemObject;

                } else {

                    throw new IllegalArgumentException();

                }
            } else {

                expression =
                        newConditionalExpression(testNode, itemObject, exprType, conditionObject, conditionNegated, valueObjects);

            }
        }

        return expression;
    }


    public ExpressionInterface newConditionalFunctionExpression(ExpressionInterface item,
                                                                int exprType,
                                                                FunctionNameID functionName,
                                                                boolean functionNegated,
                                                                List valueObjects) {

        ExpressionInterface expression = null;

        if ((item == null) || (functionName == null)) {
            return null;
        }

        // get the function description from the server properties
        try {
            ServerProperties srvProps = _businessModel.getServerProperties();

            Function function = srvProps.getFunctionByNameID(functionName);
            if (function != null) {
                List functionArgs = new ArrayList();
                functionArgs.add(item);
                for (int i = 0; (valueObjects != null) && (i < valueObjects.size()); i++) {

                    Object obj = valueObjects.get(i);

                    ExpressionInterface valueExpr = newConstantExpression(exprType);

                    if (obj instanceof ExpressionInterface) {
                        valueExpr = (ExpressionInterface) obj; // pass the object as it is.
                    } else if (obj != null) {
                        valueExpr = (ExpressionInterface) obj;
                    }

                    functionArgs.add(valueExpr);
                }
                expression = newConditionalFunctionExpression(function, functionArgs, functionNegated);
            }
        } catch (MetadataException me) {
            log.error(me.getMessage(), me);
        }

        return expression;

    }

    public ExpressionInterface newConditionalFunctionExpression(Function function,
                                                                List functionArgs,
                                                                boolean functionNegated) {

        ExpressionInterface expression = new FunctionCall(function, functionArgs);
        if (functionNegated) // Now negate the funtion usign the CompoundConditionalExpression
        {
            CompoundConditionalExpression negate = new CompoundConditionalExpression();
            negate.setIsNegated(true); // Invert the condition!
            // Set the propery left ierand to the given expression
            negate.setLeftExpression(expression);
            expression = negate;
        }
        return expression;
    }
    
    /**
     * Constructs the ExpressionInterface as a logical test expression for the given values.
     * <P>
     * 
     * @param testNode
     *            The logic test-node to process.
     * @return An expression tree representing the condition and values.
     */


    @Override
    public ConditionalExpression newConditionalExpression(FilterLogicTestNodeInterface testNode) {
        FilterConditionInterface condition = testNode.getCondition();
        FilterItemInterface item = testNode.getFilterItem();
        testNode.getFilterItemQualifiers();
        List values = testNode.getTestValuesList(); // could be null

        if ((item == null) || (condition == null)) {
            return null;
        }

        Object itemObject = item.getItem();
        int exprType = 0;
        if (itemObject instanceof ExpressionInterface) {
            exprType = ((ExpressionInterface) itemObject).getExpressionType();
        }
        if (itemObject instanceof DataItem) {
            DataItem di = (DataItem) itemObject;
            /*
             * Get expression type for filter expression, but ignore any expression type forced only
             * for formatting, as the filter condition must be applied directly on the underlying Data Item value, not the formatted
             * output.
             */
            exprType = di.getExpressionTypeIgnoringFormattingForced();
        }

        Object conditionObject = condition.getCondition();
        boolean conditionNegated = condition.isConditionObjectNegated();

        List valueObjects = _getExpressionListForValues(values, exprType);

        return newConditionalExpression(testNode, itemObject, exprType, conditionObject, conditionNegated, valueObjects);
    }

    private ConditionalExpression newConditionalExpression(FilterLogicTestNodeInterface testNode,
                                                               Object itemObject,
                                                               int exprType,
                                                               Object conditionObject,
                                                               boolean conditionNegated,
                                                               List valueObjects) {
        ConditionalExpression expression = null;
        
        /* This is a special case to convert back to 'eq' (equal) instead of 'in' 
         * because if the condition is 'in' but the prompt was a single select prompt, then
         * we actually converted this to 'eq'.  So now we convert it back to 'eq' 
         * Note, for Numeric conditions, the prompt list only holds 1 item, but there could be
         * more the value list if many rows were selected (not related to Prompts).
         */
	    if ((conditionObject == SimpleConditionalExpression_In.class) && (valueObjects != null) && (valueObjects.size() == 1)) {
	        boolean useEquals = true;
	        // Getting the first item in the list should be ok, as all Prompts must be the same type.
	        Object val = valueObjects.get(0);
	        if (val instanceof FilterValueInterface) {
	            val = ((FilterValueInterface)val).getData();
	        }

	        if (val instanceof Prompt) {
	            Prompt prompt = (Prompt)val;
	            useEquals = !DefaultAdvancedFilterModelAdapter.isPromptMultipleSelection(prompt);
	        }
	        if (useEquals) {
	        	conditionObject = (Object)ComparisonOperator.COMPARE_EQ;
	        }
	    }
	    

        // Equality produced by the single-value IN rewrite above also takes this branch, using the
        // lone value as the right side.
        if (conditionObject instanceof ComparisonOperator) {
            ExpressionInterface leftExpr = (ExpressionInterface) itemObject;
            ExpressionInterface rightExpr;
            if ((valueObjects != null) && (valueObjects.size() > 0)) {
                rightExpr = (ExpressionInterface)valueObjects.get(0);
            } else {
                rightExpr = newConstantExpression(exprType);
            }

            SimpleConditionalExpression_Comparison compExpr = new SimpleConditionalExpression_Comparison();
            compExpr.setComparisonOperator((ComparisonOperator) conditionObject);
            compExpr.setIsNegated(conditionNegated);
            compExpr.setLeftExpression(leftExpr);
            compExpr.setRightExpression(rightExpr);
            /*
             * Only set formatting forced property to override if true, as setting it to one of the override
             * property values changes the property from inherited to overridden so the default may be overridden by users.
             */
            if (leftExpr instanceof DataItem) {
                DataItem di = (DataItem) leftExpr;
                if (di.isFormattingForced()) {
                    compExpr.setFormattingForcedOverridden(true);
                    compExpr.setFormattingForcedOverrideValue(false);
                }
            }
            expression = compExpr;
        } else if (conditionObject == SimpleConditionalExpression_In.class) {
            SimpleConditionalExpression_In inExpr = new SimpleConditionalExpression_In();
            inExpr.setIsNegated(conditionNegated); // specifies 'not'
            inExpr.setWhatToCompare((ExpressionInterface) itemObject);
            inExpr.setComparisonList(valueObjects);
            /*
             * Only set formatting forced property to override if true, as setting it to one of the override
             * property values changes the property from inherited to overridden so the default may be overridden by users.
             */
            if (itemObject instanceof DataItem) {
                DataItem di = (DataItem) itemObject;
                if (di.isFormattingForced()) {
                    inExpr.setFormattingForcedOverridden(true);
                    inExpr.setFormattingForcedOverrideValue(false);
                }
            }
            expression = inExpr;
        } else if (conditionObject == SimpleConditionalExpression_Between.class) {
            // Bounds default to typed constants, so a BETWEEN with no values still has both sides
            // set.
            ExpressionInterface leftExpr = newConstantExpression(exprType);
            ExpressionInterface rightExpr = newConstantExpression(exprType);
            if (valueObjects != null) {
                if (valueObjects.size() > 0) {
                    leftExpr = (ExpressionInterface) valueObjects.get(0);
                    if (leftExpr instanceof Prompt) {
                        if (BaseDefinitionRangeInterface.class.isAssignableFrom(((Prompt) leftExpr).getPromptDefinition().getClass())) {
                            rightExpr = null;
                        }
                    }
                }
                if (valueObjects.size() > 1) {
                    rightExpr = (ExpressionInterface) valueObjects.get(1);
                }
                // a range prompt supplies both bounds itself
                if (leftExpr instanceof Prompt) {
                  if (BaseDefinitionRangeInterface.class.isAssignableFrom(((Prompt) leftExpr).getPromptDefinition().getClass())) {
                	  rightExpr = null;
                  }  
                
                }
            }

            SimpleConditionalExpression_Between betweenExpr = new SimpleConditionalExpression_Between();
            betweenExpr.setIsNegated(conditionNegated);
            betweenExpr.setWhatToCompare((ExpressionInterface) itemObject);
            betweenExpr.setLeftExpression(leftExpr);
            betweenExpr.setRightExpression(rightExpr);
            /*
             * Only set formatting forced property to override if true, as setting it to one of the override
             * property values changes the property from inherited to overridden so the default may be overridden by users.
             */
            if (itemObject instanceof DataItem) {
                DataItem di = (DataItem) itemObject;
                if (di.isFormattingForced()) {
                    betweenExpr.setFormattingForcedOverridden(true);
                    betweenExpr.setFormattingForcedOverrideValue(false);
                }
            }
            expression = betweenExpr;
        }
        //
        // Null test, where the comparison could be "is null" or "is not null"
        //
        else if (conditionObject == SimpleConditionalExpression_TestForNull.class) {
            ExpressionInterface whatToCompare = (ExpressionInterface) itemObject;

            SimpleConditionalExpression_TestForNull nullExpr = new SimpleConditionalExpression_TestForNull();
            nullExpr.setIsNegated(conditionNegated);
            nullExpr.setWhatToCompare(whatToCompare);
            /*
             * Only set formatting forced property to override if true, as setting it to one of the override
             * property values changes the property from inherited to overridden so the default may be overridden by users.
             */
            if (itemObject instanceof DataItem) {
                DataItem di = (DataItem) itemObject;
                if (di.isFormattingForced()) {
                    nullExpr.setFormattingForcedOverridden(true);
                    nullExpr.setFormattingForcedOverrideValue(false);
                }
            }
            expression = nullExpr;


        } else if (conditionObject == SimpleConditionalExpression_Contains.class) {

            ExpressionInterface whatToCompare = (ExpressionInterface) itemObject;
            ExpressionInterface whatToContain;
            if ((valueObjects != null) && (valueObjects.size() > 0)) {
                whatToContain = (ExpressionInterface)valueObjects.get(0);
            } else {
                whatToContain = newConstantExpression(exprType);
            }

            SimpleConditionalExpression_Contains containsExpr;
            try {
                containsExpr = new SimpleConditionalExpression_Contains(_businessModel);
                containsExpr.setIsNegated(conditionNegated);
                containsExpr.setWhatToCompare(whatToCompare);
                containsExpr.setWhatToContain(whatToContain);
                /*
                 * Only set formatting forced property to override if true, as setting it to one of the override
                 * property values changes the property from inherited to overridden so the default may be overridden by users.
                 */
                if (itemObject instanceof DataItem) {
                    DataItem di = (DataItem) itemObject;
                    if (di.isFormattingForced()) {
                        containsExpr.setFormattingForcedOverridden(true);
                        containsExpr.setFormattingForcedOverrideValue(false);
                    }
                }
                expression = containsExpr;
            } catch (MetadataException e) {
                expression = null;
            }

        } else if (conditionObject == SimpleConditionalExpression_Like.class) {
            ExpressionInterface whatToCompare = (ExpressionInterface) itemObject;

            ExpressionInterface patternExpr;
            if ((valueObjects != null) && (valueObjects.size() > 0)) {
                patternExpr = (ExpressionInterface)valueObjects.get(0);
            } else {
                patternExpr = newConstantExpression(exprType);
            }

            SimpleConditionalExpression_Like likeExpr = new SimpleConditionalExpression_Like();
            likeExpr.setIsNegated(conditionNegated);
            likeExpr.setWhatToCompare(whatToCompare);
            likeExpr.setPatternExpression(patternExpr);
            /*
             * Only set formatting forced property to override if true, as setting it to one of the override
             * property values changes the property from inherited to overridden so the default may be overridden by users.
             */
            if (itemObject instanceof DataItem) {
                DataItem di = (DataItem) itemObject;
                if (di.isFormattingForced()) {
                    likeExpr.setFormattingForcedOverridden(true);
                    likeExpr.setFormattingForcedOverrideValue(false);
                }
            }
            expression = likeExpr;

        } else if (conditionObject instanceof TimeCondition) {
            // relative time conditions
            TimeCondition timeCondition = (TimeCondition) conditionObject;
            // Relative time conditions are built by the utility class, which receives the test
            // node and the already converted values.
            expression = IQRelativeTimeFilterUtil.newFilterExpression(testNode, (ExpressionInterface) itemObject, timeCondition, valueObjects, exprType);
        }
        return expression;
    }

    
    private ExpressionInterface newOLAPFilterExpression(FilterLogicTestNodeInterface testNode,
                                                        Object itemObject,
                                                        int exprType,
                                                        Object conditionObject,
                                                        boolean conditionNegated,
                                                        List valueObjects) {
        if (itemObject == null) {
            return null;
        }

        if (conditionObject == null) {
            return null;
        }

        ExpressionInterface expression = null;
        List qualifiers = testNode.getFilterItemQualifiers();
        if ((qualifiers != null) && (qualifiers.size() > 0)) {
            DataBasedFilterExpression filterExpression = new DataBasedFilterExpression();
            filterExpression.setWhatToFilter((ExpressionInterface) itemObject);
            filterExpression.setIsNegated(conditionNegated);

            List memberValues = valueObjects;
            List memberNames = getMemberListFromTestNodeQualifiers(testNode);
            filterExpression.setLeftExpression(memberNames);
            filterExpression.setRightExpression(memberValues);
            if (conditionObject instanceof ComparisonOperator) {
                filterExpression.setComparisonOperator((ComparisonOperator) conditionObject);
            }
            expression = filterExpression;

        } else {
            MemberFilterExpression memberExpression = new MemberFilterExpression();
            memberExpression.setWhatToCompare((ExpressionInterface) itemObject);
            memberExpression.setIsNegated(conditionNegated);

            List members = getExpressionListFromTestNodeValues(testNode);
            try {
                memberExpression.setMemberNames(members, (DataItem) itemObject);
            } catch (MetadataException e) {
                memberExpression.setMemberNames(members);
            }
            expression = memberExpression;

        }

        return expression;
    }

    
    private List _getExpressionListForValues(List values, int expressionType) {
        if (values == null) {
            return null;
        }

        // Converts each value into an expression of the given type. Values that already hold an expression are used as they
        // are; members and tuples are converted to string expressions of their names.
        List valueObjects = new ArrayList();
        for (int i = 0; i < values.size(); i++) {
            Object value = values.get(i);

            // A ValueItem contains all the information needed to filter, but doesn't contain
            // the filter item's type.
            // By wrapping in a filter data value and setting the right type, the expression
            // will be constructed with the correct datatype below
            short state = -1;
            // ValueItems are wrapped so the value carries the filter item's expression type; state
            // 0 then passes false to the native conversion.
            if (value instanceof ValueItem) {
                ValueItem vi = (ValueItem) value;
                DefaultFilterValue fv;

                fv = new DefaultFilterValue(vi, vi.getLabel().toString(), expressionType, null, vi.getValue());
                value = fv;
                state = 0;
            }
            if (value instanceof FilterValueInterface) {
                FilterValueInterface filterValue = (FilterValueInterface) value;
                Object data = filterValue.getData();
                // Data that already is an expression is passed through; members and tuples become
                // string expressions of their unique name or name, falling back to the unformatted
                // value's text when the OLAP lookup fails.
                if (data instanceof ExpressionInterface) {
                    value = data;
                } else if (data instanceof SystemVariableInterface) {
                    value = ((SystemVariableInterface) data).getData();
                } else if (data instanceof TupleElementInterface) {
                    try {
                        TupleElementInterface tuple = (TupleElementInterface) data;
                        value = newStringExpression(tuple.getName());
                    } catch (OLAPException e) {
                        value = newStringExpression(filterValue.getUnformattedValue().toString());
                    }
                } else if (data instanceof MemberInterface) {
                    try {
                        MemberInterface member = (MemberInterface) data;
                        value = newStringExpression(member.getUniqueName());
                    } catch (OLAPException e) {
                        value = newStringExpression(filterValue.getUnformattedValue().toString());
                    }
                } else {
                    value = filterValue.getUnformattedValue();
                }
            }
            if (!(value instanceof ExpressionInterface)) {
                // State is only ever -1 or 0 here, so the case 1 branch is not reached from this
                // loop.
                switch( state ) {
                    case 0:
                        value = createExpressionFromNative(value,expressionType,false);
                        break;
                    case 1:
                        value = createExpressionFromNative(value,expressionType,true);
                        break;
                    default:
                        value = createExpressionFromNative(value,expressionType);
                }
            }

            valueObjects.add(value);
        }
        return valueObjects;
    }

    private AttributeType getAttrbuteType(int expressionType) {
        List jdbcTypes = ExpressionUtil.getJdbcTypes(expressionType);
        if (jdbcTypes == null) {
            return AttributeTypeFactory.STRING_ATTRIBUTE_TYPE;
        }
        // the last JDBC type of the list is used
        int last = jdbcTypes.size() - 1;
        Integer bestType = (Integer) jdbcTypes.get(last);
        int jdbcType = bestType;
        boolean isOlap = false;
        if (_businessModel != null && _businessModel.getStructure() != null) {
            isOlap = _businessModel.getStructure().isOLAP();
        }
        String labelType = BaseCalculatedItemAdapter.getExpressionTypeLabel(expressionType, isOlap);
        return new AttributeType(labelType, jdbcType);
    }
	
    /**
     * Converts the filter item of a test node into an ExpressionInterface object. A filter object can be a
     * relational filter, an olap filter or a filter with a code block.
     * 
     * @param testNode
     * @return
     */
    public ExpressionInterface newFilterExpression(FilterLogicTestNodeInterface testNode) {
        ExpressionInterface expression = null;

        FilterConditionInterface condition = testNode.getCondition();
        FilterItemInterface item = testNode.getFilterItem();

        if ((item == null) || (condition == null)) {
            return null;
        }
        
        
        List values = testNode.getTestValuesList(); // could be null

        
        Object itemObject = item.getItem(); // could be null

        // A type of 0 from the test node means unknown, so the item's own expression type is used
        // instead.
        int exprType = (int) getItemType(testNode);

        // Fall back to the type of the item itself.
        if (exprType == 0) {
            if (itemObject instanceof ExpressionInterface) {
                exprType = ((ExpressionInterface) itemObject).getExpressionType();
            }
        }

        Object conditionObject = condition.getCondition();
        boolean conditionNegated = condition.isConditionObjectNegated();

        List valueObjects;

        if (_businessModel != null) {
            // In OLAP models relative time reads the raw values, and the other OLAP filters are
            // passed the converted values.
            if (_businessModel.getStructure().isOLAP()) {
                if (condition == OLAP_RELATIVE_TIME) {
                    expression = newOLAPTimeFilterExpression(itemObject, values);
                } else {
                    // time or non-time OLAP
                    expression = newOLAPFilterExpression(testNode, itemObject, exprType, conditionObject, conditionNegated, _getExpressionListForValues(values, exprType));
                }
            }

            else if (_businessModel.getStructure().isRelational()) {
                valueObjects = _getExpressionListForValues(values, exprType);
                expression =
                        newRelationalFilterExpression(testNode, itemObject, exprType, conditionObject, conditionNegated, valueObjects);
            }
        }

        /*
         * Fall back to the base conditional expression.
         */
        if (expression == null) {
            expression = super.newConditionalExpression(testNode);
        }
        return expression;
    }


    private ExpressionInterface newOLAPTimeFilterExpression(Object itemObject, List values) {

        // Values must be non-null; the first adapter whose show option is NPERIODS or RANGE
        // decides the result and later values are ignored.
        Iterator iter = values.iterator();
        while (iter.hasNext()) {
            Object value = iter.next();
            if (value instanceof FilterValueInterface) {
                FilterValueInterface fvi = (FilterValueInterface) value;
                if ( fvi.getData() instanceof OLAPTimeBasedFilterAdapterInterface ) {
                    value = fvi.getData();
                }
            }
            if (value instanceof OLAPTimeBasedFilterAdapterInterface) {
                OLAPTimeBasedFilterAdapterInterface adapter = (OLAPTimeBasedFilterAdapterInterface) value;
                String showOption = adapter.getShowOption();
                if ( showOption.equals("NPERIODS")) {
                    boolean firstPeriod = false;
                    boolean lastPeriod = false;

                    // Select options are compared by value.
                    firstPeriod = "STARTINGPERIOD".equals(adapter.getSelectOption()) && adapter.getStartingPeriodOption().equals("FIRSTPERIOD");
                    lastPeriod = "ENDINGPERIOD".equals(adapter.getSelectOption()) && adapter.getEndingPeriodOption().equals("LASTPERIOD");
                    
                    if (!( firstPeriod || lastPeriod )) {
                        // normal N periods
                        TimeFilterNPeriodsExpression expr = new TimeFilterNPeriodsExpression();
                        expr.setWhatToCompare((ExpressionInterface) itemObject);
                        // The period count is held as text; a non-numeric value throws
                        // NumberFormatException out of this method.
                        expr.setnPeriods(Integer.parseInt(adapter.getNumberOfPeriods()));
                        // Any select option other than "STARTINGPERIOD" searches BACKWARD from
                        // the selected ending period.
                        if ("STARTINGPERIOD".equals(adapter.getSelectOption())) {
                            expr.setSearchDirection("FORWARD");
                            expr.setDateMember(adapter.getSelectedStartingPeriod());
                        } else {
                            expr.setSearchDirection("BACKWARD");
                            expr.setDateMember(adapter.getSelectedEndingPeriod());
                        }
                        return expr;
                    } else {
                        // last N periods or first N periods
                        TimeFilterFirstLastPeriodsExpression expr = new TimeFilterFirstLastPeriodsExpression();
                        expr.setWhatToCompare((ExpressionInterface) itemObject);
                        expr.setnPeriods(Integer.parseInt(adapter.getNumberOfPeriods()));
                        expr.setLevelName(adapter.getPeriodType());
                        expr.setSearchDirection(firstPeriod ? "FORWARD" : "BACKWARD");
                        return expr;
                    }
                } else if (showOption.equals("ACROSS")) {
                    // An ACROSS adapter produces no expression here; the loop moves on to the next
                    // value, and if none yields one the method returns null.
                    continue;
                } else if (showOption.equals("RANGE")) {
                    TimeRangeFilterExpression expr = new TimeRangeFilterExpression();
                    expr.setWhatToCompare((ExpressionInterface) itemObject);
                    // FIRSTPERIOD and LASTPERIOD leave the matching bound unset, so the range
                    // stays open on that side.
                    if (!adapter.getStartingPeriodOption().equals("FIRSTPERIOD")) {
                        expr.setStartDateMember(adapter.getSelectedStartingPeriod());
                    }
                    if (!adapter.getEndingPeriodOption().equals("LASTPERIOD")) {
                        expr.setEndDateMember(adapter.getSelectedEndingPeriod());
                    }
                    expr.setLevel(adapter.getPeriodType());
                    return expr;
                }
            }
        }
        return null;
    }


    @Override
    public boolean updateSimpleFilterFromTestNode(FilterItem filterItem, FilterLogicTestNodeInterface testNode) {
        String name = testNode.getFilterLabel();
        String description = testNode.getFilterDescription();
        ExpressionInterface result = null;

        // call the newFilterExpression() to create the ExpressionInterface object.
        result = newFilterExpression(testNode);
        if (result == null) {
            return false;
        }

        // if filter item exists (passed from param) and update was not successful return false.
        if (filterItem != null && !updateSimpleFilter(filterItem, name, description, result)) {
            return false;
        }

        if (_businessModel != null) {
            addFilterItem(filterItem); // adds the filter item to the list
        }
        return true;
    }

    /**
     * Updates a Compound Filter (e.g. FilterItemInterface that represents two child filters (left/right) and a relationship
     * (type) between those filters.
     * 
     * @param filterItem
     *            The filter item to update - must be a CompoundFilter.
     * @param left
     *            The left-child of the filter
     * @param right
     *            The right-child of the filter
     * @param relationType
     *            The relationship between the children of the filter state
     * @param isNegated
     *            true to have the filter to negate the relation
     * return true if a node (test or compound) was successfully configured
     */
    @Override
    public boolean updateCompoundFilter(FilterItem filterItem,
                                        FilterItem left,
                                        FilterItem right,
                                        com.ralnoro.iquery.metadata.expr.ConditionalRelationType relationType,
                                        boolean isNegated

    ) {
        /* Implementation note. Here we use a CompoundFilter object to represent the entire thing. */

        if (!(filterItem instanceof CompoundFilter)) {
            throw new IllegalArgumentException();
        }
        CompoundFilter compoundFilter = (CompoundFilter) filterItem;
        // Set the left and right filters.
        compoundFilter.setLeftFilter(left);
        compoundFilter.setRightFilter(right);

        compoundFilter.setIsNegated(isNegated);

        if ((left != null) && (right != null)) {
            compoundFilter.setRelationType(relationType);

        } else {
            compoundFilter.setRelationType(null);
        }
        if (_businessModel != null) {
            addFilterItem(compoundFilter);
        }
        return true;
    }


    public FilterConditionListInterface getConditionList(DataItem item) {


        if (item == null) {
            return null;
        }
        // split into OLAP and Relational branches
        if (item.getStructure().isOLAP()) {
            return getOLAPConditions(item);
        } else {
            return getRelationalConditions(item, false);
        }
    }


    @Override
    public FilterConditionListInterface getRelationalConditions(ExpressionInterface expression, boolean forcedFormatting) {
        DefaultFilterConditionList model = new DefaultFilterConditionList();

        if (expression != null) {
            Object[] conditions = null;

            int exprType;
            boolean useForcedFormattingConditionSet;
            // Conditions follow the item's declared type unless formatting is forced on a
            // DataItem, in which case the underlying unformatted type is used with the
            // forced-formatting condition set.
            if (forcedFormatting == true || expression instanceof DataItem == false || ((DataItem) expression).isFormattingForced() == false) {
                exprType = expression.getExpressionType();
                useForcedFormattingConditionSet = false;
            }
            else {
                /*
                 * having formatting forced only means we will use the formatted representation of the item - the filter
                 * conditions should be those normally allowed for the underlying Data Item.
                 */
                exprType = ((DataItem) expression).getExpressionTypeIgnoringFormattingForced();
                useForcedFormattingConditionSet = true;
            }

            log.debug("_DEBUG_:Expression type: " + exprType);

            // Type 0 gets the general set, 3 character, 4 and 6 date-time, 5 time, and any other
            // value the numeric set.
            switch (exprType) {
            case 0:
                conditions = getRelationalConditions(useForcedFormattingConditionSet);
                break;

            case 3:
                conditions = getRelationalCharacterConditions(useForcedFormattingConditionSet);
                break;

            case 4:
            case 6:
                conditions = getRelationalTimeBasedConditions();
                break;

            case 5:
                conditions = getRelationalTimeConditions();
                break;

            default:
                conditions = getRelationalNumericConditions(useForcedFormattingConditionSet);
                break;
            }

            model.setConditionList(Arrays.asList(conditions));
        }
        return model;
    }

    /*
     * These are the general relational conditions.
     */
    @Override
    public FilterConditionInterface[] getRelationalConditions(boolean forcedFormatting) {
        return new FilterConditionInterface[] { IS_IN_LIST_OR_EQUAL_TO,
                                               IS_NOT_IN_LIST_OR_EQUAL_TO,

                                               IS_IN_LIST,
                                               IS_NOT_IN_LIST,

                                               IS_LESS_THAN,
                                               IS_LESS_THAN_OR_EQUAL,

                                               IS_GREATER_THAN,
                                               IS_GREATER_THAN_OR_EQUAL,

                                               IS_BETWEEN,
                                               IS_NOT_BETWEEN,

                                               IS_NULL,
                                               IS_NOT_NULL };

    }
    
    /*
     * These are the standard relational CHARACTER conditions.
     */
    @Override
    public FilterConditionInterface[] getRelationalCharacterConditions(boolean forcedFormatting) {
        return new FilterConditionInterface[] { IS_IN_LIST_OR_EQUAL_TO,
                                               IS_NOT_IN_LIST_OR_EQUAL_TO,

                                               IS_LESS_THAN,
                                               IS_LESS_THAN_OR_EQUAL,

                                               IS_GREATER_THAN,
                                               IS_GREATER_THAN_OR_EQUAL,

                                               IS_BETWEEN,
                                               IS_NOT_BETWEEN,

                                               CONTAINS,
                                               LIKE,

                                               IS_NULL,
                                               IS_NOT_NULL };

    }
    
    /*
     * These are the standard relational NUMERIC conditions.
     */
    @Override
    public FilterConditionInterface[] getRelationalNumericConditions(boolean forcedFormatting) {
        return new FilterConditionInterface[] { IS_IN_LIST_OR_EQUAL_TO,
                                               IS_NOT_IN_LIST_OR_EQUAL_TO,

                                               IS_LESS_THAN,
                                               IS_GREATER_THAN,

                                               IS_LESS_THAN_OR_EQUAL,
                                               IS_GREATER_THAN_OR_EQUAL,

                                               IS_BETWEEN,
                                               IS_NOT_BETWEEN,

                                               IS_NULL,
                                               IS_NOT_NULL };

    }

    /*
     * These are the standard relational TIME conditions.
     */
    public FilterConditionInterface[] getRelationalTimeConditions() {
        return new FilterConditionInterface[] { IS_IN_LIST_OR_EQUAL_TO,
                                               IS_NOT_IN_LIST_OR_EQUAL_TO,

                                               IS_BEFORE,
                                               IS_AFTER,

                                               IS_BEFORE_OR_EQUAL,
                                               IS_AFTER_OR_EQUAL,

                                               IS_BETWEEN,
                                               IS_NOT_BETWEEN,

                                               IS_NULL,
                                               IS_NOT_NULL };
    }
    
    /*
     * These are the standard relational TIMEDATE conditions.
     */
    public FilterConditionInterface[] getRelationalTimeBasedConditions() {
        return new FilterConditionInterface[] { IS_EQUALS,
                                               IS_NOT_EQUALS,

                                               IS_BEFORE,
                                               IS_AFTER,

                                               IS_BEFORE_OR_EQUAL,
                                               IS_AFTER_OR_EQUAL,

                                               YEAR_TO_DATE,
                                               MONTH_TO_DATE,

                                               IS_BETWEEN_TIME,

                                               LAST_N_PERIODS,
                                               NEXT_N_PERIODS,

                                               IS_NULL,
                                               IS_NOT_NULL

        };
    }

    /**
     * The conditions available for non-measure OLAP dimensions or heirarchies (limited to equals/not_equals).
     */
    public Object[] getDefaultOLAPNonMeasureConditions() {
        return new Object[] { OLAP_EQUAL_TO,
                             OLAP_IS_NOT_EQUAL_TO, };
    }

    public Object[] getOLAPTimeBasedConditions() {
        return new Object[] { OLAP_EQUAL_TO,
                             OLAP_IS_NOT_EQUAL_TO,
                             OLAP_RELATIVE_TIME };
    }

    public Object[] getDefaultOLAPMeasureConditions() {
        return new Object[] { IS_EQUALS,

		                IS_NOT_EQUALS,

		                IS_LESS_THAN,
		                IS_GREATER_THAN,

		                IS_LESS_THAN_OR_EQUAL,
		                IS_GREATER_THAN_OR_EQUAL,

		        };

	}

    public FilterConditionListInterface getOLAPConditions(DataItem item) {
        DefaultFilterConditionList model = new DefaultFilterConditionList();

        if (item != null) {

            Object[] conditions = null;
            log.debug("_DEBUG_:OLAP Item structure: " + item.getStructure());

            if ((item.getStructure() == StructureOfDataItem.STRUCTURE_DIMENSION) ||
                (item.getStructure() == StructureOfDataItem.STRUCTURE_HIERARCHY) ||
                (item.getStructure() == StructureOfDataItem.STRUCTURE_LEVEL)) {

                // Relative time conditions are offered for time dimensions, except in environment 1 with a business query
                if ((isTimeDimension(item) == true) && ((environment != 1) || (_businessQuery == null))) {
                    conditions = getOLAPTimeBasedConditions();
                } else {
                    // Non-time dimension,return only standard property set
                    conditions = getDefaultOLAPNonMeasureConditions();
                }
            } else if (item.getStructure() == StructureOfDataItem.STRUCTURE_MEASURE) {
                // Default properties for a measure
                conditions = getDefaultOLAPMeasureConditions();
            }

            if (conditions == null) {
                // Fall through - create standard minimum set of allowed properties
                conditions = new Object[] { OLAP_EQUAL_TO, OLAP_IS_NOT_EQUAL_TO };
            }

            model.setConditionList(Arrays.asList(conditions));
        }

        return model;
    }



    //
    // A set of AbstractFilterConditions.
    //
    /**
     * OLAP_EQUAL_TO [ {0} [ is | is not ] equal to {1}... ]
     */
    public FilterConditionInterface OLAP_EQUAL_TO = getConditionFromRB("BaseAdvancedFilterObjectFactory.OLAP_EQUAL_TO",
                                                                       ComparisonOperator.COMPARE_EQ,
                                                                       false /*
                                                                              * it is not negation of anything.
                                                                              */,
                                                                      true);

    /**
     * OLAP_IS_NOT_EQUAL_TO [ {0} [ is | is not ] equal to {1}... ]
     */
    public FilterConditionInterface OLAP_IS_NOT_EQUAL_TO = getConditionFromRB("BaseAdvancedFilterObjectFactory.OLAP_IS_NOT_EQUAL_TO",
                                                                              ComparisonOperator.COMPARE_EQ,
                                                                              true /* it is negation of EQUALS. */,
                                                                             true);

    /**
     * is in list or equal to
     */
    public FilterConditionInterface IS_IN_LIST_OR_EQUAL_TO = getConditionFromRB("BaseAdvancedFilterObjectFactory.IS_IN_LIST_OR_EQUAL_TO",
                                                                                SimpleConditionalExpression_In.class,
                                                                                false);

    /**
     * is not in list or equal to
     */
    public FilterConditionInterface IS_NOT_IN_LIST_OR_EQUAL_TO = getConditionFromRB("BaseAdvancedFilterObjectFactory.IS_NOT_IN_LIST_OR_EQUAL_TO",
                                                                                    SimpleConditionalExpression_In.class,
                                                                                    true);

    /**
     * CONTAINS [ {0} contains {1} ]
     */
    public FilterConditionInterface CONTAINS = getConditionFromRB("DefaultAdvancedFilterCondition.CONTAINS",
                                                                  FunctionNameID.CONTAINS,
                                                                  false,
                                                                  true,
                                                                  false,
                                                                  true,
                                                                  (Locale) null);
    /**
     * DOES NOT CONTAIN [ {0} does not contain {1} ]
     */
    public FilterConditionInterface DOES_NOT_CONTAIN = getConditionFromRB("DefaultAdvancedFilterCondition.DOES_NOT_CONTAIN",
                                                                          FunctionNameID.CONTAINS,
                                                                          true,
                                                                          true,
                                                                          false,
                                                                          true,
                                                                          (Locale) null);

    /**
     * LIKE [ {0} like {1} ]
     */
    public FilterConditionInterface LIKE = getConditionFromRB("DefaultAdvancedFilterCondition.LIKE",
                                                              FunctionNameID.LIKE,
                                                              false,
                                                              true,
                                                              false,
                                                              true,
                                                              (Locale) null);

    /**
     * CONTAINS [ {0} contains {1} ]
     */
    public FilterConditionInterface ALT_CONTAINS = getConditionFromRB("DefaultAdvancedFilterCondition.CONTAINS",
                                                                  SimpleConditionalExpression_Contains.class,
                                                                  false,
                                                                  true,
                                                                  false,
                                                                  true,
                                                                  (Locale) null);
    /**
     * DOES NOT CONTAIN [ {0} does not contain {1} ]
     */
    public FilterConditionInterface ALT_NOT_CONTAINS = getConditionFromRB("DefaultAdvancedFilterCondition.DOES_NOT_CONTAIN",
                                                                          SimpleConditionalExpression_Contains.class,
                                                                          true,
                                                                          true,
                                                                          false,
                                                                          true,
                                                                          (Locale) null);

    /**
     * LIKE [ {0} like {1} ]
     */
    public FilterConditionInterface ALT_LIKE = getConditionFromRB("DefaultAdvancedFilterCondition.LIKE",
                                                              SimpleConditionalExpression_Like.class,
                                                              false,
                                                              true,
                                                              false,
                                                              true,
                                                              (Locale) null);

    /**
     * NOT LIKE [ {0} is not like {1} ]
     */
    public FilterConditionInterface ALT_NOT_LIKE = getConditionFromRB("DefaultAdvancedFilterCondition.IS_NOT_LIKE",
                                                                  SimpleConditionalExpression_Like.class,
                                                                  true,
                                                                  true,
                                                                  false,
                                                                  true,
                                                                  (Locale) null);

    /**
     * OLAP relative time
     */
    public FilterConditionInterface OLAP_RELATIVE_TIME = getConditionFromRB("BaseAdvancedFilterObjectFactory.OLAP_RELATIVE_TIME",
                                                                            OLAPRelativeTimeFilterPanel.class,
                                                                            false,
                                                                            false);

    /**
     * relational time range
     */
    public FilterConditionInterface IS_BETWEEN_TIME = getConditionFromRB("DefaultAdvancedFilterCondition.IS_BETWEEN_TIME",
                                                                         TimeCondition.CONDITION_RANGE,
                                                                         false,
                                                                         true);

    /**
     * Year To Date
     */
    public FilterConditionInterface YEAR_TO_DATE = getConditionFromRB("DefaultAdvancedFilterCondition.YEAR_TO_DATE",
                                                                      TimeCondition.CONDITION_YEAR_TO_DATE,
                                                                      false,
                                                                      false,
                                                                      false,
                                                                      true,
                                                                      null);

    /**
     * Month To Date
     */
    public FilterConditionInterface MONTH_TO_DATE = getConditionFromRB("DefaultAdvancedFilterCondition.MONTH_TO_DATE",
                                                                       TimeCondition.CONDITION_MONTH_TO_DATE,
                                                                       false,
                                                                       false,
                                                                       false,
                                                                       true,
                                                                       null);

    /**
     * Last N Periods
     */
    public FilterConditionInterface LAST_N_PERIODS = getConditionFromRB("DefaultAdvancedFilterCondition.LAST_N_PERIODS",
                                                                        TimeCondition.CONDITION_LAST_N_PERIODS,
                                                                        false,
                                                                        false,
                                                                        false,
                                                                        true,
                                                                        null);

    /**
     * Next N Periods
     */
    public FilterConditionInterface NEXT_N_PERIODS = getConditionFromRB("DefaultAdvancedFilterCondition.NEXT_N_PERIODS",
                                                                        TimeCondition.CONDITION_NEXT_N_PERIODS,
                                                                        false,
                                                                        false,
                                                                        false,
                                                                        true,
                                                                        null);

    

    /**
     * Creates a test node for an item (DataItem or expression), a condition object and values.
     * 
     * @param name
     * @param desc
     * @param item
     * @param conditionObject
     * @param isNegated
     * @param values
     * @param filterItemList
     * @return
     */
    @Override
    public FilterLogicTestNodeInterface newTestNode(String name, String desc, Object item, // could be DataItem or Expresion
                                                    Object conditionObject,
                                                    boolean isNegated,
                                                    List values,
                                                    FilterItemListInterface filterItemList) {

        FilterItemInterface filterLogicItem;
        FilterConditionInterface filterLogicCondition;
        List filterLogicQualifiers;
        DataItem dataItem;

        if (item instanceof DataItemFormattingExpression) {
            dataItem = ((DataItemFormattingExpression) item).getDataItem();
            item = dataItem;

        } else if (item instanceof DataItem) {
            dataItem = (DataItem) item;

        } else {
            dataItem = null;
        }


        filterLogicItem = findMatchingFilterItem(filterItemList, item);

        if (filterLogicItem == null) {
            if ((item instanceof FunctionCall)) {
                FunctionCall func = (FunctionCall) item;
                List args = func.getArguments();
                if ((func.getFunction().getFunctionNameID() == FunctionNameID.STRIP) ||
                    (func.getFunction().getFunctionNameID() == FunctionNameID.UPCASE)) /*
                                                                                        * specifically added for character case
                                                                                        * sensitive prompts.
                                                                                        */
                {
                    // A nested STRIP or UPCASE is unwrapped one level, so the test node is built
                    // for the argument inside, for example the data item in STRIP(UPCASE(x)).
                    if (args.get(0) instanceof FunctionCall /* Should be of type STRIP or UPCASE */) {
                        FunctionCall fc = (FunctionCall) args.get(0);
                        args = fc.getArguments();
                    }
                    if ((args != null) &&
                        (args.get(0) instanceof DataItemFormattingExpression)) {
                        FilterLogicTestNodeInterface newNode =
                                newTestNode(name, desc, args.get(0), conditionObject, isNegated, values, filterItemList);
                        return newNode;
                    } else {
                        FilterLogicTestNodeInterface newNode =
                                newTestNode(name, desc, args.get(0), conditionObject, isNegated, values, filterItemList);
                        return newNode;
                    }
                }
            }

            filterLogicItem = convertToFilterItem(item, dataItem, filterItemList);
        }


        // no conditions are created without a filter item
        if (filterLogicItem == null) {
            return null;
        }

        filterLogicQualifiers = null;

        // MATCHING CONDITION
        if (!(this._businessModel.getStructure().isOLAP()) && (conditionObject == ComparisonOperator.COMPARE_EQ)) {
            filterLogicCondition = findMatchingConditionObject(filterLogicItem, SimpleConditionalExpression_In.class, isNegated);
            if (filterLogicCondition == null) {
                filterLogicCondition = findMatchingConditionObject(filterLogicItem, conditionObject, isNegated);
            }

        }
        else {
            filterLogicCondition = findMatchingConditionObject(filterLogicItem, conditionObject, isNegated);
        }

        // Try the alternative conditions
        if (filterLogicCondition == null) {
			// When the item's own conditions do not match, this fixed set of alternatives is
			// searched, and a node is created only if one of them matches.
			List altConditions =
			Arrays.asList(new Object[] { ALT_CONTAINS, ALT_NOT_CONTAINS, ALT_LIKE, ALT_NOT_LIKE, IS_NOT_EQUALS, IS_EQUALS,
			CODE_BLOCK, IS_BETWEEN });

			DefaultFilterConditionList fcli = new DefaultFilterConditionList(altConditions);

			filterLogicCondition = findMatchingConditionObject(conditionObject, isNegated, fcli);
            if (filterLogicCondition == null) {
                return null;
            }
        }

        // Special case where an underlying filter condition is BETWEEN but new prompt support for greater/less than prompts
        // requires us to reset the operation message format.
        if ((conditionObject instanceof SimpleConditionalExpression_Between) ||
            (conditionObject == SimpleConditionalExpression_Between.class)) {
            if (values != null && values.size() > 0) {
                Object value = values.get(0);
                if (value instanceof Prompt) {
                    if (BaseDefinitionRangeInterface.class.isAssignableFrom(((Prompt) value).getPromptDefinition().getClass())) {
                        // A range prompt on a BETWEEN changes the message format of the matched
                        // condition object itself, which may be a shared field.
                        filterLogicCondition.setConditionMessageFormat(RB.getStringResource("DefaultFilterCondition.",
                                                                                            "IS_BETWEEN_RANGEPROMPT.Format.notrans.txt"));
                    }
                }
            }
        }


        long type = getAdjustedFilterItemType(filterLogicItem);
        String sasFormatText = DateAndTimeUtil.getFilterItemSASFormatText(filterLogicItem);

        List valuesList = null;

        if (values != null) {
            valuesList = new ArrayList(values.size());


            Iterator i = values.iterator();
            while (i.hasNext()) {
                Object v = i.next();

                if (v instanceof ValueItem) {
                    valuesList.add(v);
                } else {
                    /*
                     * Data Items which have forced formatting should always use given unformatted values, since filtering is
                     * performed using the filter item type. The value should not be re-formatted, as its assumed it already is.
                     */
                    FilterValueInterface filterValue;
                    // Forced-formatting items take their values unformatted, because filtering
                    // uses the filter item type on values assumed to be already formatted.
                    if (dataItem != null && dataItem.isFormattingForced()) {
                        filterValue = createFilterValueFromNative(v, type, sasFormatText, false);
                    } else {
                        filterValue = createFilterValueFromNative(v, type, sasFormatText);
                    }

                    valuesList.add(filterValue);
                }
            }
        }

        DefaultFilterLogicTestNode testNode =
                new DefaultFilterLogicTestNode(filterLogicItem, filterLogicQualifiers, filterLogicCondition, valuesList);

        if (name != null) {
            testNode.setFilterLabel(name);
        }
        if (desc != null) {
            testNode.setFilterDescription(desc);
        }

        return testNode;
    }


    /**
     * Called by the advanced filter adapters to convert a Java class object representing the filter expression's left side (a column
     * or olap item, or other expression, such as a calc instance) from a filter test node into a filter item.
     * 
     * @parm The object to create a FilterItemInterface from.
     * @parm If the FB is being loaded, the original Data Item.
     * @param The FilterItemListInterface that will be updated - can be null, in which case only the return value will have the new
     *        item.
     * 
     * @return A FilterItemInterface object suitable for use in a FilterLogicTestNode, or null if it cannot be converted
     */
    @Override
    public FilterItemInterface convertToFilterItem(Object item, DataItem dataItem, FilterItemListInterface filterItemList) {

        FilterItemInterface newItem = null;

        if ((item instanceof ResourceAwareStringExpression) || (item instanceof DataItem) || (item instanceof FunctionCall) ||
            (item instanceof DataItemFormattingExpression)) {
            ExpressionInterface expression = (ExpressionInterface) item;
            String label = null;
            if (item instanceof DataItem) {
                label = ((DataItem) item).getLabel();
                item = ((DataItem) item).getExpression();
            }
            else {
                label = getExpressionUtilText(expression);
            }

            // When an original data item is given, the filter item is built from it without
            // qualifiers, whatever the expression.
            if (dataItem != null) {
                newItem = convertToFilterableItem(dataItem, null);
            }
            else {
                if (item instanceof DataItemFormattingExpression) {
                    dataItem = ((DataItemFormattingExpression) item).getDataItem();
                }
                newItem = convertToFilterableItem(((ExpressionInterface) item), label, dataItem, null);
            }

            if (filterItemList != null) {
                log.debug("_DEBUG_:Adding new filter item to list: " + label);
                filterItemList.getFilterItemList().add(newItem);
                // The lookup key is the original data item when there is one, otherwise the item's
                // expression.
                if (filterItemList instanceof AbstractFilterItemListBase) {
                    if (dataItem != null) {
                        ((AbstractFilterItemListBase) filterItemList).addFilterItemToLookup(dataItem, newItem);
                    }
                    else {
                        ((AbstractFilterItemListBase) filterItemList).addFilterItemToLookup(item, newItem);
                    }
                }
            }
        }// convert to Filter Item
        return newItem;
    }


    /**
     * Finds the filter item matching the given item object in the filter item list.
     * 
     * @parm The FilterItemListInterface to search.
     * @parm The object to find a FilterItemInterface for.
     * 
     * @return The item, if it's found. If it can't be matched up, null. A data item reference that is not found is
     *         converted into a new item and added.
     */
    @Override
    public FilterItemInterface findMatchingFilterItem(FilterItemListInterface fili, Object itemObject) {
        Object found = null;
        DataItem dataItem;

        if (itemObject instanceof DataItemFormattingExpression) {
            dataItem = ((DataItemFormattingExpression) itemObject).getDataItem();
            itemObject = dataItem;
        }


        // preferred.
        if (fili instanceof FilterItemLookupInterface) {
            found = ((FilterItemLookupInterface) fili).lookupFilterItem(itemObject);
        }

        FilterItemInterface filterLogicItem;
        if ((found == null) && (itemObject instanceof DataItem)) {
            if (fili != null) {
                // A reference not found in the lookup is converted right away into a new filter
                // item and added to the list.
                if (itemObject instanceof DataItemReference)
                {
                    filterLogicItem = convertToFilterItem(itemObject, (DataItem) itemObject, fili);
                    return filterLogicItem;
                }
                // Try to search by ID.
                List itemList = fili.getFilterItemList();
                Iterator i = itemList.iterator();
                while (i.hasNext()) {
                    FilterItemInterface filterItem = (FilterItemInterface) i.next();
                    Object o = filterItem.getItem();
                    // A reference matches its base item only when it is equivalent to its parent;
                    // plain data items are matched by intra-model ID, where two null IDs also
                    // count as a match.
                    if (o instanceof DataItemReference && itemObject.equals(((DataItemReference) o).getBaseDataItem())) {
                        DataItemReference ref = (DataItemReference) o;
                        DataItem item = (DataItem) itemObject;
                        if (ref.isEquivalentToParent()) {
                            found = filterItem;
                            break;
                        }
                    } else if (o instanceof DataItem) {
                        DataItem d1 = (DataItem) itemObject;
                        DataItem d2 = (DataItem) o;

                        String id1 = d1.getIntraModelID();
                        String id2 = d2.getIntraModelID();

                        if ((id1 == id2) || ((id1 != null) && (id1.equals(id2)))) {
                            found = filterItem;
                            break;
                        }
                    }

                }
            }

        }

        return (FilterItemInterface) found;
    }



    /*
     * Creates a test node for an item with qualifiers.
     */
    @Override
    public FilterLogicTestNodeInterface newTestNode(String name,
                                                    String desc,
                                                    Object item,
                                                    List qualifiers,
                                                    Object conditionObject,
                                                    boolean isNegated,
                                                    List values,
                                                    FilterItemListInterface filterItemList) {
        // create filterItems and add them to the Filter Item LIST if needed
        FilterItemInterface filterLogicItem = findMatchingFilterItem(filterItemList, item);

        if (filterLogicItem == null) {
            if (!((item instanceof ResourceAwareStringExpression) || (item instanceof DataItem))) {
                return null;
            }

            ExpressionInterface expression = (ExpressionInterface) item;
            DataItem dataItem = null;
            String label = null;

            if (item instanceof DataItem) {
                dataItem = (DataItem) item;
                label = dataItem.getLabel();
                item = dataItem.getExpression();
            } else {
                label = getExpressionUtilText(expression);
            }
            FilterQualifierListInterface qList = null;
            if (qualifiers != null) {
                qList = new DefaultFilterQualifierList(qualifiers);
            }

            FilterItemInterface newItem = convertToFilterableItem((ExpressionInterface) item,   label, dataItem, qList);
            if (filterItemList != null) {
                filterItemList.getFilterItemList().add(newItem);
            }
            filterLogicItem = newItem;
        }

        // Filter condition reference
        FilterConditionInterface filterLogicCondition;
        // As in the other test node builder, relational equality is looked up as IN; here there is
        // no fallback to plain equality, so a miss returns null.
        if (!(this._businessModel.getStructure().isOLAP()) && (conditionObject == ComparisonOperator.COMPARE_EQ)) {
            filterLogicCondition =
                    findMatchingConditionObject(filterLogicItem, SimpleConditionalExpression_In.class, isNegated, qualifiers);
        } else {
            filterLogicCondition = findMatchingConditionObject(filterLogicItem, conditionObject, isNegated, qualifiers);
        }
        if (filterLogicCondition == null) {
            return null;
        }

        long type = getAdjustedFilterItemType(filterLogicItem);
        String sasFormatText = DateAndTimeUtil.getFilterItemSASFormatText(filterLogicItem);

        // create Filter data value
        List valuesList;
        if (values != null) {
            valuesList = new ArrayList(values.size());
            Iterator i = values.iterator();
            while (i.hasNext()) {
                Object v = i.next();
                FilterValueInterface fv;

                fv=createFilterValueFromNative(v,type,sasFormatText); // creates a filterDataValue
                valuesList.add(fv);
            } // while
            values = null;
        } else // null
        {
            valuesList = null;
        }

        DefaultFilterLogicTestNode testNode =
                new DefaultFilterLogicTestNode(filterLogicItem, qualifiers, filterLogicCondition, valuesList);
        // assign labels
        if (name != null) {
            testNode.setFilterLabel(name);
        }
        if (desc != null) {
            testNode.setFilterDescription(desc);
        }

        return testNode;

    }



    @Override
    public FilterLogicTestNodeInterface newTestNode(DataItem dataItem, StepInterface filterObject,
            FilterItemListInterface filterItemList) {
        return newTestNode(this._businessQuery, dataItem, filterObject, filterItemList);
    }


    @Override
    public FilterLogicTestNodeInterface newTestNode(String name,
                                                    String desc,
                                                    TimeFilterExpression filterExpression,
                                                    FilterItemListInterface filterItemList) {
        Object item = filterExpression.getWhatToCompare();
        // The lookup result is discarded; the call to newTestNode further down matches or creates
        // the filter item itself.
        findMatchingFilterItem(filterItemList, item);

        Object conditionObject = OLAPRelativeTimeFilterPanel.class;
        boolean isNegated = filterExpression.isNegated();
        List values = new ArrayList();
        OLAPTimeBasedFilterAdapterInterface adapter = getOLAPTimeBasedFilterAdapter();
        // The shared adapter is reconfigured with this expression, so test nodes built earlier
        // from the same factory see the change.
        adapter.setFilterExpression(filterExpression);
        values.add(adapter);

        return newTestNode(name, desc, item, conditionObject, isNegated, values, filterItemList);
    }


    @Override
    public FilterLogicTestNodeInterface newTestNode(String name,
                                                    String desc,
                                                    TimeRangeFilterExpression filterExpression,
                                                    FilterItemListInterface filterItemList) {
        Object item = filterExpression.getWhatToCompare();
        findMatchingFilterItem(filterItemList, item);

        Object conditionObject = OLAPRelativeTimeFilterPanel.class;
        boolean isNegated = filterExpression.isNegated();
        List values = new ArrayList();
        OLAPTimeBasedFilterAdapterInterface adapter = getOLAPTimeBasedFilterAdapter();
        adapter.setFilterExpression(filterExpression);
        values.add(adapter);

        return newTestNode(name, desc, item, conditionObject, isNegated, values, filterItemList);
    }


    /**
     * Creates a condition whose text is loaded from the resource bundle.
     * 
     * @param key
     *            The resource bundle key.
     * @return A condition for the given key.
     */
    public static FilterConditionInterface getConditionFromRB(String key, Object nativeObject, boolean isNegated) {
        return getConditionFromRB(key, nativeObject, isNegated, (Locale) null);
    }

    public static FilterConditionInterface getConditionFromRB(String key, Object nativeObject, boolean isNegated, boolean promptsAllowed) {
        return getConditionFromRB(key, nativeObject, isNegated, promptsAllowed, (Locale) null);
    }

    /**
     * Creates a condition whose text is loaded from the resource bundle.
     * 
     * @param key
     *            The resource bundle key.
     * @param locale
     *            The locale to use when loading the conditions text from the RB.
     * @return A condition for the given key.
     */
    public static FilterConditionInterface getConditionFromRB(String key, Object nativeObject, boolean isNegated, Locale locale) {
        return getConditionFromRB(key, nativeObject, isNegated, true, locale);
    }

    public static FilterConditionInterface getConditionFromRB(String key, Object nativeObject, boolean isNegated, boolean promptsAllowed, Locale locale) {
        return DefaultAdvancedFilterCondition.getAdvancedConditionFromRB(key, nativeObject, isNegated, promptsAllowed, locale);
    }

    // Allows for a more complete definition of a condition, allowing the specification of a user defined value and a value list.
    public static FilterConditionInterface getConditionFromRB(String key, Object nativeObject, boolean isNegated, boolean promptsAllowed, boolean isValueListAllowed, boolean isUserValueAllowed, Locale locale) {
        // The cast assumes getAdvancedConditionFromRB returns a DefaultAdvancedFilterCondition;
        // any other type throws ClassCastException.
        DefaultAdvancedFilterCondition condition = (DefaultAdvancedFilterCondition) DefaultAdvancedFilterCondition.getAdvancedConditionFromRB(key, nativeObject, isNegated, promptsAllowed, locale);
        condition.setValueListAllowed(isValueListAllowed);
        condition.setUserValueAllowed(isUserValueAllowed);
        return condition;
    }

    /**
     * Sets the locale for the condition's labels and format.
     * 
     * @param locale
     *            The locale to use.
     */
    @Override
    public void setLocale(Locale locale) {
        super.setLocale(locale);

        // Only these instance conditions are relocalized; the other condition fields keep the
        // locale they were created with.
        final FilterConditionInterface[] conditions = { IS_IN_LIST_OR_EQUAL_TO,
                                                       IS_NOT_IN_LIST_OR_EQUAL_TO,

                                                       OLAP_EQUAL_TO,

                                                       OLAP_IS_NOT_EQUAL_TO,
                                                       OLAP_RELATIVE_TIME,

                                                       CONTAINS,
                                                       LIKE

        };

        for (int i = 0; i < conditions.length; i++) {
            conditions[i].setLocale(locale);
        }
    }

    /**
     * Fetches the OLAP time-based filter adapter object.
     * 
     * @return The adapter object, created on first use.
     * 
     */
    public OLAPTimeBasedFilterAdapterInterface getOLAPTimeBasedFilterAdapter() {
        if (olapTimeBasedFilterAdapter == null) {
            OLAPTimeBasedFilterAdapterDataSource dataSource = new OLAPTimeBasedFilterAdapterDataSource(_baseModel);
            olapTimeBasedFilterAdapter = new OLAPTimeBasedFilterAdapter(dataSource);
            // Environment 2 puts the adapter in runtime mode; the adapter is created once and
            // reused, so later environment changes do not affect it.
            olapTimeBasedFilterAdapter.setRuntime(getEnvironment() == 2);
        }

        return olapTimeBasedFilterAdapter;
    }

}
