// Stand-in for the platform's ExpressionUtil: relates expression value types to JDBC types.
package com.ralnoro.iquery.metadata.expr;

import java.sql.Types;
import java.util.Arrays;
import java.util.List;

public final class ExpressionUtil {
	private ExpressionUtil() {
	}

	/** The JDBC types that hold values of the given expression type, the best last; null for an unknown type. */
	public static List<Integer> getJdbcTypes(int expressionType) {
		switch (expressionType) {
		case ExpressionInterface.TYPE_BITSTRING:
			return Arrays.asList(Integer.valueOf(Types.BINARY), Integer.valueOf(Types.VARBINARY));
		case ExpressionInterface.TYPE_NUMERIC:
			return Arrays.asList(Integer.valueOf(Types.INTEGER), Integer.valueOf(Types.DECIMAL), Integer.valueOf(Types.DOUBLE));
		case ExpressionInterface.TYPE_CHARACTER:
			return Arrays.asList(Integer.valueOf(Types.CHAR), Integer.valueOf(Types.VARCHAR));
		case ExpressionInterface.TYPE_DATE:
			return Arrays.asList(Integer.valueOf(Types.DATE));
		case ExpressionInterface.TYPE_TIME:
			return Arrays.asList(Integer.valueOf(Types.TIME));
		case ExpressionInterface.TYPE_TIMESTAMP:
			return Arrays.asList(Integer.valueOf(Types.TIMESTAMP));
		case ExpressionInterface.TYPE_BOOLEAN:
			return Arrays.asList(Integer.valueOf(Types.BOOLEAN));
		default:
			return null;
		}
	}
}
