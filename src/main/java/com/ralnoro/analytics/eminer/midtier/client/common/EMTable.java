/*
 * Describes one table for transfer. It holds library and sasTableName, description, memberType,
 * dbmsType and type, nrows, metaCreated and metaUpdated, name, id, the compressed and encrypted
 * flags, lockedBy and sbipPath. With field access, JAXB binds the fields directly and names each
 * XML element after its field.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean EMTable: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EMTable")
public class EMTable implements Serializable {

	/**
	 * Constant so serialized instances keep reading after fields are only added.
	 */
	private static final long serialVersionUID = 1L;

	protected String library;
	protected String sasTableName;
	protected String description;
	protected String memberType;
	protected String dbmsType;
	protected String type;
	/**
	 * BigInteger maps to xs:integer, so a row count beyond the long range still fits. Null means
	 * unset and is omitted from the XML.
	 */
	protected BigInteger nrows;
	/**
	 * metaCreated and metaUpdated are plain Strings; nothing in this bean parses them or checks
	 * their format.
	 */
	protected String metaCreated;
	protected String metaUpdated;
	/**
	 * name and id are kept apart from library and sasTableName, and nothing here keeps the two
	 * pairs consistent.
	 */
	protected String name;
	protected String id;
	/**
	 * compressed and encrypted are primitives, so they default to false and are always written,
	 * unlike the nullable String fields.
	 */
	protected boolean compressed;
	protected boolean encrypted;
	protected String lockedBy;
	protected String sbipPath;

	public String getLibrary() {
		return library;
	}

	public void setLibrary(String value) {
		this.library = value;
	}

	public String getSasTableName() {
		return sasTableName;
	}

	public void setSasTableName(String value) {
		this.sasTableName = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getMemberType() {
		return memberType;
	}

	public void setMemberType(String value) {
		this.memberType = value;
	}

	public String getDbmsType() {
		return dbmsType;
	}

	public void setDbmsType(String value) {
		this.dbmsType = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String value) {
		this.type = value;
	}

	public BigInteger getNrows() {
		return nrows;
	}

	public void setNrows(BigInteger value) {
		this.nrows = value;
	}

	public String getMetaCreated() {
		return metaCreated;
	}

	public void setMetaCreated(String value) {
		this.metaCreated = value;
	}

	public String getMetaUpdated() {
		return metaUpdated;
	}

	public void setMetaUpdated(String value) {
		this.metaUpdated = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public boolean isCompressed() {
		return compressed;
	}

	public void setCompressed(boolean value) {
		this.compressed = value;
	}

	public boolean isEncrypted() {
		return encrypted;
	}

	public void setEncrypted(boolean value) {
		this.encrypted = value;
	}

	public String getLockedBy() {
		return lockedBy;
	}

	public void setLockedBy(String value) {
		this.lockedBy = value;
	}

	public String getSbipPath() {
		return sbipPath;
	}

	public void setSbipPath(String value) {
		this.sbipPath = value;
	}
}
