/*
 * Holds a fixed record of a physical table's facts: its table name, member type and DBMS type, and
 * whether it is compressed or encrypted. The constructor sets every value once and the class only
 * reads them afterwards. It is serializable, so the record can be passed along with the metadata
 * that returns it.
 */
package com.ralnoro.services.information.metadata;

import java.io.Serializable;

public class PhysicalTableAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sasTableName;
	private String memberType;
	private String dbmsType;
	private boolean compressed;
	private boolean encrypted;

	public PhysicalTableAttributes(String sasTableName, String memberType, String dbmsType, boolean compressed,
			boolean encrypted) {
		this.sasTableName = sasTableName;
		this.memberType = memberType;
		this.dbmsType = dbmsType;
		this.compressed = compressed;
		this.encrypted = encrypted;
	}

	public String getSasTableName() {
		return sasTableName;
	}

	public String getMemberType() {
		return memberType;
	}

	public String getDbmsType() {
		return dbmsType;
	}

	public boolean isCompressed() {
		return compressed;
	}

	public boolean isEncrypted() {
		return encrypted;
	}
}
