// Stand-in for the platform's chart component contract: a component whose data can be subset by a WHERE clause and that can be disposed.
package com.ralnoro.graphics.silk.interfaces;

public interface ComponentInterface {

	boolean applyWhereClause(String where, boolean clearPrevious);

	void dispose();
}
