/*
 * Base for handlers that log a user on directly with credentials found in the request instead of
 * through the interactive login page. A subclass supplies how to read the user id and password and
 * which settings enable it; supports checks those settings, the request path and the credentials,
 * and generateLogonResponse logs on, gets a ticket for the service and wraps the response so that
 * the coming login redirect carries that ticket or an error flag. The service must be set, as the
 * entry point does, before a logon response is generated.
 */
package com.ralnoro.svcs.security.authentication.web;

import com.ralnoro.svcs.authentication.helper.TrustedUserFactory;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.web.util.AntPathRequestMatcher;
import org.springframework.util.StringUtils;
import org.springframework.web.context.ServletContextAware;

public abstract class LogonHandler implements ServletContextAware {

	private final Logger logger = Logger.getLogger(getClass());

	UrlGeneratorInterface urlGenerator;
	ConfigurationServiceInterface configService;

	TrustedUserFactory trustedUserFactory;

	/**
	 * The service a ticket is acquired for; set by the authentication entry point.
	 */
	String service;

	/**
	 * Defaults to matching every path until setPath narrows it.
	 */
	AntPathRequestMatcher pathMatcher = new AntPathRequestMatcher("/**");

	String applicationName;

	public abstract String getUserid(HttpServletRequest request);

	public abstract String getPassword(HttpServletRequest request);

	public abstract String[] getEnablementPropertyNames();

	@Autowired
	public void setUrlGenerator(UrlGeneratorInterface urlGenerator) {
		this.urlGenerator = urlGenerator;
	}

	@Autowired
	public void setConfigurationService(ConfigurationServiceInterface configService) {
		this.configService = configService;
	}

	@Autowired(required = false)
	public void setTrustedUserFactory(TrustedUserFactory trustedUserFactory) {
		this.trustedUserFactory = trustedUserFactory;
	}

	public void setService(String service) {
		this.service = service;
	}

	public void setPath(String path) {
		this.pathMatcher = new AntPathRequestMatcher(path);
	}

	public void setServletContext(ServletContext servletContext) {
		applicationName = servletContext.getInitParameter("application-name");
	}

	public boolean supports(HttpServletRequest request) {
		boolean featureEnabled = getFeatureEnabled();
		if (!featureEnabled) {
			logger.debug("Logon feature disabled...");

		}
		// The credentials are read even when the feature is disabled; all four conditions must
		// hold.
		String userid = getUserid(request);
		String password = getPassword(request);
		return featureEnabled && pathMatcher.matches(request) && StringUtils.hasText(userid) && StringUtils.hasText(password);
	}

	/**
	 * Enabled when any listed setting parses as true, case-insensitively. For names a and b with
	 * values "yes" and "TRUE", "yes" gives false and "TRUE" gives true, so the feature is on. A
	 * null list or missing settings give false.
	 */
	private boolean getFeatureEnabled() {

		boolean featureEnabled = false;
		String[] propertyNames = getEnablementPropertyNames();
		if (null != propertyNames) {
			Properties settings = configService.getSettings(applicationName);

			for (String propertyName : propertyNames) {

				String propertyValue = settings.getProperty(propertyName);
				featureEnabled = Boolean.parseBoolean(propertyValue);
				if (featureEnabled) {
					return featureEnabled;
				}

			}
		}
		return featureEnabled;
	}

	public HttpServletResponse generateLogonResponse(HttpServletRequest request, HttpServletResponse response) {

		Object wrappedResponse = response;
		final AuthenticationClient authenticationClient = getAuthenticationClient();

		try {

			final String userid = getUserid(request);
			final String password = getPassword(request);

			// Logon and ticket acquisition must both succeed for the ticket to be appended; any
			// exception from either takes the error path.
			authenticationClient.logon(userid, password);

			final String ticketId = authenticationClient.acquireTicket(service);
			// The wrapper only changes sendRedirect, so the ticket reaches the client through the
			// redirect to the login page.
			wrappedResponse = new HttpServletResponseWrapper((HttpServletResponse) wrappedResponse) {
				@Override
				public void sendRedirect(String location) throws IOException {
					// The parameter starts with an ampersand, so the location is expected to carry
					// a query string already.
					location += "&direct_authentication_ticket=" + ticketId;
					super.sendRedirect(location);
				}
			};
		} catch (Exception e) {
			// Logs the client out so that a partly completed logon leaves no session behind before
			// the error flag is added.
			authenticationClient.logout();

			wrappedResponse = new HttpServletResponseWrapper((HttpServletResponse) wrappedResponse) {
				@Override
				public void sendRedirect(String location) throws IOException {
					location += "&sasAuthError=1";
					super.sendRedirect(location);
				}
			};
		}
		return (HttpServletResponse) wrappedResponse;
	}

	/**
	 * Builds a new client on each call, pointed at an internal URL from the URL generator;
	 * overridable by subclasses.
	 */
	protected AuthenticationClient getAuthenticationClient() {
		String url = urlGenerator.generateInternalUrl("Logon Manager 9.4", "", "");
		AuthenticationClient authClient = new AuthenticationClient(url);
		authClient.setAppendAuthClientParameter(true);
		return authClient;

	}
}
