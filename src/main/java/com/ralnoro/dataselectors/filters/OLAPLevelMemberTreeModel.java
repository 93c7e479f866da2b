/*
 * Adds no behaviour: it builds the member tree model exactly as the parent class does and passes
 * on its MetadataException.
 */
package com.ralnoro.dataselectors.filters;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.storage.olap.MetadataInterface;

public class OLAPLevelMemberTreeModel extends OLAPMemberTreeModel
{
	public OLAPLevelMemberTreeModel(DataItem dataItem, MetadataInterface metadata) throws MetadataException
	{
		super(dataItem, metadata);
	}
}
