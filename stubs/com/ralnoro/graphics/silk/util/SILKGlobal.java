// Stand-in for the platform's chart global settings: numbered properties (such as the default style) shared by all charts.
package com.ralnoro.graphics.silk.util;

import java.util.HashMap;
import java.util.Map;

public final class SILKGlobal {

	private static final SILKGlobal instance = new SILKGlobal();

	private final Map<Integer, Object> pending = new HashMap<Integer, Object>();
	private final Map<Integer, Object> values = new HashMap<Integer, Object>();

	private SILKGlobal() {
	}

	public static SILKGlobal getInstance() {
		return instance;
	}

	public synchronized void setPropertyValue(int property, Object value) {
		pending.put(Integer.valueOf(property), value);
	}

	/** The applied value of the property. */
	public synchronized Object getPropertyValue(int property) {
		return values.get(Integer.valueOf(property));
	}

	public synchronized void applyPropertyChanges() {
		values.putAll(pending);
		pending.clear();
	}
}
