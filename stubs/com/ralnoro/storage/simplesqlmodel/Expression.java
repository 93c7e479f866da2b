// Stand-in for the platform's simple SQL expression: an operator applied to its operands in a where clause.
package com.ralnoro.storage.simplesqlmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Expression implements OperandInterface, Serializable {
	private static final long serialVersionUID = 1L;

	private final OperatorInterface operator;

	private final List operands;

	public Expression(OperatorInterface operator, List operands) {
		this.operator = operator;
		this.operands = operands == null ? new ArrayList() : new ArrayList(operands);
	}

	public OperatorInterface getOperator() {
		return operator;
	}

	public List getOperands() {
		return operands;
	}
}
