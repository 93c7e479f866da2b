// Stand-in for the platform's listener list: holds contents-changed listeners and hands out a copy to notify.
package com.ralnoro.collection;

import java.util.concurrent.CopyOnWriteArrayList;

public class ContentsChangedListenerList {

	private final CopyOnWriteArrayList<ContentsChangedListener> listeners = new CopyOnWriteArrayList<ContentsChangedListener>();

	public void add(ContentsChangedListener l) {
		if (l != null)
			listeners.addIfAbsent(l);
	}

	public void remove(ContentsChangedListener l) {
		listeners.remove(l);
	}

	public int count() {
		return listeners.size();
	}

	public ContentsChangedListener[] getListeners() {
		return listeners.toArray(new ContentsChangedListener[0]);
	}
}
