/*
 * Wraps the fit statistics recorded for one MiningTarget.
 */
package com.ralnoro.analytics.eminer.miningresult;

import java.io.Serializable;
import java.util.List;

public class MiningFitStatistics implements Serializable {
    
    private static final long serialVersionUID = 1L;

    /**
     * Raw list of MiningFitStatistic entries appended by addMetadataFitStats; it stays null until
     * setFitStatistic is called.
     */
    private List _FitStatistic;

    /**
     * @return the fitStatistic
     */
    public List getFitStatistic() {
        return _FitStatistic;
    }

    /**
     * @param fitStatistic the fitStatistic to set
     */
    public void setFitStatistic(List fitStatistic) {
        _FitStatistic = fitStatistic;
    }
    
}
