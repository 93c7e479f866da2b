/*
 * Value holder naming a property by its dimension and level unique names.
 */
package com.ralnoro.dataselectors.memberproperties;

public class MemberPropertyItem
{
	private String uniqueDimensionName;
	private String uniqueLevelName;
	private String propertyName;

	public void setUniqueDimensionName(String uniqueDimensionName)
	{
		this.uniqueDimensionName = uniqueDimensionName;
	}

	public String getUniqueLevelName()
	{
		return uniqueLevelName;
	}

	public void setUniqueLevelName(String uniqueLevelName)
	{
		this.uniqueLevelName = uniqueLevelName;
	}

	public String getPropertyName()
	{
		return propertyName;
	}

	public void setPropertyName(String propertyName)
	{
		this.propertyName = propertyName;
	}

	public String toString()
	{
		// Fields print in dimension, level, property order, and an unset one prints as null, e.g.
		// "D:null:P".
		return uniqueDimensionName + ":" + uniqueLevelName + ":" + propertyName;
	}
}
