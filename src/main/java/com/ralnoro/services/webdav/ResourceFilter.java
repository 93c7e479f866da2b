package com.ralnoro.services.webdav;

import java.util.List;
import java.util.Map;

/**
 * Picks the resources a search returns, judged by the properties read for each one.
 */
public interface ResourceFilter {

	/** The names ("{namespace}name") of the properties to read; empty for all, null to search nothing. */
	List getPropertyList();

	/** True when the resource with these properties (name to value) is wanted. */
	boolean accept(Map properties);
}
