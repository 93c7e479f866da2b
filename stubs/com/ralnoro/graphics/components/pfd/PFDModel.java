// Stand-in for the platform's diagram model: the nodes and links of a process-flow diagram, with parent/child queries and change events.
package com.ralnoro.graphics.components.pfd;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.EventListenerList;

public class PFDModel {

	private final List<PFDPrimitive> primitives = new ArrayList<PFDPrimitive>();
	private final EventListenerList listeners = new EventListenerList();
	private boolean changeUpdate = true;
	private int borderX = 20;
	private int borderY = 20;
	private String flowDirection = "Right";

	public void enableChangeUpdate() {
		changeUpdate = true;
	}


	public void addPFDModelListener(PFDModelListener l) {
		listeners.add(PFDModelListener.class, l);
	}

	public void removePFDModelListener(PFDModelListener l) {
		listeners.remove(PFDModelListener.class, l);
	}

	protected void fire(int type, PFDPrimitive p) {
		if (!changeUpdate)
			return;
		PFDModelEvent e = new PFDModelEvent(this, type, p);
		for (PFDModelListener l : listeners.getListeners(PFDModelListener.class))
			l.modelChanged(e);
	}

	void fireChanged(PFDPrimitive p) {
		fire(PFDModelEvent.PRIMITIVE_CHANGED, p);
	}

	/** Adds the primitive; nodes are kept before links so links draw over them. */
	public void addPrimitive(PFDPrimitive p) {
		if (p == null || primitives.contains(p))
			return;
		if (p instanceof PFDAbstractNode) {
			int ix = 0;
			while (ix < primitives.size() && primitives.get(ix) instanceof PFDAbstractNode)
				ix++;
			primitives.add(ix, p);
		} else
			primitives.add(p);
		p.model = this;
		fire(PFDModelEvent.PRIMITIVE_ADDED, p);
	}

	/** Removes the primitive; removing a node also removes the links attached to it. */
	public void removePrimitive(PFDPrimitive p) {
		if (p == null || !primitives.contains(p))
			return;
		if (p instanceof PFDAbstractNode) {
			for (Object o : getAllLinks()) {
				PFDLink l = (PFDLink) o;
				if (l.getFromNode() == p || l.getToNode() == p)
					removePrimitive(l);
			}
		}
		primitives.remove(p);
		if (p.model == this)
			p.model = null;
		fire(PFDModelEvent.PRIMITIVE_REMOVED, p);
	}

	public void removeAllPrimitives() {
		for (PFDPrimitive p : new ArrayList<PFDPrimitive>(primitives))
			if (p instanceof PFDLink)
				removePrimitive(p);
		for (PFDPrimitive p : new ArrayList<PFDPrimitive>(primitives))
			removePrimitive(p);
	}

	public int getNumPrimitives() {
		return primitives.size();
	}

	public PFDPrimitive getPrimitive(int i) {
		return primitives.get(i);
	}

	public boolean contains(PFDPrimitive p) {
		return primitives.contains(p);
	}

	public Vector getAllNodes() {
		Vector v = new Vector();
		for (PFDPrimitive p : primitives)
			if (p instanceof PFDAbstractNode)
				v.add(p);
		return v;
	}

	public Vector getAllLinks() {
		Vector v = new Vector();
		for (PFDPrimitive p : primitives)
			if (p instanceof PFDLink)
				v.add(p);
		return v;
	}

	private List<PFDAbstractNode> children(PFDAbstractNode node) {
		List<PFDAbstractNode> l = new ArrayList<PFDAbstractNode>();
		for (PFDPrimitive p : primitives)
			if (p instanceof PFDLink && ((PFDLink) p).getFromNode() == node && ((PFDLink) p).getToNode() != null)
				l.add(((PFDLink) p).getToNode());
		return l;
	}

	private List<PFDAbstractNode> parents(PFDAbstractNode node) {
		List<PFDAbstractNode> l = new ArrayList<PFDAbstractNode>();
		for (PFDPrimitive p : primitives)
			if (p instanceof PFDLink && ((PFDLink) p).getToNode() == node && ((PFDLink) p).getFromNode() != null)
				l.add(((PFDLink) p).getFromNode());
		return l;
	}

	/** Number of nodes that links lead to from the node. */
	public int getChildCount(PFDAbstractNode node) {
		return children(node).size();
	}

	public PFDAbstractNode getChild(PFDAbstractNode node, int i) {
		return children(node).get(i);
	}

	/** Number of nodes that links lead from into the node. */
	public int getParentCount(PFDAbstractNode node) {
		return parents(node).size();
	}

	public PFDAbstractNode getParent(PFDAbstractNode node, int i) {
		return parents(node).get(i);
	}

	/** Empty space kept around the primitives. */
	public void setBorderSpace(int x, int y) {
		borderX = x;
		borderY = y;
	}

	public int getBorderSpaceX() {
		return borderX;
	}

	public int getBorderSpaceY() {
		return borderY;
	}

	/** "Right" (links run left to right) or "Down" (top to bottom). */
	public void setFlowDirection(String direction) {
		flowDirection = direction;
	}

	public String getFlowDirection() {
		return flowDirection;
	}
}
