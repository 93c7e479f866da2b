package com.ralnoro.services.webdav;

import com.ralnoro.codepolicy.BinaryCompatibilityOnly;
import com.ralnoro.codepolicy.SASScope;

import java.net.URL;

/**
 * A connection info object is used to specify the URL and credentials to use
 * for a WebDAV operation.
 */
@SASScope("ALL")
@BinaryCompatibilityOnly
public class ConnectionInfo {
	/**
	 * This object only holds values. No field is checked, so any field may be null.
	 */
	private String _url = null;
	private String _user = null;
	private String _pw = null;
	private String _proxyHost = null;
	/**
	 * A value of -1 means no proxy port is set. Collection copies proxy settings only when the
	 * port is 0 or more.
	 */
	private int _proxyPort = -1;
	private String _proxyUser = null;
	private String _proxyPW = null;

	/**
	 * Constructs a connection info object and assigns a URL only.
	 * 
	 * @param url
	 *            A String containing the URL location.
	 */
	public ConnectionInfo(String url) {
		_url = url;
	}

	/**
	 * Constructs a connection info object and assigns a URL, user name and
	 * password.
	 * 
	 * @param url
	 *            A String containing the URL location.
	 * @param user
	 *            A String containing the user name.
	 * @param pw
	 *            A String containing the password.
	 */
	public ConnectionInfo(String url, String user, String pw) {
		// Null user and password mean the request is sent without credentials, as
		// Collection.createCollection(String) does.
		_url = url;
		_user = user;
		_pw = pw;
	}

	/**
	 * Constructs a connection info object and uses another connection
	 * information object.
	 * 
	 * @param connection
	 *            The ConnectionInfo instance to copy to this connection object.
	 */
	public ConnectionInfo(ConnectionInfo connection) {
		// This copies field by field, including the proxy credentials. The strings are shared, not
		// duplicated.
		_url = connection.getUrl();
		_user = connection.getUser();
		_pw = connection.getPW();
		_proxyHost = connection.getProxyHost();
		_proxyPort = connection.getProxyPort();
		_proxyUser = connection.getProxyUser();
		_proxyPW = connection.getProxyPW();
	}

	/**
	 * Gets the URL of the connection.
	 * 
	 * @return A String representation of the URL.
	 */
	public String getUrl() {
		return _url;
	}

	/**
	 * Sets the URL location of the connection.
	 * 
	 * @param url
	 *            A String containing the URL location.
	 */
	public void setUrl(String url) {
		_url = url;
	}

	/**
	 * Gets the user name specified for this connection.
	 * 
	 * @return A String containing the user name.
	 */
	public String getUser() {
		return _user;
	}

	/**
	 * Sets the user name for the connection.
	 * 
	 * @param user
	 *            A String containing the user name.
	 */
	public void setUser(String user) {
		_user = user;
	}

	/**
	 * Gets the password specified for this connection.
	 * 
	 * @return A String containing the password.
	 */
	public String getPW() {
		return _pw;
	}

	/**
	 * Sets the password for the connection.
	 * 
	 * @param pw
	 *            A String containing the password.
	 */
	public void setPW(String pw) {
		_pw = pw;
	}

	/**
	 * Gets the name of the proxy host for the connection.
	 * 
	 * @return A String containing the proxy server host name.
	 */
	public String getProxyHost() {
		return _proxyHost;
	}

	/**
	 * Sets the proxy host name for the connection.
	 * 
	 * @param proxyHost
	 *            A String containing the proxy host name.
	 */
	public void setProxyHost(String proxyHost) {
		_proxyHost = proxyHost;
	}

	/**
	 * Gets the proxy host port for the connection.
	 * 
	 * @return An integer containing the proxy server host port.
	 */
	public int getProxyPort() {
		return _proxyPort;
	}

	/**
	 * Sets the proxy host port for the connection.
	 * 
	 * @param proxyPort
	 *            An integer specifying the proxy host port.
	 */
	public void setProxyPort(int proxyPort) {
		_proxyPort = proxyPort;
	}

	/**
	 * Sets the proxy host name and port for the connection from a URL.
	 * 
	 * @param proxyURL
	 *            An URL instance.
	 */
	public void setProxyURL(URL proxyURL) {
		// URL.getPort returns -1 when the URL has no explicit port, which leaves the port unset
		// instead of falling back to the default port.
		_proxyHost = proxyURL.getHost();
		_proxyPort = proxyURL.getPort();
	}

	/**
	 * Gets the user name for the proxy server.
	 * 
	 * @return A String containing the user name.
	 */
	public String getProxyUser() {
		return _proxyUser;
	}

	/**
	 * Sets the user name for the proxy server.
	 * 
	 * @param proxyUser
	 *            A String containing the user name.
	 */
	public void setProxyUser(String proxyUser) {
		_proxyUser = proxyUser;
	}

	/**
	 * Gets the password for the proxy server.
	 * 
	 * @return A String containing the password.
	 */
	public String getProxyPW() {
		return _proxyPW;
	}

	/**
	 * Sets the password for the proxy server.
	 * 
	 * @param proxyPW
	 *            A String containing the password.
	 */
	public void setProxyPW(String proxyPW) {
		_proxyPW = proxyPW;
	}
}
