// Stand-in for the platform's OLAP level reference: a level named by its dimension, hierarchy and level names.
package com.ralnoro.rpf.data;

public class Level {
	private final String dimension;

	private final String hierarchy;

	private final String level;

	public Level(String dimension, String hierarchy, String level) {
		this.dimension = dimension;
		this.hierarchy = hierarchy;
		this.level = level;
	}

	public String getDimension() {
		return dimension;
	}

	public String getHierarchy() {
		return hierarchy;
	}

	public String getLevel() {
		return level;
	}
}
