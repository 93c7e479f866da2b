/*
 * Combines a list of NameValueKey server entries with a flag for whether a project exists, bound
 * by JAXB through the fields.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean ProjectServerInformation: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProjectServerInformation")
public class ProjectServerInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<NameValueKey> serverInformation;
	/**
	 * A primitive that defaults to false; unlike the boxed flag in ExistMiningProject, it cannot
	 * express an unknown state.
	 */
	protected boolean existProject;

	/**
	 * Returns the bean's own list and creates it on the first call, so it never returns null.
	 */
	public List<NameValueKey> getServerInformation() {
		if (serverInformation == null) {
			serverInformation = new ArrayList<NameValueKey>();
		}
		return this.serverInformation;
	}

	public void setServerInformation(List<NameValueKey> value) {
		this.serverInformation = value;
	}

	public boolean isExistProject() {
		return existProject;
	}

	public void setExistProject(boolean value) {
		this.existProject = value;
	}
}
