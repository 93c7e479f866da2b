/*
 * Identifies one mining data source by id and name and attaches its Properties, bound to XML by
 * field.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningproject;

import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MiningDataSourceInfo: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningDataSourceInfo")
public class MiningDataSourceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String id;
	protected String name;
	/**
	 * Unlike the list beans, this getter creates nothing, so the property list stays null until
	 * set and callers must check it.
	 */
	protected Properties propertyList;

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public Properties getPropertyList() {
		return propertyList;
	}

	public void setPropertyList(Properties value) {
		this.propertyList = value;
	}
}
