// Stand-in for the platform's DataRetrievalUtil: tells how data items are read.
package com.ralnoro.iquery.dataservices;

import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;

public final class DataRetrievalUtil {
	private DataRetrievalUtil() {
	}

	/** An item is summarized when it is a measure or an aggregate. */
	public static boolean isItemToSummarize(DataItem item) {
		return item.getStructure() == StructureOfDataItem.STRUCTURE_MEASURE || item.getUsage() == DataItemActionType.USAGE_AGGREGATE;
	}
}
