// Stand-in for the platform's LookupByDataItem: the values are looked up by querying a data item.
package com.ralnoro.iquery.metadata.business;

public class LookupByDataItem extends Lookup {
	private final DataItem m_dataItem;

	public LookupByDataItem(DataItem dataItem) {
		m_dataItem = dataItem;
	}

	public DataItem getDataItem() {
		return m_dataItem;
	}
}
