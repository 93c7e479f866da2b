package com.ralnoro.analytics.eminer.components;

/**
 * Interface for a class that provides <code>PropertyView</code> objects,
 * which describe the properties to display in a UI at runtime. The UI can
 * "ask" the provider for available views by name, or to get information
 * for a specific named view. The provider can have specialized information
 * that allows it to define views, or it can contain the description of the
 * views, as <code>PropertyView</code> objects.
 */
public interface PropertyViewProvider extends PropertiesBean, ViewProvider, PropertySheetRuleProvider {
	
	/**
	 * Tells the UI whether to show a header above each view.
	 */
	public boolean isDisplayViewHeader();

}
