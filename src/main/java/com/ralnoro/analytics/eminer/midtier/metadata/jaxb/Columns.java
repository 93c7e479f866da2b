package com.ralnoro.analytics.eminer.midtier.metadata.jaxb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Columns of a mining result table description, as read from the XML of a result package.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Columns")
public class Columns implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<Column> column;

	/**
	 * Never returns null: a missing list is created empty and the live list is returned, so
	 * changes to it change this object.
	 */
	public List<Column> getColumn() {
		if (column == null) {
			column = new ArrayList<Column>();
		}
		return this.column;
	}

	public void setColumn(List<Column> value) {
		this.column = value;
	}
}
