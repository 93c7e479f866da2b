// Stand-in for the platform's editable property list: the localizable properties an object gives out for editing, in order.
package com.ralnoro.storage.editableproperties;

import java.util.ArrayList;

public class PropertyList extends ArrayList<Object> {
	private static final long serialVersionUID = 1L;
}
