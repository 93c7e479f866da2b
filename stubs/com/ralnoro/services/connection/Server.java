// Stand-in for the platform's server definition: the class identifier, host and port used to open a connection.
package com.ralnoro.services.connection;

import com.ralnoro.iom.orb.SASURI;

public class Server {

	private String classID;
	private String host;
	private int port;
	private String domain;

	public Server(String classID, String host, int port) {
		this.classID = classID;
		this.host = host;
		this.port = port;
	}

	/** Builds a server definition from a reconnect URI (protocol://host:port/...). */
	public static Server fromURI(SASURI uri) {
		return new Server(uri.getProtocol(), uri.getHost(), uri.getPort());
	}

	/**
	 * Returns the text between the first &lt;tag&gt; and its &lt;/tag&gt; in the XML text, or null when the tag is absent.
	 */
	public static String getXMLTagStringValue(String xml, String tag) {
		if (xml == null || tag == null) {
			return null;
		}
		String open = "<" + tag + ">";
		String close = "</" + tag + ">";
		int start = xml.indexOf(open);
		if (start < 0) {
			return null;
		}
		start += open.length();
		int end = xml.indexOf(close, start);
		if (end < 0) {
			return null;
		}
		return xml.substring(start, end);
	}

	public String getClassID() {
		return classID;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String toString() {
		return host + ":" + port;
	}
}
