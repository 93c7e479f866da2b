/*
 * Response bean wrapping the RowData returned for a flow data request, bound by JAXB to a RowData
 * element.
 */
package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetFlowDataResponse", propOrder = {
    "rowData"
})
public class GetFlowDataResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    // Unlike the model types in the sibling beans, RowData comes from this same package and has no
    // explicit namespace.
    @XmlElement(name = "RowData", required = true)
    protected RowData rowData;

    public RowData getRowData() {
        return this.rowData;
    }

    public void setRowData(RowData value) {
        this.rowData = value;
    }
}
