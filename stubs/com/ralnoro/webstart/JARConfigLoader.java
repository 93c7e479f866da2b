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
 * The configuration lists the JARs as
 * <pre>
 * jar.count=2
 * jar.0.type=webresource
 * jar.0.name=a.jar
 * jar.0.version=1.0
 * jar.0.path=/jars/a.jar
 * ...
 * </pre>
 * The type names the loader delegate that makes the element.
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
		int count = Integer.parseInt(PropertiesUtility.getStringProperty(p, "jar.count", true));
		Collection<JARElement> elements = new ArrayList<JARElement>(count);
		for (int i = 0; i < count; i++) {
			String keyBase = "jar." + i + ".";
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
	 * under the given path; versioned adds the version to the path.
	 */
	public static String generateSimpleConfig(Map<String, String> jarVersions, String resourceType, String resourcePath,
			boolean versioned) {
		if (jarVersions.isEmpty()) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		String base = resourcePath.endsWith("/") ? resourcePath : resourcePath + "/";
		int i = 0;
		for (Map.Entry<String, String> jar : new TreeMap<String, String>(jarVersions).entrySet()) {
			String keyBase = "jar." + i + ".";
			String version = jar.getValue();
			text.append(keyBase).append("type=").append(resourceType).append('\n');
			text.append(keyBase).append("name=").append(jar.getKey()).append('\n');
			if (version != null) {
				text.append(keyBase).append("version=").append(version).append('\n');
			}
			text.append(keyBase).append("path=").append(base);
			if (versioned && version != null) {
				text.append(version).append('/');
			}
			text.append(jar.getKey()).append('\n');
			i++;
		}
		text.append("jar.count=").append(i).append('\n');
		return text.toString();
	}
}
