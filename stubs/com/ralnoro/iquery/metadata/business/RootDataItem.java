// Stand-in for the platform's RootDataItem: a data item defined by an expression of its own business model (not a reference).
package com.ralnoro.iquery.metadata.business;

public class RootDataItem extends DataItem {
	protected RootDataItem(BusinessModel model, String id) {
		super(model, id);
	}
}
