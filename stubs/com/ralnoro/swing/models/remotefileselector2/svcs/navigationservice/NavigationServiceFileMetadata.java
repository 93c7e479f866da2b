// Stand-in for the platform's content folder entry: a node of the content navigation tree with its id, name, metadata type and location.
package com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice;

import com.ralnoro.svcs.content.framework.client.ContentComponent;
import com.ralnoro.svcs.content.navigation.client.ContainerNode;
import com.ralnoro.svcs.content.navigation.client.NavigationNode;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

public class NavigationServiceFileMetadata implements RemoteFileMetadataInterface {

	private final NavigationNode node;
	private final String parentLocation;

	public NavigationServiceFileMetadata(NavigationNode node, String parentLocation) {
		this.node = node;
		this.parentLocation = parentLocation == null ? "" : parentLocation;
	}

	public NavigationNode getNodeObject() {
		return node;
	}

	public String getId() {
		return node.getId();
	}

	public String getName() {
		ContentComponent c = node.getContentObject();
		return c != null && c.getName() != null ? c.getName() : node.getId();
	}

	/** The location of the entry: its folder's location and its name. */
	public String getLocation() {
		return parentLocation + "/" + getName();
	}

	/**
	 * The metadata type: "Folder" for folders, otherwise the type part of an id of the form
	 * "PREFIX:Type/identifier" (the whole id when it has no such part).
	 */
	public String getType() {
		if (isFolder())
			return "Folder";
		String id = String.valueOf(node.getId());
		int colon = id.indexOf(':'), slash = id.indexOf('/', colon + 1);
		return colon >= 0 && slash > colon ? id.substring(colon + 1, slash) : id;
	}

	public boolean isFolder() {
		return node instanceof ContainerNode;
	}

	public String toString() {
		return getName();
	}
}
