package com.ralnoro.analytics.eminer.miningresult;

import java.io.Serializable;

/**
 * Named target with its optional fit statistics, stored in MiningAnalyticColumn's target list.
 */
public class MiningTarget implements Serializable {
    
    private static final long serialVersionUID = 1L;

    /**
     * Stays null when the metadata target had no fit statistics.
     */
    private MiningFitStatistics _FitStatistics;
    private String _name;
    
    /**
     * @return the fitStatistics
     */
    public MiningFitStatistics getFitStatistics() {
        return _FitStatistics;
    }

    /**
     * @param fitStatistics the fitStatistics to set
     */
    public void setFitStatistics(MiningFitStatistics fitStatistics) {
        _FitStatistics = fitStatistics;
    }

    /**
     * @return the name
     */
    public String getName() {
        return _name;
    }
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this._name = name;
    }
}
