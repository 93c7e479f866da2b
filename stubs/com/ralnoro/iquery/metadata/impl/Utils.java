// Stand-in for the platform's metadata Utils: debugging text of model objects.
package com.ralnoro.iquery.metadata.impl;

import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.expr.AbstractExpression;

public final class Utils {
	private Utils() {
	}

	/** The class and text of an expression or filter, for log messages. */
	public static String toString(Object object) {
		if (object == null) {
			return "null";
		}
		Object shown = object instanceof FilterItem ? ((FilterItem) object).getExpression() : object;
		return object.getClass().getSimpleName() + "[" + AbstractExpression.textOf(shown, false) + "]";
	}
}
