package com.ralnoro.analytics.eminer.midtier.metadata.jaxb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * AnalyticTables of a mining result table description, as read from the XML of a result package.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnalyticTables")
public class AnalyticTables implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<AnalyticTable> analyticTable;

	/**
	 * Never null: the list is created empty on first call. The live list is returned, so adding to
	 * it adds to this object.
	 */
	public List<AnalyticTable> getAnalyticTable() {
		if (analyticTable == null) {
			analyticTable = new ArrayList<AnalyticTable>();
		}
		return this.analyticTable;
	}

	public void setAnalyticTable(List<AnalyticTable> value) {
		this.analyticTable = value;
	}
}
