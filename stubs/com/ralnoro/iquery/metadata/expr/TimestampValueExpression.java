// Stand-in for the platform's TimestampValueExpression: a date and time literal.
package com.ralnoro.iquery.metadata.expr;

import java.util.Date;

public class TimestampValueExpression extends AbstractTimeValueExpression {
	public TimestampValueExpression() {
	}

	public TimestampValueExpression(Date value) {
		super(value);
	}

	public int getExpressionType() {
		return TYPE_TIMESTAMP;
	}

	protected String getPattern() {
		return "ddMMMyyyy:HH:mm:ss";
	}

	protected String getSuffix() {
		return "dt";
	}
}
