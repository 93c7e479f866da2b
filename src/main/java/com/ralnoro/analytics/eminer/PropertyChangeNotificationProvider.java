package com.ralnoro.analytics.eminer;

import java.beans.PropertyChangeListener;

/**
 * Support property change events
 * 
 *
 */
public interface PropertyChangeNotificationProvider {

	/**
	 * Add a property change listener (fires propertyChange events for
	 * all properties)
	 * 
	 * @param listener
	 */
	void addPropertyChangeListener( PropertyChangeListener listener );
	
	/**
	 * Remove a property change listener
	 * 
	 * @param listener
	 */
	void removePropertyChangeListener( PropertyChangeListener listener );
	
}
