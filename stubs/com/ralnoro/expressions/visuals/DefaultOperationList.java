// Stand-in for the platform's operation list: a Swing list model of the operators an expression can use.
package com.ralnoro.expressions.visuals;

import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractListModel;

public class DefaultOperationList extends AbstractListModel implements OperationListInterface {
	private static final long serialVersionUID = 1L;

	/** The arithmetic, comparison and logical operators common to the expression languages. */
	private static final List<String> OPERATORS = Arrays.asList("+", "-", "*", "/", "=", "<>", "<", "<=", ">", ">=", "AND", "OR", "NOT", "(", ")");

	private final String languageTag;

	public DefaultOperationList(String languageTag) {
		this.languageTag = languageTag;
	}

	public int getSize() {
		return OPERATORS.size();
	}

	public Object getElementAt(int index) {
		return OPERATORS.get(index);
	}
}
