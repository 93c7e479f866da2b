/*
 * A serializable type with no fields, used as the element type of MiningResultMetadata targets.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;

public class MiningResultTarget implements Serializable {

	private static final long serialVersionUID = 1L;
}
