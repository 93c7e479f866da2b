// Stand-in for the platform's XML environment manager: reads the deployment environments from an environment definition document at a URL.
package com.ralnoro.svcs.environment.xml;

import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.svcs.environment.EnvironmentManager;

/**
 * Reads a document of the form
 * <pre>
 * &lt;Environments&gt;
 *   &lt;Environment name="..." default="true" platformVersion="9.4"&gt;
 *     &lt;Description locale="..."&gt;...&lt;/Description&gt;
 *     &lt;BlockDescription&gt;...&lt;/BlockDescription&gt;
 *     &lt;Tooltip&gt;...&lt;/Tooltip&gt;
 *     &lt;ServiceRegistry&gt;http://.../&lt;/ServiceRegistry&gt;
 *   &lt;/Environment&gt;
 * &lt;/Environments&gt;
 * </pre>
 */
public class XmlEnvironmentManager implements EnvironmentManager {

	private final String url;
	private Map<String, Environment> environments;

	public XmlEnvironmentManager(String url) {
		if (url == null) {
			throw new NullPointerException("url");
		}
		this.url = url;
	}

	public synchronized Map<String, Environment> getEnvironments() {
		if (environments == null) {
			environments = read();
		}
		return environments;
	}

	private Map<String, Environment> read() {
		Map<String, Environment> result = new LinkedHashMap<String, Environment>();
		InputStream in = null;
		try {
			in = new URL(url).openStream();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = factory.newDocumentBuilder().parse(in);
			NodeList list = doc.getElementsByTagName("Environment");
			for (int i = 0; i < list.getLength(); i++) {
				Element element = (Element) list.item(i);
				Environment env = new Environment();
				env.setName(element.getAttribute("name"));
				env.setDefault(Boolean.parseBoolean(element.getAttribute("default")));
				String version = element.getAttribute("platformVersion");
				env.setPlatformVersion(version.length() > 0 ? version : null);
				NodeList children = element.getChildNodes();
				for (int j = 0; j < children.getLength(); j++) {
					Node node = children.item(j);
					if (!(node instanceof Element)) {
						continue;
					}
					Element child = (Element) node;
					String text = child.getTextContent() == null ? null : child.getTextContent().trim();
					Locale locale = toLocale(child.getAttribute("locale"));
					String tag = child.getTagName();
					if ("Description".equals(tag)) {
						env.setDescription(locale, text);
					} else if ("BlockDescription".equals(tag)) {
						env.setBlockDescription(locale, text);
					} else if ("Tooltip".equals(tag)) {
						env.setTooltip(locale, text);
					} else if ("ServiceRegistry".equals(tag)) {
						env.setServiceRegistry(text);
					} else if ("PlatformVersion".equals(tag)) {
						env.setPlatformVersion(text);
					}
				}
				result.put(env.getName(), env);
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the environment definitions at " + url, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignore) {
				}
			}
		}
		return result;
	}

	private static Locale toLocale(String text) {
		if (text == null || text.length() == 0) {
			return null;
		}
		String[] parts = text.split("[_-]");
		return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
	}
}
