// Stand-in for the platform's Function: a function of the query server, with its name and the type of its result.
package com.ralnoro.iquery.metadata.serverprop;

public class Function {
	private final FunctionNameID m_functionNameID;

	private final int m_returnType;

	Function(FunctionNameID id, int returnType) {
		m_functionNameID = id;
		m_returnType = returnType;
	}

	public FunctionNameID getFunctionNameID() {
		return m_functionNameID;
	}

	/** The name the query text calls the function by. */
	public String getName() {
		return m_functionNameID.name();
	}

	/** The expression type of the function's result. */
	public int getReturnType() {
		return m_returnType;
	}
}
