// Stand-in for the platform's InformationMapFactory: opens information maps; with no metadata server here, a map is opened empty.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.serverprop.ServerProperties;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;

public final class InformationMapFactory {
	private static final InformationMapFactory INSTANCE = new InformationMapFactory();

	private InformationMapFactory() {
	}

	public static InformationMapFactory getInstance() {
		return INSTANCE;
	}

	/** The map at the given path; this stand-in has no metadata server, so the map holds no items. */
	public InformationMap newInformationMap(SessionContextInterface session, IntelligentQueryMetadataServiceInterface service, PathUrl path)
			throws MetadataException {
		if (path == null) {
			throw new MetadataException("No information map path given.");
		}
		String display = path.getDisplayPath();
		String label = display == null ? null : display.substring(display.lastIndexOf('/') + 1);
		return new InformationMap(label, session, service, null, StructureOfData.RELATIONAL, new ServerProperties(),
				new BusinessModelReferenceInfo(path.toString()));
	}
}
