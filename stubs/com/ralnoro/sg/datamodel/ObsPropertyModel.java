// Stand-in for the platform's observation property: a property held per observation of a data model, with its listeners.
package com.ralnoro.sg.datamodel;

import javax.swing.event.EventListenerList;

public abstract class ObsPropertyModel {
	private final EventListenerList listeners = new EventListenerList();

	public void addObsPropertyListener(ObsPropertyListener listener) {
		listeners.add(ObsPropertyListener.class, listener);
	}

	public void removeObsPropertyListener(ObsPropertyListener listener) {
		listeners.remove(ObsPropertyListener.class, listener);
	}

	/** Tells the listeners the property changed for the given observations, or for all when null. */
	protected void fireObsPropertyChanged(int[] obsIndices) {
		ObsPropertyEvent event = new ObsPropertyEvent(this, obsIndices);
		ObsPropertyListener[] l = listeners.getListeners(ObsPropertyListener.class);
		for (int i = 0; i < l.length; i++) {
			l[i].obsPropertyChanged(event);
		}
	}
}
