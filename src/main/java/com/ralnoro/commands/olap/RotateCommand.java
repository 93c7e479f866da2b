/*
 * Swaps the row and column layout of an OLAP business query and reruns it, and reports whether
 * that swap applies to a given data set. execute reads the query from the inherited model and
 * exchanges the row and column roles of result items, total types and labels, sort criteria and
 * directions, and steps before running it. isSupported and getCommandStatus both read the "model"
 * attribute from the filter and judge the swap by the data set's axis metadata.
 */
package com.ralnoro.commands.olap;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.BusinessQueryActionType;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;

import java.util.Iterator;
import java.util.List;

/**
 * Swaps the row and column tuple elements.  First, row result items are swapped
 * with column result items.  Second, the total types and labels are moved
 * to the new position.  Third, the columns sort criteria and sort directions are
 * swapped with the rows ones.  Fourth, the row and column steps are swapped.
 * Lastly, the modified query is executed.
 */
public class RotateCommand
    extends BaseTupleElementCommand {
    public RotateCommand(String commandName) {
        super(commandName);
    }

    public RotateCommand(String commandName, boolean executeInEDT) {
        super(commandName, executeInEDT);
    }

    /**
     * See BaseTupleElementCommand
     *
     * @param params
     */
   public void execute(Object params) {
      // The return value is ignored; the null check below reads the inherited model field instead.
      getModel();
      if(model==null) {throw new IllegalStateException();}
      try{
        // If the model is not a BusinessQueryProviderInterface, the ClassCastException is wrapped
        // by the catch below.
        BusinessQuery query = ((BusinessQueryProviderInterface)model).getBusinessQuery() ;
        List resultItems = query.getResultItems() ;
        // change the roles
        for (Iterator it = resultItems.iterator(); it.hasNext(); ) {
          DataItem item = (DataItem) it.next();
          // Items whose role is neither ROW nor COLUMN keep their role unchanged.
          Role role = query.getResultItemRole(item);
          if( role == Role.ROW){
            query.setResultItemRole( item, Role.COLUMN);
          }else if( role == Role.COLUMN){
            query.setResultItemRole( item, Role.ROW);
          }
        }

        // change totals
        String rowTotalType = query.getTotalType(Role.ROW);
        // Labels stay null when the total type is TOTAL_NONE, so no label is written for that side
        // below.
        String rowGrandTotalLabel = null;
        String rowSubtotalLabel = null;
        String colTotalType = query.getTotalType(Role.COLUMN);
        String colGrandTotalLabel = null;
        String colSubtotalLabel = null;
        if( !BusinessQuery.TOTAL_NONE.equals(rowTotalType) ){
           rowGrandTotalLabel = query.getTotalLabel(Role.ROW,rowTotalType);
           // For ALLTOTAL the grand label is reread under GRANDTOTAL and a separate subtotal label
           // is read; for other types only the label under the type itself is kept.
           if( rowTotalType == BusinessQuery.ALLTOTAL ){
             rowGrandTotalLabel = query.getTotalLabel(Role.ROW,BusinessQuery.GRANDTOTAL);
             rowSubtotalLabel = query.getTotalLabel(Role.ROW,BusinessQuery.SUBTOTAL);
           }
        }

        if( !BusinessQuery.TOTAL_NONE.equals(colTotalType) ){
           colGrandTotalLabel = query.getTotalLabel(Role.COLUMN,colTotalType);
           if( colTotalType == BusinessQuery.ALLTOTAL ){
             colGrandTotalLabel = query.getTotalLabel(Role.COLUMN,BusinessQuery.GRANDTOTAL);
             colSubtotalLabel = query.getTotalLabel(Role.COLUMN,BusinessQuery.SUBTOTAL);
           }
        }
        // Every row and column value is read above before any write here; interleaving reads and
        // writes would let the first side's new values overwrite the second side's before they are
        // read.
        if( rowGrandTotalLabel!=null) query.setTotalLabel(rowGrandTotalLabel, Role.COLUMN, rowTotalType);
        if( rowSubtotalLabel!=null) query.setTotalLabel(rowSubtotalLabel, Role.COLUMN, BusinessQuery.SUBTOTAL);
        // The total type is moved even when it is TOTAL_NONE, so a side with no totals passes that
        // setting to the other.
        query.setTotalType(rowTotalType, Role.COLUMN);
        if( colGrandTotalLabel != null) query.setTotalLabel(colGrandTotalLabel, Role.ROW, colTotalType);
        if( colSubtotalLabel != null) query.setTotalLabel(colSubtotalLabel, Role.ROW, BusinessQuery.SUBTOTAL);
        query.setTotalType(colTotalType, Role.ROW);

        // change sort orders
        List colSort = query.getSortCriteria(Role.COLUMN);
        List rowSort = query.getSortCriteria(Role.ROW);
        // Both lists are fetched before either is set, for the same reason as the totals.
        query.setSortCriteria(colSort, Role.ROW);
        query.setSortCriteria(rowSort, Role.COLUMN);
            // change sort direction
        BusinessQueryActionType colSortDir = query.getSortDirection(Role.COLUMN);
        BusinessQueryActionType rowSortDir = query.getSortDirection(Role.ROW);
        query.setSortDirection(colSortDir, Role.ROW);
        query.setSortDirection(rowSortDir, Role.COLUMN);

        // change selections
        List cols = query.getSteps(Role.COLUMN);
        List rows = query.getSteps(Role.ROW);
        query.setSteps( cols, Role.ROW);
        query.setSteps( rows, Role.COLUMN);
        
        // run the query
        executeQuery( query);
        // Recorded only after executeQuery returns; a failure skips it and surfaces through the
        // catch.
        eventInfo.put("ROW_COLUMN", "EXCHANGE");
      }
      catch (Exception oe) {
        // Checked and unchecked failures alike leave as a RuntimeException carrying the cause.
        throw new RuntimeException(oe);
      }
    }


    /**
     * Returns whether the rows and columns of the model can be swapped.
     *
     * @param actionFilter   the filter holding the model
     */
    public boolean isSupported(ActionSupportFilter actionFilter) {
        // The filter's "model" attribute must be an OLAPDataSetInterface or this cast throws.
        OLAPDataSetInterface odsi = (OLAPDataSetInterface) actionFilter.getAttribute("model");
        return isMoveable(odsi);
    }


    public int getCommandStatus(ActionSupportFilter filter) {
      OLAPDataSetInterface odsi = (OLAPDataSetInterface) filter.getAttribute("model");
      return getMoveableStatus(odsi);
    }

    /**
     * More than two axes gives true; exactly two gives true only when the second axis number is
     * not -1; fewer than two axes or any exception gives false. Example: two axes whose second
     * reports -1 return false.
     */
    protected boolean isMoveable(OLAPDataSetInterface olapModel) {
        try{
          AxisInterface[] axisArray = olapModel.getResultSetMetadata().getAxes(0,-1);
          if(axisArray.length > 2){
            return true;
          }
          else if (axisArray.length == 2) {
            boolean hasMeasures = (axisArray[1].getAxisNumber()!=-1);

            if(hasMeasures){
              return true;
            }
            return false;
          }
        }catch(Exception ex){
         return false;
        }

        return false;
    }

    /**
     * Follows the same tests as isMoveable, returning 0 where isMoveable returns true and 2 in
     * every other case, including exceptions.
     */
    protected int getMoveableStatus(OLAPDataSetInterface olapModel) {
      try{
        AxisInterface[] axisArray = olapModel.getResultSetMetadata().getAxes(0,-1);
        if(axisArray.length > 2){
          return 0;
        }
        else if (axisArray.length == 2) {
          boolean hasMeasures = (axisArray[1].getAxisNumber()!=-1);

          if(hasMeasures){
            return 0;
          }
          return 2;
        }
      }catch(Exception ex){
       return 2;
      }

      return 2;
    }

}
