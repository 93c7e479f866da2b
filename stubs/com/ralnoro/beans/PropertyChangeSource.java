// Stand-in for the platform's property change source: a bean that bound-property listeners can be added to.
package com.ralnoro.beans;

import java.beans.PropertyChangeListener;

public interface PropertyChangeSource {

	void addPropertyChangeListener(PropertyChangeListener listener);

	void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
