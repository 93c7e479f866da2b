// Stand-in for the platform's editable property map: edited localizable properties by name, handed back to their object.
package com.ralnoro.storage.editableproperties;

import java.util.HashMap;

public class PropertyMap extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;
}
