package com.ralnoro.swing.login.session.iwa;

import com.ralnoro.swing.login.IWAAdaptiveKeepAliveManager;

import java.security.Principal;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthSchemeRegistry;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.log4j.Logger;

/**
 * Builds an Apache HttpClient 4.0 instance configured for SPNEGO/Negotiate authentication
 * through SSPI, honouring the HTTP/HTTPS proxy system properties.
 */
public class IwaHttpClient40FactoryBean
{
	private static final Logger logger = Logger.getLogger(IWAAdaptiveKeepAliveManager.class);
	/**
	 * HTTP Client
	 */
	private DefaultHttpClient httpClient = null;

	/**
	 * This property tells the JVM whether credentials may only be obtained from the current Subject.
	 * It is set to "false" below when it has not been set already.
	 */
	private static final String USE_SUBJECT_CREDS_ONLY_PROPERTY = "javax.security.auth.useSubjectCredsOnly";

	private static final String SPNEGO = "negotiate";

	/**
	 * The name of the host that must be used when accessing the web via an HTTP proxy
	 */
	private static final String HTTP_PROXY_HOST = "http.proxyHost";

	/**
	 * The port of the host that must be used when accessing the web via an HTTP proxy
	 */
	private static final String HTTP_PROXY_PORT = "http.proxyPort";

	/**
	 * The name of the user (if applicable) that must be used when accessing the web via an HTTP proxy
	 */
	private static final String HTTP_PROXY_USER = "http.proxyUser";

	/**
	 * The password (if applicable) that must be used when accessing the web via an HTTP proxy
	 */
	private static final String HTTP_PROXY_PASSWORD = "http.proxyPassword";

	/**
	 * The name of the host that must be used when accessing the web via an HTTPS proxy.
	 */
	private static final String HTTPS_PROXY_HOST = "https.proxyHost";

	/**
	 * The port of the host that must be used when accessing the web via an HTTPS proxy.
	 */
	private static final String HTTPS_PROXY_PORT = "https.proxyPort";

	/**
	 * The name of the user (if applicable) that must be used when accessing the web via an HTTPS proxy.
	 */
	private static final String HTTPS_PROXY_USER = "https.proxyUser";

	/**
	 * The password (if applicable) that must be used when accessing the web via an HTTPS proxy.
	 */
	private static final String HTTPS_PROXY_PASSWORD = "https.proxyPassword";

	/**
	 * Default proxy host that can be use to configure the underlying HttpClient connection.  We are looking for a HttpHost object.
	 */
	private static final String HTTP_DEFAULT_ROUTE_PROXY = "http.route.default-proxy";

	/**
	 * Default proxy port that can be use to configure the underlying HttpClient connection.  Default to port 80.
	 */
	private static final int DEFAULT_HTTP_PORT = 80;

	/**
	 * Returns the instance of the DefaultHttpClient 4.0 instance as previously constructed.
	 */
	public Object getObject()
	{
		// This is null until afterPropertiesSet has run, and each run of afterPropertiesSet
		// replaces the client.
		return this.httpClient;
	}

	/**
	 * Returns the class representing the class of the HTTPClient Library component.
	 *
	 */
	public Class getObjectType()
	{
		return DefaultHttpClient.class;
	}

	/**
	 * Indicates that the given API object is a singleton.
	 *
	 */
	public boolean isSingleton()
	{
		return true;
	}

	/**
	 * This method performs the work necessary to configure the Apache HTTPClient instance for SPNEGO/Negotiate authentication
	 * through the use of the SSPI API framework.  Application Developers should typically not need to access this method.
	 *
	 */
	public void afterPropertiesSet() throws Exception
	{
		//Based on current design, we *must* have this property set so the JVM knows that we are not expecting to use
		//JAAS Semantics in this particular scenario.
		if (System.getProperty(USE_SUBJECT_CREDS_ONLY_PROPERTY) == null)
			System.setProperty(USE_SUBJECT_CREDS_ONLY_PROPERTY, "false");

		this.httpClient = new DefaultHttpClient();
		AuthSchemeRegistry authSchemeRegistry = this.httpClient.getAuthSchemes();
		// Tokens for the "Negotiate" scheme come from SspiSPNegoScheme; true strips the port from
		// the service name.
		authSchemeRegistry.register("Negotiate", new SspiSPNegoSchemeFactory(true));
		this.httpClient.setAuthSchemes(authSchemeRegistry);

		// HttpClient only attempts a scheme when it finds credentials for the scope, so a
		// placeholder with no user or password stands in unless proxy credentials are found.
		Credentials credentials = new Credentials()
		{
			public Principal getUserPrincipal() {
				return null;
			}

			public String getPassword() {
				return null;
			}
		};

		// Host and port are chosen as a pair: the HTTPS port is read only when the HTTPS host is
		// used, so an HTTP host is never combined with an HTTPS port.
		String proxyHost = System.getProperty(HTTP_PROXY_HOST);
		String proxyPort = System.getProperty(HTTP_PROXY_PORT);

		//Check Other Scenarios
		if (proxyHost == null)
		{
			logger.debug(String.format("The property %s is not set, trying %s", HTTP_PROXY_HOST, HTTPS_PROXY_HOST));
			proxyHost = System.getProperty(HTTPS_PROXY_HOST);
			if (null != proxyHost)
			{
				logger.debug(String.format("The property %s is set to %s.  Also trying %s", HTTPS_PROXY_HOST, proxyHost, HTTP_PROXY_PORT));
				proxyPort = System.getProperty(HTTPS_PROXY_PORT);
			}
			else
			{
				logger.debug(String.format("The property %s is not set.", HTTPS_PROXY_HOST));
			}
		}
		else
		{
			logger.debug(String.format("The property %s is set to %s.", HTTP_PROXY_HOST, proxyHost));
		}

		// User and password are paired the same way, but independently of the host choice, so an
		// HTTP proxy host can end up with the HTTPS proxy user.
		String proxyUser = System.getProperty(HTTP_PROXY_USER);
		String proxyPass = System.getProperty(HTTP_PROXY_PASSWORD);

		//Get the Credentials Information
		if (proxyUser == null)
		{
			logger.debug(String.format("The property %s is not set, trying %s", HTTP_PROXY_USER, HTTPS_PROXY_USER));
			proxyUser = System.getProperty(HTTPS_PROXY_USER);
			if (null != proxyUser)
			{
				logger.debug(String.format("The property %s is set to %s.  Also trying %s", HTTPS_PROXY_USER, proxyUser, HTTP_PROXY_PASSWORD));
				proxyPass = System.getProperty(HTTPS_PROXY_PASSWORD);
			}
			else
			{
				logger.debug(String.format("The property %s is not set.", HTTPS_PROXY_USER));
			}
		}
		else
		{
			logger.debug(String.format("The property %s is set to %s.", HTTP_PROXY_USER, proxyUser));
		}

		if (proxyHost != null)
		{
			// Both values are required. With only one of them the placeholder credentials remain.
			if (proxyUser != null && proxyPass != null)
			{
				logger.debug("found user and password credentials in system properties.  Creating credentials.");
				credentials = new UsernamePasswordCredentials(proxyUser, proxyPass);
			}
			else
			{
				// Only whether each value is empty gets logged, so the password itself never
				// reaches the log.
				logger.debug(String.format("proxy user %s, proxy password %s",
							StringUtils.isEmpty(proxyUser) ? "is empty" : "has a value",
							StringUtils.isEmpty(proxyPass) ? "is empty" : "has a value"));
			}

			// Port 80 applies whenever the chosen port property is absent, even when the host came
			// from https.proxyHost.
			int port = DEFAULT_HTTP_PORT; //set the default port;

			if (proxyPort != null)
			{
				logger.debug(String.format("found proxy port set to %s", proxyPort));

				try
				{
					port = Integer.parseInt(proxyPort);
				}
				catch (NumberFormatException e)
				{
					String msg = String.format("The proxy port value %s can't be parsed as a number.", proxyPort);
					logger.error(msg);
					// A malformed port aborts the whole build instead of falling back to 80.
					throw new NumberFormatException(msg);
				}
			}
			else
			{
				logger.debug(String.format("The proxy port value was not set, using the default value of %d.", port));
			}

			HttpHost proxy = new HttpHost(proxyHost, port);
			HttpParams httpParams = this.httpClient.getParams();
			// Every request from this client is routed through this proxy.
			httpParams.setParameter(HTTP_DEFAULT_ROUTE_PROXY, proxy);
			this.httpClient.setParams(httpParams);
		}
		else
		{
			logger.debug("No proxy host found in system properties.");
		}

		// A null host, port -1 and null realm match any server, so the same credentials are
		// offered to both the proxy and the Negotiate target.
		this.httpClient.getCredentialsProvider().setCredentials(new AuthScope((String)null, -1, (String)null), credentials);
	}
}
