package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.components.ComponentMap;

/**
 * Directed graph of mining nodes joined by arcs, tracking changes since the last synchronisation
 * so they can be retrieved and flushed.
 */
@SuppressWarnings("unused")
public interface MiningDGraph {

	/**
	 * @param components components map object.
	 */
	public void setComponents(ComponentMap components);

	/**
	 * Add a node.
	 *
	 * @param node Node.
	 */
	public void add(MiningNode node);

	/**
	 * Get nodes.
	 *
	 * @return Array of nodes.
	 */
	public MiningNode[] getNodes();

	/**
	 * Get a single node.
	 *
	 * @param label Node label.
	 * @return Node.
	 */
	public MiningNode getNode(String label);

	/**
	 * @param id label.
	 * @return Indication whether a given node label is known to the model
	 */
	public boolean containsNode(String id);

	/**
	 * Remove a node.
	 *
	 * @param node  Node.
	 */
	public void remove(MiningNode node);

	/**
	 * @param label  Node labels.
	 */
	public void clearPathUpTo(String label);

	/**
	 * Merge another model.
	 *
	 * @param model  New model.
	 */
	public void merge(MiningDGraph model);

	/**
	 * Has this model been modified since the last synchronisation.
	 *
	 * @return Whether this model is in a modified state.
	 */
	public boolean isModified();

	/**
	 * Get all nodes that have been modified or disassociated since the last sync.
	 *
	 * @return Nodes (array) that have been modified.
	 */
	public MiningNode[] getUpdates();

	/**
	 * Remove all disassociated nodes from the model and clear any pending
	 * changes.
	 */
	public void flush();

	/**
	 * Create a relationship (arc).
	 *
	 * @param from Source node.
	 * @param to   Target node.
	 */
	public void connect(MiningNode from, MiningNode to);

	/**
	 * Remove a relationship (arc).
	 *
	 * @param from Source node.
	 * @param to   Target node.
	 */
	public void disconnect(MiningNode from, MiningNode to);

}
