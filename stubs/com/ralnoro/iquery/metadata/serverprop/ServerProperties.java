// Stand-in for the platform's ServerProperties: what the query server of a business model offers (its functions).
package com.ralnoro.iquery.metadata.serverprop;

import java.util.EnumMap;
import java.util.Map;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

public class ServerProperties {
	private final Map<FunctionNameID, Function> m_functions = new EnumMap<FunctionNameID, Function>(FunctionNameID.class);

	/** The properties of a workspace server: all functions of FunctionNameID. */
	public ServerProperties() {
		m_functions.put(FunctionNameID.CONTAINS, new Function(FunctionNameID.CONTAINS, ExpressionInterface.TYPE_BOOLEAN));
		m_functions.put(FunctionNameID.LIKE, new Function(FunctionNameID.LIKE, ExpressionInterface.TYPE_BOOLEAN));
		m_functions.put(FunctionNameID.PUT, new Function(FunctionNameID.PUT, ExpressionInterface.TYPE_CHARACTER));
		m_functions.put(FunctionNameID.STRIP, new Function(FunctionNameID.STRIP, ExpressionInterface.TYPE_CHARACTER));
		m_functions.put(FunctionNameID.UPCASE, new Function(FunctionNameID.UPCASE, ExpressionInterface.TYPE_CHARACTER));
	}

	public Function getFunctionByNameID(FunctionNameID id) throws MetadataException {
		Function function = m_functions.get(id);
		if (function == null) {
			throw new MetadataException("The server has no function " + id);
		}
		return function;
	}
}
