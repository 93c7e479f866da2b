// Stand-in for the platform's Java Web Start JAR file element: a JAR element read from a file.
package com.ralnoro.webstart.element;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class JARFileElement extends JARElement {

	private final File file;
	private Certificate certificate;
	private boolean certificateRead;

	public JARFileElement(File file, String name, String version) {
		super(name != null ? name : file.getName(), version);
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	/**
	 * The signer certificate of the first signed class entry (every entry of a signed JAR shares it).
	 */
	public synchronized Certificate getPrincipalCertificate() {
		if (!certificateRead) {
			certificateRead = true;
			JarFile jar = null;
			try {
				jar = new JarFile(file, true);
				byte[] buffer = new byte[8192];
				for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
					JarEntry entry = entries.nextElement();
					if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
						continue;
					}
					InputStream in = jar.getInputStream(entry);
					try {
						while (in.read(buffer) != -1) {
							// certificates are known only once the entry has been read
						}
					} finally {
						in.close();
					}
					Certificate[] certs = entry.getCertificates();
					certificate = certs != null && certs.length > 0 ? certs[0] : null;
					break;
				}
			} catch (IOException e) {
				certificate = null;
			} finally {
				if (jar != null) {
					try {
						jar.close();
					} catch (IOException ignore) {
					}
				}
			}
		}
		return certificate;
	}

	public InputStream openStream() {
		try {
			return new FileInputStream(file);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot open " + file, e);
		}
	}

	public Long getLastModifiedTimestamp() {
		long modified = file.lastModified();
		return modified == 0L ? null : Long.valueOf(modified);
	}

	public int getLength() {
		return (int) file.length();
	}
}
