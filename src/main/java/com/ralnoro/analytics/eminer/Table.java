package com.ralnoro.analytics.eminer;

import java.io.Serializable;

/**
 * Bean holding table metadata that is filled in through its setters; every field starts null,
 * false or 0 until set.
 */
public final class Table implements Serializable {
    static final long serialVersionUID = -5292948428822120661L;
    private String _library;
    private boolean m_compressed;
    private String m_dbmsType;
    private String m_desc;
    private boolean m_encrypted;
    private String m_id;
    private String m_lockedBy;
    private String m_memberType;
    private String m_metaCreated;
    private String m_metaUpdated;
    private String m_name;
    /**
     * Row count held as an int; 0 until setNumRows is called.
     */
    private int m_nrows;
    private String m_sasTableName;
    private String m_tableName;
    private String m_type;
	/**
	 * Path to the table's stored location, set separately from the other fields.
	 */
	private String m_sbipPath;

    /**
     * returns 'DBMSType'
     *
     * @return DBMSType
     */
    public String getDBMSType() {
        return m_dbmsType;
    }

    /**
     * returns 'description'
     *
     * @return description
     */
    public String getDescription() {
        return m_desc;
    }

    /**
     * returns 'Id' of the table.
     *
     * @return Id
     */
    public String getID() {
        return m_id;
    }

    /**
     * returns 'library' to which table belongs.
     *
     * @return library
     */
    public String getLibrary() {
        return _library;
    }

    /**
     * returns 'name of person who has lock on table'
     *
     * @return locked by name
     */
    public String getLockedBy() {
        return m_lockedBy;
    }

    /**
     * returns 'member type'
     *
     * @return member type
     */
    public String getMemberType() {
        return m_memberType;
    }

    /**
     * returns 'metadata created'
     *
     * @return metadata created
     */
    public String getMetadataCreated() {
        return m_metaCreated;
    }

    /**
     * returns 'metadata updated'
     *
     * @return metadata updated
     */
    public String getMetadataUpdated() {
        return m_metaUpdated;
    }

    /**
     * returns 'name'
     *
     * @return name
     */
    public String getName() {
        return m_name;
    }

    public int getNumRows() {
        return m_nrows;
    }

    /**
     * returns 'SASTableName'
     *
     * @return SASTableName
     */
    public String getSASTableName() {
        return m_sasTableName;
    }

    /**
     * returns 'table name'
     *
     * @return table name
     */
    public String getTableName() {
        return m_tableName;
    }

    /**
     * returns 'type'
     *
     * @return type
     */
    public String getType() {
        return m_type;
    }

    /**
     * returns 'true' if table is compressed otherwise 'false'.
     *
     * @return true if table is compressed
     */
    public boolean isCompressed() {
        return m_compressed;
    }

    /**
     * returns 'true' if table is encrypted otherwise 'false'.
     *
     * @return true if table is encrypted
     */
    public boolean isEncrypted() {
        return m_encrypted;
    }

    /**
     * sets 'compressed' to supplied value.
     *
     * @param b is table is compressed
     */
    public void setCompressed(boolean b) {
        m_compressed = b;
    }

    /**
     * sets 'compressed' to 'false' for 0, otherwise 'true'.
     *
     * @param b is table is compressed
     */
    public void setCompressed(int b) {
        // Any nonzero value means true, so 2 and -1 both mark the table compressed.
        m_compressed = true;
        if (0 == b) {
            m_compressed = false;
        }
    }

    /**
     * sets 'DBMSType' to supplied value.
     *
     * @param s DBMS type
     */
    public void setDBMSType(String s) {
        m_dbmsType = s;
    }

    /**
     * sets 'description' to supplied value.
     *
     * @param s table description
     */
    public void setDescription(String s) {
        m_desc = s;
    }

    /**
     * sets 'encrypted' to supplied value.
     *
     * @param b is table encrypted
     */
    public void setEncrypted(boolean b) {
        m_encrypted = b;
    }

    /**
     * sets 'encrypted' to 'false' for 0, otherwise 'true'.
     *
     * @param b is table encrypted
     */
    public void setEncrypted(int b) {
        // Any nonzero value means true, so 2 and -1 both mark the table encrypted.
        m_encrypted = true;
        if (0 == b) {
            m_encrypted = false;
        }
    }

    /**
     * sets 'Id' of the table.
     *
     * @param s id
     */
    public void setID(String s) {
        m_id = s;
    }

    /**
     * sets 'library' to which table belongs.
     *
     * @param s library
     */
    public void setLibrary(String s) {
        _library = s;
    }

    /**
     * sets 'name of person who has lock on table'
     *
     * @param s name of person
     */
    public void setLockedBy(String s) {
        m_lockedBy = s;
    }

    /**
     * sets 'member type'
     *
     * @param s member type
     */
    public void setMemberType(String s) {
        m_memberType = s;
    }

    /**
     * sets 'metadata created' to supplied value.
     *
     * @param s metadata created
     */
    public void setMetadataCreated(String s) {
        m_metaCreated = s;
    }

    /**
     * sets 'metadata updated' to supplied value.
     *
     * @param s metadata updated
     */
    public void setMetadataUpdated(String s) {
        m_metaUpdated = s;
    }

    /**
     * sets 'name' to supplied value.
     *
     * @param s name
     */
    public void setName(String s) {
        m_name = s;
    }

    /**
     * sets 'numRows' to supplied value.
     *
     * @param i number of rows
     */
    public void setNumRows(int i) {
        m_nrows = i;
    }

    /**
     * sets 'SASTableName' to supplied value.
     *
     * @param s name of SAS table
     */
    public void setSASTableName(String s) {
        m_sasTableName = s;
    }

    /**
     * sets 'table name' to supplied value.
     *
     * @param s table name
     */
    public void setTableName(String s) {
        m_tableName = s;
    }

    /**
     * sets 'type' to supplied value.
     *
     * @param s type
     */
    public void setType(String s) {
        m_type = s;
    }

    /**
     * Returns the name, which is null until setName is called.
     */
    @Override
    public String toString() {
        return getName();
    }

	public String getSbipPath() {
		return this.m_sbipPath;
	}

	public void setSbipPath(String path) {
		this.m_sbipPath = path;
	}
}
