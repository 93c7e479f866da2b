/*
 * Serializable copy of a relational table: its name plus a MiningColumns holder that
 * MiningResultUtil builds from the table's column metadata.
 */
package com.ralnoro.analytics.eminer.miningresult;

import java.io.Serializable;

public class MiningRelationalTable implements Serializable {
    
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    public MiningRelationalTable() {
    }

    private String _name;
    /**
     * Null until setColumns runs; addMetadataColumns always sets a new holder before reading it
     * back, which replaces any earlier columns.
     */
    private MiningColumns _columns;

    /**
     * @return name
     */
    public String getName() {
        return _name;
    }

    /**
     * @param value
     */
    public void setName(String value) {
        _name = value;
    }

    /**
     * @return columns
     */
    public MiningColumns getColumns() {
        return _columns;
    }

    /**
     * @param value
     */
    public void setColumns(MiningColumns value) {
        _columns = value;
    }

}
