// Stand-in for the platform's action order list: the action types shown in an area of a viewer, in display order.
package com.ralnoro.actionprovider;

import java.util.ArrayList;

public class ActionOrderList extends ArrayList<String> {

	private static final long serialVersionUID = 1L;

	public ActionOrderList() {
	}
}
