/*
 * Returns what a folder check found: the folder's canonical path and whether the folder exists and
 * is writeable, bound to XML by field.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningproject;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean FolderStatus: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FolderStatus")
public class FolderStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String canonicalPath;
	/**
	 * Both flags default to false, so a bean whose flags were never set reads as a missing,
	 * read-only folder. The two are set separately, so writeable may be true while folderExists is
	 * false.
	 */
	protected boolean folderExists;
	protected boolean writeable;

	public String getCanonicalPath() {
		return canonicalPath;
	}

	public void setCanonicalPath(String value) {
		this.canonicalPath = value;
	}

	public boolean isFolderExists() {
		return folderExists;
	}

	public void setFolderExists(boolean value) {
		this.folderExists = value;
	}

	public boolean isWriteable() {
		return writeable;
	}

	public void setWriteable(boolean value) {
		this.writeable = value;
	}
}
