/*
 * Holds at most one MiningAnalyticColumn for a column; MiningResultUtil.addMetadataColumns
 * attaches an instance to every MiningColumn before trying to fill it.
 */
package com.ralnoro.analytics.eminer.miningresult;

import java.io.Serializable;

public class MiningAnalyticColumns implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    private MiningAnalyticColumn _AnalyticColumn;

    /**
     * @return the analyticColumn
     */
    public MiningAnalyticColumn getAnalyticColumn() {
        // Null when the source column had no analytic columns, because addMetadataAnalyticColumn
        // then never calls the setter.
        return _AnalyticColumn;
    }

    /**
     * @param analyticColumn the analyticColumn to set
     */
    public void setAnalyticColumn(MiningAnalyticColumn analyticColumn) {
        _AnalyticColumn = analyticColumn;
    }

}
