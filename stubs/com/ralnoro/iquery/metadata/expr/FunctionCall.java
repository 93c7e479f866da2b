// Stand-in for the platform's FunctionCall: holds what its callers put in it.
package com.ralnoro.iquery.metadata.expr;

public class FunctionCall {
	private java.util.List m_arguments;

	private java.lang.Object m_function;

	public java.util.List getArguments() {
		return m_arguments;
	}

	public java.lang.Object getFunction() {
		return m_function;
	}
}
