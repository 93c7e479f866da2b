// Stand-in for the platform's FunctionCall: a call of a server function on argument expressions.
package com.ralnoro.iquery.metadata.expr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.ralnoro.iquery.metadata.serverprop.Function;

public class FunctionCall extends AbstractExpression {
	private final Function m_function;

	private final List<ExpressionInterface> m_arguments;

	public FunctionCall(Function function, List arguments) {
		m_function = function;
		m_arguments = new ArrayList<ExpressionInterface>(arguments == null ? new ArrayList<ExpressionInterface>() : arguments);
	}

	public FunctionCall(Function function, ExpressionInterface[] arguments) {
		this(function, Arrays.asList(arguments));
	}

	public Function getFunction() {
		return m_function;
	}

	public List<ExpressionInterface> getArguments() {
		return m_arguments;
	}

	public int getExpressionType() {
		return m_function == null ? TYPE_UNKNOWN : m_function.getReturnType();
	}

	protected Object[] getOperands() {
		return m_arguments.toArray();
	}

	protected String render(boolean readable) {
		StringBuilder text = new StringBuilder(m_function == null ? "?" : m_function.getName()).append('(');
		for (int i = 0; i < m_arguments.size(); i++) {
			text.append(i == 0 ? "" : ", ").append(textOf(m_arguments.get(i), readable));
		}
		return text.append(')').toString();
	}
}
