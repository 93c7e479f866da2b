/*
 * Wraps the column list of a MiningRelationalTable.
 */
package com.ralnoro.analytics.eminer.miningresult;

import java.io.Serializable;
import java.util.List;

public class MiningColumns implements Serializable {
    
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    public MiningColumns() {
    }

    /**
     * Raw list that addMetadataColumns fills with MiningColumn objects in source order; it stays
     * null until setColumn is called.
     */
    private List _column;

    /**
     * @return column
     */
    public List getColumn() {
        return _column;
    }

    /**
     * @param value
     */
    public void setColumn(List value) {
        _column = value;
    }

}
