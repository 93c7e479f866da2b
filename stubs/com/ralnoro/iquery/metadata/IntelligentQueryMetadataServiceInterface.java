// Stand-in for the platform's IntelligentQueryMetadataServiceInterface: reads business models and physical objects from the metadata server.
package com.ralnoro.iquery.metadata;

import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;

public interface IntelligentQueryMetadataServiceInterface {
	InformationMap getInformationMap(SessionContextInterface session, PathUrl path) throws MetadataException;

	/** The physical object (table, cube) at the path; null when there is none. */
	MetadataInterface getMetadataInterface(SessionContextInterface session, PathUrl path) throws MetadataException;
}
