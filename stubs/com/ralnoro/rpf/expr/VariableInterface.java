// Stand-in for the platform's expression variable: a named variable, qualified by the OLAP levels it is taken at.
package com.ralnoro.rpf.expr;

import java.util.List;

public interface VariableInterface extends PrimitiveInterface {
	String getName();

	/** The com.ralnoro.rpf.data.Level objects qualifying the variable; empty when none. */
	List getLevels();
}
