package com.ralnoro.analytics.eminer.visuals.common;

import java.awt.Frame;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the open data views by id (the name of the table they show), so that a table is shown in
 * one window at a time: callers ask whether a view is open, bring it to the front, or close it.
 */
public class UIFactory {

	/**
	 * Keys are the ids in upper case, so ids that differ only in case share one entry.
	 */
	private static final Map<String, DataViewerInterface> s_views = new HashMap<String, DataViewerInterface>();

	private UIFactory() {
	}

	private static String key(String viewId) {
		// The English locale keeps the upper-casing the same whatever the default locale is.
		return (viewId == null) ? null : viewId.toUpperCase(java.util.Locale.ENGLISH);
	}

	/** Records the view as the open view of the id. */
	public static synchronized void registerView(String viewId, DataViewerInterface view) {
		// A null id or view is ignored. A second view for the same id replaces the first in the
		// map without closing it.
		if (viewId != null && view != null)
			s_views.put(key(viewId), view);
	}

	/** Forgets the view of the id; called by the view when it closes. */
	public static synchronized void deregisterView(String viewId) {
		s_views.remove(key(viewId));
	}

	public static synchronized boolean isViewOpen(String viewId) {
		// A null id is never open.
		return viewId != null && s_views.containsKey(key(viewId));
	}

	/** Shows the open view of the id in front of the other windows. */
	public static void viewToFront(String viewId) {
		DataViewerInterface view;
		// Only the lookup is done under the lock; the window calls below run outside it.
		synchronized (UIFactory.class) {
			view = s_views.get(key(viewId));
		}
		if (view == null)
			return;
		// An iconified frame is restored to normal before it is brought to the front.
		if (view instanceof Frame && ((Frame) view).getState() == Frame.ICONIFIED)
			((Frame) view).setState(Frame.NORMAL);
		view.setVisible(true);
		view.toFront();
		if (view instanceof Window)
			((Window) view).requestFocus();
	}

	/** Closes the open view of the id. */
	public static void disposeView(String viewId) {
		DataViewerInterface view;
		// The view is removed before it is disposed, so the entry is already gone when the view
		// deregisters itself.
		synchronized (UIFactory.class) {
			view = s_views.remove(key(viewId));
		}
		if (view != null)
			view.dispose();
	}
}
