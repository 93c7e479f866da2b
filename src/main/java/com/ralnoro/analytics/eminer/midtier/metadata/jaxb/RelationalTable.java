package com.ralnoro.analytics.eminer.midtier.metadata.jaxb;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * RelationalTable of a mining result table description, as read from the XML of a result package.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RelationalTable")
public class RelationalTable implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Bound by field, so the element names are name and columns; an absent element leaves its
	 * field null, so callers must check for null.
	 */
	protected String name;
	protected Columns columns;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public Columns getColumns() {
		return columns;
	}

	public void setColumns(Columns value) {
		this.columns = value;
	}
}
