// Stand-in for the platform's OMACalculatedMeasure: a measure of a cube computed from other measures.
package com.ralnoro.iquery.metadata.physical.oma;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.iquery.metadata.physical.Measure;

public class OMACalculatedMeasure extends Measure {
	public OMACalculatedMeasure(Cube cube, String uniqueName, String caption) {
		super(cube, uniqueName, caption);
	}

	public String getMeasureUniqueName() throws MetadataException {
		return getUniqueName();
	}
}
