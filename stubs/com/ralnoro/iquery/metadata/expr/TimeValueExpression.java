// Stand-in for the platform's TimeValueExpression: a time-of-day literal.
package com.ralnoro.iquery.metadata.expr;

import java.util.Calendar;
import java.util.Date;

public class TimeValueExpression extends AbstractTimeValueExpression {
	public TimeValueExpression() {
	}

	public TimeValueExpression(Date value) {
		super(value);
	}

	/** The time of day of the given date, on the epoch day. */
	public static Date newTimeOnlyValue(Date value) {
		Calendar source = Calendar.getInstance();
		source.setTime(value);
		Calendar time = Calendar.getInstance();
		time.clear();
		time.set(1970, Calendar.JANUARY, 1, source.get(Calendar.HOUR_OF_DAY), source.get(Calendar.MINUTE), source.get(Calendar.SECOND));
		time.set(Calendar.MILLISECOND, source.get(Calendar.MILLISECOND));
		return time.getTime();
	}

	public int getExpressionType() {
		return TYPE_TIME;
	}

	protected String getPattern() {
		return "HH:mm:ss";
	}

	protected String getSuffix() {
		return "t";
	}
}
