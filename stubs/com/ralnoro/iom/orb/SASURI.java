// Stand-in for the platform's remote-object URI: parses a server reconnect URI into its protocol, host, port and path.
package com.ralnoro.iom.orb;

import java.net.URI;
import java.net.URISyntaxException;

public final class SASURI {

	private final URI uri;

	private SASURI(URI uri) {
		this.uri = uri;
	}

	/**
	 * Parses the text of a URI; a malformed text is refused with an IllegalArgumentException.
	 */
	public static SASURI create(String text) {
		if (text == null) {
			throw new IllegalArgumentException("URI text is null");
		}
		try {
			return new SASURI(new URI(text));
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	public String getProtocol() {
		return uri.getScheme();
	}

	public String getHost() {
		return uri.getHost();
	}

	public int getPort() {
		return uri.getPort();
	}

	public String getPath() {
		return uri.getPath();
	}

	public String getQuery() {
		return uri.getQuery();
	}

	public String toString() {
		return uri.toString();
	}
}
