// Stand-in for the platform's Java Web Start JAR element: one JAR a JNLP file lists, with its name, version, signer and content.
package com.ralnoro.webstart.element;

import java.io.InputStream;
import java.security.cert.Certificate;

public abstract class JARElement {

	private final String name;
	private final String version;

	protected JARElement(String name, String version) {
		this.name = name;
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * The certificate of the JAR's signer, or null for an unsigned JAR.
	 */
	public abstract Certificate getPrincipalCertificate();

	/**
	 * Opens the JAR's content; an unreadable JAR gives an IllegalStateException.
	 */
	public abstract InputStream openStream();

	/**
	 * The last modification time in milliseconds, or null when unknown.
	 */
	public abstract Long getLastModifiedTimestamp();

	public abstract int getLength();

	public String toString() {
		return name + (version != null ? " (" + version + ")" : "");
	}
}
