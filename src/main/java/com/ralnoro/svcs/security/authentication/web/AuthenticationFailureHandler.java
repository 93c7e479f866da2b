/*
 * Records a failed sign-in on the current request. The exception is stored under Spring Security's
 * authentication-exception attribute, and the URI and failure message are logged at debug level. A
 * null exception leaves the request untouched.
 */
package com.ralnoro.svcs.security.authentication.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.WebAttributes;

public final class AuthenticationFailureHandler {

	private static final Logger LOGGER = Logger.getLogger(AuthenticationFailureHandler.class);

	private AuthenticationFailureHandler() {
	}

	public static void handleFailure(HttpServletRequest request, HttpServletResponse response,
			AuthenticationException authException) {
		if (authException == null) {
			return;
		}
		// Set on the request, not the session, so it lasts only for this request and anything it
		// forwards to.
		request.setAttribute(WebAttributes.AUTHENTICATION_EXCEPTION, authException);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Authentication failed for " + request.getRequestURI() + ": " + authException.getMessage());
		}
	}
}
