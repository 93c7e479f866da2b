// Stand-in for the platform's Table: a relational table with its columns.
package com.ralnoro.iquery.metadata.physical;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;

public class Table implements BusinessModelResource {
	private final String m_name;

	private final List<Column> m_columns = new ArrayList<Column>();

	public Table(String name) {
		m_name = name;
	}

	public List<Column> getColumns() throws MetadataException {
		return m_columns;
	}

	void add(Column column) {
		m_columns.add(column);
	}

	public String toString() {
		return m_name;
	}
}
