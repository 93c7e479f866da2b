/*
 * Holds one data row as a list of NameValuePair entries; DataTable keeps a list of these.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean DataRows: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataRows")
public class DataRows implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<NameValuePair> dataRow;

	/**
	 * Creates an empty list when the field is null and returns the live list, so pairs added
	 * through it stay in the row.
	 */
	public List<NameValuePair> getDataRow() {
		if (dataRow == null) {
			dataRow = new ArrayList<NameValuePair>();
		}
		return this.dataRow;
	}

	public void setDataRow(List<NameValuePair> value) {
		this.dataRow = value;
	}
}
