package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertiesBean;

import java.util.Iterator;
import java.util.Map;

/**
 * A graph node whose links to parents and children are held as labels, with pending property
 * changes kept until flush.
 */
@SuppressWarnings("unused")
public interface MiningNode extends PropertiesBean {

	/**
	 * Add an output node.
	 *
	 * @param label Node label.
	 */
	void addChild(String label);

	/**
	 * Remove an output node.
	 *
	 * @param label Node label.
	 */
	void removeChild(String label);

	/**
	 * Add an input node.
	 *
	 * @param label Node label.
	 */
	void addParent(String label);

	/**
	 * Remove an input node.
	 *
	 * @param label Node label.
	 */
	void removeParent(String label);

	/**
	 * Set this node's variables (parameters).
	 *
	 * @param properties Parameters.
	 */
	void setProperties(Map properties);

	/**
	 * Get a map of pending changes to the node's properties.
	 *
	 * @return Pending changes to the properties.
	 */
	Map getPendingChanges();

	/**
	 * Has this node been modified in the last sync.
	 *
	 * @return Whether this node is in a modified state.
	 */
	boolean isModified();

	/**
	 * Flush any pending changes.
	 */
	void flush();

	/**
	 * Get output nodes.
	 *
	 * @return Iterator over the output node labels.
	 */
	Iterator<String> getChildren();

	/**
	 * Get input nodes.
	 *
	 * @return Iterator over the input node labels.
	 */
	Iterator<String> getParents();

	/**
	 * Get node procedure.
	 * @return procedure
	 */
	ComponentInfo getComponent();

	/**
	 * Returns the node's component type as a string.
	 */
	String getComponentType();

	/**
	 * Get node ID.
	 *
	 * @return Node id.
	 */
	String getID();

	/**
	 * Get SAS X location of the node.
	 *
	 * @return Node's location.
	 */
	int getX();

	/**
	 * Get SAS Y location of the node.
	 *
	 * @return Node's location.
	 */
	int getY();

	/**
	 * Get node label.
	 *
	 * @return Node label.
	 */
	String getLabel();

	/**
	 *
	 * @return nodeports for node's imports
	 */
	NodePort[] getImports();

	/**
	 *
	 * @return nodeports for node's exports
	 */
	NodePort[] getExports();

	/**
	 *
	 * @param imports ports
	 */
	void setImports(NodePort[] imports);

	/**
	 *
	 * @param exports ports
	 */
	void setExports(NodePort[] exports);

	/**
	 *
	 * @param info component
	 */
	void setComponent(ComponentInfo info);

	/**
	 *
	 * @param label node label.
	 */
	void setLabel(String label);

	/**
	 *
	 * @param x location in pixels
	 */
	void setX(int x);

	/**
	 *
	 * @param y location in pixels
	 */
	void setY(int y);

	/**
	 * If a node has missing properties then call this method to set the missing properties in its NodeProxy
	 */
	void setMissingProperties();
}
