// Stand-in for the platform's diagram model event: says a primitive was added to, removed from or changed in a model.
package com.ralnoro.graphics.components.pfd;

import java.util.EventObject;

public class PFDModelEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public static final int PRIMITIVE_ADDED = 4;
	public static final int PRIMITIVE_REMOVED = 5;
	public static final int PRIMITIVE_CHANGED = 6;
	public static final int MODEL_CLEARED = 7;

	private final int type;
	private final transient PFDPrimitive primitive;

	public PFDModelEvent(PFDModel source, int type, PFDPrimitive primitive) {
		super(source);
		this.type = type;
		this.primitive = primitive;
	}

	public int getType() {
		return type;
	}

	public PFDPrimitive getPrimitive() {
		return primitive;
	}
}
