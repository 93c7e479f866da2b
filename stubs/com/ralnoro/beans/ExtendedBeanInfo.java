// Stand-in for the platform's extended bean info: design-time metadata of a bean (property attributes, default input and output properties).
package com.ralnoro.beans;

public class ExtendedBeanInfo {

	/** Per property: pairs of attribute name and value, the first pair being {"Name", property}. */
	public String[][][] propertyMetadata;

	public String defaultInputPropertyName;

	public String defaultOutputPropertyName;
}
