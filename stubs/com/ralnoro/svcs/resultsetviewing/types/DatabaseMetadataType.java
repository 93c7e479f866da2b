// Stand-in for the platform's result set viewing type DatabaseMetadataType: what a data connection reports about its database.
package com.ralnoro.svcs.resultsetviewing.types;

import java.io.Serializable;

public class DatabaseMetadataType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String databaseProductName;
	protected String databaseProductVersion;
	protected String userName;

	public String getDatabaseProductName() {
		return databaseProductName;
	}

	public void setDatabaseProductName(String value) {
		this.databaseProductName = value;
	}

	public String getDatabaseProductVersion() {
		return databaseProductVersion;
	}

	public void setDatabaseProductVersion(String value) {
		this.databaseProductVersion = value;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String value) {
		this.userName = value;
	}
}
