// Stand-in for the platform's Java Web Start helpers: groups JAR elements by name and by signer, and tells empty JARs.
package com.ralnoro.webstart;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import com.ralnoro.webstart.element.JARElement;

public final class JWSUtility {

	private JWSUtility() {
	}

	/**
	 * True when the JAR holds no entry other than its manifest and signature files.
	 */
	public static boolean isJarEmpty(InputStream in, boolean close) throws IOException {
		JarInputStream jar = new JarInputStream(in);
		try {
			for (JarEntry entry; (entry = jar.getNextJarEntry()) != null;) {
				String name = entry.getName();
				if (!entry.isDirectory() && !name.startsWith("META-INF/")) {
					return false;
				}
			}
			return true;
		} finally {
			if (close) {
				jar.close();
			}
		}
	}

	public static Map<String, JARElement> mapByName(Collection<JARElement> elements) {
		Map<String, JARElement> map = new LinkedHashMap<String, JARElement>();
		for (JARElement element : elements) {
			map.put(element.getName(), element);
		}
		return map;
	}

	/**
	 * Groups the signed elements by signer; the unsigned ones go to the given collection.
	 */
	public static Map<Certificate, Collection<JARElement>> classifyBySignature(Collection<JARElement> elements,
			Collection<JARElement> unsigned) {
		Map<Certificate, Collection<JARElement>> map = new HashMap<Certificate, Collection<JARElement>>();
		for (JARElement element : elements) {
			Certificate certificate = element.getPrincipalCertificate();
			if (certificate == null) {
				unsigned.add(element);
				continue;
			}
			Collection<JARElement> group = map.get(certificate);
			if (group == null) {
				group = new HashSet<JARElement>();
				map.put(certificate, group);
			}
			group.add(element);
		}
		return map;
	}
}
