package com.ralnoro.commands.dataselectors;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.CommandStatusInterface;
import com.ralnoro.commands.ContentsChangedInterface;
import com.ralnoro.dataselectors.sort.OLAPSortSelectorInterface;
import com.ralnoro.dataselectors.sort.OLAPSortSelectorModelFactory;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.BusinessQueryActionType;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;
import com.ralnoro.swing.visuals.dataselectors.sort.SortedItem;
import com.ralnoro.util.PreorderTreeModelIterator;
import com.ralnoro.util.SortDirectionInterface;
import com.ralnoro.util.log.LoggerRepository;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * This class represents the SortSelector Command.
 * 
 */
public class OLAPSortSelectorCommand extends BaseSelectorCommand implements SortDirectionInterface, ContentsChangedInterface, CommandStatusInterface {

    // Debug flag
    private static boolean debug = true;

    protected boolean swing;
    
    /**
     * Direction codes that always request a hierarchical sort, whatever the hierarchical flag
     * says; codes 0 to 2 are ascending, descending and none.
     */
    public static final int HIERARCHICAL_ASCENDING=3;
    public static final int HIERARCHICAL_DESCENDING=4;
    
    private OLAPSortSelectorInterface sortAdapter;
    
    /**
     * The level label and cell value fields hold values set through their accessors; commit reads
     * its state from sortAdapter, not from these fields.
     */
    private String[] llSortedItems;
    private String[] llSortedDirections;
    private String llSortHierarchy;
    
    private String[] cvSortedItems;
    private String[] cvSortedDirections;
    private String cvSortHierarchy;

    /**
     * Constructs an OLAPSortSelectorCommand with a name of "".
     */
    public OLAPSortSelectorCommand() {
        this("");
    }

    /**
     * Constructs an OLAPSortSelectorCommand with the given command name.
     *
     * @param name the command name.
     */
    public OLAPSortSelectorCommand(String name) {
        super(name);
        // Created here because executeQuery clears it after each successful refresh.
        eventInfo = new HashMap(2);
    }

    /**
     * Constructs an OLAPSortSelectorCommand with the given command name and mode.
     *
     * @param name the command name.
     * @param swing true if Swing UI,  false if JSP UI
     */
    public OLAPSortSelectorCommand(String name, boolean swing) {
        super(name);
        this.setSwing(swing);
        eventInfo = new HashMap(2);
    }

    /**
     * Constructs an OLAPSortSelectorCommand with the given command name and class  name.
     *
     * @param name the command name.
     * @param actionClass The fully qualified name of the class that will be used to execute this command.
     */
    public OLAPSortSelectorCommand(String name, String actionClass) {
        // Delegating to the one argument constructor leaves swing false, so a command built this
        // way commits as a JSP client.
        this(name);
        this.actionClass = actionClass;
        eventInfo = new HashMap(2);
    }

    /**
     * Invoked to create new instances of the needed model object(s).
     * Creates the adapter used by the selector GUI, based on the current data set. 
     * 
     * @param obj Additional data that can be passed to the method.
     */
    protected void show(Object obj) {
         // The adapter is rebuilt from the current data set each time the selector is shown, and
         // commit reads its trees afterwards, so commit relies on show having run first.
         sortAdapter = OLAPSortSelectorModelFactory.getAdapter((OLAPDataSetInterface) getModel());
          
         selector.setSelectorModel(sortAdapter);
         super.show(obj);
    }
    
    /**
     * Invoked when the user presses OK to update the metadata based on the changed helper selector settings.
     *
     * @param context The object that was set as the context when the GUI was displayed (default null).
     * @throws IOException
     */
    protected void commit(Object context) throws java.io.IOException {
        try {
        	   if (model instanceof BusinessQueryProviderInterface) {
        		   BusinessQuery businessQuery = ((BusinessQueryProviderInterface) model).getBusinessQuery();

        		   // For JSP clients the adapter is meant to be brought up to date from the JSP
        		   // context before its trees are read; the call does nothing at present, so the
        		   // adapter's current state is used.
        		   if(!swing) {
        			   // JSP clients need to update the selector model/adapter from the JSP selector context object to reflect the actual state of the various sort type togglers
        			   updateSortAdapterWithJSPChanges(sortAdapter);
        		   } 
        		   
        		   // Level label and cell value sort items and sort item directions are stored in tree models maintained by the adapter.
        		   
        		   //==========================================================================
        		   // Update level label/column and level label/row sorted items
        		   //==========================================================================
        		   
        		   TreeModel tm = sortAdapter.getSortedLevelLabelItems();
        		   int[] directions = sortAdapter.getSortedLevelLabelDirections();
        		   boolean isHierarchical = sortAdapter.isLevelLabelHierarchicalSort();
        		   
        		   List rdis = new ArrayList(); 
        		   
        		   PreorderTreeModelIterator iterator = new PreorderTreeModelIterator(tm);        	       
                   int count = 0;
        		   while (iterator.hasNext()) { 
        			   Object item = iterator.next();
        			   
        			   if (item instanceof DefaultMutableTreeNode) {
        				   // Get the sorted item from the tree node
        				   item = ((DefaultMutableTreeNode) item).getUserObject();
        			   } 

        			   if (item instanceof SortedItem) {
        				   // Get reference to sorted item and update sort task as necessary
        				   String sortItemId = (String) ((SortedItem) item).getID();
        				   DataItem sortItem = (DataItem) businessQuery.getBusinessModel().getBusinessItemByID(sortItemId);
        				   // directions is indexed in the same preorder as the sorted tree, one
        				   // entry per SortedItem; a shorter array throws, the exception is
        				   // logged, and the rest of the commit is skipped.
        				   DataItemActionType itemSortType = getCurrentDataItemSortType(directions[count], isHierarchical);
        				   sortItem.setSortDirection(itemSortType);
        				   rdis.add(sortItem);
        				   count++;
        			   }
        		   } 

        		   // Level label items that are not in the sorted group get no sort
        		   tm = sortAdapter.getAvailableLevelLabelItems();
        		   iterator = new PreorderTreeModelIterator(tm);        	       
        		   while (iterator.hasNext()) {
        			   Object item = iterator.next();
        			   
        			   if (item instanceof DefaultMutableTreeNode) {
        				   // Get the sorted item from the tree node
        				   item = ((DefaultMutableTreeNode) item).getUserObject();
        			   } 
        			   if (item instanceof SortedItem) {
        				   // Get reference to sorted item and update sort task as necessary
        				   String sortItemId = (String) ((SortedItem) item).getID();
        				   DataItem sortItem = (DataItem) businessQuery.getBusinessModel().getBusinessItemByID(sortItemId);
        				   sortItem.setSortDirection(DataItemActionType.SORT_NONE);
        			   }
        		   }
        				   
        		   //==========================================================================
        		   // Update column/cell value sorted items
        		   //==========================================================================
        		   tm = sortAdapter.getSortedCellValueItems();
        		   iterator = new PreorderTreeModelIterator(tm);        	       
        		   count = 0;
        		   
        		   // Track sort role
        		   Role sortRole = null;
        		   
        		   // Get sort details for this role
        		   // NOTE: currently sort direction needs to be at the business query 
        		   directions = sortAdapter.getSortedCellValueDirections();
        		   isHierarchical = sortAdapter.isCellValueHierarchicalSort();
        		   
        		   List rowSortCriteria = new ArrayList(); 
        		   List columnSortCriteria = new ArrayList(); 
        		   
        		   while (iterator.hasNext()) {
        			   Object item = iterator.next();
        			   if (item instanceof DefaultMutableTreeNode) {
        				   // Get the sorted item from the tree node
        				   item = ((DefaultMutableTreeNode) item).getUserObject();
        			   } 

        			   if (item instanceof SortedItem) {
        				   // Get reference to sorted item and update sort task as necessary
        				   Object sortItemIds = ((SortedItem) item).getID();
        				   // Ids are a list in the column sort case
        				   if (sortItemIds instanceof List) {
        					   List sortItemIdsList = (List) sortItemIds;

        					   // Defaults to the column list, so an item whose role is neither 1
        					   // nor 2 is added to column criteria while sortRole keeps whatever
        					   // value the previous item set.
        					   List localCriteria = columnSortCriteria;
        					    
        					   if (((SortedItem) item).getRole() == 2) {
        						   sortRole = Role.COLUMN;
        						   localCriteria = columnSortCriteria;
        					   } else if (((SortedItem) item).getRole() == 1) {
        						   sortRole = Role.ROW;
        						   localCriteria = rowSortCriteria;
        					   }

        					   int size = sortItemIdsList.size();
        					   for (int r = 0; r < size; r++) {
        						   Object sortItemId = sortItemIdsList.get(r);
        						   if (sortItemId instanceof String && model instanceof OLAPDataSetInterface) {
        							   
        							   // Try to bind the id to a DataItem
        							   DataItem sortItem = BusinessQueryToOLAPDataSetAdapter.findDataItem(businessQuery, (OLAPDataSetInterface) model, sortItemId, 2);
        							   // findDataItem with mode 2 binds the raw id first; only if
        							   // that yields nothing is the id treated as a business model
        							   // item id, and only after both fail are the result set
        							   // tuples scanned by label.
        							   if (sortItem == null) {
        								   sortItem = (DataItem) businessQuery.getBusinessModel().getBusinessItemByID((String) sortItemId);
        							   }
        							   // Assume sort is based on a set of member label items if none found in underlying business query
        							   if (sortItem == null) {
        								   OLAPDataSetInterface olapDataSet = (OLAPDataSetInterface)model;
        								   TupleInterface[] tuples = null;
        								   if (sortRole == Role.ROW) {
        									   // Row sort items are matched against axis 0 tuples
        									   // and every other role against axis 1, so a null
        									   // sortRole (role neither 1 nor 2) searches the
        									   // column axis.
        									   tuples = olapDataSet.getResultSetMetadata().getTuples(0, -12, -18);

        								   } else {
        									   tuples = olapDataSet.getResultSetMetadata().getTuples(1, -12, -18);
        								   }
        								   if (tuples != null) {
        									   // Both loops stop at the first element whose name
        									   // equals the id, so when several members share a
        									   // label the first tuple in axis order wins.
        									   for (int i = 0; i < tuples.length && sortItem == null; i++) {
        										   TupleElementInterface[] elems = tuples[i].getElements(0, -1);
        										   if (elems != null) {
        											   for (int j = 0; j < elems.length && sortItem == null; j++) {
        												   String label = elems[j].getName();
        												   if (sortItemId.equals(label)) {
        													   // Determine sort item by looking up the given tuple element metadata
        													   sortItem = BusinessQueryToOLAPDataSetAdapter.findDataItem(businessQuery,
        															   (OLAPDataSetInterface) model, elems[j], 1);
        												   }
        											   }
        										   }
        									   }
        								   }
        							   }
        							   // Measures go into the criteria as DataItem objects, while
        							   // every other structure keeps its raw id; an id that could
        							   // not be bound at all is still added as its id, so no
        							   // selected entry is ever dropped from the criteria.
        							   if (sortItem != null) {
        								   // Measures are added as DataItems, other items by their id
        								   if (sortItem.getStructure() != StructureOfDataItem.STRUCTURE_MEASURE) {
        									   localCriteria.add(sortItemId);
        								   } else {        								   
        									   localCriteria.add(sortItem);
        								   }
        							   } else {
        								   // For cases where DataItem lookup cannot be performed
        								   localCriteria.add(sortItemId);
        							   }

        						   } else {
        							   localCriteria.add(sortItemId);
        						   }
        					   }
        					   // The direction index comes from count, which advances once per
        					   // SortedItem in preorder, so the directions array must be aligned
        					   // with the SortedItem nodes of the cell value tree, not with its
        					   // ids.
        					   BusinessQueryActionType queryActionType = getCurrentBusinessQuerySortType(directions[count], isHierarchical);
        					   // The direction is set on the business query per role, so with
        					   // several sorted items of the same role the last one's direction is
        					   // the one that remains.
        					   businessQuery.setSortDirection(queryActionType, sortRole);
        				   }
        				   // count advances even for items whose id is not a List, keeping later
        				   // items aligned with their direction entries.
        				   count++;
        			   }
        		   } 
        		   // Set the order of the businessquery for that axis
        		   businessQuery.setSortCriteria(rowSortCriteria, Role.ROW);
        		   businessQuery.setSortCriteria(columnSortCriteria, Role.COLUMN);
        				   
        		   // Runs only after every sort setting has been applied, so the refresh sees the
        		   // whole change at once.
        		   executeQuery(businessQuery);
        	   }
        } catch (Exception e) {
   		 // Any failure, including a failed refresh, is only logged; super.commit still runs below,
   		 // so the dialog closes even when no query was executed.
   		 LoggerRepository.getLogger(getClass().getName(), null).error(e.getMessage(), e);
        }
        super.commit(context);
    }

    private void executeQuery(BusinessQuery query) throws OLAPException {
        try {
            if (model instanceof BusinessQueryProviderInterface) {
                ((BusinessQueryProviderInterface) model).refreshBusinessQuery(query);
            } else {
                throw new IllegalStateException();
            }
            // These flags are set only after a successful refresh, so listeners see a contents
            // change only when the query was actually rerun.
            contentsChanged = true;
            eventInfo.clear();
            eventSource = this.model;
        } catch (Exception se) {
            // Every failure, including a model that is not a BusinessQueryProviderInterface, is
            // wrapped as an OLAPException.
            throw new OLAPException(se);
        }
    }

	/**
	 * Maps a selector direction code to an item sort type: 0 ascending and 1 descending, each
	 * switched to its hierarchical form when isHierarchicalSort is true; 3 and 4 are always
	 * hierarchical; 2 and any unknown code give SORT_NONE.
	 */
	private DataItemActionType getCurrentDataItemSortType(int tableModelDirection, boolean isHierarchicalSort) {
		DataItemActionType sortTask = DataItemActionType.SORT_NONE;
		switch (tableModelDirection) {
		   case 0 :
			     sortTask =  isHierarchicalSort ? DataItemActionType.SORT_HIERARCHICAL_ASCENDING : DataItemActionType.SORT_ASCENDING;
			     break;
		   case 1 :
			     sortTask = isHierarchicalSort ? DataItemActionType.SORT_HIERARCHICAL_DESCENDING : DataItemActionType.SORT_DESCENDING;
			     break;
		   case 2 :
			      sortTask = DataItemActionType.SORT_NONE;
			      break;
		   case HIERARCHICAL_ASCENDING :
			      sortTask = DataItemActionType.SORT_HIERARCHICAL_ASCENDING;
			      break;    
		   case HIERARCHICAL_DESCENDING:
			      sortTask = DataItemActionType.SORT_HIERARCHICAL_DESCENDING;
			      break;    
		   default :
			   sortTask = DataItemActionType.SORT_NONE;
		  }
		return sortTask;
	}
	
	/**
	 * Same mapping as getCurrentDataItemSortType, but yields the query level action type applied
	 * per role.
	 */
	private BusinessQueryActionType getCurrentBusinessQuerySortType(int tableModelDirection, boolean isHierarchicalSort) {
		BusinessQueryActionType sortTask = BusinessQueryActionType.SORT_NONE;
		switch (tableModelDirection) {
		   case 0 :
			     sortTask =  isHierarchicalSort ? BusinessQueryActionType.SORT_HIERARCHICAL_ASCENDING : BusinessQueryActionType.SORT_ASCENDING;
			     break;
		   case 1 :
			     sortTask = isHierarchicalSort ? BusinessQueryActionType.SORT_HIERARCHICAL_DESCENDING : BusinessQueryActionType.SORT_DESCENDING;
			     break;
		   case 2 :
			      sortTask = BusinessQueryActionType.SORT_NONE;
			      break;
		   case HIERARCHICAL_ASCENDING :
			      sortTask = BusinessQueryActionType.SORT_HIERARCHICAL_ASCENDING;
			      break;    
		   case HIERARCHICAL_DESCENDING:
			      sortTask = BusinessQueryActionType.SORT_HIERARCHICAL_DESCENDING;
			      break;    
		   default :
			   sortTask = BusinessQueryActionType.SORT_NONE;
		  }
		return sortTask;
	}

    /**
     * Returns 0 when sorting is available and 4 when it is not. Sorting counts as available if the
     * query supports any sort action, or, failing that, if any row or column result item supports
     * one.
     */
    public int getCommandStatus(ActionSupportFilter filter) {
        Object model = filter.getAttribute("model");
        int status = 0;
        
        if (model instanceof BusinessQueryProviderInterface) {
        	BusinessQuery businessQuery = ((BusinessQueryProviderInterface) model).getBusinessQuery();
        	if (businessQuery.isActionSupported(BusinessQueryActionType.SORT_NONE) ||
        		businessQuery.isActionSupported(BusinessQueryActionType.SORT_CRITERIA) ||
        		businessQuery.isActionSupported(BusinessQueryActionType.SORT_ASCENDING) ||
        		businessQuery.isActionSupported(BusinessQueryActionType.SORT_DESCENDING) ||
        		businessQuery.isActionSupported(BusinessQueryActionType.SORT_HIERARCHICAL_ASCENDING) ||
        		businessQuery.isActionSupported(BusinessQueryActionType.SORT_HIERARCHICAL_DESCENDING) ) {
        		status = 0;
        	} else {
        		// Fire off individual checks for business query items; bail as soon as possible
        		// Sort may be supported at the item level
        		try {
        			List columnItems = businessQuery.getResultItems(Role.COLUMN);
        			// The column item list is extended in place with the row items; the code
        			// relies on getResultItems returning a list that can be modified.
        			columnItems.addAll(businessQuery.getResultItems(Role.ROW));
        			int size = columnItems.size();
        			boolean bailout = false;
        			for (int i = 0; i < size && !bailout; i++) {
        				DataItem dataItem = (DataItem)columnItems.get(i);
        				if (dataItem.isActionSupported(DataItemActionType.SORT_NONE) ||
        						dataItem.isActionSupported(DataItemActionType.SORT_ASCENDING) ||
        						dataItem.isActionSupported(DataItemActionType.SORT_DESCENDING) ||
        						dataItem.isActionSupported(DataItemActionType.SORT_HIERARCHICAL_ASCENDING) ||
        						dataItem.isActionSupported(DataItemActionType.SORT_HIERARCHICAL_DESCENDING) ) {
        					// As soon as the first supported action is identified, set return status and break out of loop
        					bailout = true;
               		 		status = 0;
        				}
        			}
        			if (!bailout) {
        				status = 4;
        			}
        		} catch (MetadataException e) {
        			LoggerRepository.getLogger(getClass().getName(), null).error(e.getMessage(), e);
        			status = 4;			

        		}
        	}
        } else {
        	status = 4;
        }   

        return status;
    } // end getCommandStatus
        
    /**
     * Set the GUI mode to swing or JSP. 
     *
     * @param swing (boolean) true for swing, false for JSP.
     */
    public void setSwing(boolean swing) {
        this.swing = swing;
    }

    /**
    *  Determines if the UI is swing based
    *
    * @return swing (boolean) true if swing, false if JSP
    */
   public boolean isSwing() {
       return swing;
   }
   
   /**
    * Get the selected level label sort items
    * @return (String[]) all selected level label sort items 
    */

   public String[] getLevelLabelSortedItems() {
	  return llSortedItems;
   }
   
   /**
    * 
    * Set the level label sorted items 
    * @param sortedItems - (String[]) all selected level label sort items
    */
   public void setLevelLabelSortedItems(String[] sortedItems) {
	   this.llSortedItems = sortedItems;
   }
   
   /**
    * Gets the level label sort directions
    * @return String[] Sort directions for the level label sort items
    * 
    */
   public String[] getLevelLabelSortedDirections() {
	   return llSortedDirections;
   }
   
   /**
    * Sets the level label sort directions
    * @param sortedDirections Sort directions for the level label sorted items
    */
   public void setLevelLabelSortedDirections(String[]sortedDirections) {
	   this.llSortedDirections=sortedDirections;
   }
      
   /**
    * Set the level label hierarchical sort mode flag
    * @param sortHierCbVal
    */
   public void setLevelLabelSortHierarchy(String sortHierCbVal) {
	   llSortHierarchy = sortHierCbVal;
   }
   
   /**
    *  Gets the level label sort mode flag
    * @return the level label hierarchical sort mode flag
    */
   public String getLevelLabelSortHierarchy() {
	   return llSortHierarchy;
   }
   
   /**
    * Get the selected cell value sort items
    * @return cvSortedItems  - (String[]) all selected cell value sort items 
    */

   public String[] getCellValueSortedItems() {
	  return cvSortedItems;
   }
   
   /**
    * Set the cell value sorted items  
    * @param sortedItems all selected cell value items
    */
   
   public void setCellValueSortedItems(String[] sortedItems) {
	   cvSortedItems=sortedItems;
   }
   
   /**
    * Gets the cell value sort directions
    * @return String[] Sort directions for the selected cell value sort items
    * 
    */
   public String[] getCellValueSortedDirections() {
	   return cvSortedDirections;
   }
   
   /**
    * Sets the cell value sort directions
    * @param sortedDirections Sort directions for the cell value sort items 
    */
   public void setCellValueSortedDirections(String[]sortedDirections) {
	   this.cvSortedDirections=sortedDirections;
   }
      
   /**
    * Sets the cell value hierarchical sort mode flag
    * @param sortHierCbVal
    */
   public void setCellValueSortHierarchy(String sortHierCbVal) {
	   cvSortHierarchy = sortHierCbVal;
   }
   
   /**
    *  Gets the cell value hierarchical sort mode flag
    * @return the cell value hierarchical sort mode flag
    */
   public String getCellValueSortHierarchy() {
	   return cvSortHierarchy;
   }
   
   private void updateSortAdapterWithJSPChanges(OLAPSortSelectorInterface sortAdapter) {
	   // Not implemented; the adapter is used as is
   }
}
