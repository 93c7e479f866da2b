package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A list of ColumnData objects with each ColumnData holding a full row from the Web or Loa console.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RowData", propOrder = {
    "rows"
})
public class RowData
    implements Serializable
{
    // Changing this value breaks deserialization of previously serialized instances.
    private static final long serialVersionUID = 1L;

    /**
     * A full row in a web or loa console.
     */
    @XmlElement(name = "Row")
    protected List<ColumnData> rows;

    /**
     * @return the rows
     */
    public List<ColumnData> getRows()
    {
        // The list is created lazily, so this getter never returns null and callers can add rows
        // to it directly.
        if (rows == null)
        {
            rows = new ArrayList<ColumnData>();
        }
        return this.rows;
    }

    /**
     * @param rows the rows to set
     */
    public void setRows(List<ColumnData> rows)
    {
        // The setter may still store null, but the next get replaces it with an empty list.
        this.rows = rows;
    }
}
