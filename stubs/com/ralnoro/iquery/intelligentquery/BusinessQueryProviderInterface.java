// Stand-in for the platform's BusinessQueryProviderInterface: an object (a data model) built on a business query.
package com.ralnoro.iquery.intelligentquery;

import com.ralnoro.iquery.metadata.business.BusinessQuery;

public interface BusinessQueryProviderInterface {
	BusinessQuery getBusinessQuery();

	/** Rereads the data after the query changed. */
	void refreshBusinessQuery(BusinessQuery query) throws IntelligentQueryException;
}
