package com.ralnoro.analytics.eminer.midtier.metadata.jaxb;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Target of a mining result table description, as read from the XML of a result package.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Target")
public class Target implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Bound by field, so the element names are name and fitStatistics; an element missing from the
	 * XML leaves its field null.
	 */
	protected String name;
	protected FitStatistics fitStatistics;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public FitStatistics getFitStatistics() {
		return fitStatistics;
	}

	public void setFitStatistics(FitStatistics value) {
		this.fitStatistics = value;
	}
}
