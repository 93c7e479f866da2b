// Stand-in for the platform's Java Web Start JAR configuration loader: reads the JAR elements of a JNLP deployment from a properties document.
package com.ralnoro.webstart;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import com.ralnoro.webstart.element.JARElement;
import com.ralnoro.webstart.loader.AbstractJARElementLoader;
import com.ralnoro.webstart.util.PropertiesUtility;

/**
 * The configuration lists the JARs as numbered elements, from 1 up with no gaps, as the
 * deployment tools write them:
 * <pre>
 * element.1.type=webresource
 * element.1.version=15.1
 * element.1.path=/WEB-INF/jws-lib/a.jar
 * element.2.type=webresource
 * element.2.path=WEB-INF/jws-lib/b.jar
 * ...
 * </pre>
 * The list ends at the first number with neither a type nor a path. The type names the loader
 * delegate that makes the element from the keys under "element.N."; name and version are
 * optional there (the name is then the file name of the path, and no version is known).
 */
public class JARConfigLoader {

	private final Map<String, AbstractJARElementLoader> delegates = new HashMap<String, AbstractJARElementLoader>();

	public void addLoaderDelegate(String type, AbstractJARElementLoader loader) {
		delegates.put(type, loader);
	}

	/**
	 * Reads the configuration; defaults, if given, fill in keys the document lacks.
	 */
	public Collection<JARElement> load(InputStream in, Properties defaults) {
		if (in == null) {
			throw new IllegalArgumentException("No JAR configuration");
		}
		Properties p = defaults != null ? new Properties(defaults) : new Properties();
		try {
			try {
				p.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the JAR configuration", e);
		}
		Collection<JARElement> elements = new ArrayList<JARElement>();
		for (int i = 1; p.getProperty("element." + i + ".type") != null || p.getProperty("element." + i + ".path") != null; i++) {
			String keyBase = "element." + i + ".";
			String type = PropertiesUtility.getStringProperty(p, keyBase + "type", true);
			AbstractJARElementLoader loader = delegates.get(type);
			if (loader == null) {
				throw new IllegalArgumentException("No loader for JAR type " + type + " (" + keyBase + "type)");
			}
			elements.add(loader.loadElement(p, keyBase));
		}
		return elements;
	}

	/**
	 * Writes the configuration of the given JARs (name to version), all of the given type, found
	 * under the given path, in the form that load reads; versioned adds the version to the path.
	 */
	public static String generateSimpleConfig(Map<String, String> jarVersions, String resourceType, String resourcePath,
			boolean versioned) {
		StringBuilder text = new StringBuilder();
		String base = resourcePath.endsWith("/") ? resourcePath : resourcePath + "/";
		int i = 0;
		for (Map.Entry<String, String> jar : new TreeMap<String, String>(jarVersions).entrySet()) {
			String keyBase = "element." + ++i + ".";
			String version = jar.getValue();
			text.append(keyBase).append("type=").append(resourceType).append('\n');
			if (version != null) {
				text.append(keyBase).append("version=").append(version).append('\n');
			}
			text.append(keyBase).append("path=").append(base);
			if (versioned && version != null) {
				text.append(version).append('/');
			}
			text.append(jar.getKey()).append('\n');
		}
		return text.toString();
	}
}
