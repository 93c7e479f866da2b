/*
 * Copies table metadata read through the remote metadata API into the serializable Mining* beans
 * and stores each result in a caller's map under a fixed key. For a relational table the copy goes
 * table, then each column, then the first analytic column, then its targets, then their fit
 * statistics, one helper per level. Training data instead goes from physical tables to their
 * analytic tables. Remote and metadata exceptions from the getters are passed straight to the
 * caller.
 */
package com.ralnoro.analytics.eminer.miningresult;

import com.ralnoro.metadata.remote.AnalyticColumn;
import com.ralnoro.metadata.remote.AnalyticTable;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.FitStatistic;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.RelationalTable;
import com.ralnoro.metadata.remote.Target;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MiningResultUtil {

    /**
     * Stores an entry under "InputTable" even when rTable is null; that entry then has a null name
     * and null columns, and any earlier value for the key is replaced.
     */
    public static void addMetadataInputTable(Map props, RelationalTable rTable) throws RemoteException, MdException, ServiceException {
        
        MiningRelationalTable mTable = new MiningRelationalTable();
        
        if (rTable != null) {
            mTable.setName(rTable.getName());
            AssociationList cols = rTable.getColumns();
            addMetadataColumns(mTable, cols);
        }
        
        props.put("InputTable", mTable);
        
    }

    /**
     * Same steps as the input table, stored under "OutputTable".
     */
    public static void addMetadataOutputTable(Map props, RelationalTable rTable) throws RemoteException, ServiceException, MdException {

        MiningRelationalTable mTable = new MiningRelationalTable();
        
        if (rTable != null) {
            mTable.setName(rTable.getName());
            AssociationList cols = rTable.getColumns();
            addMetadataColumns(mTable, cols);
        }
        
        props.put("OutputTable", mTable);
        
    }
    
    
    /**
     * Same steps again, stored under "TargetTable".
     */
    public static void addMetadataTargetTable(Map props, RelationalTable rTable) throws ServiceException, RemoteException, MdException {
        
        MiningRelationalTable mTable = new MiningRelationalTable();
        
        if (rTable != null) {
            mTable.setName(rTable.getName());
            AssociationList cols = rTable.getColumns();
            addMetadataColumns(mTable, cols);
        }
        
        props.put("TargetTable", mTable);
        
    }
    

    /**
     * Every PhysicalTable value in the map is merged into one MiningPhysicalTable. Each pass
     * overwrites the name, counts, member type and SAS table name, so the last entry visited wins
     * for those, while analytic tables pile up from all entries. Map keys serve only for lookup,
     * and visiting order is the map's own.
     */
    public static void addMetadataTrainingTable(Map props, Map table) throws RemoteException, MdException {
        
        MiningPhysicalTable mTable = new MiningPhysicalTable();

        if (table != null) {
            Iterator it = table.keySet().iterator();
            while (it.hasNext()) {
                PhysicalTable pTable = (PhysicalTable)table.get(it.next());
                addMetadataPhysicalTable(mTable, pTable);
            }
        }
        
        props.put("TrainingTable", mTable);
        
    }

    
    /**
     * cols must not be null, since its size is read directly. Each Column becomes one MiningColumn
     * in the same order, and any earlier column list on mTable is replaced.
     */
    public static void addMetadataColumns(MiningRelationalTable mTable, AssociationList cols) throws ServiceException, RemoteException, MdException {
        
        MiningColumns mCols = new MiningColumns();
        mCols.setColumn(new ArrayList());
        mTable.setColumns(mCols);
        List jCols = mTable.getColumns().getColumn();
        
        for (int i = 0; i < cols.size(); i++) {
            Column col = (Column)cols.get(i);
            MiningColumn mCol = new MiningColumn();
            
            mCol.setName(col.getName());
            mCol.setDesc(col.getDesc());
            mCol.setColumnName(col.getColumnName());
            mCol.setColumnLength(col.getColumnLength());
            
            mCol.setSASColumnLength(col.getSASColumnLength());
            mCol.setSASColumnName(col.getSASColumnName());
            mCol.setSASColumnType(col.getSASColumnType());
            mCol.setSASFormat(col.getSASFormat());
            mCol.setSASInformat(col.getSASInformat());
            
            // The holder is attached before filling, so a column with no analytic metadata still
            // has a holder whose analytic column is null.
            MiningAnalyticColumns aCols = new MiningAnalyticColumns();
            mCol.setAnalyticColumns(aCols);
            
            addMetadataAnalyticColumn(mCol.getAnalyticColumns(), col.getAnalyticColumns());
            
            jCols.add(mCol);
        }
    }
    
    
    /**
     * Only element 0 of the list is copied and later elements are ignored; a null or empty list
     * leaves aCols untouched.
     */
    public static void addMetadataAnalyticColumn(MiningAnalyticColumns aCols, AssociationList list) throws RemoteException, MdException {
        
        if (list != null && list.size() > 0) {
            AnalyticColumn aCol = (AnalyticColumn)list.get(0);
            MiningAnalyticColumn mCol = new MiningAnalyticColumn();
            mCol.setCreator(aCol.getCreator());
            mCol.setFamily(aCol.getFamily());
            mCol.setIsReport(aCol.getIsReport());
            mCol.setLevel(aCol.getLevel());
            mCol.setLowerLimit(aCol.getLowerLimit());
            mCol.setName(aCol.getName());
            mCol.setOrder(aCol.getOrder());
            mCol.setUpperLimit(aCol.getUpperLimit());
            mCol.setRole(aCol.getAnalyticColumnRole());
            // Created here because addMetadataTargetInfos appends to this list and never creates
            // it.
            mCol.setTargetInformation(new ArrayList());
            
            addMetadataTargetInfos(mCol, aCol.getTargetInformations());
            
            aCols.setAnalyticColumn(mCol);
        }
    }
    
    
    /**
     * Each Target becomes a MiningTarget added directly to the analytic column's list, keeping
     * source order.
     */
    public static void addMetadataTargetInfos(MiningAnalyticColumn mCol, AssociationList list) throws RemoteException, MdException {
        
        if (list != null && list.size() > 0) {
            
            List jList = mCol.getTargetInformation();
            
            for (int i = 0; i < list.size(); i++) {
                Target target = (Target)list.get(i);
                
                MiningTarget mTarget = new MiningTarget();
                mTarget.setName(target.getName());
                
                addMetadataFitStats(mTarget, target.getFitStatistics());
                
                jList.add(mTarget);
            }
        }
        
    }
    
    
    /**
     * With a null or empty list the target's fit statistics stay null rather than an empty holder,
     * so readers must check for null.
     */
    public static void addMetadataFitStats(MiningTarget mTarget, AssociationList list) throws RemoteException {
        
        if (list != null && list.size() > 0) {
            
            MiningFitStatistics mFitStats = new MiningFitStatistics();
            mFitStats.setFitStatistic(new ArrayList());
            mTarget.setFitStatistics(mFitStats);
            List jList = mTarget.getFitStatistics().getFitStatistic();
            
            for (int i = 0; i < list.size(); i++) {
                FitStatistic fitStat = (FitStatistic)list.get(i);
                
                MiningFitStatistic mFitStat = new MiningFitStatistic();
                mFitStat.setFitStatisticValue(fitStat.getFitStatisticValue());
                mFitStat.setName(fitStat.getName());
                mFitStat.setRole(fitStat.getRole());
                
                jList.add(mFitStat);
            }
        }
    }
    
    // the dest file is the filename without the location prepended.
    public static String getSpkFileName(String name){
        
        // Null, empty or all-blank names give "".
        if (name == null || name.trim().length() == 0) return "";

        // Values starting with "http" are returned whole, with no stripping.
        if (name.startsWith("http")) return name;

        // Only the text up to and including the first slash is removed: "models/score.spk" gives
        // "score.spk" and "a/b/c" gives "b/c". A leading slash (index 0) fails the test, so "/x"
        // comes back unchanged.
        if (name.indexOf("/") > 0) return name.substring(name.indexOf("/") + 1);
        
        return name;
    }
    
    public static void addMetadataPhysicalTable(MiningPhysicalTable mTable, PhysicalTable pTable) throws RemoteException, MdException {
        
        mTable.setName(pTable.getName());

        // the column count is read from the table description
        String numCols = pTable.getDesc();
        if (numCols != null && numCols.length() > 0) {
            // For a description such as "12" this sets 12; text that is not an integer throws
            // NumberFormatException, and a null or empty description keeps the earlier count.
            mTable.setNumColumns(new Integer(numCols).intValue());
        }
        mTable.setMemberType(pTable.getMemberType());
        mTable.setNumRows(pTable.getNumRows());
        mTable.setSasTableName(pTable.getSASTableName());
        
        addMetadataAnalyticTable(mTable, pTable.getAnalyticTables());
        
    }

    
    /**
     * Appends to the existing list, so repeated calls add up; list must not be null. The library
     * name is taken from the analytic table's description.
     */
    public static void addMetadataAnalyticTable(MiningPhysicalTable mTable, AssociationList list) throws RemoteException {
        
        List<MiningAnalyticTable> l = mTable.getAnalyticTables().getAnalyticTable();
        
        for (int i = 0; i < list.size(); i++) {
            AnalyticTable aTable = (AnalyticTable)list.get(i);
            MiningAnalyticTable maTable = new MiningAnalyticTable();
            maTable.setName(aTable.getName());
            maTable.setLibname(aTable.getDesc());
            maTable.setRole(aTable.getAnalyticTableRole());
            maTable.setSamplingRate(aTable.getSamplingRate());
            maTable.setSegment(aTable.getSegment());
            maTable.setUseExternalData(aTable.getUseExternalData());
            
            l.add(maTable);
        }
        
    }
    
}
