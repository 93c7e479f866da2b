package com.ralnoro.workspace.mgmt.visuals.customizers.proxy;

import com.ralnoro.workspace.mgmt.visuals.customizers.iom.IOMProperty;

import java.net.URI;

/**
 * Represents a proxy server and port.  A proxy server is typically represented as
 * a URI.  ProxyListItem provides a wrapper around java.net.URI to represent a proxy
 * server. <br><br>
 * Unlike java.net.URI, <b>ProxyListItem</b> has a specified <b>scheme</b>.  Valid schemes 
 * are <b>http</b> and <b>https</b>.
 */
public class ProxyListItem {
    /**
     * A scheme with an optional host, port and path, with equality based on the rendered URI
     * string. Port -1 means unspecified, and the port for the scheme is then implied, for example
     * http means 80.
     */
    private String m_scheme;
    private String m_host;
    private int m_port;
    private String m_path;

	protected static String[] m_supportedSchemes = {"http", "https"};
	protected static int[] m_defPorts = {80, 443};
	/**
     * Port value meaning that no port is specified.
     */
    public static int DEFAULT_PORT = -1;

    /**
     * External reference id of this entry
     */
    private String m_id;

    /**
     * Previous URI string of this entry
     */
    private String m_prevURI;
	
	public ProxyListItem() {
		this("http");
	}
	
	public ProxyListItem(String scheme, String host, int port, String path) {
		m_scheme = scheme;
		m_host = host;
		m_port = port;
		m_path = path;
        m_id = "";
	}
	
	public ProxyListItem(String scheme, String host, int port) {
		this(scheme, host, port, null);
	}	
	
	public ProxyListItem(String scheme, String host) {
		// A port of 0 is not -1, so toString adds ":0" unless 0 is the default for the scheme,
		// which holds only for schemes that are not supported.
		this(scheme, host, 0);
	}	

	public ProxyListItem(String scheme) {
		this(scheme, "");
	}

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        } else if (this == obj) {
            return true;
        }
        if (obj instanceof ProxyListItem) {
            return ((ProxyListItem)obj).toString().equals(this.toString());
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + toString().hashCode();
        return result;
    }
	
	/**
	 * Matching is case-insensitive, and an unsupported scheme gives 0. For example, "HTTPS" gives
	 * 443.
	 */
	public static int getDefaultPortForScheme(String scheme) {
		for (int i = 0; i < m_supportedSchemes.length; ++i) {
			if (m_supportedSchemes[i].equalsIgnoreCase(scheme)) {
				return m_defPorts[i];
			}
		}
		return 0;
	}
	
	public static ProxyListItem fromURI(URI uri) {
		return new ProxyListItem(uri.getScheme(), uri.getHost(), 
				uri.getPort(), uri.getPath());
	}
	
	/**
	 * Throws IllegalArgumentException if the rendered string is not a valid URI.
	 */
	public URI getURI() {
		return URI.create(toString());
	}
	
	public String getScheme() {
		return m_scheme;
	}
	
	public void setScheme(String scheme) {
		m_scheme = scheme;
	}
	
	public String getHost() {
		return m_host;
	}

	/**
	 * Throws on a null host. An empty host is stored as "localhost".
	 */
	public void setHost(String host) {
		m_host = host;
        if (host.equals("")) { 
            m_host = "localhost"; 
        }        
	}
	
	/**
	 * Passing -1 stores the default for the current scheme, so the scheme should be set first.
	 */
	public void setPort(int port) {
		m_port = port;
        if (port == DEFAULT_PORT) {
            m_port = getDefaultPortForScheme(m_scheme);
        }
	}
	
	/**
	 * A default port is reported as the scheme's number, never -1.
	 */
	public int getPort() {
		if (isUsingDefaultPort()) {
			return getDefaultPortForScheme(m_scheme);
		}
		
		return m_port;
	}
	
	public String getPath() {
		return m_path;
	}

	public void setPath(String path) {
		m_path = path;
	}
	
	@Override
	public String toString() {
		StringBuilder uriBuilder = new StringBuilder();
		uriBuilder.append(m_scheme + "://" + m_host);
		if (!isUsingDefaultPort()) { 
			uriBuilder.append(":" + String.valueOf(m_port));
		}
		if (m_path != null && m_path.length() != 0) {
			uriBuilder.append(m_path);
		}
		return uriBuilder.toString();
	}

	/**
	 * Determines if the proxy server passed in is for a supported 
	 * scheme.  Supported schemes are:
	 * <ul> 
	 * 	<li>http</li> 
	 * 	<li>https</li>
	 * </ul>
	 * @param uri The URI to test
	 * @throws InvalidProxyURIException Thrown if the uri passed in is not valid for this object.
	 * These would include:
	 * <ul>
	 * <li>The URI has no scheme;</li>
	 * <li>The scheme of the URI is unsupported;</li>
	 * <li>The port is >= 65536</li>
	 * </ul>
	 */
	public static void validate(URI uri) throws InvalidProxyURIException {
		String scheme = uri.getScheme();
		boolean ok = false;
		if (scheme == null) {
			throw new InvalidProxyURIException(
				    IOMProperty.getDisplayString(
                            0,
                          "Proxy.URI.Error.InvalidFormatError.Message.xmlKey.txt" 
                          )
			);
		}
		for (int i = 0; i < m_supportedSchemes.length && !ok; i++ ) {
			if (m_supportedSchemes[i].equalsIgnoreCase(scheme)) { 
				ok = true;
			}
		}
		if (! ok) {
			throw new InvalidProxyURIException(
				    IOMProperty.getDisplayString(
                            0,
                          "Proxy.URI.Error.UnsupportedScheme.Message.xmlKey.txt" 
                          )
			);
		}
		// Only ports above 65535 are rejected here.
		if (uri.getPort() != DEFAULT_PORT && uri.getPort() > 0xFFFF) {
			throw new InvalidProxyURIException(
				    IOMProperty.getDisplayString(
                            0,
                          "Proxy.URI.Error.InvalidPort.Message.xmlKey.txt" 
                          )
			);
		}
	}

	/**
	 * Determines if the server uses the default port.
	 * @return <b>true</b> if the port is unspecified or the port
	 *         matches the default port for this proxy server protocol, 
	 *         <b>false</b> otherwise.
	 */
	public boolean isUsingDefaultPort() {
		if (m_port == DEFAULT_PORT) { 
			return true;
		}
		if (m_port == getDefaultPortForScheme(m_scheme)) {
			return true;
		}
		return false;
	}

    public String getEntryID() {
        return m_id;
    }
    
    public void setEntryID(String id) {
        m_id = id;
    }
    
    public void setPreviousURI(String uri) {
    	m_prevURI = uri;    	
    }
    
    public String getPreviousURI() {
    	return m_prevURI;
    }
    
    /**
     * Returns true when the current URI equals the stored previous URI, meaning unchanged since it
     * was recorded.
     */
    public boolean hasBeenUpdated() {
    	if (this.toString().equals(m_prevURI))
    		return true;
    	return false;
    }
}
