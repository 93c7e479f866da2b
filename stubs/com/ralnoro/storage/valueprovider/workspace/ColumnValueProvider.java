// Stand-in for the platform's ColumnValueProvider: holds what its callers put in it.
package com.ralnoro.storage.valueprovider.workspace;

public class ColumnValueProvider {
	private com.ralnoro.storage.simplesqlmodel.WhereClause m_whereClause;

	public com.ralnoro.storage.simplesqlmodel.WhereClause getWhereClause() {
		return m_whereClause;
	}
}
