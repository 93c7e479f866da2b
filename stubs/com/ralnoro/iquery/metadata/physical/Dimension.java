// Stand-in for the platform's Dimension: a dimension of a cube (type 1 is the measures dimension) with its hierarchies.
package com.ralnoro.iquery.metadata.physical;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.iquery.metadata.MetadataException;

public class Dimension extends OlapItem {
	/** The type of the measures dimension. */
	public static final int MEASURE = 1;

	private final Cube m_owningCube;

	private final int m_dimensionType;

	private final List<Hierarchy> m_hierarchies = new ArrayList<Hierarchy>();

	public Dimension(Cube cube, String uniqueName, String caption, int dimensionType) {
		super(uniqueName, caption);
		m_owningCube = cube;
		m_dimensionType = dimensionType;
		cube.add(this);
	}

	protected Cube getCube() {
		return m_owningCube;
	}

	public Cube getOwningCube() throws MetadataException {
		return m_owningCube;
	}

	public int getDimensionType() throws MetadataException {
		return m_dimensionType;
	}

	public List<Hierarchy> getHierarchies() throws MetadataException {
		return m_hierarchies;
	}

	void add(Hierarchy hierarchy) {
		m_hierarchies.add(hierarchy);
	}
}
