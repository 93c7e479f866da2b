package com.ralnoro.analytics.eminer;

/**
 * Narrows NodePort to the ports that receive input, identified by their source node and source
 * port.
 */
public interface ImportPort extends NodePort {
	/**
	 * Returns the serialized name of the source node.
	 * 
	 * @return String representation of the source node.
	 */
	@Override
	String getSourceNode();

	/**
	 * Returns the serialized name of the source port.
	 * 
	 * @return String representation of the source port.
	 */
	@Override
	String getSourcePort();
}
