// Stand-in for the platform's chart roles: the names of the roles a variable can play in a chart, and sort orders.
package com.ralnoro.graphics.silk.interfaces;

public interface RoleInterface {

	String ROLE_X = "X";
	String ROLE_Y = "Y";
	String ROLE_CATEGORY = "Category";
	String ROLE_RESPONSE = "Response";
	String ROLE_GROUP = "Group";
	String ROLE_COLOR_INDEX = "ColorIndex";
	String ROLE_TIP = "Tip";

	String ROLE_SORT_ASCENDING = "Ascending";
	String ROLE_SORT_DESCENDING = "Descending";
}
