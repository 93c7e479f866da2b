// Stand-in for the platform's Cube: an OLAP cube with its dimensions and measures.
package com.ralnoro.iquery.metadata.physical;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.iquery.metadata.MetadataException;

/**
 * Is its own cube; dimensions and measures built on it fill its lists.
 */
public class Cube extends OlapItem {
	private final List<Dimension> m_dimensions = new ArrayList<Dimension>();

	private final List<Measure> m_measures = new ArrayList<Measure>();

	public Cube(String name) {
		super(name, name);
	}

	protected Cube getCube() {
		return this;
	}

	public List<Dimension> getDimensions() throws MetadataException {
		return m_dimensions;
	}

	public List<Measure> getMeasures() throws MetadataException {
		return m_measures;
	}

	void add(Dimension dimension) {
		m_dimensions.add(dimension);
	}

	void add(Measure measure) {
		m_measures.add(measure);
	}
}
