package com.ralnoro.analytics.eminer.miningresult;

import java.io.Serializable;

/**
 * One named fit statistic value with its role, copied from a metadata FitStatistic.
 */
public class MiningFitStatistic implements Serializable {
    
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0.0 when never set.
     */
    private double _FitStatisticValue;
    private String _Name;
    private String _Role;

    /**
     * @return the fitStatisticValue
     */
    public double getFitStatisticValue() {
        return _FitStatisticValue;
    }

    /**
     * @param fitStatisticValue the fitStatisticValue to set
     */
    public void setFitStatisticValue(double fitStatisticValue) {
        _FitStatisticValue = fitStatisticValue;
    }

    /**
     * @return the name
     */
    public String getName() {
        return _Name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        _Name = name;
    }

    /**
     * @return the role
     */
    public String getRole() {
        return _Role;
    }

    /**
     * @param role the role to set
     */
    public void setRole(String role) {
        _Role = role;
    }
    
}
