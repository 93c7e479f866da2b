// Stand-in for the platform's OLAP metadata filter: names the cube, dimension, hierarchy, level, member or measure a metadata lookup is about.
package com.ralnoro.storage.olap;

public class Filter {
	/** Tree operators are bit flags; they can be or-ed together. */
	public static final int SELF_TREE_OPERATOR = 1;

	public static final int CHILDREN_TREE_OPERATOR = 2;

	public static final int ANCESTORS_TREE_OPERATOR = 4;

	public static final int SIBLINGS_TREE_OPERATOR = 8;

	private String cubeName;

	private String dimensionName;

	private String uniqueDimensionName;

	private String uniqueHierarchyName;

	private String uniqueLevelName;

	private String uniqueMemberName;

	private String uniqueMeasureName;

	private String memberLabel;

	private int treeOperator = SELF_TREE_OPERATOR;

	public String getCubeName() {
		return cubeName;
	}

	public void setCubeName(String cubeName) {
		this.cubeName = cubeName;
	}

	public void setDimensionName(String dimensionName) {
		this.dimensionName = dimensionName;
	}

	public String getUniqueDimensionName() {
		return uniqueDimensionName;
	}

	public void setUniqueDimensionName(String uniqueDimensionName) {
		this.uniqueDimensionName = uniqueDimensionName;
	}

	public String getUniqueHierarchyName() {
		return uniqueHierarchyName;
	}

	public void setUniqueHierarchyName(String uniqueHierarchyName) {
		this.uniqueHierarchyName = uniqueHierarchyName;
	}

	public String getUniqueLevelName() {
		return uniqueLevelName;
	}

	public void setUniqueLevelName(String uniqueLevelName) {
		this.uniqueLevelName = uniqueLevelName;
	}

	public String getUniqueMemberName() {
		return uniqueMemberName;
	}

	public void setUniqueMemberName(String uniqueMemberName) {
		this.uniqueMemberName = uniqueMemberName;
	}

	public String getUniqueMeasureName() {
		return uniqueMeasureName;
	}

	public void setUniqueMeasureName(String uniqueMeasureName) {
		this.uniqueMeasureName = uniqueMeasureName;
	}

	public String getMemberLabel() {
		return memberLabel;
	}

	public void setTreeOperator(int treeOperator) {
		this.treeOperator = treeOperator;
	}
}
