// Stand-in for the platform's layered layout: puts each node one layer after the furthest node linking to it, layers along the flow direction.
package com.ralnoro.graphics.components.util.layout;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import com.ralnoro.graphics.components.pfd.PFDAbstractNode;
import com.ralnoro.graphics.components.pfd.PFDModel;
import com.ralnoro.graphics.interfaces.LayeredLayoutStrategyInterface;

public class LayeredLayoutStrategy implements LayeredLayoutStrategyInterface {

	private static final int LAYER_GAP = 60;
	private static final int NODE_GAP = 30;

	private String flowDirection;

	/** Accepts "HORIZONTAL"/"Right" or "VERTICAL"/"Down". */
	public void setFlowDirection(String direction) {
		if (direction == null)
			flowDirection = null;
		else if (direction.equalsIgnoreCase("VERTICAL") || direction.equalsIgnoreCase("Down"))
			flowDirection = "VERTICAL";
		else
			flowDirection = "HORIZONTAL";
	}

	public String getFlowDirection() {
		return flowDirection == null ? "HORIZONTAL" : flowDirection;
	}

	public void layout(PFDModel model) {
		if (flowDirection == null)
			setFlowDirection(model.getFlowDirection());
		boolean vertical = "VERTICAL".equals(flowDirection);
		model.setFlowDirection(vertical ? "Down" : "Right");
		Vector nodes = model.getAllNodes();
		final Map<PFDAbstractNode, Integer> layer = new HashMap<PFDAbstractNode, Integer>();
		for (Object o : nodes)
			layerOf((PFDAbstractNode) o, model, layer, new ArrayList<PFDAbstractNode>());
		Map<Integer, List<PFDAbstractNode>> layers = new TreeMap<Integer, List<PFDAbstractNode>>();
		for (Object o : nodes) {
			PFDAbstractNode n = (PFDAbstractNode) o;
			Integer l = layer.get(n);
			if (!layers.containsKey(l))
				layers.put(l, new ArrayList<PFDAbstractNode>());
			layers.get(l).add(n);
		}
		int along = model.getBorderSpaceX();
		for (List<PFDAbstractNode> row : layers.values()) {
			final boolean v = vertical;
			Collections.sort(row, new Comparator<PFDAbstractNode>() {
				public int compare(PFDAbstractNode a, PFDAbstractNode b) {
					return v ? a.getX() - b.getX() : a.getY() - b.getY();
				}
			});
			int across = vertical ? model.getBorderSpaceX() : model.getBorderSpaceY();
			int depth = 0;
			for (PFDAbstractNode n : row) {
				Rectangle b = n.getBounds();
				if (vertical) {
					n.setLocation(across, along);
					across += b.width + NODE_GAP;
					depth = Math.max(depth, b.height);
				} else {
					n.setLocation(along, across);
					across += b.height + NODE_GAP;
					depth = Math.max(depth, b.width);
				}
			}
			along += depth + LAYER_GAP;
		}
	}

	/** Longest path from a node without parents; a cycle stops the walk. */
	private int layerOf(PFDAbstractNode n, PFDModel model, Map<PFDAbstractNode, Integer> layer, List<PFDAbstractNode> path) {
		Integer known = layer.get(n);
		if (known != null)
			return known.intValue();
		if (path.contains(n))
			return 0;
		path.add(n);
		int l = 0;
		for (int i = 0; i < model.getParentCount(n); i++)
			l = Math.max(l, layerOf(model.getParent(n, i), model, layer, path) + 1);
		path.remove(n);
		layer.put(n, Integer.valueOf(l));
		return l;
	}
}
