// Stand-in for the platform's Java Web Start JAR element loader: makes a JAR element from the properties of one entry of the JAR configuration.
package com.ralnoro.webstart.loader;

import java.util.Properties;

import com.ralnoro.webstart.element.JARElement;
import com.ralnoro.webstart.util.PropertiesUtility;

public abstract class AbstractJARElementLoader {

	/**
	 * @param p the configuration
	 * @param keyBase the prefix of the entry's keys, ending with a dot
	 */
	public abstract JARElement loadElement(Properties p, String keyBase);

	protected String getRequiredString(Properties p, String key) {
		return PropertiesUtility.getStringProperty(p, key, true);
	}
}
