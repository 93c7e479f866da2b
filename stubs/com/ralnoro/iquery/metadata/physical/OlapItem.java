// Stand-in for the platform's OlapItem: an item of an OLAP cube (dimension, hierarchy, level, member, measure) named by its unique name.
package com.ralnoro.iquery.metadata.physical;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

public abstract class OlapItem implements ExpressionInterface, BusinessModelResource {
	private final String m_uniqueName;

	private final String m_caption;

	protected OlapItem(String uniqueName, String caption) {
		m_uniqueName = uniqueName;
		m_caption = caption;
	}

	public String getUniqueName() throws MetadataException {
		return m_uniqueName;
	}

	protected String getCaption() {
		return m_caption != null ? m_caption : m_uniqueName;
	}

	/** The cube the item belongs to. */
	protected abstract Cube getCube();

	public String getCubeName() throws MetadataException {
		Cube cube = getCube();
		if (cube == null) {
			throw new MetadataException("The OLAP item " + m_uniqueName + " belongs to no cube.");
		}
		return cube.getUniqueName();
	}

	public int getExpressionType() {
		return TYPE_CHARACTER;
	}

	/** A physical item refers to nothing but itself. */
	public <T> List<T> getResources(Class<T> type, int flags) {
		List<T> result = new ArrayList<T>();
		if (type.isInstance(this)) {
			result.add(type.cast(this));
		}
		return result;
	}

	public String toString() {
		return m_uniqueName;
	}
}
