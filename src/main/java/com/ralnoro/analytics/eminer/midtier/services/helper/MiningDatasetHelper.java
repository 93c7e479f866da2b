/*
 * Converts result-set views from the workspace services into a DataTable, with one DataRows per
 * row and one name/value pair per cell. The connection overload runs a SQL query, asks for a view
 * size of 1000, delegates to the dataset overload and destroys the query dataset in a finally
 * block. The dataset overload pages with viewNext until a view reports isAfterLast. Service errors
 * are caught and logged, so the caller receives whatever rows were collected, possibly none.
 */
package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.analytics.eminer.midtier.client.common.DataRows;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.svcs.resultsetviewing.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceExceptionHolder;
import com.ralnoro.svcs.resultsetviewing.types.CellType;
import com.ralnoro.svcs.resultsetviewing.types.ResultSetViewType;
import com.ralnoro.svcs.resultsetviewing.types.RowType;
import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;
import com.ralnoro.svcs.workspace.client.DatasetServiceInterface;

import java.math.BigInteger;
import java.util.List;

import org.apache.log4j.Logger;

public class MiningDatasetHelper {
     /*****************************************************************************
     * getDataTable
     * Runs the query and returns its rows; the query dataset is always destroyed.
     * @return DataTable 
     ***************************************************************************** */
    public static DataTable getDataTable(DataConnectionServiceInterface dataConnection, String sql, Logger logger){
        // Kept as the return value when executeQuery throws, so that case yields an empty table.
        DataTable dataColumns = new DataTable();
        DatasetServiceInterface sqlDataset = null;
        try {
            sqlDataset = dataConnection.executeQuery(sql);
            try {
                // A rejected view size is ignored, and the query is still read.
                sqlDataset.setViewSize((BigInteger.valueOf(1000)));
            } catch (IllegalArgumentExceptionHolder e) { 
            }           
            dataColumns = getDataTable(sqlDataset,logger);
            // The return still runs the finally block, so the dataset is destroyed before the
            // caller gets the table.
            return dataColumns;
        } catch (ResultSetViewingServiceExceptionHolder e) {
            if (logger!=null) logger.warn(e.getMessage(),e);
        } finally {
            try {
                if (sqlDataset!=null) sqlDataset.destroy();
            } catch (Exception e) {
                if (logger!=null) logger.debug("destroy sqlDataset : "+e.getMessage());
            }            
        }
        
        return dataColumns;
 
    }
    
    /**
     * Reads from the dataset's current view position onward. The logger may be null, in which case
     * no debug or error logging happens.
     */
    public static DataTable getDataTable(DatasetServiceInterface dataset, Logger logger){
       
        DataTable dataColumns = new DataTable();
        List<DataRows> columnList = dataColumns.getTableRows();
        
        boolean debugEnabled = false;
        if (logger!=null) {
            debugEnabled = logger.isDebugEnabled();
        }


        
        try {
            // The first view is fetched before the loop, and each pass fetches the next, so an
            // empty result ends at once with no rows.
            ResultSetViewType tableType = dataset.viewNext();
            DataRows dataRows;
            while (!tableType.isAfterLast()) {
                List<RowType> listRow = tableType.getRows();
                for (RowType row : listRow) {
                    dataRows = new DataRows();
                    List<NameValuePair> dataRowList = dataRows.getDataRow();
                    List<CellType> rowvalue = row.getRowData().getCells();
                    // Cells keep their view order, and each cell's column name and content become
                    // one pair.
                    for (CellType v : rowvalue) {
                        if (debugEnabled) logger.debug("columen and value : "+v.getColumnName() +" : "+v.getContent());
                        NameValuePair nv = new NameValuePair();
                        nv.setName(v.getColumnName());
                        nv.setValue(v.getContent());
                        dataRowList.add(nv);
                    }
                    columnList.add(dataRows);
                }
                // for next view of data
                tableType = dataset.viewNext();
            }
        } catch (ResultSetViewingServiceExceptionHolder e) {
            // Rows added before the failure remain in the returned table.
            e.printStackTrace();
            if (debugEnabled) logger.debug(e.getMessage());
        }      
        return dataColumns;
    }
}
