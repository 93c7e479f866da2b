// Stand-in for the platform's action viewer contract: a component that shows actions of an action provider (its popup menu or toolbar) for its selection.
package com.ralnoro.actionprovider;

public interface ActionProviderViewInterface {

	/** The context the viewer's actions run in: its model, itself and its selection. */
	ActionSupportFilter getActionSupportFilter();
}
