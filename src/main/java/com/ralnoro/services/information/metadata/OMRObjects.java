/*
 * Turns raw repository objects into Metadata wrappers, choosing the subclass from the object's
 * metadata type and attaching the repository and parent.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.services.information.RepositoryInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public final class OMRObjects {

	private OMRObjects() {
	}

	public static Metadata wrap(Object repositoryObject, RepositoryInterface repository, FolderInterface parent)
			throws RemoteException {
		// Objects that are not CMetadata get the empty type and so become plain Metadata.
		String type = repositoryObject instanceof CMetadata ? ((CMetadata) repositoryObject).getCMetadataType() : "";
		Metadata m;
		// Tree and Folder both become OMRFolder and ServerComponent becomes OMRServer; any type
		// not listed falls back to plain Metadata.
		if ("Tree".equals(type) || "Folder".equals(type)) {
			m = new OMRFolder(repositoryObject);
		} else if ("LogicalServer".equals(type)) {
			m = new OMRLogicalServer(repositoryObject);
		} else if ("ServerContext".equals(type)) {
			m = new OMRServerContext(repositoryObject);
		} else if ("SoftwareComponent".equals(type)) {
			m = new OMRSoftwareComponent(repositoryObject);
		} else if ("ServerComponent".equals(type)) {
			m = new OMRServer(repositoryObject);
		} else if ("Property".equals(type)) {
			m = new OMRProperty(repositoryObject);
		} else {
			m = new Metadata(repositoryObject);
		}
		m.setRepository(repository);
		m.setParent(parent);
		return m;
	}

	/** Wraps each object of an association list. */
	static List<Metadata> wrapAll(List<?> objects, RepositoryInterface repository) throws RemoteException {
		List<Metadata> result = new ArrayList<Metadata>();
		if (objects != null) {
			for (Object o : objects) {
				// Elements that are already wrapped are kept as they are, with no new repository
				// or parent, and the others are wrapped with no parent. For example, two raw
				// objects and one Metadata give three entries in the same order.
				result.add(o instanceof Metadata ? (Metadata) o : wrap(o, repository, null));
			}
		}
		return result;
	}
}
