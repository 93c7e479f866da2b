/*
 * Groups Connection beans in one list for the XML type Connections, so a whole set of links moves
 * as a single element.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean Connections: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Connections")
public class Connections implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<Connection> connection;

	/**
	 * Lazily creates the list, so the result is never null, and edits to it change this bean's
	 * links.
	 */
	public List<Connection> getConnection() {
		if (connection == null) {
			connection = new ArrayList<Connection>();
		}
		return this.connection;
	}

	public void setConnection(List<Connection> value) {
		this.connection = value;
	}
}
