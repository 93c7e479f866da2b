// Stand-in for the platform's DataSource: a table or cube that a business model draws its data from.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.StructureOfData;

public class DataSource extends BusinessItem {
	private final StructureOfData m_structure;

	protected DataSource(BusinessModel model, String id, StructureOfData structure) {
		super(model, id);
		m_structure = structure;
	}

	public StructureOfData getStructure() {
		return m_structure;
	}
}
