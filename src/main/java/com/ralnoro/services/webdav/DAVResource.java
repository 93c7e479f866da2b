/*
 * Represents one WebDAV resource, held as a server base URL plus a path, and maps each operation
 * onto a lazily built org.apache.webdav.lib client. Most request methods follow one pattern: they
 * call the client for the current path and pass the outcome to record, which stores the success
 * flag and the client's last status code and message. An IOException goes through failure, which
 * marks the call as failed and becomes a DAVException. The client is built on first use with the
 * user, proxy and credentials provider, and close discards it so the next call builds a new one.
 * Property names arrive in several forms, which the toLib helpers convert, using DAV: as the
 * default namespace.
 */
package com.ralnoro.services.webdav;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.HttpURL;
import org.apache.commons.httpclient.HttpsURL;
import org.apache.commons.httpclient.auth.CredentialsProvider;
import org.apache.webdav.lib.Lock;
import org.apache.webdav.lib.Property;
import org.apache.webdav.lib.ResponseEntity;
import org.apache.webdav.lib.WebdavResource;
import org.apache.webdav.lib.properties.LockDiscoveryProperty;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DAVResource implements DAVResourceInterface {

	private static final String DAV_NS = "DAV:";

	/**
	 * Copied from ConnectionInfo and read only when the client is first built, so a change takes
	 * effect only after close.
	 */
	String proxyHost;
	int proxyPort = -1;
	String userName;
	String password;

	private final String baseUrl;
	private WebdavResource client;
	private String path;
	/**
	 * Depth for PROPFIND and REPORT; the default 0 asks only about the resource itself.
	 */
	private int depth = 0;
	private boolean overwrite = true;
	private int existsRequirement;
	private String tempDir;
	private String contentType;
	private Object sessionContext;
	private CredentialsProvider credentialsProvider;
	/**
	 * Status of the last recorded request; failure replaces only the message and leaves the code
	 * untouched.
	 */
	private int statusCode;
	private String statusMessage = "";
	private boolean succeeded = true;

	public DAVResource(String url) throws DAVException, RemoteException {
		this(new ConnectionInfo(url));
	}

	public DAVResource(String url, String user, String pw) throws DAVException, RemoteException {
		this(new ConnectionInfo(url, user, pw));
	}

	public DAVResource(ConnectionInfo info) throws DAVException {
		if (info == null || info.getUrl() == null) {
			throw new DAVException("No WebDAV URL was given");
		}
		this.userName = info.getUser();
		this.password = info.getPW();
		this.proxyHost = info.getProxyHost();
		this.proxyPort = info.getProxyPort();
		try {
			URL u = new URL(info.getUrl());
			// The port is added only when the URL names one, since URL.getPort returns -1
			// otherwise.
			this.baseUrl = u.getProtocol() + "://" + u.getHost() + (u.getPort() >= 0 ? ":" + u.getPort() : "");
			this.path = u.getPath().length() == 0 ? "/" : u.getPath();
		} catch (MalformedURLException e) {
			throw new DAVException(e.getMessage(), e);
		}
	}

	/** Opens the resource and, when makeCollection is true, creates it as a collection (MKCOL). */
	public DAVResource(ConnectionInfo info, boolean makeCollection) throws DAVException {
		this(info);
		if (makeCollection) {
			try {
				// A refused MKCOL does not throw, it only leaves SUCCEEDED false; a
				// RemoteException is rewrapped because this constructor declares only
				// DAVException.
				makeCollection();
			} catch (RemoteException e) {
				throw new DAVException(e.getMessage(), e);
			}
		}
	}

	private synchronized WebdavResource client() throws IOException {
		if (client == null) {
			// The client is rooted at the server base plus a slash; each request passes the
			// resource path itself.
			HttpURL url = baseUrl.startsWith("https") ? new HttpsURL(baseUrl + "/") : new HttpURL(baseUrl + "/");
			if (userName != null) {
				// A missing password is sent as empty, so a user name alone still sets user info.
				url.setUserinfo(userName, password == null ? "" : password);
			}
			client = new WebdavResource(url, WebdavResource.NOACTION, 0);
			// A proxy is used only when both a host and a non-negative port were given; the
			// default -1 means none.
			if (proxyHost != null && proxyPort >= 0) {
				client.setProxy(proxyHost, proxyPort);
			}
			// A provider set before first use is installed here; setCredentialsProvider covers a
			// client that already exists.
			if (credentialsProvider != null) {
				client.retrieveSessionInstance().getParams().setParameter(CredentialsProvider.PROVIDER,
						credentialsProvider);
			}
		}
		return client;
	}

	/**
	 * Reads the status from the same client that ran the request, so it must follow that request;
	 * it returns ok so callers such as makeCollection can pass a boolean result straight through.
	 */
	private boolean record(boolean ok) throws IOException {
		succeeded = ok;
		statusCode = client().getStatusCode();
		statusMessage = client().getStatusMessage();
		return ok;
	}

	/**
	 * Marks the last call as failed and keeps the exception's message as the status message; the
	 * caller throws the returned exception.
	 */
	private DAVException failure(IOException e) {
		succeeded = false;
		statusMessage = e.getMessage();
		return new DAVException(e.getMessage(), e);
	}

	private static RemoteException remote(IOException e) {
		return new RemoteException(e.getMessage(), e);
	}

	private static org.apache.webdav.lib.PropertyName toLib(PropertyName p) {
		String ns = p.getNamespaceURI();
		// A name with no namespace is placed in DAV:.
		return new org.apache.webdav.lib.PropertyName(ns == null ? DAV_NS : ns, p.getLocalName());
	}

	private static org.apache.webdav.lib.PropertyName toLib(Element e) {
		String ns = e.getNamespaceURI();
		// getLocalName is null for elements built without namespace support, so the node name is
		// used instead.
		String local = e.getLocalName() != null ? e.getLocalName() : e.getNodeName();
		return new org.apache.webdav.lib.PropertyName(ns == null ? DAV_NS : ns, local);
	}

	/** Parses "name", "D:name" or "&lt;D:name/&gt;" into a DAV: property name. */
	private static org.apache.webdav.lib.PropertyName toLib(String text) {
		// Example: " <D:displayname/> " trims to <D:displayname/>, loses < and /> to leave
		// D:displayname, and the part after the colon gives displayname. Any prefix is dropped and
		// DAV: is used.
		String t = text.trim();
		if (t.startsWith("<")) {
			t = t.substring(1);
		}
		if (t.endsWith("/>")) {
			t = t.substring(0, t.length() - 2);
		} else if (t.endsWith(">")) {
			t = t.substring(0, t.length() - 1);
		}
		int colon = t.indexOf(':');
		return new org.apache.webdav.lib.PropertyName(DAV_NS, colon >= 0 ? t.substring(colon + 1).trim() : t.trim());
	}

	/**
	 * Flattens a multistatus reply: each ResponseEntity contributes all its properties, bare
	 * Property objects are taken directly, other entries are ignored, and a null enumeration gives
	 * an empty array.
	 */
	private static Property[] properties(Enumeration responses) {
		List<Property> list = new ArrayList<Property>();
		while (responses != null && responses.hasMoreElements()) {
			Object o = responses.nextElement();
			if (o instanceof ResponseEntity) {
				Enumeration props = ((ResponseEntity) o).getProperties();
				while (props.hasMoreElements()) {
					list.add((Property) props.nextElement());
				}
			} else if (o instanceof Property) {
				list.add((Property) o);
			}
		}
		return list.toArray(new Property[list.size()]);
	}

	private Property[] propfind(Vector names) throws DAVException {
		try {
			// A null name list asks for every property; otherwise only the listed ones are
			// requested, at the current depth.
			Enumeration e = names == null ? client().propfindMethod(path, depth) : client().propfindMethod(path, depth, names);
			// Reaching this line means no IOException was thrown, so the request counts as
			// succeeded whatever HTTP status came back; the code is still recorded.
			record(true);
			return properties(e);
		} catch (IOException e) {
			throw failure(e);
		}
	}

	private static String text(Element e) {
		return e.getTextContent();
	}

	public void delete() throws DAVException, RemoteException {
		try {
			// The client's boolean result becomes SUCCEEDED, so a refused DELETE does not throw;
			// the same holds for the other recorded requests.
			record(client().deleteMethod(path));
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public Lock getActiveLockFor(String lockPath) throws DAVException, RemoteException {
		try {
			LockDiscoveryProperty p = client().lockDiscoveryPropertyFindMethod(lockPath);
			record(true);
			// Only the first active lock is returned; no discovery property or an empty lock list
			// gives null.
			Lock[] locks = p == null ? null : p.getActiveLocks();
			return locks == null || locks.length == 0 ? null : locks[0];
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public void getContents(File file) throws DAVException, RemoteException {
		try {
			record(client().getMethod(path, file));
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public byte[] getContents() throws DAVException, RemoteException {
		// getContentsInputStream records the GET. The loop drains the stream in 4096-byte chunks
		// until read returns -1, and the stream is closed whether or not reading fails.
		InputStream in = getContentsInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) >= 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw failure(e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// the contents were read
			}
		}
	}

	public String getContentsAsString() throws DAVException, RemoteException {
		try {
			String s = client().getMethodDataAsString(path);
			record(true);
			return s;
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public String getContentType() throws DAVException, RemoteException {
		Property[] p = getProperty("getcontenttype");
		// The first returned getcontenttype property wins; the locally set type is used only when
		// the PROPFIND returns none.
		return p.length > 0 ? p[0].getPropertyAsString() : contentType;
	}

	public InputStream getContentsInputStream() throws DAVException, RemoteException {
		try {
			// The stream is handed to the caller, who closes it, as getContents does.
			InputStream in = client().getMethodData(path);
			record(true);
			return in;
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public Property[] getProperties() throws DAVException, RemoteException {
		return propfind(null);
	}

	public Property[] getProperties(Element[] properties) throws DAVException, RemoteException {
		Vector<org.apache.webdav.lib.PropertyName> v = new Vector<org.apache.webdav.lib.PropertyName>();
		// Only each element's namespace and local name are used; its content is ignored here.
		for (Element e : properties) {
			v.add(toLib(e));
		}
		return propfind(v);
	}

	public Property[] getProperty(Element property) throws DAVException, RemoteException {
		return getProperties(new Element[] { property });
	}

	public Property[] getProperties(PropertyName[] propertyNames) throws DAVException, RemoteException {
		Vector<org.apache.webdav.lib.PropertyName> v = new Vector<org.apache.webdav.lib.PropertyName>();
		for (PropertyName p : propertyNames) {
			v.add(toLib(p));
		}
		return propfind(v);
	}

	public Property[] getProperty(String propertyName) throws DAVException, RemoteException {
		Vector<org.apache.webdav.lib.PropertyName> v = new Vector<org.apache.webdav.lib.PropertyName>();
		v.add(toLib(propertyName));
		return propfind(v);
	}

	public Property[] getProperty(PropertyName propertyName) throws DAVException, RemoteException {
		return getProperties(new PropertyName[] { propertyName });
	}

	/** All properties of the resource; their names are those of the returned properties. */
	public Property[] getPropertyNames() throws DAVException, RemoteException {
		return propfind(null);
	}

	/** Properties named in a space-separated list such as "displayname getcontentlength". */
	public Property[] getProperties(String properties) throws DAVException, RemoteException {
		Vector<org.apache.webdav.lib.PropertyName> v = new Vector<org.apache.webdav.lib.PropertyName>();
		// The list is trimmed and split on runs of whitespace and empty pieces are skipped, so an
		// all-blank string leaves the name list empty rather than null.
		for (String name : properties.trim().split("\\s+")) {
			if (name.length() > 0) {
				v.add(toLib(name));
			}
		}
		return propfind(v);
	}

	public int getStatusCode() throws DAVException, RemoteException {
		return statusCode;
	}

	public String getStatusMessage() throws DAVException, RemoteException {
		return statusMessage;
	}

	public URL getURL() throws DAVException, RemoteException {
		try {
			// Joins baseUrl and the current path, so the result follows setPath.
			return new URL(baseUrl + path);
		} catch (MalformedURLException e) {
			throw new DAVException(e.getMessage(), e);
		}
	}

	public boolean isCollection() throws DAVException, RemoteException {
		// Any returned resourcetype property containing a DAV: collection element counts; with a
		// depth above 0, members' properties are examined too.
		Property[] p = getProperty("resourcetype");
		for (Property prop : p) {
			NodeList nl = prop.getElement().getElementsByTagNameNS(DAV_NS, "collection");
			if (nl.getLength() > 0) {
				return true;
			}
		}
		return false;
	}

	public boolean isLocked() throws DAVException, RemoteException {
		return getActiveLockFor(path) != null;
	}

	/** Locks the resource and returns the lock token. */
	public String lock() throws DAVException, RemoteException {
		try {
			// A refused LOCK returns null without a follow-up lookup. Otherwise the token is read
			// back by lock discovery, whose request replaces the recorded status.
			if (!record(client().lockMethod(path))) {
				return null;
			}
		} catch (IOException e) {
			throw failure(e);
		}
		Lock l = getActiveLockFor(path);
		return l == null ? null : l.getLockToken();
	}

	public DAVResource move(String destinationUrl) throws DAVException, RemoteException {
		try {
			// Only the path part of destinationUrl is passed to the client. The new resource is
			// returned even when the move is refused, opened with the same user and password but
			// not the proxy or credentials provider.
			record(client().moveMethod(path, new URL(destinationUrl).getPath()));
		} catch (IOException e) {
			throw failure(e);
		}
		return new DAVResource(new ConnectionInfo(destinationUrl, userName, password));
	}

	public DAVResource copy(String destinationUrl) throws DAVException, RemoteException {
		try {
			// Works like move: only the destination path is passed, and the returned resource gets
			// the same user and password.
			record(client().copyMethod(path, new URL(destinationUrl).getPath()));
		} catch (IOException e) {
			throw failure(e);
		}
		return new DAVResource(new ConnectionInfo(destinationUrl, userName, password));
	}

	/**
	 * One PROPPATCH per call: with set true the value is stored under the name, with set false the
	 * name is removed and the value is ignored.
	 */
	private void patch(org.apache.webdav.lib.PropertyName name, String value, boolean set) throws DAVException {
		try {
			record(client().proppatchMethod(path, name, value, set));
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public void removeProperties(PropertyName[] properties) throws DAVException, RemoteException {
		// Sends one request per name, so SUCCEEDED reflects only the last one, and an IOException
		// part way leaves the earlier removals in place.
		for (PropertyName p : properties) {
			patch(toLib(p), null, false);
		}
	}

	public void removeProperties(Element[] properties) throws DAVException, RemoteException {
		for (Element e : properties) {
			patch(toLib(e), null, false);
		}
	}

	public void removeProperty(Element property) throws DAVException, RemoteException {
		patch(toLib(property), null, false);
	}

	public void removeProperty(String property) throws DAVException, RemoteException {
		patch(toLib(property), null, false);
	}

	public void removeProperty(PropertyName property) throws DAVException, RemoteException {
		patch(toLib(property), null, false);
	}

	public void setContents(byte[] documentData) throws DAVException, RemoteException {
		try {
			// PUT of the byte array; a refusal is recorded rather than thrown.
			record(client().putMethod(path, documentData));
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public void setContents(URL documentData) throws DAVException, RemoteException {
		try {
			record(client().putMethod(path, documentData));
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public void setContents(String documentData) throws DAVException, RemoteException {
		try {
			record(client().putMethod(path, documentData));
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public void setContents(InputStream documentData) throws DAVException, RemoteException {
		try {
			record(client().putMethod(path, documentData));
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public void setContentType(String contentType) throws DAVException, RemoteException {
		// Kept locally as the fallback that getContentType returns when the server reports no
		// type.
		this.contentType = contentType;
		try {
			client().setContentType(contentType);
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public void setProperties(Element[] properties) throws DAVException, RemoteException {
		for (Element e : properties) {
			setProperty(e);
		}
	}

	public void setProperties(PropertyName[] names, String[] values) throws DAVException, RemoteException {
		Hashtable<org.apache.webdav.lib.PropertyName, String> table = new Hashtable<org.apache.webdav.lib.PropertyName, String>();
		// values must be at least as long as names. A null value is sent as an empty string
		// because Hashtable refuses nulls, and a repeated name keeps its last value. All pairs go
		// out in one PROPPATCH.
		for (int i = 0; i < names.length; i++) {
			table.put(toLib(names[i]), values[i] == null ? "" : values[i]);
		}
		try {
			record(client().proppatchMethod(path, table, true));
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public void setProperties(DocumentFragment document) throws DAVException, RemoteException {
		NodeList nl = document.getChildNodes();
		// Only the fragment's direct child elements become properties, each sent in its own
		// request; text and other nodes are skipped.
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (n instanceof Element) {
				setProperty((Element) n);
			}
		}
	}

	public void setProperty(PropertyName propertyName, String propertyValue) throws DAVException, RemoteException {
		patch(toLib(propertyName), propertyValue, true);
	}

	public void setProperty(Element property) throws DAVException, RemoteException {
		// The element's text content, with any nested markup flattened to text, becomes the value.
		patch(toLib(property), text(property), true);
	}

	public void unlock() throws DAVException, RemoteException {
		try {
			record(client().unlockMethod(path));
		} catch (IOException e) {
			throw failure(e);
		}
	}

	/** Releases the lock whose owner or token is given. */
	public void unlock(String lockToken) throws DAVException, RemoteException {
		try {
			record(client().unlockMethod(path, lockToken));
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public boolean getOverwrite() throws DAVException, RemoteException {
		return overwrite;
	}

	public void setOverwrite(boolean overwrite) throws DAVException, RemoteException {
		// The local value changes before the client is touched, so it is kept even if building the
		// client fails.
		this.overwrite = overwrite;
		try {
			client().setOverwrite(overwrite);
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public void setDepth(int depth) throws DAVException, RemoteException {
		// Any value is accepted and used by the next PROPFIND or REPORT; exists, getChildrenList
		// and the version lookups pass their own depth instead.
		this.depth = depth;
	}

	public int getDepth() throws DAVException, RemoteException {
		return depth;
	}

	/** The WebDAV client has no SEARCH method, so searches are refused. */
	public Property[] search(String queryString) throws DAVException, RemoteException {
		throw new DAVException("SEARCH requests are not supported by this WebDAV client");
	}

	public Property[] search(Element query) throws DAVException, RemoteException {
		throw new DAVException("SEARCH requests are not supported by this WebDAV client");
	}

	public void close() throws RemoteException {
		// The field is cleared even when closing throws, so the next call builds a new client with
		// the current settings.
		if (client != null) {
			try {
				client.close();
			} catch (IOException e) {
				throw remote(e);
			} finally {
				client = null;
			}
		}
	}

	public void setTempDir(String directoryName) throws RemoteException {
		this.tempDir = directoryName;
		// The library setting is static, so this changes the temp directory for every client in
		// the process, not just this resource.
		WebdavResource.setGetTempDir(directoryName);
	}

	public String getTempDir() throws RemoteException {
		// Prefers the value set here and otherwise falls back to the library's shared setting.
		return tempDir != null ? tempDir : WebdavResource.getGetTempDir();
	}

	/** True when the server answers a property request for the resource. */
	public boolean exists() throws RemoteException {
		try {
			// Always uses depth 0. A recorded status of 207 counts as existing, while a status
			// outside 200–299 gives false; an IOException also gives false and is recorded instead
			// of thrown.
			client().propfindMethod(path, 0);
			record(true);
			return statusCode >= 200 && statusCode < 300;
		} catch (IOException e) {
			succeeded = false;
			statusMessage = e.getMessage();
			return false;
		}
	}

	public Property[] report(String report) throws DAVException, RemoteException {
		try {
			// The REPORT goes to the full URL of the resource at the current depth.
			Enumeration e = client().reportMethod(new HttpURL(baseUrl + path), report, depth);
			record(true);
			return properties(e);
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public String getACL() throws DAVException, RemoteException {
		try {
			org.apache.webdav.lib.properties.AclProperty acl = client().aclfindMethod(path);
			record(true);
			// Null when the server returns no ACL property; otherwise its text form.
			return acl == null ? null : acl.getPropertyAsString();
		} catch (IOException e) {
			throw failure(e);
		}
	}

	/** Stores the acl text as the resource's DAV:acl property. */
	public String setACL(String acl) throws DAVException, RemoteException {
		// The ACL text is written as a PROPPATCH of DAV:acl, and the status message recorded for
		// that request is returned.
		patch(new org.apache.webdav.lib.PropertyName(DAV_NS, "acl"), acl, true);
		return statusMessage;
	}

	public void setSessionContext(Object context) throws RemoteException {
		this.sessionContext = context;
	}

	/** The first cookie the server set in this session, or null. */
	public Cookie getSessionCookie() throws RemoteException {
		try {
			// Reads the cookies from the client's HTTP state, building the client first if needed;
			// a session without cookies gives null.
			Cookie[] cookies = client().retrieveSessionInstance().getState().getCookies();
			return cookies == null || cookies.length == 0 ? null : cookies[0];
		} catch (IOException e) {
			throw remote(e);
		}
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		// Null or empty becomes /. No request is sent, and later calls use the new path.
		this.path = path == null || path.length() == 0 ? "/" : path;
	}

	public void setEscapedPath(String path) throws RemoteException {
		try {
			// Literal plus signs are escaped first so decoding keeps them instead of turning them
			// into spaces: a%20b+c becomes a b+c.
			setPath(URLDecoder.decode(path.replace("+", "%2B"), "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public void setPathNoAction(String path) throws RemoteException {
		setPath(path);
	}

	public boolean makeCollection() throws DAVException, RemoteException {
		try {
			// The client's MKCOL result is both recorded as SUCCEEDED and returned.
			return record(client().mkcolMethod(path));
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public boolean SUCCEEDED() throws RemoteException {
		// Reflects only the most recent recorded request or failure.
		return succeeded;
	}

	public void doControl() throws DAVException, RemoteException {
		try {
			record(client().versionControlMethod(path));
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public void doLabel(int action, String label) throws DAVException, RemoteException {
		try {
			// The client takes the label before the action, the reverse of this method's parameter
			// order.
			record(client().labelMethod(path, label, action));
		} catch (IOException e) {
			throw failure(e);
		}
	}

	/** The version names reported in the resource's version tree. */
	public List getPreviousVersionNames() throws DAVException, RemoteException {
		List<String> names = new ArrayList<String>();
		// Names appear in the order the REPORT returns them.
		for (Property p : versionTree()) {
			names.add(p.getPropertyAsString());
		}
		return names;
	}

	private Property[] versionTree() throws DAVException {
		try {
			Vector<String> props = new Vector<String>();
			props.add("version-name");
			// Asks for version-name at depth 1 whatever setDepth says, then keeps only properties
			// with that local name.
			Enumeration e = client().reportMethod(new HttpURL(baseUrl + path), props, 1);
			record(true);
			List<Property> list = new ArrayList<Property>();
			for (Property p : properties(e)) {
				if ("version-name".equals(p.getLocalName())) {
					list.add(p);
				}
			}
			return list.toArray(new Property[list.size()]);
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public void doCheckout() throws DAVException, RemoteException {
		try {
			record(client().checkoutMethod(path));
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public void doCheckin() throws DAVException, RemoteException {
		try {
			record(client().checkinMethod(path));
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public void doUncheckout() throws DAVException, RemoteException {
		try {
			record(client().uncheckoutMethod(path));
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public Version getVersion(String versionName) throws DAVException, RemoteException {
		for (Property p : versionTree()) {
			// Needs an exact match on the version name; its URL is the owning URL of the matching
			// property, and a null or unknown name gives null.
			if (versionName != null && versionName.equals(p.getPropertyAsString())) {
				return new Version(versionName, p.getOwningURL());
			}
		}
		return null;
	}

	private Version versionProperty(String name) throws DAVException, RemoteException {
		Property[] p = getProperty(name);
		if (p.length == 0) {
			return null;
		}
		// The property holds an href whose last path segment is the version name, so
		// /dav/v/a.txt/3 gives name 3 with the full href kept; an empty value gives null.
		String href = p[0].getPropertyAsString().trim();
		return href.length() == 0 ? null : new Version(href.substring(href.lastIndexOf('/') + 1), href);
	}

	public Version getCheckedIn() throws DAVException, RemoteException {
		return versionProperty("checked-in");
	}

	public Version getCheckedOut() throws DAVException, RemoteException {
		return versionProperty("checked-out");
	}

	public void setExistsRequirement(int include) throws RemoteException {
		this.existsRequirement = include;
	}

	public int getExistsRequirement() throws RemoteException {
		return existsRequirement;
	}

	public TreeNode getSupportedPrivilegeSet() throws DAVException, RemoteException {
		Property[] p = getProperty("supported-privilege-set");
		// Only the first returned property becomes a tree; no property gives null.
		return p.length == 0 ? null : new ElementTreeNode(p[0].getElement());
	}

	/** The names of the privileges the current user holds on the resource. */
	public Set getCurrentUserPrivilegeSet() throws DAVException, RemoteException {
		Set<String> set = new HashSet<String>();
		for (Property p : getProperty("current-user-privilege-set")) {
			// Collects the child element names of each DAV:privilege element, so
			// <D:privilege><D:read/></D:privilege> adds read; duplicates collapse in the set.
			NodeList nl = p.getElement().getElementsByTagNameNS(DAV_NS, "privilege");
			for (int i = 0; i < nl.getLength(); i++) {
				NodeList kids = nl.item(i).getChildNodes();
				for (int j = 0; j < kids.getLength(); j++) {
					if (kids.item(j) instanceof Element) {
						Element k = (Element) kids.item(j);
						set.add(k.getLocalName() != null ? k.getLocalName() : k.getNodeName());
					}
				}
			}
		}
		return set;
	}

	public Acl getAcl() throws DAVException, RemoteException {
		String acl = getACL();
		return acl == null ? null : new Acl(acl);
	}

	public String setAcl(Acl acl) throws DAVException, RemoteException {
		// acl must not be null; its XML text is passed to setACL.
		return setACL(acl.toXML());
	}

	/** The URLs of the resource's members, found with a PROPFIND of the given depth ("1" or "infinity"). */
	public List getChildrenList(String depthText) throws DAVException, RemoteException {
		// infinity in any case maps to Integer.MAX_VALUE, and other text must parse as an integer
		// or NumberFormatException escapes; a null depthText throws NullPointerException.
		int d = "infinity".equalsIgnoreCase(depthText) ? Integer.MAX_VALUE : Integer.parseInt(depthText.trim());
		List<String> urls = new ArrayList<String>();
		try {
			Enumeration e = client().propfindMethod(path, d);
			record(true);
			for (Property p : properties(e)) {
				String owner = p.getOwningURL();
				// Each member URL is listed once in first-seen order, and the resource's own path,
				// with or without a trailing slash, is left out. For example, with path /dav/f and
				// owners /dav/f/, /dav/f/a and /dav/f/a the result is [/dav/f/a].
				if (owner != null && !urls.contains(owner) && !owner.equals(path) && !owner.equals(path + "/")) {
					urls.add(owner);
				}
			}
		} catch (IOException e) {
			throw failure(e);
		}
		return urls;
	}

	public void setCredentialsProvider(CredentialsProvider provider) {
		this.credentialsProvider = provider;
		// An existing client gets the provider on its session at once; otherwise client() installs
		// it when building.
		if (client != null) {
			try {
				client.retrieveSessionInstance().getParams().setParameter(CredentialsProvider.PROVIDER, provider);
			} catch (IOException e) {
				throw new IllegalStateException(e.getMessage(), e);
			}
		}
	}

	/** Sets the WebDAV client's debug level. */
	public void setDebug(int level) {
		try {
			// Builds the client if needed so the level applies to it; after close, a newly built
			// client does not carry the level.
			client().setDebug(level);
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/** True when the resource is opened with a user name, so requests carry credentials. */
	public boolean isAuthReqd() {
		return userName != null;
	}

	/** A privilege tree node read from a DOM element. */
	static class ElementTreeNode implements TreeNode {
		private final Element element;

		ElementTreeNode(Element element) {
			this.element = element;
		}

		public String getName() {
			return element.getLocalName() != null ? element.getLocalName() : element.getNodeName();
		}

		public List<TreeNode> getChildren() {
			// Built fresh on each call from direct child elements only; text nodes are skipped.
			List<TreeNode> list = new ArrayList<TreeNode>();
			NodeList nl = element.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				if (nl.item(i) instanceof Element) {
					list.add(new ElementTreeNode((Element) nl.item(i)));
				}
			}
			return list;
		}
	}
}
