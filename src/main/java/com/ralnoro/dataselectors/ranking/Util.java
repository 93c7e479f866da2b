package com.ralnoro.dataselectors.ranking;

import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each method returns a label-to-id map in the order the items come. When two items share a label,
 * the later id replaces the earlier one but keeps the first item's position.
 */
public class Util
{
    private Util()
    {
    }

    /** Label to id of the query's result items of the structure. */
    public static Map dataItemNames(BusinessQuery query, StructureOfDataItem structure) throws InvalidIDException
    {
        return dataItemNames(query, structure, null);
    }

    /** Label to id of the query's result items of the structure and, when given, of the expression type. */
    public static Map dataItemNames(BusinessQuery query, StructureOfDataItem structure, Integer expressionType)
        throws InvalidIDException
    {
        Map names = new LinkedHashMap();
        for (Iterator i = query.getResultItems().iterator(); i.hasNext();)
        {
            DataItem di = (DataItem) i.next();
            // A null structure argument throws NullPointerException. A null expression type
            // matches every item.
            if (structure.equals(di.getStructure())
                && (expressionType == null || expressionType.intValue() == di.getExpressionType()))
                names.put(di.getLabel(), idOf(di));
        }
        return names;
    }

    /** Label to id of those result items, among the ids given, that can be ranked. */
    public static Map getRankEnabledDataItemNames(Collection ids, BusinessQuery query) throws InvalidIDException
    {
        Map names = new LinkedHashMap();
        for (Iterator i = query.getResultItems().iterator(); i.hasNext();)
        {
            DataItem di = (DataItem) i.next();
            // The id is taken before the filter is tested. Any result item without an id fails the
            // whole call, even one not in ids.
            String id = idOf(di);
            // Ids are matched with the collection's contains, so they must equal the intra-model
            // id strings.
            if (ids.contains(id) && di.isActionSupported(DataItemActionType.STEP_RANK))
                names.put(di.getLabel(), id);
        }
        return names;
    }

    /** Label to id of the query's result items that are not measures (its hierarchies and levels). */
    public static Map OLAPDataItemNames(BusinessQuery query) throws InvalidIDException
    {
        return OLAPDataItemNames(query, null);
    }

    /** Label to id of the query's result items that are not measures and, when an action is given, support it. */
    public static Map OLAPDataItemNames(BusinessQuery query, DataItemActionType action) throws InvalidIDException
    {
        Map names = new LinkedHashMap();
        for (Iterator i = query.getResultItems().iterator(); i.hasNext();)
        {
            DataItem di = (DataItem) i.next();
            // The constant comes first in the equals call, so items with a null structure are not
            // treated as measures and are kept.
            if (StructureOfDataItem.STRUCTURE_MEASURE.equals(di.getStructure()))
                continue;
            if (action == null || di.isActionSupported(action))
                names.put(di.getLabel(), idOf(di));
        }
        return names;
    }

    /** Label to id of the business model's data items of the structure. */
    public static Map businessModeldataItemNames(BusinessModel model, StructureOfDataItem structure) throws InvalidIDException
    {
        Map names = new LinkedHashMap();
        List items = model.getObjects(true, DataItem.class);
        for (Iterator i = items.iterator(); i.hasNext();)
        {
            DataItem di = (DataItem) i.next();
            // A null structure argument throws NullPointerException here.
            if (structure.equals(di.getStructure()))
                names.put(di.getLabel(), idOf(di));
        }
        return names;
    }

    /**
     * A null id throws, with the label as the message, so the maps never hold a null id.
     */
    private static String idOf(DataItem di) throws InvalidIDException
    {
        String id = di.getIntraModelID();
        if (id == null)
            throw new InvalidIDException(di.getLabel());
        return id;
    }
}
