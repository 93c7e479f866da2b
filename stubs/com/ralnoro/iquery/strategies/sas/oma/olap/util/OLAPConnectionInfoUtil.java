// Stand-in for the platform's OLAPConnectionInfoUtil: the cube an OLAP business model reads.
package com.ralnoro.iquery.strategies.sas.oma.olap.util;

import java.util.List;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.DataSourceCube;
import com.ralnoro.iquery.metadata.physical.Cube;

public final class OLAPConnectionInfoUtil {
	private OLAPConnectionInfoUtil() {
	}

	public static Cube getCube(BusinessModel model) throws MetadataException {
		List<DataSourceCube> cubes = model.getObjects(true, DataSourceCube.class);
		if (cubes.isEmpty()) {
			throw new MetadataException("The business model reads no cube.");
		}
		return cubes.get(0).getCube();
	}

	public static String getCubeName(BusinessModel model) throws MetadataException {
		return getCube(model).getCubeName();
	}
}
