package com.ralnoro.analytics.eminer.miningresult;

import java.io.Serializable;

/**
 * Training table summary; unlike its siblings, the analytic tables getter never returns null.
 */
public class MiningPhysicalTable implements Serializable {
    private static final long serialVersionUID = 1L;

    private MiningAnalyticTables _analyticTables;
    private String _memberType;
    private String _name;
    /**
     * Held as a double because the metadata row count is copied as-is.
     */
    private double _numRows;
    private String _sasTableName;
    /**
     * Comes from parsing the table description; it stays 0 when that description is empty or null.
     */
    private int _numColumns;

    /**
     * @return the analyticTables
     */
    public MiningAnalyticTables getAnalyticTables() {
        // Created on first access so addMetadataAnalyticTable can append without a null check.
        if(_analyticTables == null) {
            _analyticTables = new MiningAnalyticTables();
        }
        return _analyticTables;
    }
    /**
     * @param analyticTables the analyticTables to set
     */
    public void setAnalyticTables(MiningAnalyticTables analyticTables) {
        _analyticTables = analyticTables;
    }
    /**
     * @return the memberType
     */
    public String getMemberType() {
        return _memberType;
    }
    /**
     * @param memberType the memberType to set
     */
    public void setMemberType(String memberType) {
        _memberType = memberType;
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
        _name = name;
    }
    /**
     * @return the numRows
     */
    public double getNumRows() {
        return _numRows;
    }
    /**
     * @param numRows the numRows to set
     */
    public void setNumRows(double numRows) {
        _numRows = numRows;
    }
    /**
     * @return the sasTableName
     */
    public String getSasTableName() {
        return _sasTableName;
    }
    /**
     * @param sasTableName the sasTableName to set
     */
    public void setSasTableName(String sasTableName) {
        _sasTableName = sasTableName;
    }
    /**
     * @return the numColumns
     */
    public int getNumColumns() {
        return _numColumns;
    }
    /**
     * @param numColumns the numColumns to set
     */
    public void setNumColumns(int numColumns) {
        _numColumns = numColumns;
    }
    

}
