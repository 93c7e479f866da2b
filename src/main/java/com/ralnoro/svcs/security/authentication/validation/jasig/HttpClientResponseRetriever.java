/*
 * Fetches a URL's body with Commons HttpClient, routing the request through a proxy chosen by the
 * JVM's default ProxySelector. The constructor reads the standard proxy system properties once and
 * builds shared proxy credentials when a user name is set. Each fetch looks up a HostConfiguration
 * for the URL, which is cached per Proxy, and then runs a GET on a new HttpClient. Failures of any
 * kind are logged and rethrown unchecked.
 */
package com.ralnoro.svcs.security.authentication.validation.jasig;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.StringUtils;

@SuppressWarnings("deprecation")
public class HttpClientResponseRetriever implements ResponseRetriever {

	protected final Log log = LogFactory.getLog(getClass());

	/**
	 * Stays null unless proxy credentials were found, and is then shared by every request.
	 */
	private HttpState httpState = null;
	private ProxySelector proxySelector = ProxySelector.getDefault();

	/**
	 * Shared across threads; putIfAbsent keeps the first configuration stored for a proxy.
	 */
	protected ConcurrentMap<Proxy, HostConfiguration> proxyToHostConfigMap = new ConcurrentHashMap<Proxy, HostConfiguration>(
			2);

	public HttpClientResponseRetriever() {

		// Credentials are only looked for when an http or https proxy host is set.
		if (StringUtils.hasText(System.getProperty("http.proxyHost"))
				|| StringUtils.hasText(System.getProperty("https.proxyHost"))) {
			String proxyUser = System.getProperty("http.proxyUser");
			String proxyPass = System.getProperty("http.proxyPassword");
			String proxyRealm = System.getProperty("http.proxyRealm");
			String proxyScheme = System.getProperty("http.proxyScheme");

			// The http user wins; the https password is only used when both the http user and the
			// http password are missing.
			if (proxyUser == null) {
				proxyUser = System.getProperty("https.proxyUser");
				if (proxyPass == null) {
					proxyPass = System.getProperty("https.proxyPassword");
				}
			}

			if (StringUtils.hasText(proxyUser)) {
				// A null host and a port of -1 make the credentials apply to any proxy host and
				// port.
				AuthScope authscope = new AuthScope(null, -1, proxyRealm, proxyScheme);
				Credentials credentials = new UsernamePasswordCredentials(proxyUser, proxyPass);
				httpState = new HttpState();
				httpState.setProxyCredentials(authscope, credentials);
			}
		}
	}

	private HostConfiguration getHostConfiguration(URL url) {

		List<Proxy> proxies = null;
		try {
			// For a direct connection the selector returns a DIRECT proxy, which the loop skips,
			// so null is returned and the client connects without a proxy.
			proxies = proxySelector.select(url.toURI());
		} catch (URISyntaxException e) {
			log.error("", e);
			throw new RuntimeException("Invalid uri context: " + url, e);
		}

		if (log.isDebugEnabled()) {
			log.debug("Proxy selector returned " + proxies.size() + " potential proxies for " + url);
		}

		HostConfiguration hostConfig = null;
		for (Proxy proxy : proxies) {
			if (log.isDebugEnabled()) {
				log.debug("Processing potential proxy " + proxy.toString() + " for " + url);
			}
			// Only HTTP proxies with a socket address are used; SOCKS and DIRECT entries are
			// passed over.
			if (Proxy.Type.HTTP.equals(proxy.type())) {
				if (proxy.address() instanceof InetSocketAddress) {

					if (log.isDebugEnabled()) {
						log.debug("Found proxy match for " + url);
					}

					hostConfig = proxyToHostConfigMap.get(proxy);

					// When a configuration is cached for this proxy it is taken and the scan goes
					// on without breaking, so a later HTTP proxy in the list can replace it.
					if (null != hostConfig) {
						continue;
					}

					hostConfig = new HostConfiguration();

					String proxyHost = ((InetSocketAddress) proxy.address()).getHostName();
					int proxyPort = ((InetSocketAddress) proxy.address()).getPort();

					hostConfig.setProxy(proxyHost, proxyPort);

					proxyToHostConfigMap.putIfAbsent(proxy, hostConfig);

					if (log.isDebugEnabled()) {
						log.debug("Constructed new host configuration with proxy address "
								+ proxyHost + " and port " + proxyPort);
					}
					break;
				}
			}
		}

		return hostConfig;
	}

	@Override
	public String getResponseFromServer(URL url) {

		// A new HttpClient is built for every call; only the cached host configuration and the
		// shared state carry over.
		GetMethod get = new GetMethod(url.toString());

		try {

			HttpClient httpClient = new HttpClient();

			HostConfiguration hostConfig = getHostConfiguration(url);
			if (null != hostConfig) {
				httpClient.setHostConfiguration(hostConfig);
			}

			if (null != httpState) {
				httpClient.setState(httpState);
			}

			httpClient.executeMethod(get);

			return get.getResponseBodyAsString();
		} catch (Exception e) {
			log.error(e.getMessage(), e);

			throw new RuntimeException(e);
		}
	}
}
