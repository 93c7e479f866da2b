// Stand-in for the platform's DataSourceCube: a data source that is an OLAP cube.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.physical.Cube;

public class DataSourceCube extends DataSource {
	private final Cube m_cube;

	public DataSourceCube(BusinessModel model, String id, Cube cube) {
		super(model, id, StructureOfData.OLAP);
		m_cube = cube;
	}

	public Cube getCube() throws MetadataException {
		if (m_cube == null) {
			throw new MetadataException("The data source " + getIntraModelID() + " has no cube.");
		}
		return m_cube;
	}
}
