package com.ralnoro.analytics.eminer.midtier.metadata.jaxb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * FitStatistics of a mining result table description, as read from the XML of a result package.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FitStatistics")
public class FitStatistics implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<FitStatistic> fitStatistic;

	/**
	 * Never null: the list is created empty on first call. The returned list is the one held here,
	 * so adding to it adds statistics.
	 */
	public List<FitStatistic> getFitStatistic() {
		if (fitStatistic == null) {
			fitStatistic = new ArrayList<FitStatistic>();
		}
		return this.fitStatistic;
	}

	public void setFitStatistic(List<FitStatistic> value) {
		this.fitStatistic = value;
	}
}
