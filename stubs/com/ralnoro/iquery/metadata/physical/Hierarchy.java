// Stand-in for the platform's Hierarchy: a hierarchy of a dimension with its levels.
package com.ralnoro.iquery.metadata.physical;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.iquery.metadata.MetadataException;

/**
 * Joins its dimension when built, takes the cube from it, and fills with levels built on it.
 */
public class Hierarchy extends OlapItem {
	private final Dimension m_owningDimension;

	private final List<Level> m_levels = new ArrayList<Level>();

	public Hierarchy(Dimension dimension, String uniqueName, String caption) {
		super(uniqueName, caption);
		m_owningDimension = dimension;
		dimension.add(this);
	}

	protected Cube getCube() {
		return m_owningDimension.getCube();
	}

	public Dimension getOwningDimension() throws MetadataException {
		return m_owningDimension;
	}

	public String getHierarchyUniqueName() throws MetadataException {
		return getUniqueName();
	}

	public String getHierarchyCaption() throws MetadataException {
		return getCaption();
	}

	public List<Level> getLevels() throws MetadataException {
		return m_levels;
	}

	void add(Level level) {
		m_levels.add(level);
	}
}
