// Stand-in for the platform's metadata query utilities: finds metadata objects of a type in an object store.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MdOMIUtil {

	private static final Pattern NAME_CONDITION = Pattern.compile("@Name='([^']*)'");

	private final MdFactory factory;
	private CMetadata repository;

	MdOMIUtil(MdFactory factory) {
		this.factory = factory;
	}

	/** The repositories known on this machine: one, held in memory. */
	public synchronized List getRepositories() throws RemoteException, MdException {
		if (repository == null) {
			repository = MdObjects.create(null, "Foundation", Root.class, "RepositoryBase", "A0000001");
		}
		List<CMetadata> list = new ArrayList<CMetadata>();
		list.add(repository);
		return list;
	}

	/**
	 * Returns the objects of the store whose type is the given type and, when the search names @Name='x', whose name is x.
	 * The flags argument is accepted for form.
	 */
	public List getMetadataObjectsSubset(MdObjectStore store, String repositoryOrFqid, String type, int flags,
			String xmlSelect) throws RemoteException, MdException {
		List<CMetadata> result = new ArrayList<CMetadata>();
		if (!(store instanceof LocalMdObjectStore)) {
			return result;
		}
		String wantedName = null;
		if (xmlSelect != null) {
			Matcher m = NAME_CONDITION.matcher(xmlSelect);
			if (m.find()) {
				wantedName = m.group(1);
			}
		}
		for (CMetadata o : ((LocalMdObjectStore) store).getObjects()) {
			if (type != null && !type.equals(o.getCMetadataType())) {
				continue;
			}
			if (wantedName != null && !wantedName.equals(o.getName())) {
				continue;
			}
			result.add(o);
		}
		return result;
	}

	/** Escapes the XML special characters of a value placed in a search string. */
	public String cleanStringForXML(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("'", "&apos;").replace("\"", "&quot;").replace("<", "&lt;")
				.replace(">", "&gt;");
	}

	MdFactory getFactory() {
		return factory;
	}
}
