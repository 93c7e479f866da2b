package com.ralnoro.analytics.eminer.midtier.metadata.jaxb;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * AnalyticColumns of a mining result table description, as read from the XML of a result package.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnalyticColumns")
public class AnalyticColumns implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds a single AnalyticColumn although the name is plural; null when the element is absent.
	 */
	protected AnalyticColumn analyticColumn;

	public AnalyticColumn getAnalyticColumn() {
		return analyticColumn;
	}

	public void setAnalyticColumn(AnalyticColumn value) {
		this.analyticColumn = value;
	}
}
