/*
 * Builds the sort selector adapter for an OLAP data set that can also supply a business query.
 * getAdapter finds the row axis (axis number 1) and the column axis (axis number 0). It then fills
 * two groups of models: cell value sort models, only when the query supports all four sort
 * actions, and level label sort models built from the query's row and column result items. Sort
 * directions are gathered in lists in the same order their nodes are added, then copied into int
 * arrays, with 0 for ascending and 1 for descending; any flat sort clears the matching
 * hierarchical flag. Display names come from getNameOfSortedItem, addDataItem and
 * getDisplayedName.
 */
package com.ralnoro.dataselectors.sort;

import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.BusinessQueryActionType;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.iquery.util.BusinessQueryOLAPUtil;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.embedded.OLAPDataSet;
import com.ralnoro.swing.models.OLAPMemberDeferredRetrievalTreeNode;
import com.ralnoro.swing.models.OLAPMemberTreeNode;
import com.ralnoro.swing.visuals.dataselectors.sort.SortedItem;
import com.ralnoro.util.SortDirectionInterface;
import com.ralnoro.util.log.LoggerRepository;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

/**
 * <p>OLAPSortSelectorModelFactory has a static method that creates the
 * default model used by OLAPSortSelectors.  This model
 * is constructed to work with the OLAPDataSet classes.</p>
 *
 * @see OLAPSortSelectorAdapter
 */
public class OLAPSortSelectorModelFactory implements SortDirectionInterface {
    /**
	 * Resource bundle key prefix for this class.
	 */
    	public final static String RB_KEY="OLAPSortSelectorModelFactory.";
    
        /**
         * Retrieves an OLAPSortSelectorAdapter that can be used to viewing and
         * sorting the data in an OLAPSortSelector field.  The sort
         * locations includes the ROWS and COLUMN axes of the OLAPDataSet.
         * @param olapDataSet the OLAP data set whose sorting is described
         * @return OLAPSortSelectorInterface that describes the data items available
         * for sorting and the sort criteria
         */
        static public OLAPSortSelectorInterface getAdapter(OLAPDataSetInterface olapDataSet) {

            // The adapter starts with the defaults set by its constructor: empty level label
            // models and sorted cell value model, empty direction arrays, null available cell
            // value items, and every flag true.
            OLAPSortSelectorAdapter adapter = new OLAPSortSelectorAdapter();

            // A null data set gets those defaults back unchanged.
            if (olapDataSet == null) {
                return adapter;
            }

            try {

                // Only data sets that also implement BusinessQueryProviderInterface are filled in;
                // any other data set falls through and gets the defaults.
                if (olapDataSet instanceof BusinessQueryProviderInterface) {

                    BusinessQuery businessQuery =
                        ((BusinessQueryProviderInterface)olapDataSet).getBusinessQuery();

                    // Axis number 1 is taken as rows and 0 as columns, and other axes are ignored.
                    // A missing axis leaves its variable null, which skips that axis's cell value
                    // node and leaves its dimension names null.
                    AxisInterface[] axes = olapDataSet.getResultSetMetadata().getAxes(0, -1);
                    AxisInterface rows = null;
                    AxisInterface columns = null;

                    for (int i = 0; i < axes.length; i++) {
                        if (axes[i].getAxisNumber() == 1) {
                            rows = axes[i];
                        } else if (axes[i].getAxisNumber() == 0) {
                            columns = axes[i];
                        }
                    }
        			// All four sort actions must be supported; otherwise the available cell value
        			// items stay null and the sorted cell value model and directions keep their
        			// defaults.
        			if (businessQuery.isActionSupported(BusinessQueryActionType.SORT_ASCENDING)
        					&& businessQuery.isActionSupported(BusinessQueryActionType.SORT_DESCENDING)
        					&& businessQuery.isActionSupported(BusinessQueryActionType.SORT_HIERARCHICAL_ASCENDING)
        					&& businessQuery.isActionSupported(BusinessQueryActionType.SORT_HIERARCHICAL_DESCENDING)) 
        			{
        				         
        				  // The available cell values tree gets a deferred retrieval root for this
        				  // data set, passed the row and column axis numbers in that order.
        				  DefaultTreeModel available = new DefaultTreeModel(
                        		new OLAPMemberDeferredRetrievalTreeNode(olapDataSet, new int[]{1, 0}, true));
        				  adapter.setAvailableCellValueItems(available);
        				
                        //now construct the cell value sort criteria
                        List rowCellsSorted = businessQuery.getSortCriteria(Role.COLUMN);
                        // The roles are crossed: the Role.COLUMN criteria and direction feed the
                        // row axis node below, and the Role.ROW ones feed the column axis node.
                        List columnCellsSorted = businessQuery.getSortCriteria(Role.ROW);
                        // Starts true and is cleared if either side uses a flat ascending or
                        // descending sort; hierarchical directions leave it true.
                        boolean cellValueHier = true;

                        //CV root
                        DefaultMutableTreeNode cellSortedRoot = new DefaultMutableTreeNode(
                            RB.getStringResource(RB_KEY, "root.txt"));
                        // The root's user object is a resource bundle string, not a sort item; the
                        // axis nodes hang below it.
                        DefaultTreeModel cellSorted = new DefaultTreeModel(cellSortedRoot);
                        // With asksAllowsChildren false, DefaultTreeModel treats a node as a leaf
                        // only when it has no children, whatever its allowsChildren setting says.
                        cellSorted.setAsksAllowsChildren(false);
                        // Gets at most one entry per axis, row before column; an axis whose
                        // direction matches none of the four sort types adds nothing.
                        List cellValueDirections = new ArrayList();

                        //row members
                        if (rows != null) {

                            // One member node per axis becomes a child of the cell value root.
                            OLAPMemberTreeNode node = new OLAPMemberTreeNode(rows);
                            int size = rowCellsSorted.size();
                            BusinessQueryActionType sortDirection = businessQuery.getSortDirection(Role.COLUMN);
                            // 0 means ascending and 1 descending; it stays 0 when no known
                            // direction matches.
                            int dir = 0;

                            // For example, SORT_DESCENDING on the row side sets dir to 1, appends
                            // 1 and clears cellValueHier, while SORT_HIERARCHICAL_DESCENDING also
                            // gives 1 but keeps the hierarchical flag.
                            if (sortDirection == BusinessQueryActionType.SORT_ASCENDING) {
                                cellValueHier = false;
                                dir = 0;
                                cellValueDirections.add(new Integer(0));
                                
                            } else if (sortDirection == BusinessQueryActionType.SORT_DESCENDING) {
                                cellValueHier = false;
                                dir = 1;
                                cellValueDirections.add(new Integer(1));
            	                
                            } else if (sortDirection == BusinessQueryActionType.SORT_HIERARCHICAL_ASCENDING) {
                                dir = 0;
                                cellValueDirections.add(new Integer(0));
                                
                            } else if (sortDirection == BusinessQueryActionType.SORT_HIERARCHICAL_DESCENDING) {
                                dir = 1;
                                cellValueDirections.add(new Integer(1));
                                
                              
                            }

                            // A SortedItem child is added only when a direction is set and the
                            // criteria list has entries; otherwise the axis node is still added
                            // below, just without a child.
                            if ((sortDirection != BusinessQueryActionType.SORT_NONE) &&
                                    (rowCellsSorted != null) && (size > 0)) {

                                String name = null;
                                List id = new ArrayList();
                                // getNameOfSortedItem joins the display names of all criteria into
                                // one label and fills id with their member unique names or data
                                // item IDs.
                                name = getNameOfSortedItem(rowCellsSorted, id, olapDataSet, businessQuery);
                                ((DefaultMutableTreeNode) (Object) node).add(new DefaultMutableTreeNode(
                                        new SortedItem(name, dir, id, 2)));
                            }

                            // Added whether or not it got a sorted child, so the root holds one
                            // node for each axis that was found.
                            cellSortedRoot.add((MutableTreeNode) node);
                        }

                        //column members
                        if (columns != null) {

                            OLAPMemberTreeNode node = new OLAPMemberTreeNode(columns);
                            // The same steps as the row block, driven by the Role.ROW criteria and
                            // direction.
                            int size = columnCellsSorted.size();
                            BusinessQueryActionType sortDirection = businessQuery.getSortDirection(Role.ROW);
                            int dir = 0;

                        // The same mapping as for rows: flat sorts clear cellValueHier, and each
                        // known direction appends its 0 or 1.
                        if (sortDirection == BusinessQueryActionType.SORT_ASCENDING) {
                            cellValueHier = false;
                            dir = 0;
                            cellValueDirections.add(new Integer(0));
                            
                        } else if (sortDirection == BusinessQueryActionType.SORT_DESCENDING) {
                            cellValueHier = false;
                            dir = 1;
                            cellValueDirections.add(new Integer(1));
        	                
                        } else if (sortDirection == BusinessQueryActionType.SORT_HIERARCHICAL_ASCENDING) {
                            dir = 0;
                            cellValueDirections.add(new Integer(0));
                            
                        } else if (sortDirection == BusinessQueryActionType.SORT_HIERARCHICAL_DESCENDING) {
                            dir = 1;
                            cellValueDirections.add(new Integer(1));
                            
                          
                        }                            

                            // Unlike the row node, the SortedItem child here is built with a last
                            // argument of 1 instead of 2.
                            if ((sortDirection != BusinessQueryActionType.SORT_NONE) &&
                                    (columnCellsSorted != null) && (size > 0)) {

                                String name = null;
                                List id = new ArrayList();
                                name = getNameOfSortedItem(columnCellsSorted, id, olapDataSet, businessQuery);
                                ((DefaultMutableTreeNode) (Object) node).add(new DefaultMutableTreeNode(
                                        new SortedItem(name, dir, id, 1)));
                            }

        					// Added after the row node, so the order of the root's children
        					// matches the order of cellValueDirections.
        					cellSortedRoot.add((MutableTreeNode) node);
        	        }                        

                        //update the sort choices
                        int[] sortedCellValueDirections = new int[cellValueDirections.size()];
        				// Unboxes the collected directions in the same order; an empty list gives
        				// an empty array.
        				for (int i = 0; i < sortedCellValueDirections.length; i++) {
        					sortedCellValueDirections[i] = ((Integer) cellValueDirections.get(i)).intValue();
        				}
        				
                        // The three setters run only on this branch, so a query without all four
                        // sort actions keeps the cell value defaults.
                        adapter.setCellValueHierarchicalSort(cellValueHier);
                        adapter.setSortedCellValueDirections(sortedCellValueDirections);
                        adapter.setSortedCellValueItems(cellSorted);
        					
        			}
                 

                    //now construct the sort - levellabels
                    List items = businessQuery.getResultItems(Role.COLUMN);
                    // Column result items come first and row items after them; the backward loop
                    // below therefore visits row items first, starting from the last one.
                    items.addAll(businessQuery.getResultItems(Role.ROW));

                    //available items are these others - data items that can be sorted
                    DefaultMutableTreeNode availRoot = new DefaultMutableTreeNode(
                            RB.getStringResource(RB_KEY, "root.txt"));
                    // Available level label tree: root, then a rows node and a columns node that
                    // receive unsorted data items.
                    DefaultTreeModel avail = new DefaultTreeModel(availRoot);
                    avail.setAsksAllowsChildren(false);

                    //row
                    DefaultMutableTreeNode availRowNode = new DefaultMutableTreeNode(
                            RB.getStringResource(RB_KEY,"rows.txt"));
                    DefaultMutableTreeNode availColumnNode = new DefaultMutableTreeNode(
                            RB.getStringResource(RB_KEY,"columns.txt"));
                    // Rows are added before columns in both the available and sorted trees, so
                    // child 0 is rows and child 1 is columns.
                    availRoot.add(availRowNode);

                    //column
                    availRoot.add(availColumnNode);

                    //the sorted dataitems are created here
                    DefaultMutableTreeNode sortRoot = new DefaultMutableTreeNode(
                            RB.getStringResource(RB_KEY, "root.txt"));
                    // Sorted level label tree, shaped like the available tree; it receives items
                    // that have a sort direction.
                    DefaultTreeModel sorted = new DefaultTreeModel(sortRoot);
                    sorted.setAsksAllowsChildren(false);

                    //row
                    DefaultMutableTreeNode sortRowNode = new DefaultMutableTreeNode(
                            RB.getStringResource(RB_KEY, "rows.txt"));
                    DefaultMutableTreeNode sortColumnNode = new DefaultMutableTreeNode(
                            RB.getStringResource(RB_KEY, "columns.txt"));
                    sortRoot.add(sortRowNode);

                    //column
                    sortRoot.add(sortColumnNode);

                    // One entry per sorted item, in loop order; items with SORT_NONE go to the
                    // available tree and add no direction.
                    List directions = new ArrayList();
                    // Stays true until any item uses a flat ascending or descending sort.
                    boolean hier = true;
                    String[] rowDims = null;
                    String[] colDims = null;
                    MutableTreeNode node = null;
                    String[] dimensions = null;
                    AxisInterface axis = null;

                    // Dimension names of each axis, used by addDataItem to find the axis headers
                    // for a data item.
                    if (rows != null) {
                        rowDims = rows.getDimensionNames();
                    }

                    if (columns != null) {
                        colDims = columns.getDimensionNames();
                    }

                    // Walks from the end of the list, which sets the order in which sorted items
                    // and their directions are appended.
                    for (int i = items.size() - 1; i >= 0; i--) {

                        DataItem di = (DataItem) items.get(i);

                        // Only items that support both ascending and descending sorting and are
                        // not measures are placed in either tree.
                        if (di.isActionSupported(DataItemActionType.SORT_ASCENDING) &&
                                di.isActionSupported(DataItemActionType.SORT_DESCENDING) &&
                                (di.getStructure() != StructureOfDataItem.STRUCTURE_MEASURE)) {

                            Role role = businessQuery.getResultItemRole(di);
                            DataItemActionType sortDirection = di.getSortDirection();
                            // Dimension name of the item in the business model, matched against
                            // the axis dimension names.
                            String dimName = BusinessQueryOLAPUtil.getDimensionName(
                                    businessQuery.getBusinessModel(), di);

                            // Default true, so an unsorted item is stored with direction 0.
                            boolean ascending = true;

                            // The role chooses the axis, and the item's sort direction chooses the
                            // tree: SORT_NONE goes to available and anything else goes to sorted.
                            if (role == Role.ROW) {
                                if (sortDirection == DataItemActionType.SORT_NONE) {
                                    node = availRowNode;
                                } else {
                                    node = sortRowNode;
                                }

                                dimensions = rowDims;
                                axis = rows;
                            } else if (role == Role.COLUMN) {
                                if (sortDirection == DataItemActionType.SORT_NONE) {
                                    node = availColumnNode;
                                } else {
                                    node = sortColumnNode;
                                }

                                dimensions = colDims;
                                axis = columns;
                            }

                            // Flat directions clear hier; hierarchical ones keep it. Each known
                            // direction appends 0 for ascending or 1 for descending.
                            if (sortDirection == DataItemActionType.SORT_ASCENDING) {
                                hier = false;
                                ascending = true;
                                directions.add(new Integer(0));
                            } else if (sortDirection == DataItemActionType.SORT_DESCENDING) {
                                hier = false;
                                ascending = false;
                                directions.add(new Integer(1));
                            } else if (sortDirection == DataItemActionType.SORT_HIERARCHICAL_ASCENDING) {
                                directions.add(new Integer(0));
                                ascending = true;
							} else if (sortDirection == DataItemActionType.SORT_HIERARCHICAL_DESCENDING) {
								directions.add(new Integer(1));
								ascending = false;
                            }

                            // The boolean becomes the int direction stored in the SortedItem: 0
                            // for ascending, 1 for descending.
                            addDataItem(node, dimensions, dimName, axis, (ascending
                                    ? 0
                                    : 1), di);
                        }
                    }

                    // Copies the collected directions into an int array in the same order as the
                    // sorted items.
                    int[] sortedDirections = new int[directions.size()];

                    for (int i = 0; i < sortedDirections.length; i++) {
                        sortedDirections[i] = ((Integer) directions.get(i)).intValue();
                    }

                    // The level label models are set only after the whole loop succeeds; an
                    // exception before this point leaves the level label defaults in place.
                    adapter.setAvailableLevelLabelItems(avail);
                    adapter.setSortedLevelLabelItems(sorted);
                    adapter.setSortedLevelLabelDirections(sortedDirections);
                    adapter.setLevelLabelHierarchicalSort(hier);
                }
            } catch (OLAPException e) {
                // Both exception types are logged and the method still returns the adapter,
                // holding any settings applied before the failure.
                LoggerRepository.getLogger(OLAPSortSelectorModelFactory.class.getName(), null).error(e.getMessage(), e);
            } catch (MetadataException e) {
                LoggerRepository.getLogger(OLAPSortSelectorModelFactory.class.getName(), null).error(e.getMessage(), e);
            }

            return adapter;
        }

        /**
         * Builds the label from the axis headers at every position whose dimension name equals the
         * item's dimension, joined with "-". For example, dimensions {Time, Product, Time} with
         * headers {Year, Item, Quarter} and dimension Time give "Year-Quarter". With no match, the
         * data item's own label is used. The SortedItem is appended as the last child of node and
         * is not allowed to have children.
         */
        private static void addDataItem(MutableTreeNode node, String[] dimensions,
            String dimensionName, AxisInterface axis, int direction, DataItem dataItem)
            throws OLAPException, MetadataException {
            String displayLabel = null;

            for (int j = 0; j < dimensions.length; j++) {
                if (dimensionName.equals(dimensions[j])) {
                    if (displayLabel == null) {
                        displayLabel = axis.getAxisHeaders()[j];
                    } else {
                        displayLabel = displayLabel + "-" + axis.getAxisHeaders()[j];
                    }
                }
            }

            if (displayLabel == null) {
                displayLabel = dataItem.getLabel();
            }

            // Inserting at getChildCount appends the child, so children keep the order of the
            // calling loop.
            node.insert(new DefaultMutableTreeNode(new SortedItem(displayLabel, direction,
                        dataItem.getID()), false), node.getChildCount());
        }

        /**
         * Returns the trimmed name of the member with the given unique name.
         * @param uniqueName the unique member name
         * @param dataSet the data set whose metadata is searched
         * @return the member name, or null if it could not be found
         */
        static public String getDisplayedName(String uniqueName, OLAPDataSetInterface dataSet) {

            // Stays null when the data set is null, is the embedded OLAPDataSet, has no metadata,
            // matches no member or throws an OLAPException.
            String label = null;

            // Instances of the embedded OLAPDataSet class are not looked up, so the result is null
            // for them.
            if ((dataSet != null) && (!(dataSet instanceof OLAPDataSet))) {

                try {
                    MetadataInterface metadata = dataSet.getDatabaseMetadata();
                    if (metadata != null) {

                        Filter filter = new Filter();

                        // look up only the member itself
                        filter.setTreeOperator(Filter.SELF_TREE_OPERATOR);
                        // The SELF tree operator limits the lookup to the member with this unique
                        // name, leaving out its relatives.
                        filter.setUniqueMemberName(uniqueName);
    
                        MemberInterface[] members = metadata.getMembers(filter, 0, -1);
    
                        // If several members match, the trimmed name of the last one is returned.
                        for (int i = 0; i < members.length; i++) {
                            label = members[i].getName().trim();
                        }
                    }
                } catch (OLAPException e) {
                }
            }

            return label;
        }

        /**
         * Each list element is either an Object[] of parts or a single part; a part is a String
         * member unique name or a DataItem. String parts take their display name from
         * getDisplayedName and add the string itself to id; DataItem parts use their label and add
         * their ID. All parts from all elements are joined with ".". For example, [["[T].[2020]",
         * item labelled Sales]] gives the name "2020.Sales" and the ids ["[T].[2020]", that item's
         * ID]. A MetadataException stops the walk and returns the name built so far, with id
         * partly filled.
         */
        private static String getNameOfSortedItem(
                List list,
                List id,
                OLAPDataSetInterface dataSet,
                BusinessQuery businessQuery)
        {
            String name = null;
            try {
                int size = list.size();
    
                for (int i = 0; i < size; i++) {
                    
                    Object obj = list.get(i);
                    // Non-empty arrays are split into their parts; a null element is skipped.
                    if (obj!=null && obj instanceof Object[] && ((Object[]) obj).length != 0) {
                        Object[] array = (Object[]) obj;
                        for (int j = 0; j < array.length; j++) {
    						String dn = null;
    						if (array[j] instanceof String) {
    							dn = OLAPSortSelectorModelFactory.getDisplayedName(
    									(String) array[j], dataSet);
                                
                                id.add(array[j]);
                                
    						} else if (array[j] instanceof DataItem) {
                                
    							dn = ((DataItem) array[j]).getLabel();
                                id.add(((DataItem) array[j]).getID());
                            }
    
    						if (name == null) {
    							name = dn;
    						} else {
    							name = name + "." + dn;
      					}
    				}
                    } else if (obj!=null) {
    
    					String dn = null;
    					if (obj instanceof String) {
    						dn = OLAPSortSelectorModelFactory.getDisplayedName(
    								(String) obj, dataSet);
                            id.add(obj);
                            
                            
    					} else if (obj instanceof DataItem) {
    						dn = ((DataItem) obj).getLabel();
                            id.add(((DataItem) obj).getID());
                        }
    
    					if (name == null) {
    						name = dn;
    					} else {
    						name = name + "." + dn;
    					}
    				}                    
    			}
    		}
    		catch (MetadataException e) {
            }
            
            
            return name;
        }
    	
}
