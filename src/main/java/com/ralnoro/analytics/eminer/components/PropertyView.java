package com.ralnoro.analytics.eminer.components;

/**
 * Represents an user defined view that describes properties required by the
 * associated component. A view can be considered as a collection of property
 * definitions.
 */
public interface PropertyView {
	
	/**
	 * Returns the array of property information objects that describe properties
	 * of the view.
	 * 
	 * @return an array of property information objects
	 */
	public PropertyInfo[] getPropertyInfo();
	
	/**
	 * Returns the name of this view.
	 * 
	 * @return the view name
	 */
	public String getName();
}
