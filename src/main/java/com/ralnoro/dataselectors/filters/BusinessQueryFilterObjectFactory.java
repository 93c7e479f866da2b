/*
 * A filter object factory for a business query, working in business resource scope.
 */
package com.ralnoro.dataselectors.filters;

import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.expr.ResourceScope;

public class BusinessQueryFilterObjectFactory extends BaseAdvancedFilterObjectFactory
{
	/** Without model data the query's business model is used. */
	public BusinessQueryFilterObjectFactory(BusinessQuery businessQuery, FilterBaseModelData baseModel)
	{
		// When baseModel is null the query must be non-null, since its business model is read to
		// build the fallback.
		super(businessQuery, baseModel != null ? baseModel : new FilterBaseModelData(businessQuery.getBusinessModel()),
			ResourceScope.BUSINESS_SCOPE);
	}
}
