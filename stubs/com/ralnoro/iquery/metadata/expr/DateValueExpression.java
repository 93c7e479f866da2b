// Stand-in for the platform's DateValueExpression: a date literal.
package com.ralnoro.iquery.metadata.expr;

import java.util.Date;

public class DateValueExpression extends AbstractTimeValueExpression {
	public DateValueExpression() {
	}

	public DateValueExpression(Date value) {
		super(value);
	}

	public int getExpressionType() {
		return TYPE_DATE;
	}

	protected String getPattern() {
		return "ddMMMyyyy";
	}

	protected String getSuffix() {
		return "d";
	}
}
