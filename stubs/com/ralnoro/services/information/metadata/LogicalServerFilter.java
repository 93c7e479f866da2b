// Stand-in for the platform's information-service filter that selects logical servers.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.Filter;

public class LogicalServerFilter extends Filter {

	public LogicalServerFilter() {
		setType("LogicalServer");
	}
}
