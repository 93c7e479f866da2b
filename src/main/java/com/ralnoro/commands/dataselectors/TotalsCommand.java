/*
 * Runs a totals selector for a business query. show picks a relational or OLAP totals adapter for
 * the query, loads it and hands it to the selector. commit reads the adapter back, writes total
 * types, mode, location and coalescing onto the query, and refreshes it. In JSP mode the public
 * string fields, filled through the setters, override the adapter's flags at commit. The adapter
 * field is shared by show, commit, updateAdapter and synchPercentOfTotals, so an adapter must be
 * in place, through show or a set selector model, before commit runs.
 */
package com.ralnoro.commands.dataselectors;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.CommandSupportedInterface;
import com.ralnoro.dataselectors.totals.OLAPTotalsSelectorInterface;
import com.ralnoro.dataselectors.totals.RelationalTotalsSelectorInterface;
import com.ralnoro.dataselectors.totals.TotalsSelectorAdapterFactory;
import com.ralnoro.dataselectors.totals.TotalsSelectorInterface;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.BusinessQueryActionType;
import com.ralnoro.iquery.metadata.business.BusinessQueryTotalLocationType;
import com.ralnoro.iquery.metadata.business.BusinessQueryTotalModeType;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.FractionOfTotalExpression;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class TotalsCommand extends BaseSelectorCommand implements CommandSupportedInterface {

	/**
	 * Holds the current totals adapter, relational or OLAP. show and commit set it; updateAdapter
	 * and synchPercentOfTotals read it, and synchPercentOfTotals always casts it to the OLAP
	 * interface.
	 */
	private Object adapter = null;

	/**
	 * String flags filled by the setters in JSP mode. For the five on/off flags, "1" in any case
	 * means on and any other value means off, as read by updateAdapter.
	 */
	public String rowTotals;
	public String rowSubtotals;
	public String columnTotals;
	public String columnSubtotals;
	public String expandedTotals;
	/**
	 * At commit, U selects cube values and anything else selects visual values; the default is U.
	 */
	public String totalsType;
	/**
	 * At commit, T places totals in the top row and left column and anything else in the bottom
	 * row and right column; the default is T.
	 */
	public String totalsPosition;
	
	/**
	 * Used as both key and value in eventInfo to mark a commit that refreshed the query.
	 */
	public static final String TOTALS_SELECTOR_COMMAND_COMMITTED = "TOTALS_SELECTOR_COMMAND_COMMITTED";

	/**
	 * When true, commit copies the string fields into the adapter before reading it. The
	 * no-argument and name constructors set it to true.
	 */
	private boolean isJSP;
	
	public TotalsCommand()
	{
		initializeFlags(true);
	}

	/**
	 * Lets the caller decide whether commit applies the string fields to the adapter.
	 */
	public TotalsCommand(boolean isJSP) {
		initializeFlags(isJSP);
		}
	
    public TotalsCommand(String name)
	{
		super(name);
		initializeFlags(true);
	}
    public TotalsCommand(String name, String actionClass)
    {
       this(name);
       // actionClass is assigned after the name constructor has already reset the flags.
       this.actionClass = actionClass;
    }

    /**
     * Resets the string fields to their defaults: all totals off, position T and type U. Every
     * constructor calls it, and commit calls it again after refreshing the query, so each later
     * request starts from these values unless the setters change them.
     */
    private void initializeFlags(boolean isJSP)
    {
    	 this.isJSP = isJSP;
         rowTotals = "0";
         rowSubtotals = "0";
         columnTotals = "0";
         columnSubtotals = "0";
         expandedTotals = "0";
         totalsPosition = "T";
         totalsType = "U";
    }
	/**
	 * Show the appropriate totals selector adapter
	 */
	protected void show(Object eventTarget)
	{	
		BusinessQuery dataModel = getDataModel(model);
		// Only when the input structure is not OLAP and the model is not an OLAP data set is the
		// relational adapter chosen; either condition alone selects the OLAP adapter.
		if (!dataModel.getInputStructure().isOLAP() && !(model instanceof OLAPDataSetInterface)) {
			adapter = TotalsSelectorAdapterFactory.getRelationalAdapter(dataModel); 
		} else {
			adapter = TotalsSelectorAdapterFactory.getOLAPAdapter(dataModel); 	
		}

		
		((TotalsSelectorInterface)adapter).valuesFromDataModel(true);
		// The adapter is registered both on this command and on the selector, so commit can
		// recover it from either place.
		setSelectorModel(adapter);
		selector.setSelectorModel(adapter);
		super.show(eventTarget);
	}

	/**
	 * Take the adapter state and update the totals
	 */
	protected void commit(Object eventTarget) throws IOException
	{
	    // Prefers the model set on the command and falls back to the one the selector holds; show
	    // stored the same adapter in both.
	    if (selectorModel != null) {
	        adapter  = selectorModel;
	    } else {
	        adapter = getSelector().getSelectorModel();
	    }
		((TotalsSelectorInterface)adapter).valuesFromDataModel(false);
	    // Runs after the adapter has been loaded, so the JSP string fields override whatever it
	    // holds.
	    if (isJSP) updateAdapter();
		BusinessQuery dataModel = getDataModel(model);
		// A MetadataException in this block abandons the remaining settings without reporting it,
		// but the refresh below still runs.
		try {
		    // This check runs before the total types are overwritten, so getTotalType still
		    // returns the previous settings. Row totals are stored as the COLUMN total type, so a
		    // COLUMN type other than NONE, with row totals or subtotals now off, sends the row
		    // sort criteria to validation. The same holds with the roles swapped.
		    if (adapter instanceof OLAPTotalsSelectorInterface) {
		        //Just to validate Sort on Members/Measures when we have subtotals
		        if (
		            (!((OLAPTotalsSelectorInterface) adapter).rowTotals() || !((OLAPTotalsSelectorInterface) adapter).rowSubtotals()) &&
		            dataModel.getTotalType(Role.COLUMN) != BusinessQuery.TOTAL_NONE
		           ) {
		            validateCellSorts(Role.ROW, dataModel);
		        }
		        if (
		                (!((OLAPTotalsSelectorInterface) adapter).columnTotals() || !((OLAPTotalsSelectorInterface) adapter).columnSubtotals()) &&
			            dataModel.getTotalType(Role.ROW) != BusinessQuery.TOTAL_NONE
			            )
		        {
		            validateCellSorts(Role.COLUMN, dataModel);
		        }
		    }
		    // Both total types are cleared first, so any combination not matched below, such as
		    // both flags off, leaves NONE.
		    dataModel.setTotalType(BusinessQuery.TOTAL_NONE, Role.ROW);
		    dataModel.setTotalType(BusinessQuery.TOTAL_NONE, Role.COLUMN);
		    // The relational adapter offers only column totals, which become a grand total on the
		    // COLUMN role; mode, location and coalescing are left unchanged.
		    if (adapter instanceof RelationalTotalsSelectorInterface) {
	            if (((TotalsSelectorInterface)adapter).columnTotals()) {
	                dataModel.setTotalType(BusinessQuery.GRANDTOTAL, Role.COLUMN);
	            }
		    } else {
			    // Percent-of-total items are removed before the new total types are set, based on
			    // the adapter flags rather than the query's types.
			    if (((OLAPTotalsSelectorInterface)adapter).isGoingToRemovePercentOfTotal())
			    {
			    	synchPercentOfTotals(dataModel);
			    }
			    // Row flags set the COLUMN total type: totals only gives AXISTOTAL, subtotals only
			    // gives SUBTOTAL, and both give ALLTOTAL. For example, rowTotals true and
			    // rowSubtotals false yields AXISTOTAL on COLUMN.
			    if (((OLAPTotalsSelectorInterface)adapter).rowTotals() && !((OLAPTotalsSelectorInterface)adapter).rowSubtotals()) {
			        dataModel.setTotalType(BusinessQuery.AXISTOTAL, Role.COLUMN);
			    } else if (!((OLAPTotalsSelectorInterface)adapter).rowTotals() && ((OLAPTotalsSelectorInterface)adapter).rowSubtotals()) {
			        dataModel.setTotalType(BusinessQuery.SUBTOTAL, Role.COLUMN);
			    } else if (((OLAPTotalsSelectorInterface)adapter).rowTotals() && ((OLAPTotalsSelectorInterface)adapter).rowSubtotals()) {
			        dataModel.setTotalType(BusinessQuery.ALLTOTAL, Role.COLUMN);
			    }
			
			    // Column flags map the same way onto the ROW total type.
			    if (((OLAPTotalsSelectorInterface)adapter).columnTotals() && !((OLAPTotalsSelectorInterface)adapter).columnSubtotals()) {
			        dataModel.setTotalType(BusinessQuery.AXISTOTAL, Role.ROW);
			    } else if (!((OLAPTotalsSelectorInterface)adapter).columnTotals() && ((OLAPTotalsSelectorInterface)adapter).columnSubtotals()) {
			        dataModel.setTotalType(BusinessQuery.SUBTOTAL, Role.ROW);
			    } else if (((OLAPTotalsSelectorInterface)adapter).columnTotals() && ((OLAPTotalsSelectorInterface)adapter).columnSubtotals()) {
			        dataModel.setTotalType(BusinessQuery.ALLTOTAL, Role.ROW);
			    }
			
			    // Totals type "U" selects cube values, anything else visual values
                BusinessQueryTotalModeType bqtmt = "U".equals(((OLAPTotalsSelectorInterface)adapter).getTotalsType()) ? BusinessQueryTotalModeType.CUBE_VALUES : BusinessQueryTotalModeType.VISUAL_VALUES;
                dataModel.setTotalMode(bqtmt);
                BusinessQueryTotalLocationType bqtlt =
                    "T".equals(((OLAPTotalsSelectorInterface)adapter).getTotalsPosition()) ? BusinessQueryTotalLocationType.TOTAL_TOTAL_ROW_TOP_COLUMN_LEFT : BusinessQueryTotalLocationType.TOTAL_ROW_BOTTOM_COLUMN_RIGHT;
                dataModel.setTotalLocation(bqtlt);
	            // Coalescing is the inverse of expanded totals: with expanded totals on, axis
	            // values are not coalesced.
	            dataModel.setAxisValuesCoalesced(!((OLAPTotalsSelectorInterface)adapter).isExpandedTotals());
		    }
		} catch (MetadataException me) {
		}
		try {
		    // Only a provider model is refreshed. After the refresh the flags are reset, and
		    // eventInfo records ROW_COLUMN as INITIALIZE along with the committed marker.
		    if (model instanceof BusinessQueryProviderInterface) {
	            ((BusinessQueryProviderInterface)model).refreshBusinessQuery(dataModel);
	            initializeFlags(isJSP);
		    	eventSource = model;
		        contentsChanged = true;
		        eventInfo.put("ROW_COLUMN", "INITIALIZE");
		        eventInfo.put(TOTALS_SELECTOR_COMMAND_COMMITTED, TOTALS_SELECTOR_COMMAND_COMMITTED);
		    }
		} catch (IntelligentQueryException iqe) {
		}
		super.commit(eventTarget);
	} 

	/**
	 * Checks each sort criterion of the role against the cube metadata and clears that role's sort
	 * when a lookup fails. A criterion is either a single unique member name or an array of them;
	 * other entries are skipped. A lookup that throws OLAPException sets the direction to
	 * SORT_NONE and the criteria to null for the role, while failures in fetching the metadata
	 * itself are ignored. Nothing happens unless the model is an OLAP data set with metadata.
	 */
	private void validateCellSorts(Role role, BusinessQuery businessQuery)
	{
	    List sortCriteria = businessQuery.getSortCriteria(role);
	    for (Iterator iterator =  sortCriteria.iterator(); iterator.hasNext(); )
	    {
	        Object member  = iterator.next();
	        if (member instanceof String)
	        {
			    if (model instanceof OLAPDataSetInterface) {
			        try {
			            MetadataInterface metadata = null;
			            metadata = ((OLAPDataSetInterface)model).getDatabaseMetadata();
			            if (metadata != null) {
			    		    Filter filter = new Filter();
			    		    filter.setCubeName(((OLAPDataSetInterface)model).getCubeName());
			    		    filter.setUniqueMemberName((String)member);
			    		    try {
			    			    // The returned members are discarded; only whether the call throws
			    			    // matters.
			    			    metadata.getMembers(filter, 0, -1);
			    		    } catch (OLAPException ex) {
			    		    	businessQuery.setSortDirection(BusinessQueryActionType.SORT_NONE, role);
			    		        businessQuery.setSortCriteria(null, role);
			    		    }
			            }
			        } catch (OLAPException ex) {
			        } catch (MetadataException ex) {
			        }
			    }
	        } else if (member instanceof String[]) {
	            int arraySize = ((String[])member).length;
	            for (int i = 0; i < arraySize; i++) {
	                String memberString = ((String[])member)[i];
				    if (model instanceof OLAPDataSetInterface) {
				        try {
				            MetadataInterface metadata= ((OLAPDataSetInterface)model).getDatabaseMetadata();
				            if (metadata != null) {
				    		    Filter filter = new Filter();
				    		    filter.setCubeName(((OLAPDataSetInterface)model).getCubeName());
				    		    filter.setUniqueMemberName(memberString);
				    		    try {
				    			    metadata.getMembers(filter, 0, -1);
				    		    } catch (OLAPException ex) {
				    		    	businessQuery.setSortDirection(BusinessQueryActionType.SORT_NONE, role);
				    		        businessQuery.setSortCriteria(null, role);
				    		    }
				            }
				        } catch (OLAPException ex) {
				        } catch (MetadataException ex) {
				        }
				    }
	            }
	        }
	    }
	}
	
	/**
	 * Removes data items with a FractionOfTotalExpression when the totals they depend on are now
	 * off in the adapter. Denominator type 1 needs both column and row totals, 2 needs row totals,
	 * 3 column totals, 4 row subtotals and 5 column subtotals; items with any other type are kept.
	 * For example, a type 4 item is removed when rowSubtotals is false, even if rowTotals is true.
	 */
	private void synchPercentOfTotals(BusinessQuery dataModel)
	{
	    if (dataModel != null) {
	        Iterator dataItemIterator = dataModel.getBusinessModel().getObjects(true, DataItem.class).iterator();
	        while(dataItemIterator.hasNext())
	        {
	        	DataItem dataItem = (DataItem) dataItemIterator.next();  	
	            ExpressionInterface exp = dataItem.getExpression();  
	    
	            if (exp instanceof FractionOfTotalExpression) {
	            	// Remove percent-of-total items whose denominator total is no longer shown
	            	switch (((FractionOfTotalExpression)exp).getDenominatorType())
	            	{
	            	case 1:
	            	    if (!(((OLAPTotalsSelectorInterface)adapter).columnTotals() && ((OLAPTotalsSelectorInterface)adapter).rowTotals()) ) 
	            	    {
	            	    	removeDataItem(dataModel, dataItem);
	            	    }
	            		break;
	            	case 2:
	            	    if (!((OLAPTotalsSelectorInterface)adapter).rowTotals()) {
	            	    	removeDataItem(dataModel, dataItem);
	            	    }
	            		break;
	            	case 3:
	            	    if (!((OLAPTotalsSelectorInterface)adapter).columnTotals()) {
	            	    	removeDataItem(dataModel, dataItem);
	            	    }
	            		break;
	            	case 4:
	            	    if (!((OLAPTotalsSelectorInterface)adapter).rowSubtotals()) {
	            	    	removeDataItem(dataModel, dataItem);
	            	    }
	            		break;
	            	case 5:
	            	    if (!((OLAPTotalsSelectorInterface)adapter).columnSubtotals()) {
	            	    	removeDataItem(dataModel, dataItem);
	            	    }
	            		break;
	            		
	            	}
	    
	            }
	        }
		}
	
		
	}
	/**
	 * Removes the item from both the result items and the business items, casting the query to
	 * DataSelection. A MetadataException is rethrown unchecked, so it escapes commit.
	 */
	private void removeDataItem(BusinessQuery dataModel, DataItem dataItem){
	    if (dataModel != null && dataItem != null) {
	        try {
	            ((DataSelection)dataModel).removeResultItem(dataItem);
	            ((DataSelection)dataModel).removeBusinessItem(dataItem);
	        } catch (MetadataException me) {
	            throw new RuntimeException(me);
	        }
	    }
	}

	/**
	 * Returns the provider's business query, or null when the model is not a
	 * BusinessQueryProviderInterface.
	 */
	private BusinessQuery getDataModel(Object model)
	{
		BusinessQuery dataModel = null;
		if (model instanceof BusinessQueryProviderInterface) {
			dataModel = ((BusinessQueryProviderInterface)model).getBusinessQuery();
		}
		return dataModel;
	}
	/**
	 * Copies the JSP string fields into the adapter; each on/off flag becomes true only for "1".
	 * The relational adapter receives only columnTotals, and the position and type strings pass
	 * through unchanged.
	 */
	private void updateAdapter()
	{
		if (adapter != null)
		{
	    	((TotalsSelectorInterface)adapter).columnTotals(columnTotals.equalsIgnoreCase("1"));
			if (adapter instanceof OLAPTotalsSelectorInterface)
			{
				((OLAPTotalsSelectorInterface)adapter).rowSubtotals(rowSubtotals.equalsIgnoreCase("1"));
				((OLAPTotalsSelectorInterface)adapter).rowTotals(rowTotals.equalsIgnoreCase("1"));
				((OLAPTotalsSelectorInterface)adapter).columnSubtotals(columnSubtotals.equalsIgnoreCase("1"));
				((OLAPTotalsSelectorInterface)adapter).setExpandedTotals(expandedTotals.equalsIgnoreCase("1"));
				((OLAPTotalsSelectorInterface)adapter).setTotalsPosition(totalsPosition);
				((OLAPTotalsSelectorInterface)adapter).setTotalsType(totalsType);
			}		
		} 
	}
    public void cancel()
    {  
    	super.cancel();
    }

    /**
     * Returns true only when the filter's model attribute provides a non-null business query that
     * supports the TOTAL action; otherwise returns false.
     */
    public boolean isSupported(ActionSupportFilter actionFilter) {
		Object dataModel = (Object) actionFilter.getAttribute("model");
		if (dataModel instanceof BusinessQueryProviderInterface) { 
			BusinessQuery bq = ((BusinessQueryProviderInterface)dataModel).getBusinessQuery();
		    if (bq != null) {
		        return bq.isActionSupported(BusinessQueryActionType.TOTAL);
		    }
		}
		return false;
    }

    public String getRowTotals()
    {
    	return rowTotals;
    }
	public void setRowTotals(String value)
	{
		this.rowTotals = value;
	}

    public String getRowSubtotals()
    {
    	return rowSubtotals;
    }
	public void setRowSubtotals(String value)
	{
		this.rowSubtotals = value;
	}

    public String getColumnTotals()
    {
    	return columnTotals;
    }
	public void setColumnTotals(String value)
	{
		this.columnTotals = value;
	}

    public String getColumnSubtotals()
    {
    	return columnSubtotals;
    }
	public void setColumnSubtotals(String value)
	{
		this.columnSubtotals = value;
	}

    public String getExpandedTotals()
    {
    	return expandedTotals;
    }
	public void setExpandedTotals(String value)
	{
		this.expandedTotals = value;
	}

    public String getTotalsType()
    {
    	return totalsType;
    }
	public void setTotalsType(String value)
	{
		this.totalsType = value;
	}
	
    public String getTotalsPosition()
    {
    	return totalsPosition;
    }
	public void setTotalsPosition(String value)
	{
		this.totalsPosition = value;
	}

}
