// Stand-in for the platform's diagram view event: reports what the user did in the view (moved nodes, connected or reconnected a link).
package com.ralnoro.graphics.components.pfd;

import java.util.EventObject;

public class PFDViewEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public static final int NODES_MOVED = 3;
	public static final int SCALE_CHANGED = 4;
	/** the user drew a new link */
	public static final int LINK_CONNECTED = 9;
	/** the user moved an end of a link to another node */
	public static final int LINK_RECONNECTED = 10;

	private final int type;
	private final transient PFDLink link;
	private final transient PFDAbstractNode oldFrom, oldTo, newFrom, newTo;

	public PFDViewEvent(PFDView source, int type, PFDLink link, PFDAbstractNode oldFrom, PFDAbstractNode oldTo,
			PFDAbstractNode newFrom, PFDAbstractNode newTo) {
		super(source);
		this.type = type;
		this.link = link;
		this.oldFrom = oldFrom;
		this.oldTo = oldTo;
		this.newFrom = newFrom;
		this.newTo = newTo;
	}

	public int getType() {
		return type;
	}

	public PFDLink getLink() {
		return link;
	}

	public PFDAbstractNode getOldFromNode() {
		return oldFrom;
	}

	public PFDAbstractNode getOldToNode() {
		return oldTo;
	}

	public PFDAbstractNode getNewFromNode() {
		return newFrom;
	}

	public PFDAbstractNode getNewToNode() {
		return newTo;
	}
}
