package com.ralnoro.analytics.spkviewer;

import com.ralnoro.analytics.eminer.EMResultPackage;

/**
 * A mining result opened from its package (an SPK file): its name, the node that made it, the
 * layout of the diagram it came from, and the package that holds its reports and score code.
 */
public interface MiningResults
{
	/** The name of the result. */
	public String getName();

	/** The id of the node that made the result. */
	public String getNodeId();

	/** The XML of the layout of the diagram the result came from; "" when the package has none. */
	public String getDiagramXml();

	/** The package of the result. */
	public EMResultPackage getResultPackage();
}
