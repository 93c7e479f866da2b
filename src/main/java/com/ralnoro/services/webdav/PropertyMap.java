/*
 * A plain HashMap of String keys to Object values, adding nothing.
 */
package com.ralnoro.services.webdav;

import java.util.HashMap;

public class PropertyMap extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public PropertyMap() {
		super();
	}
}
