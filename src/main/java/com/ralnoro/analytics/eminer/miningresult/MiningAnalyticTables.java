/*
 * Holds the MiningAnalyticTable entries of a physical table, and creates the list on demand so
 * that callers can append without a null check.
 */
package com.ralnoro.analytics.eminer.miningresult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiningAnalyticTables implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<MiningAnalyticTable> _analyticTable;
    /**
     * @return the analyticTable, created empty on first access
     */
    public List<MiningAnalyticTable> getAnalyticTable() {
        
        // Lazy creation lets MiningResultUtil.addMetadataAnalyticTable add straight to the
        // returned list; after setAnalyticTable(null) the next call starts a fresh empty list.
        if (_analyticTable == null) _analyticTable = new ArrayList<MiningAnalyticTable>();
        
        return _analyticTable;
    }
    /**
     * @param analyticTable the analyticTable to set
     */
    public void setAnalyticTable(List<MiningAnalyticTable> analyticTable) {
        _analyticTable = analyticTable;
    }
    
}
