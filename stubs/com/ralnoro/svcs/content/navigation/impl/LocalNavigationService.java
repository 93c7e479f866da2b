// Stand-in for the platform's content navigation service on this machine: walks the folder tree of the
// in-memory metadata server stand-in (the foundation repository of com.ralnoro.services.information).
package com.ralnoro.svcs.content.navigation.impl;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.OMRFolder;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.RepositoryStore;
import com.ralnoro.svcs.content.framework.client.ContentComponent;
import com.ralnoro.svcs.content.framework.client.ObjectNotFoundException;
import com.ralnoro.svcs.content.navigation.client.ContainerNode;
import com.ralnoro.svcs.content.navigation.client.NavigationNode;
import com.ralnoro.svcs.content.navigation.client.NavigationService;

public class LocalNavigationService implements NavigationService {

	/** The object at the folder path (such as /Users/me/My Folder), or null when there is none. */
	public NavigationNode getObjectByPath(String path, long flags) {
		try {
			return node(RepositoryStore.getFoundation().getObjectByPath(PathUrl.newPathUrlFromAbsolutePath(null, path)));
		} catch (Exception e) {
			return null;
		}
	}

	public List<NavigationNode> getChildren(ContainerNode container) throws ObjectNotFoundException {
		List<NavigationNode> children = new ArrayList<NavigationNode>();
		for (MetadataInterface item : ((Node) container).folder().getItems())
			children.add(node(item));
		return children;
	}

	private static NavigationNode node(MetadataInterface object) {
		if (object == null)
			return null;
		return object instanceof OMRFolder ? new Folder(object) : new Node(object);
	}

	private static class Node implements NavigationNode, ContentComponent {
		private final MetadataInterface object;

		Node(MetadataInterface object) {
			this.object = object;
		}

		OMRFolder folder() {
			return (OMRFolder) object;
		}

		public String getId() {
			try {
				return object.getEntityKey();
			} catch (Exception e) {
				return getName();
			}
		}

		public String getName() {
			try {
				return object.getName();
			} catch (Exception e) {
				return null;
			}
		}

		public ContentComponent getContentObject() {
			return this;
		}
	}

	private static class Folder extends Node implements ContainerNode {
		Folder(MetadataInterface object) {
			super(object);
		}
	}
}
