package com.ralnoro.analytics.eminer.miningresult;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for the fields copied from one metadata AnalyticColumn, so the whole mining
 * result graph can be stored or sent as one object tree.
 */
public class MiningAnalyticColumn implements Serializable {
    
    private static final long serialVersionUID = 1L;

    private String _Creator;
    private String _Family;
    /**
     * Kept as an int because the value is copied unchanged from the metadata getter; the code here
     * never reads it as a flag.
     */
    private int _IsReport;
    private String _Level;
    /**
     * Limits default to 0.0 when never set, so zero cannot be told apart from a missing limit.
     */
    private double _LowerLimit;
    private String _Name;
    private String _Order;
    private double _UpperLimit;
    private String _Role;
    
    /**
     * Raw list filled by MiningResultUtil with MiningTarget objects; it starts null and stays null
     * unless a setter or the copy step assigns one.
     */
    private List _TargetInformation;

    /**
     * @return the creator
     */
    public String getCreator() {
        return _Creator;
    }

    /**
     * @param creator the creator to set
     */
    public void setCreator(String creator) {
        _Creator = creator;
    }

    /**
     * @return the family
     */
    public String getFamily() {
        return _Family;
    }

    /**
     * @param family the family to set
     */
    public void setFamily(String family) {
        _Family = family;
    }

    /**
     * @return the isReport
     */
    public int getIsReport() {
        return _IsReport;
    }

    /**
     * @param isReport the isReport to set
     */
    public void setIsReport(int isReport) {
        _IsReport = isReport;
    }

    /**
     * @return the level
     */
    public String getLevel() {
        return _Level;
    }

    /**
     * @param level the level to set
     */
    public void setLevel(String level) {
        _Level = level;
    }

    /**
     * @return the lowerLimit
     */
    public double getLowerLimit() {
        return _LowerLimit;
    }

    /**
     * @param lowerLimit the lowerLimit to set
     */
    public void setLowerLimit(double lowerLimit) {
        _LowerLimit = lowerLimit;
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
     * @return the order
     */
    public String getOrder() {
        return _Order;
    }

    /**
     * @param order the order to set
     */
    public void setOrder(String order) {
        _Order = order;
    }

    /**
     * @return the targetInformation
     */
    public List getTargetInformation() {
        // Returns the live list, not a copy, so callers that add to it change this column
        // directly.
        return _TargetInformation;
    }

    /**
     * @param targetInformation the targetInformation to set
     */
    public void setTargetInformation(List targetInformation) {
        _TargetInformation = targetInformation;
    }

    /**
     * @return the upperLimit
     */
    public double getUpperLimit() {
        return _UpperLimit;
    }

    /**
     * @param upperLimit the upperLimit to set
     */
    public void setUpperLimit(double upperLimit) {
        _UpperLimit = upperLimit;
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
