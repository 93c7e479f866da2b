package com.ralnoro.analytics.eminer.util;

import com.ralnoro.analytics.eminer.MiningDGraph;
import com.ralnoro.analytics.eminer.MiningNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  A set of utilities for the use with a directed graph parse results containing
 *  mining information.
 * 
 */

public class MiningDGraphUtil {
	
	/**
	 * getAncestors
	 * This method return all ancestors of a node
	 */
	public static Iterator getAncestors(MiningDGraph graph, MiningNode node) {
		ArrayList list = new ArrayList();
		loadAncestors_p(graph, node, list);
		return list.iterator();
	}
	
	/**
	 * An unknown id gives a null node and so a NullPointerException when its parents are read.
	 */
	public static Iterator getAncestors(MiningDGraph graph, String nodeId) {
		MiningNode node = graph.getNode(nodeId);
		return getAncestors(graph, node);
	}
	
	/**
	 * Depth-first; an ancestor reached by two paths is added twice, and a cycle recurses without
	 * end.
	 */
	private static void loadAncestors_p(MiningDGraph graph, MiningNode node, List list) {
		Iterator it = node.getParents();
		while(it.hasNext()) {
			String parent = (String) it.next();
			MiningNode p = graph.getNode(parent);
			list.add(p);
			loadAncestors_p(graph, p, list);
		}
	}
	

}
