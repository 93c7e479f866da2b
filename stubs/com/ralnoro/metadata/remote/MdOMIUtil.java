// Stand-in for the platform's metadata query utilities: finds metadata objects of a type in an object store.
package com.ralnoro.metadata.remote;

import java.io.IOException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MdOMIUtil {

	/** The search of an XMLSELECT element. */
	private static final Pattern SEARCH = Pattern.compile("(?i)<XMLSELECT\\s+search\\s*=\\s*\"([^\"]*)\"");
	/** A condition on an associated object, such as Domain/AuthenticationDomain[@Name='x']. */
	private static final Pattern ASSOCIATION_CONDITION = Pattern.compile("\\w+/[\\w*]+\\[[^\\]]*\\]");
	/** An attribute condition @Attr='value'. */
	private static final Pattern CONDITION = Pattern.compile("@(\\w+)\\s*=\\s*'([^']*)'");

	private final MdFactory factory;
	private CMetadata repository;

	MdOMIUtil(MdFactory factory) {
		this.factory = factory;
	}

	/** The repositories known on this machine: one, the foundation repository, held in memory. */
	public synchronized List getRepositories() throws RemoteException, MdException {
		if (repository == null) {
			RepositoryBase foundation = MdObjects.create(null, "Foundation", RepositoryBase.class, "RepositoryBase", "A0000001");
			foundation.setRepositoryType("FOUNDATION");
			repository = foundation;
		}
		List<CMetadata> list = new ArrayList<CMetadata>();
		list.add(repository);
		return list;
	}

	/**
	 * Returns the objects of the type found in the store or saved in the repository, that meet the attribute conditions
	 * (@Attr='value', joined by OR or else all required) of the XMLSELECT search in the options. Conditions on
	 * associated objects (Assoc/Type[...]) are not tested. The flags argument is accepted for form.
	 *
	 * @param repositoryOrFqid the repository, as its id or as "A0000001.id"
	 */
	public List getMetadataObjectsSubset(MdObjectStore store, String repositoryOrFqid, String type, int flags,
			String options) throws RemoteException, MdException {
		Map<String, CMetadata> candidates = new LinkedHashMap<String, CMetadata>();
		if (store instanceof LocalMdObjectStore) {
			for (CMetadata o : ((LocalMdObjectStore) store).getObjects()) {
				candidates.put(o.getId(), o);
			}
		}
		if (repositoryOrFqid != null) {
			String repositoryId = repositoryOrFqid.substring(repositoryOrFqid.lastIndexOf('.') + 1);
			for (CMetadata o : MdObjects.saved(repositoryId)) {
				if (!candidates.containsKey(o.getId())) {
					candidates.put(o.getId(), o);
				}
			}
		}
		String search = null;
		if (options != null) {
			Matcher m = SEARCH.matcher(options);
			if (m.find()) {
				search = ASSOCIATION_CONDITION.matcher(m.group(1)).replaceAll("");
			}
		}
		List<CMetadata> result = new ArrayList<CMetadata>();
		for (CMetadata o : candidates.values()) {
			if (type != null && !type.equals(o.getCMetadataType())) {
				continue;
			}
			if (search == null || meets(o, search)) {
				result.add(o);
			}
		}
		return result;
	}

	private static boolean meets(CMetadata o, String search) {
		boolean any = search.toUpperCase().indexOf(" OR ") >= 0;
		boolean tested = false;
		Matcher m = CONDITION.matcher(search);
		while (m.find()) {
			tested = true;
			Object value = MdObjects.attribute(o, m.group(1));
			boolean met = value != null && value.toString().equals(m.group(2).replace("&apos;", "'").replace("&quot;", "\"")
					.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
			if (met && any) {
				return true;
			}
			if (!met && !any) {
				return false;
			}
		}
		return !tested || !any;
	}

	/** Escapes the XML special characters of a value placed in a search string. */
	public String cleanStringForXML(String text) throws RemoteException {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("'", "&apos;").replace("\"", "&quot;").replace("<", "&lt;")
				.replace(">", "&gt;");
	}

	/** Parses the XML text of a text store into a document. */
	public Document parseXML(String xml) throws MdException {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (ParserConfigurationException e) {
			throw new MdException(e);
		} catch (SAXException e) {
			throw new MdException("The XML text cannot be read: " + e.getLocalizedMessage(), e);
		} catch (IOException e) {
			throw new MdException(e);
		}
	}

	MdFactory getFactory() {
		return factory;
	}
}
