// Stand-in for the platform's expression helpers: reads the variable and levels of an expression element.
package com.ralnoro.rpf.expr;

import java.util.List;

public interface ExpressionUtilInterface {
	/** The element as a variable; null when it is no variable. */
	VariableInterface getVariable(ExpressionElementInterface element);

	/** The levels of a variable element; empty for any other element. */
	List getLevels(ExpressionElementInterface element);
}
