/*
 * Pairs an SQL string with an integer view size, both bound directly as JAXB fields.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean SQLQueryInfo: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SQLQueryInfo")
public class SQLQueryInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String sql;
	/**
	 * A primitive int, so an unset value reads as 0 and looks the same as an explicit 0; no range
	 * is enforced.
	 */
	protected int viewSize;

	public String getSql() {
		return sql;
	}

	public void setSql(String value) {
		this.sql = value;
	}

	public int getViewSize() {
		return viewSize;
	}

	public void setViewSize(int value) {
		this.viewSize = value;
	}
}
