package com.ralnoro.analytics.eminer.miningresult;

import java.io.Serializable;

/**
 * Serializable copy of one metadata AnalyticTable, filled entry by entry in
 * MiningResultUtil.addMetadataAnalyticTable.
 */
public class MiningAnalyticTable implements Serializable {
    private static final long serialVersionUID = 1L;
    
    private String _name;
    /**
     * Filled from the metadata table description, not from a separate library name field.
     */
    private String _libName;
    private String _role;
    /**
     * Defaults to 0.0 when never set.
     */
    private double _samplingRate;
    private String _segment;
    /**
     * Integer rather than int, so it can stay null when no value was set.
     */
    private Integer _useExternalData;
    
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
    
    /**
     * @return the libname
     */
    public String getLibname() {
        return _libName;
    }
    /**
     * @param name the libname to set
     */
    public void setLibname(String name) {
        this._libName = name;
    }
    

    /**
     * @return the role
     */
    public String getRole() {
        return _role;
    }
    /**
     * @param role the role to set
     */
    public void setRole(String role) {
        this._role = role;
    }
    /**
     * @return the samplingRate
     */
    public double getSamplingRate() {
        return _samplingRate;
    }
    /**
     * @param samplingRate the samplingRate to set
     */
    public void setSamplingRate(double samplingRate) {
        this._samplingRate = samplingRate;
    }
    /**
     * @return the segment
     */
    public String getSegment() {
        return _segment;
    }
    /**
     * @param segment the segment to set
     */
    public void setSegment(String segment) {
        this._segment = segment;
    }
    /**
     * @return the useExternalData
     */
    public Integer getUseExternalData() {
        return _useExternalData;
    }
    /**
     * @param useExternalData the useExternalData to set
     */
    public void setUseExternalData(Integer useExternalData) {
        this._useExternalData = useExternalData;
    }

}
