// Stand-in for the platform's session-context state change event: says which attribute changed and how.
package com.ralnoro.services.session;

import java.util.EventObject;

public class SessionContextStateChangedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/** State change code: the attribute was replaced or removed. */
	public static final int ATTRIBUTE_UNBOUND = 1;

	private final String name;
	private final transient Object value;
	private final int stateChange;

	public SessionContextStateChangedEvent(Object source, String name, Object value, int stateChange) {
		super(source);
		this.name = name;
		this.value = value;
		this.stateChange = stateChange;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public int getStateChange() {
		return stateChange;
	}
}
