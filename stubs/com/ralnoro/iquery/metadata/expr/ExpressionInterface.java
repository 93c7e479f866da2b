// Stand-in for the platform's ExpressionInterface: an expression of a business model, with its value type and the resources it refers to.
package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.iquery.metadata.business.BusinessModelResourceReferencer;

public interface ExpressionInterface extends BusinessModelResourceReferencer {
	/** Value types of an expression (0 to 9, as the project's labels number them). */
	int TYPE_UNKNOWN = 0;

	int TYPE_BITSTRING = 1;

	int TYPE_NUMERIC = 2;

	int TYPE_CHARACTER = 3;

	int TYPE_DATE = 4;

	int TYPE_TIME = 5;

	int TYPE_TIMESTAMP = 6;

	int TYPE_INTERVAL_YM = 7;

	int TYPE_INTERVAL_DT = 8;

	int TYPE_BOOLEAN = 9;

	int getExpressionType();
}
