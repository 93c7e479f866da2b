// Stand-in for the platform's BriefInformationMap: what the repository tells of an information map without opening it (name, structure).
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.StructureOfData;

public interface BriefInformationMap {
	String getName();

	StructureOfData getStructure();
}
