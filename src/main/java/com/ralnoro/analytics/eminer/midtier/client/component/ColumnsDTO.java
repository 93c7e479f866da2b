/*
 * Groups the column descriptors of a control with a displayAll setting. That setting is kept as a
 * String rather than a boolean, so any text passes through unchanged.
 */
package com.ralnoro.analytics.eminer.midtier.client.component;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean ColumnsDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ColumnsDTO")
public class ColumnsDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String displayAll;
	protected List<ColumnDescriptorDTO> columnDescriptors;

	public String getDisplayAll() {
		return displayAll;
	}

	public void setDisplayAll(String value) {
		this.displayAll = value;
	}

	/**
	 * Lazily creates and keeps an empty list, so the result is never null and adding to it changes
	 * this bean. Calling the setter with null is undone by the next get.
	 */
	public List<ColumnDescriptorDTO> getColumnDescriptors() {
		if (columnDescriptors == null) {
			columnDescriptors = new ArrayList<ColumnDescriptorDTO>();
		}
		return this.columnDescriptors;
	}

	public void setColumnDescriptors(List<ColumnDescriptorDTO> value) {
		this.columnDescriptors = value;
	}
}
