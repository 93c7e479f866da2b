/*
 * Holds a table that commitChange takes and getColumnsMetadata returns. It carries column metas,
 * rows of name-value pairs, a resultCount, variableAttributes and a dsWizard flag.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean DataTable: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataTable")
public class DataTable implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both list getters create an empty list on first call when the field is null and return the
	 * live list.
	 */
	protected List<DataTableMeta> tableMetas;
	/**
	 * A primitive int kept apart from tableRows, so it is 0 when unset. Nothing here checks it
	 * against the row list's size.
	 */
	protected int resultCount;
	protected List<DataRows> tableRows;
	protected VariableAttributes variableAttributes;
	/**
	 * With field access, the XML element is named dsWizard after the field, not after isDSWizard.
	 * The primitive is false when unset and is always marshalled.
	 */
	protected boolean dsWizard;

	public List<DataTableMeta> getTableMetas() {
		if (tableMetas == null) {
			tableMetas = new ArrayList<DataTableMeta>();
		}
		return this.tableMetas;
	}

	public void setTableMetas(List<DataTableMeta> value) {
		this.tableMetas = value;
	}

	public int getResultCount() {
		return resultCount;
	}

	public void setResultCount(int value) {
		this.resultCount = value;
	}

	public List<DataRows> getTableRows() {
		if (tableRows == null) {
			tableRows = new ArrayList<DataRows>();
		}
		return this.tableRows;
	}

	public void setTableRows(List<DataRows> value) {
		this.tableRows = value;
	}

	public VariableAttributes getVariableAttributes() {
		return variableAttributes;
	}

	public void setVariableAttributes(VariableAttributes value) {
		this.variableAttributes = value;
	}

	public boolean isDSWizard() {
		return dsWizard;
	}

	public void setDSWizard(boolean value) {
		this.dsWizard = value;
	}
}
