/*
 * Provides shared state and lookups for OLAP commands that act on one tuple element or level of a
 * result set. A command is addressed in one of three ways: by a tuple element, by axis, tuple and
 * element indexes resolved lazily from result set metadata, or by a unique level name that
 * extractInfo maps to an axis and level index. From these, _getDataItem finds the business query
 * data item behind the element, trying the level name first and then the tuple element, with
 * separate matching rules for OLAP and relational models. The isIQSupported methods cache the
 * model's OLAP flag per business model and store the data item they find. The step-scanning
 * helpers read that data item's steps to look for an earlier matching navigation step.
 */
package com.ralnoro.commands.olap;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.BusinessQueryActionType;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.iquery.metadata.business.step.StepFilterInterface;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemMemberFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemNavigationFilter;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;
import com.ralnoro.util.log.LoggerRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This command can be used as a base for other commands that use tupleElement.
 */
public abstract class BaseTupleElementCommand extends BaseOLAPCommand
{
    /**
     *  <code>tupleElement</code>. Various attributes of a tupleElement is used by this command.
     */
    protected TupleElementInterface tupleElement;

    /**
     * Position of the element inside its tuple; together with axisIndex and tupleIndex it
     * addresses the element in the result set metadata when tupleElement is null.
     */
    protected Integer tupleElementIndex;
    /**
     * Index of uniqueLevelName among its axis's level names, written by extractInfo; it is -1
     * after a lookup that found no match.
     */
    protected int     levelIndex;

    /**
     * <code>debug</code>. To control displaying debugging messages.
     */
    protected boolean debug = false;

    /**
     * Tuple position on the axis; getTupleElement resolves an element from the indexes only when
     * this is non-null and at least 0.
     */
    protected Integer tupleIndex;
    /**
     * Axis holding the element; set by callers, by extractInfo from a level name, or in swing mode
     * from the element's own tuple.
     */
    protected Integer axisIndex;
    /**
     * Cached data item, filled lazily by getDataItem and overwritten by every isIQSupported call
     * that reaches the OLAP branch.
     */
    protected DataItem _dataItem;
    protected String uniqueLevelName;
    /**
     * Axis matched by the last successful extractInfo call; a lookup that finds nothing leaves the
     * previous value in place.
     */
    protected AxisInterface axis;
    /**
     * lastBusinessModel and isOLAP cache the structure check, so isOLAP is recomputed only when a
     * different business model instance is seen, compared by identity.
     */
    private BusinessModel lastBusinessModel;
    private boolean isOLAP;
    /**
     * Becomes true once setDataItem receives a non-null item and is never reset; a later
     * setDataItem(null) leaves it true.
     */
    private boolean dataItemExplicitlySet = false;

    /**
     * Creates the command with the given name.
     *
     */
    public BaseTupleElementCommand(String name)
    {
        super(name);
    }

    /**
     * The swing flag goes to the superclass; isSwing() later decides whether elements are resolved
     * from indexes and whether level lookups clear axisIndex.
     */
    public BaseTupleElementCommand(String name, boolean swing)
    {
        super(name, swing);
    }

    /**
     * Clones this Command
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {

        BaseTupleElementCommand clone = (BaseTupleElementCommand) super.clone();

        //only keep the dataItem in the clone if it was set explicitly;
        // a derived dataItem is looked up again by the clone
        if (!dataItemExplicitlySet)
        {
            // Dropping a derived item makes the clone look it up again against its own model and
            // element; passing null only clears _dataItem and leaves the explicit flag untouched.
            clone.setDataItem(null);
        }

        return clone;
    }

    /**
     * Pushes the given query into the model and raises a change event carrying the current
     * tupleElement; the query must have an ID and the model must be a
     * BusinessQueryProviderInterface.
     */
    public void executeQuery(BusinessQuery businessQuery) throws OLAPException
    {
        try
        {
            QueryConnector connector = new QueryConnector();

            String modelID = businessQuery.getID();
            // A query without an ID is rejected; like every other failure in this try block, it
            // surfaces as a new OLAPException without the original cause.
            if (modelID == null)
            {
                throw new IllegalStateException();
            }
            // The model is refreshed with the query rather than replaced; models that are not
            // query providers are rejected.
            if (model instanceof BusinessQueryProviderInterface)
            {
                ((BusinessQueryProviderInterface)model).refreshBusinessQuery(businessQuery);
            }
            else
            { //Need to throw an exception, this should be a BusinessQueryProvider at this point.
                throw new IllegalStateException();
            }

            contentsChanged = true;

            // contentsChanged and eventInfo are inherited state; eventInfo is cleared first so
            // that no entry from an earlier run travels with this event.
            eventInfo.clear();
            eventInfo.put("tupleElement", tupleElement);  //passes the tupleElement along with the event
            setEventSource(model);
        }
        catch (Exception ex)
        {
            throw new OLAPException();
        }
    }


    /**
     * Is the action supported for this olap box. The action is supported if the BizUsage is supported on the model or query.
     */
    public boolean isIQSupported(ActionSupportFilter actionFilter, DataItemActionType actionType )
    {
       // Model, element and level name come from the filter, not from this command's fields; the
       // local tupleElement hides the field of the same name.
       Object model = actionFilter.getAttribute("model");
       TupleElementInterface tupleElement = ( TupleElementInterface )actionFilter.getAttribute("tupleElement");
       String levelName = (String)actionFilter.getAttribute("uniqueLevelName");

       // Support needs a query provider model and at least one of element or level name; any other
       // combination answers false.
       if (model instanceof BusinessQueryProviderInterface &&
            (tupleElement != null || levelName != null) )
        {
            BusinessQuery businessQuery = ((BusinessQueryProviderInterface)model).getBusinessQuery();
            BusinessModel businessModel = businessQuery.getBusinessModel();
            if (businessModel == null)
            {
                return false;
            }
            // Identity check. For example, two calls with the same business model call
            // getStructure once, while a new model instance triggers a fresh check.
            if (businessModel != lastBusinessModel)
            {
                isOLAP = businessModel.getStructure().isOLAP();
                lastBusinessModel = businessModel;
            }

            if (isOLAP)
            {
                // The item found here stays in _dataItem, so a later getDataItem() returns it
                // without another lookup; the fallback path uses this command's own model and
                // level name, not the filter's.
                _dataItem = getDataItem(actionFilter);
                if (_dataItem != null)
                {
                    return _dataItem.isActionSupported(actionType);
                }
            }
        }
        return false;
    }

    /**
     * Query-level variant: for OLAP models it answers whether the business query supports the
     * action. As a side effect it still refreshes _dataItem, although the answer does not depend
     * on it.
     */
    public boolean isIQSupported( ActionSupportFilter actionFilter,
                                  BusinessQueryActionType actionType)
    {
        Object model = actionFilter.getAttribute("model");
        if (model instanceof BusinessQueryProviderInterface)
        {
            BusinessQuery businessQuery = ((BusinessQueryProviderInterface)model).getBusinessQuery();
            BusinessModel businessModel = businessQuery.getBusinessModel();
            if (businessModel == null)
            {
                return false;
            }
            if (businessModel != lastBusinessModel)
            {
                isOLAP = businessModel.getStructure().isOLAP();
                lastBusinessModel = businessModel;
            }

            if (isOLAP)
            {
                _dataItem = getDataItem(actionFilter);

                return businessQuery.isActionSupported(actionType);
            }
        }
        return false;
    }

    /**
     * A data item supplied in the filter wins; otherwise one is derived from this command's level
     * name or tuple element.
     */
    protected DataItem getDataItem(ActionSupportFilter actionFilter)
    {
        DataItem di = (DataItem) actionFilter.getAttribute("dataItem");
        if (di != null)
        {
            return di;
        }
        return _getDataItem();
    }

    /*
     * This will return a dataItem that is related to this tupleElement/level.
     * This is used to determine the data item that should be used if querying
     * relational data with OLAP on top of it.
     *
     * This is also a looser definition of "related to".  For instance, when
     * doing selections, the selection should be on a category, not a measure.
     */
    protected DataItem _getDataItem()
    {
        DataItem di = null;

        if (model != null &&
            (model instanceof BusinessQueryProviderInterface))
        {
            // The level name is tried first; the tuple element is consulted only when no item was
            // found by name.
            String levelName = getUniqueLevelName();
            if (levelName != null)
            {
                di = findDataItem((BusinessQueryProviderInterface)model, levelName);
            }

            if (di == null)
            {
                // getTupleElement may resolve the element from the indexes and store it, so this
                // call can change the field.
                tupleElement = getTupleElement();
                if (tupleElement != null )
                {
                    di = findDataItem((BusinessQueryProviderInterface)model, tupleElement);
                }
            }
        }
        return di;
    }

    /**
     * An item counts as a measure when its structure is the measure structure, or when it is a
     * column whose expression type is 2 and whose usage is not category; anything else counts as a
     * non-measure.
     */
    private static boolean isMeasure(DataItem dataItem)
    {
        StructureOfDataItem dataItemStructure = dataItem.getStructure();

        if (dataItemStructure == StructureOfDataItem.STRUCTURE_MEASURE)
        {
            return true;
        }
        else if ((dataItemStructure == StructureOfDataItem.STRUCTURE_COLUMN) &&
                 (dataItem.getExpressionType() == 2) &&
                 (dataItem.getUsage() != DataItemActionType.USAGE_CATEGORY))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Maps a unique level name to a data item. For OLAP models the adapter does the lookup. For
     * relational models, the level's position on its axis becomes a count of distinct dimensions,
     * and the item at that rank among the axis's result items is returned. Measures after the
     * first are skipped. OLAP and metadata errors are swallowed and yield null.
     */
    private DataItem findDataItem(BusinessQueryProviderInterface model, String uniqueLevelName)
    {
        DataItem dataItem = null;
        try
        {
            BusinessQuery businessQuery = model.getBusinessQuery();
            BusinessModel businessModel = businessQuery.getBusinessModel();
            if (businessModel == null)
            {
                return null;
            }
            StructureOfData structure = businessModel.getStructure();
            if (structure.isOLAP())
            {
                dataItem = BusinessQueryToOLAPDataSetAdapter.findDataItem(businessQuery,(OLAPDataSetInterface)model,uniqueLevelName,3);
            }
            else if (structure.isRelational())
            {
                // Both calls run extractInfo, which refreshes axis, axisIndex and levelIndex from
                // the level name before the dimension names are read.
                AxisInterface axis = getAxis((OLAPDataSetInterface)model, uniqueLevelName);
                int relativeIndex = getLevelIndex((OLAPDataSetInterface)model, uniqueLevelName);
                String[] dimensionNames = axis.getDimensionNames();
                Map dimensionNameMap = new HashMap();
                int nDimensions = 0;
                // Counts distinct dimension names among levels 0 to relativeIndex. For example,
                // names [Time, Time, Geo] with relativeIndex 2 give 2, so the second non-skipped
                // result item is wanted.
                for (int i=0; i<=relativeIndex; i++)
                {
                    if (!dimensionNameMap.containsKey(dimensionNames[i]))
                    {
                        dimensionNameMap.put(dimensionNames[i],null);
                        ++nDimensions;
                    }
                }
                // Axis number 1 reads the row result items; any other axis reads the column result
                // items.
                Role role = Role.COLUMN;
				if (axis.getAxisNumber() == 1)
                {
                    role = Role.ROW;
                }
				List resultItems = businessQuery.getResultItems(role);
				if (nDimensions > 0)
				{
					boolean measuresFound = false;
					// Counts down over the result items; the first measure takes one slot and
					// later measures are skipped. Example: items [Year, Sales, Profit, Region]
					// with nDimensions 3 give Year 2, Sales 1, Profit skipped, Region 0, so Region
					// is returned.
					for (int i=0; i<resultItems.size(); i++)
					{
						DataItem di = (DataItem)resultItems.get(i);
						if (isMeasure(di))
		                {
		                    if (measuresFound)
							{
		                    	continue;
		                    }
		                    measuresFound = true;
						}
						--nDimensions;
						if (nDimensions == 0)
						{
							return di;
						}
					}
				}
			}
        }
        catch (OLAPException oe)
        {
        }
        catch (MetadataException me)
        {
        }
        return dataItem;
    }

    /**
     * Maps a tuple element to a data item. OLAP models go through the adapter with no data set.
     * Relational models compare the element's label with the result items for the role of the
     * element's axis and take the first equal label. A null label, no match, or a swallowed OLAP
     * or metadata error gives null.
     */
    protected DataItem findDataItem(BusinessQueryProviderInterface model, TupleElementInterface tupleElement)
    {
        DataItem dataItem = null;
        try
        {
            BusinessQuery businessQuery = model.getBusinessQuery();
            BusinessModel businessModel = businessQuery.getBusinessModel();
            if (businessModel == null)
            {
                return null;
            }
            StructureOfData structure = businessModel.getStructure();
            if (structure.isOLAP())
            {
                dataItem = BusinessQueryToOLAPDataSetAdapter.findDataItem(businessQuery,null,tupleElement,1);
            }
            else if (structure.isRelational())
            {
                // Row or column role is chosen from the element's own axis, with axis number 1
                // meaning rows, as in the level-name variant.
                AxisInterface axis = tupleElement.getTuple().getAxis();
                Role role = Role.COLUMN;
                if (axis.getAxisNumber() == 1)
                {
                    role = Role.ROW;
                }
                String label = tupleElement.getLabel();
                if (label != null)
                {
                    List resultItems = businessQuery.getResultItems(role);
                    int size = resultItems.size();
                    for (int i=0; i<size; i++)
                    {
                        DataItem di = (DataItem)resultItems.get(i);
                        if (label.equals(di.getLabel()))
                        {
                            dataItem = di;
                            break;
                        }
                    }
                }
            }
        }
        catch (OLAPException oe)
        {
        }
        catch (MetadataException me)
        {
        }
        return dataItem;
    }


    /**
     * Derives and caches the data item on first use; a null result is not cached, so the lookup
     * runs again on the next call.
     */
    public DataItem getDataItem()
    {
        if (_dataItem == null)
        {
            _dataItem = _getDataItem();
        }
        return _dataItem;
    }

    /**
     * Stores a data item given by a caller; only a non-null value marks it explicit, which lets it
     * survive clone.
     */
    public void setDataItem( DataItem di )
    {
        _dataItem = di;

        if (_dataItem != null)
        {
            dataItemExplicitlySet = true;
        }
    }

    public void setUniqueLevelName(String uniqueLevelName)
    {
        this.uniqueLevelName = uniqueLevelName;
    }

    public String getUniqueLevelName()
    {
        return uniqueLevelName;
    }
    /*
     * @sets the tupleElement input argument for this command
     * @param tupleElement the TupleElementInterface to set
     */
    public void setTupleElement(TupleElementInterface tupleElement)
    {
        this.tupleElement = tupleElement;
    }

    /*
     * @returns the input TupleElementInterface for this command
     */
    public TupleElementInterface getTupleElement()
    {
        // Resolves the element lazily from the result set metadata, only outside swing mode and
        // for a non-negative tuple index; a null tuple index leaves the element null. Errors are
        // logged and leave the element null.
        if (tupleElement == null && !isSwing() && getTupleIndex() != null && getTupleIndex().intValue()>=0)
        {
            try
            {
                if (model != null &&
                    (model instanceof OLAPDataSetInterface))
                {
                    ResultSetMetadataInterface rsm = model.getResultSetMetadata();
                    // Requests a single element at axisIndex, tupleIndex and tupleElementIndex,
                    // and caches the first entry of the returned array; any failure is logged and
                    // leaves the element null.
                    TupleElementInterface tupleElements[] = rsm.getElements(axisIndex,tupleIndex,tupleElementIndex,1);
                    tupleElement = tupleElements[0];
                }
            }
            catch (Exception e)
            {
                LoggerRepository.getLogger(this.getClass().getName(),null).error(e.getMessage(),e);
            }
        }
        return tupleElement;
    }

    public void setTupleElementIndex (Integer tupleElementIndex)
    {
        this.tupleElementIndex = tupleElementIndex;
    }

    public Integer getTupleElementIndex ()
    {
        return tupleElementIndex;
    }

    public void setTupleIndex (Integer tupleIndex)
    {
        this.tupleIndex = tupleIndex;
    }

    public Integer getTupleIndex()
    {
        return tupleIndex;
    }


    public void setAxisIndex(Integer axisIndex)
    {
        this.axisIndex = axisIndex;
    }

    /*
     * Find the axisIndex from the tupleElement in case, we have only a tupleElement to begin with.
     */
    public Integer getAxisIndex()
    {
        try
        {
            // Refreshes model and level name, then lets extractInfo set axisIndex from the level
            // name; the returned level index is discarded because only that side effect is wanted.
            model = getModel();
            uniqueLevelName = getUniqueLevelName();
            if (uniqueLevelName != null)
            {
                getLevelIndex(model, uniqueLevelName);
            }
            // The element's own tuple supplies the axis only in swing mode, and only when the
            // level lookup left axisIndex null; in that mode extractInfo first clears axisIndex.
            if (axisIndex == null && isSwing())
            {
                tupleElement = getTupleElement();
                if (tupleElement != null)
                {
                    axisIndex = new Integer(tupleElement.getTuple().getAxis().getAxisNumber());
                }
            }
        }
        catch (OLAPException e)
        {
            LoggerRepository.getLogger(this.getClass().getName(),null).error(e.getMessage(),e);
        }
        return axisIndex;
    }

    /*
     * Find an axis given level name
     */
    protected AxisInterface getAxis (OLAPDataSetInterface model, String uniqueLevelName)
    {
        extractInfo(model,uniqueLevelName);
        return axis;
    }

    /*
     * Find level index given level name
     */
    protected int getLevelIndex (OLAPDataSetInterface model, String uniqueLevelName)
    {
        extractInfo(model,uniqueLevelName);
        return levelIndex;
    }

    /**
     * Resolves a level name into levelIndex, axisIndex and axis by scanning every axis from the
     * metadata; the first axis holding the name wins. levelIndex is reset to -1 first, and in
     * swing mode axisIndex is also cleared. Outside swing mode, a failed lookup keeps the previous
     * axisIndex, and axis is never cleared. OLAP errors are logged, not thrown.
     */
    private void extractInfo(OLAPDataSetInterface model, String uniqueLevelName)
    {
    try
    {
        //Reset the cached vals
        levelIndex = -1;
        if (isSwing())
        {
         axisIndex = null;
        }

        if (uniqueLevelName != null)
        {
            ResultSetMetadataInterface rsm = model.getResultSetMetadata();
            AxisInterface axes[] = rsm.getAxes(0, -1);
            for (int i=0 ; i<axes.length; i++)
            {
                String uniqueLevelNames[] = axes[i].getUniqueLevelNames();
                for (int j=0; j<uniqueLevelNames.length; j++)
                {
                    if (uniqueLevelName.equals(uniqueLevelNames[j]) )
                    {
                           levelIndex = j;
                           break;
                    }
                }
                // A non-negative levelIndex means this axis held the name. For example, a name at
                // position 2 on the second axis gives levelIndex 2 and axisIndex 1.
                if (levelIndex >= 0)
                {
                    axisIndex = new Integer(i);
                    axis = axes[i];
                    return;
                }
            }
        }
    }
    catch (OLAPException e)
    {
        LoggerRepository.getLogger(this.getClass().getName(),null).error(e.getMessage(),e);
    }
    }


    /*
    * Returns if the tuple element is not supported (level == 0, tuple count > 1).
    *   @param tupleElement tupleElement to check against.
    *   @return true if not supported.
    */
    protected boolean isAllMemberNotSupported(TupleElementInterface tupleElement) throws OLAPException
    {
        // For example, an element at level depth 0 on an axis of 3 tuples is reported as
        // unsupported, while the same element on a one-tuple axis is not.
        return  (tupleElement.getLevelDepth () == 0 && tupleElement.getTuple().getAxis().getTupleCount() > 1);
    }

    /*
    * Returns true if the element matches an element of the previous or next tuple
    *   @param tupleElement        the element we are comparing
    *   @param prevTuple the tuple before the element's tuple, or null
    */
    private boolean isSameElement(TupleElementInterface tupleElement,
                                 TupleInterface prevTuple)
        throws OLAPException
    {
        // Looks first in the previous tuple for an element with the same name. A match counts when
        // the other element is contextual and this one is not, or when neither is contextual and
        // this element is at level depth 0. A same-name element that meets neither rule also
        // cancels the check of the next tuple.
        int i=0;
        boolean goToNext = true;

        if (null != prevTuple)
        {
            int depth = prevTuple.getTupleDepth();

            while(i < depth)
            {
                TupleElementInterface nextElement = prevTuple.getElement(i++);

                if(nextElement.getName().equals(tupleElement.getName()))
                {
                    if (nextElement.isContextual() &&
                       !tupleElement.isContextual())
                        return true;
                    else if (!nextElement.isContextual() &&
                             !tupleElement.isContextual() &&
                              tupleElement.getLevelDepth() == 0)
                        return true;
                    else
                        goToNext = false;
                }
            }
        }

        if (goToNext)
        {
            // The next tuple is the one right after the element's maximum coordinate and is read
            // only if it exists. For example, maxCoordinate 4 on an axis of 6 tuples checks tuple
            // 5, while 5 checks nothing.
            int maxCoordinate = tupleElement.getMaximumCoordinate();
            AxisInterface axis = tupleElement.getTuple().getAxis();
            int cnt = axis.getTupleCount();

            if (maxCoordinate < cnt-1 && maxCoordinate >= 0)
            {
                TupleInterface nextTuple = axis.getTuple(maxCoordinate+1);

                int depth = nextTuple.getTupleDepth();

                // i still holds the previous tuple's depth and must start again at the first
                // element.
                i=0;

                while(i < depth)
                {
                    TupleElementInterface nextElement = nextTuple.getElement(i++);

                    if(nextElement.getName().equals(tupleElement.getName()))
                    {
                        if (nextElement.isContextual() &&
                            !tupleElement.isContextual())
                            return true;
                        else if (!nextElement.isContextual() &&
                                 !tupleElement.isContextual() &&
                                  tupleElement.getLevelDepth() == 0)
                            return true;
                    }
                }
            }
        }

        return false;
    }

    /*
    * Returns true if the tupleElement next to this is already the total.
    *   @param tupleElement tupleElement to check against.
    *   @return true if presummarized total.
    */
    protected boolean isPreSummarizedTotal(TupleElementInterface tupleElement) throws OLAPException
    {
        // The previous tuple is the one before the element's minimum coordinate; at coordinate 0
        // there is none, so only the following tuple is checked. Coordinates outside 0 to count-1
        // give false.
        int minCoordinate = tupleElement.getMinimumCoordinate();
        AxisInterface axis = tupleElement.getTuple().getAxis();
        int cnt = axis.getTupleCount();

        if (minCoordinate >=0 && minCoordinate < cnt )
        {
            TupleInterface prevTuple = null;

            if(minCoordinate > 0)
            {
                prevTuple = axis.getTuple(minCoordinate - 1);
            }

            return isSameElement(tupleElement, prevTuple);
        }
        else
        {
            return false;
        }
    }

    /*
    * Returns the index of the expand step for the element, or -1 if there is none.
    *   @param tupleElement        the element we are comparing
    *   @return -1 if no matching expand is found before a replacing navigation step
    */
    protected int isExpandPresent(TupleElementInterface tupleElement)
    throws OLAPException
    {
        // Scans the data item's steps from last to first. A navigation filter with filter type 4,
        // action type 6 and the element's name returns its index. A navigation filter with action
        // type 0 met first ends the scan with -1. Other steps are passed over. Example: for steps
        // [nav(4,6,A), nav(action 0), nav(4,6,B)] and element A, the answer is -1.
        DataItem di = getDataItem();
        if (di != null)
        {
            List steps = di.getSteps();
            if (steps != null && steps.size() > 0)
            {
                int lastStepIndex = steps.size() - 1;
                for (int i=lastStepIndex; i>=0; i--)
                {
                    StepInterface lastStep = (StepInterface)steps.get(i);
                    if (lastStep instanceof DataItemNavigationFilter)
                    {
                        int actionType = ((StepFilterInterface)lastStep).getActionType();
                        if (((DataItemNavigationFilter)lastStep).getNavigationFilterType() ==  4 &&
                            actionType == 6 &&
                            tupleElement.getName().equals(((DataItemNavigationFilter)lastStep).getNavigationName()))
                        {
                            return i;
                        }
                        else if (actionType == 0){
                            return -1;
                        }
                    }
                }
            }
        }
        return -1;
    }


   /*
    * Returns the index of the expand step for the element, or -1 if there is none.
    *   @param elementName        the name of the element we are comparing
    */
    protected int isExpandPresent(List steps, String elementName)
    {
        // Same backward scan as the element variant, but over a given step list and name; a null
        // or empty list gives -1.
        if (steps != null && steps.size() > 0)
        {
            int lastStepIndex = steps.size() - 1;
            for (int i=lastStepIndex; i>=0; i--)
            {
                StepInterface lastStep = (StepInterface)steps.get(i);
                if (lastStep instanceof DataItemNavigationFilter)
                {
                    int actionType = ((StepFilterInterface)lastStep).getActionType();
                    if (((DataItemNavigationFilter)lastStep).getNavigationFilterType() ==  4 &&
                        actionType == 6 &&
                        elementName.equals(((DataItemNavigationFilter)lastStep).getNavigationName()))
                    {
                        return i;
                    }
                    else if (actionType == 0){
                        return -1;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Like isExpandPresent(List, String), except that any member filter met during the backward
     * scan also ends the search with -1. For example, [nav(4,6,A), member filter] for A gives -1,
     * where the plain variant returns 0.
     */
    protected int isExpandPresentForExpandAll(List steps, String elementName)
    {
        if (steps != null && steps.size() > 0)
        {
            int lastStepIndex = steps.size() - 1;
            for (int i=lastStepIndex; i>=0; i--)
            {
                StepInterface lastStep = (StepInterface)steps.get(i);
                if (lastStep instanceof DataItemNavigationFilter)
                {
                    int actionType = ((StepFilterInterface)lastStep).getActionType();
                    if (((DataItemNavigationFilter)lastStep).getNavigationFilterType() ==  4 &&
                        actionType == 6 &&
                        elementName.equals(((DataItemNavigationFilter)lastStep).getNavigationName()))
                    {
                        return i;
                    }
                    else if (actionType == 0){
                        return -1;
                    }
                }
                else if (lastStep instanceof DataItemMemberFilter)
                {
                    return -1;
                }
            }
        }
        return -1;
    }

}
