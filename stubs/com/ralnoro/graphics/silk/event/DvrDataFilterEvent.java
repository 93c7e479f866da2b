// Stand-in for the platform's data filter event: what changed in a data filter (data, subset or WHERE clause).
package com.ralnoro.graphics.silk.event;

import java.util.EventObject;

public class DvrDataFilterEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public static final int DATA_CHANGED = 1;
	public static final int SUBSET_CHANGED = 2;
	public static final int WHERE_CHANGED = 3;

	/** kind of change */
	public int type;

	public DvrDataFilterEvent(Object source, int type) {
		super(source);
		this.type = type;
	}
}
