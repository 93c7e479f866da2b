// Stand-in for the platform's content navigation service: walks the content folder tree of the metadata server.
package com.ralnoro.svcs.content.navigation.client;

import java.util.List;

import com.ralnoro.svcs.content.framework.client.ObjectNotFoundException;

public interface NavigationService {

	/**
	 * The node at the given folder path, or null; the flags say which details to fetch.
	 */
	NavigationNode getObjectByPath(String path, long flags);

	List<NavigationNode> getChildren(ContainerNode container) throws ObjectNotFoundException;
}
