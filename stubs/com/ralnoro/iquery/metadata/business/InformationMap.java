// Stand-in for the platform's InformationMap: a business model kept in the repository, with its items filed in map folders.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.serverprop.ServerProperties;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.session.SessionContextInterface;

public class InformationMap extends BusinessModel implements BriefInformationMap {
	private final String m_label;

	private final RepositoryInterface m_repository;

	private final MapFolder m_rootMapFolder = new MapFolder(null, "");

	InformationMap(String label, SessionContextInterface session, IntelligentQueryMetadataServiceInterface service,
			RepositoryInterface repository, StructureOfData structure, ServerProperties serverProperties,
			BusinessModelReferenceInfo referenceInfo) {
		super(null, session, service, structure, serverProperties, referenceInfo);
		m_label = label;
		m_repository = repository;
	}

	public String getLabel() {
		return m_label;
	}

	public String getName() {
		return m_label;
	}

	/** The short description of the map: the map itself. */
	public BriefInformationMap getBriefMap() {
		return this;
	}

	public RepositoryInterface getRepository() throws MetadataException {
		return m_repository;
	}

	public MapFolder getRootMapFolder() throws MetadataException {
		return m_rootMapFolder;
	}

	/** The folder the item is filed in; null when the item is not in the map. */
	public MapFolder getMapFolderContaining(DataItem item) throws MetadataException {
		return m_rootMapFolder.findFolderOf(item);
	}

	/** A new item of an information map is filed in its root folder. */
	public void addBusinessItem(BusinessItem item) throws MetadataException {
		super.addBusinessItem(item);
		if (m_rootMapFolder.findFolderOf(item) == null) {
			m_rootMapFolder.addItem(item);
		}
	}

	public void removeBusinessItem(BusinessItem item) throws MetadataException {
		super.removeBusinessItem(item);
		m_rootMapFolder.removeItem(item);
	}
}
