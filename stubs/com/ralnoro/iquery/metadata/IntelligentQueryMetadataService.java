// Stand-in for the platform's IntelligentQueryMetadataService: a plain stand-in for the metadata server, which this machine does not have.
package com.ralnoro.iquery.metadata;

import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.InformationMapFactory;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;

public class IntelligentQueryMetadataService implements IntelligentQueryMetadataServiceInterface {
	public InformationMap getInformationMap(SessionContextInterface session, PathUrl path) throws MetadataException {
		return InformationMapFactory.getInstance().newInformationMap(session, this, path);
	}

	/** No metadata server is reachable from this stand-in, so no physical object is found. */
	public MetadataInterface getMetadataInterface(SessionContextInterface session, PathUrl path) throws MetadataException {
		if (path == null) {
			throw new MetadataException("No metadata path given.");
		}
		return null;
	}
}
