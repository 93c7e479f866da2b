/*
 * Starts a CAS login when an unauthenticated request reaches a protected resource. On first use it
 * builds a Spring Security CasAuthenticationEntryPoint whose service is the application's
 * security-check URL and whose login URL comes from the URL generator, and it hands that service
 * to every logon handler. Each request then gives the handlers, in list order, the chance to wrap
 * the response before the CAS entry point sends the redirect, so the redirect passes through the
 * wrapper.
 */
package com.ralnoro.svcs.security.authentication.web;

import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.security.authentication.DevelopmentUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.cas.ServiceProperties;
import org.springframework.security.cas.web.CasAuthenticationEntryPoint;
import org.springframework.security.core.AuthenticationException;
import org.springframework.web.context.ServletContextAware;

public class AuthenticationEntryPoint implements org.springframework.security.web.AuthenticationEntryPoint, ServletContextAware {

	CasAuthenticationEntryPoint entryPoint;
	String applicationName;

	UrlGeneratorInterface urlGenerator;

	/**
	 * Empty unless set; with no handlers every request goes straight to the CAS redirect.
	 */
	List<LogonHandler> handlers = new ArrayList<LogonHandler>();

	public void setLogonHandlers(List<LogonHandler> handlers) {
		this.handlers = handlers;
	}

	@Autowired
	public void setUrlGenerator(UrlGeneratorInterface urlGenerator) {
		this.urlGenerator = urlGenerator;
	}

	public void setServletContext(ServletContext servletContext) {
		// The application-name init parameter is read here and later used to build the service
		// URL, so the servlet context must be set before the first commence.
		applicationName = servletContext.getInitParameter("application-name");
	}

	public void commence(HttpServletRequest request, HttpServletResponse response, AuthenticationException authException) throws IOException,
		ServletException {

		// Builds the entry point on first call; handlers rely on it to have their service set
		// before generateLogonResponse runs.
		initialize();

		// We walk through the list of LogonHandlers and
		// see if one will handle the Authentication request.
		// If so, the generateLogonResponse method is used
		// to set things up for the AuthenticationClient to logon to the application
		for (LogonHandler handler : this.handlers) {
			// Only the first handler that supports the request acts; later ones are not asked.
			if (handler.supports(request)) {
				response = handler.generateLogonResponse(request, response);
				break;
			}
		}
		// The redirect goes to the possibly wrapped response, so a handler's wrapper can append
		// its own query parameters to the login URL.
		entryPoint.commence(request, response, authException);
	}

	/**
	 * Synchronized with a null check so that concurrent first requests build one entry point.
	 */
	private synchronized void initialize() {
		if (null == entryPoint) {
			String service = DevelopmentUtility.getServiceUrl(urlGenerator, applicationName, "j_spring_cas_security_check");

			String login = urlGenerator.generateExternalUrl("Logon Manager 9.4", "login", "");

			ServiceProperties serviceProperties = new ServiceProperties();
			serviceProperties.setService(service);

			entryPoint = new CasAuthenticationEntryPoint();
			entryPoint.setServiceProperties(serviceProperties);
			entryPoint.setLoginUrl(login);
			// Keeps the session id out of the service URL sent to the login server.
			entryPoint.setEncodeServiceUrlWithSessionId(false);

			// Set the service name of the entry point on each handler.
			for (LogonHandler handler : this.handlers) {
				handler.setService(entryPoint.getServiceProperties().getService());
			}
		}
	}
}
