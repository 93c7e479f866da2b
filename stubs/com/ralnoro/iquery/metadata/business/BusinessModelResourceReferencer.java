// Stand-in for the platform's BusinessModelResourceReferencer: an object that refers to business model resources.
package com.ralnoro.iquery.metadata.business;

import java.util.List;

public interface BusinessModelResourceReferencer {
	/** Search flag: only the resources referred to directly. */
	int DIRECT_REFERENCES = 2;

	/** Search flag: also look into the expressions of the business items referred to. */
	int FOLLOW_ITEM_REFERENCES = 4;

	/** Search flag: follow the references of the referred items too. */
	int ALL_REFERENCES = 65535;

	/** The resources of the given kind this object refers to, as the flags ask. */
	<T> List<T> getResources(Class<T> type, int flags);
}
