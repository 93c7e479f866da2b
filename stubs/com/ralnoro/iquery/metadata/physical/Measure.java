// Stand-in for the platform's Measure: a measure of a cube.
package com.ralnoro.iquery.metadata.physical;

public class Measure extends OlapItem {
	private final Cube m_cube;

	public Measure(Cube cube, String uniqueName, String caption) {
		super(uniqueName, caption);
		m_cube = cube;
		cube.add(this);
	}

	protected Cube getCube() {
		return m_cube;
	}

	public int getExpressionType() {
		return TYPE_NUMERIC;
	}
}
