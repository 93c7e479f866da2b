package com.ralnoro.analytics.eminer.miningresult;

import java.io.Serializable;

/**
 * Serializable copy of one metadata Column plus its optional analytic column wrapper.
 */
public class MiningColumn implements Serializable {
    
    private static final long serialVersionUID = 1L;

    private String _ColumnName;
    private String _SASColumnType;
    /**
     * The has flags are never set by the copy step, so they stay false even when a length was
     * copied.
     */
    private boolean has_SASColumnLength;
    /**
     * Like the other length, defaults to 0 when never set; check the matching has flag before
     * trusting a zero.
     */
    private int _SASColumnLength;
    private String _SASFormat;
    private boolean has_ColumnLength;
    private int _ColumnLength;
    private String _SASColumnName;
    private String _Name;
    private String _SASInformat;
    private String _Desc;

    /**
     * Always set by MiningResultUtil.addMetadataColumns, though the inner column may still be
     * null.
     */
    private MiningAnalyticColumns _AnalyticColumns;

    /**
     * @return the analyticColumns
     */
    public MiningAnalyticColumns getAnalyticColumns() {
        return _AnalyticColumns;
    }

    /**
     * @param analyticColumns the analyticColumns to set
     */
    public void setAnalyticColumns(MiningAnalyticColumns analyticColumns) {
        _AnalyticColumns = analyticColumns;
    }

    /**
     * @return the columnLength
     */
    public int getColumnLength() {
        return _ColumnLength;
    }

    /**
     * @param columnLength the columnLength to set
     */
    public void setColumnLength(int columnLength) {
        _ColumnLength = columnLength;
    }

    /**
     * @return the columnName
     */
    public String getColumnName() {
        return _ColumnName;
    }

    /**
     * @param columnName the columnName to set
     */
    public void setColumnName(String columnName) {
        _ColumnName = columnName;
    }

    /**
     * @return the desc
     */
    public String getDesc() {
        return _Desc;
    }

    /**
     * @param desc the desc to set
     */
    public void setDesc(String desc) {
        _Desc = desc;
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
     * @return the columnLength
     */
    public int getSASColumnLength() {
        return _SASColumnLength;
    }

    /**
     * @param columnLength the columnLength to set
     */
    public void setSASColumnLength(int columnLength) {
        _SASColumnLength = columnLength;
    }

    /**
     * @return the columnName
     */
    public String getSASColumnName() {
        return _SASColumnName;
    }

    /**
     * @param columnName the columnName to set
     */
    public void setSASColumnName(String columnName) {
        _SASColumnName = columnName;
    }

    /**
     * @return the columnType
     */
    public String getSASColumnType() {
        return _SASColumnType;
    }

    /**
     * @param columnType the columnType to set
     */
    public void setSASColumnType(String columnType) {
        _SASColumnType = columnType;
    }

    /**
     * @return the format
     */
    public String getSASFormat() {
        return _SASFormat;
    }

    /**
     * @param format the format to set
     */
    public void setSASFormat(String format) {
        _SASFormat = format;
    }

    /**
     * @return the informat
     */
    public String getSASInformat() {
        return _SASInformat;
    }

    /**
     * @param informat the informat to set
     */
    public void setSASInformat(String informat) {
        _SASInformat = informat;
    }

    /**
     * @return the hasColumnLength
     */
    public boolean isHasColumnLength() {
        // Reports only what was passed to setHasColumnLength; it is not derived from the stored
        // length.
        return has_ColumnLength;
    }

    /**
     * @param hasColumnLength the hasColumnLength to set
     */
    public void setHasColumnLength(boolean hasColumnLength) {
        has_ColumnLength = hasColumnLength;
    }

    /**
     * @return the hasSASColumnLength
     */
    public boolean isHasSASColumnLength() {
        // Reports only what was passed to setHasSASColumnLength; it is not derived from the stored
        // length.
        return has_SASColumnLength;
    }

    /**
     * @param hasSASColumnLength the hasSASColumnLength to set
     */
    public void setHasSASColumnLength(boolean hasSASColumnLength) {
        has_SASColumnLength = hasSASColumnLength;
    }  
}
