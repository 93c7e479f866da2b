/*
 * Common base for the named model objects: a name, an id and an icon, all strings. getName and
 * getNameDataBinding read the same field, as do getId and getIdDataBinding, so either setter
 * changes what both getters return. The icon is set only through the three-argument constructor,
 * and toString returns the name, which is null when unset.
 */
package com.ralnoro.scheduler.model;

import java.io.Serializable;

public class DisplayInfo implements Serializable
{
	protected String nameDataBinding;
	protected String idDataBinding;
	protected String iconDataBinding;

	public DisplayInfo()
	{
	}

	public DisplayInfo(String name, String id, String icon)
	{
		nameDataBinding = name;
		idDataBinding = id;
		iconDataBinding = icon;
	}

	public String getName()
	{
		return nameDataBinding;
	}

	public void setName(String name)
	{
		nameDataBinding = name;
	}

	public String getId()
	{
		return idDataBinding;
	}

	public void setId(String id)
	{
		idDataBinding = id;
	}

	public String getNameDataBinding()
	{
		return nameDataBinding;
	}

	public void setNameDataBinding(String name)
	{
		nameDataBinding = name;
	}

	public String getIdDataBinding()
	{
		return idDataBinding;
	}

	public void setIdDataBinding(String id)
	{
		idDataBinding = id;
	}

	public String getIcon()
	{
		return iconDataBinding;
	}

	public String toString()
	{
		return nameDataBinding;
	}
}
