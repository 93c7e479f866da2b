/*
 * A search filter whose constructor sets the type to LogicalServer before any other criteria are
 * added.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.Filter;

public class LogicalServerFilter extends Filter {

	public LogicalServerFilter() {
		setType("LogicalServer");
	}
}
