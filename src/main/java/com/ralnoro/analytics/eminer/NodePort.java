package com.ralnoro.analytics.eminer;

/**
 * Name and type information for a node port.  Objects are obtained by querying MiningNode.
 *
 *
 */
public interface NodePort {

	/** Port type constant for input ports */
	public static final int TYPE_IMPORT = 1;
	/** Port type constant for export ports (output) */
	public static final int TYPE_EXPORT = 2;

	/**
	 * Get the name of this port
	 * @return Name
	 */
	public String getName();

	/**
	 * Get the role of this port
	 * @return Role
	 */
	public String getRole();

	/**
	 * Get the name of the metadata table (if present)
	 * @return Table
	 */
	public String getMetadataTable();

	/**
	 * Whether this port has a metadata table
	 * @return false if table not present
	 */
	public boolean existsMetadataTable();

	/**
	 * Get the name of the data table (if present)
	 *
	 * @return Table
	 */
	public String getDataTable();

	/**
	 * Whether this port has a data table
	 * @return false if table not present
	 */
	public boolean existsDataTable();

	/**
	 * Get the name of the source node
	 * @return Node
	 */
	public String getSourceNode();

	/**
	 * Get the name of the source port
	 * @return Port
	 */
	public String getSourcePort();

}
