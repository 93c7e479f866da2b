// Stand-in for the platform's Column: a column of a table, with its value type and format.
package com.ralnoro.iquery.metadata.physical;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

/**
 * Adds itself to its table when built and prints as table.name; getResources holds only itself, if
 * the type matches.
 */
public class Column implements ExpressionInterface, BusinessModelResource {
	private final Table m_table;

	private final String m_name;

	private final int m_expressionType;

	private final String m_sasFormat;

	public Column(Table table, String name, int expressionType, String sasFormat) {
		m_table = table;
		m_name = name;
		m_expressionType = expressionType;
		m_sasFormat = sasFormat;
		table.add(this);
	}

	public String getName() {
		return m_name;
	}

	public int getExpressionType() {
		return m_expressionType;
	}

	public String getSasFormat() throws MetadataException {
		return m_sasFormat;
	}

	/** A column refers to nothing but itself. */
	public <T> List<T> getResources(Class<T> type, int flags) {
		List<T> result = new ArrayList<T>();
		if (type.isInstance(this)) {
			result.add(type.cast(this));
		}
		return result;
	}

	public String toString() {
		return m_table + "." + m_name;
	}
}
