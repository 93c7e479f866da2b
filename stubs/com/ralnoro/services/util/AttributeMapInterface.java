// Stand-in for the platform's name/value attribute map.
package com.ralnoro.services.util;

public interface AttributeMapInterface {

	String getAttribute(String name);
}
