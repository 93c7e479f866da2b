package com.ralnoro.svcs.security.authentication.web.filters;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * This filter is used to change the HTTP session timeout for sessions
 * where basic authentication headers are provided. The timeout interval
 * is set by setInactiveTimeout(int inactiveTimeout). Only an already
 * existing session used by the request is changed; no session is created.
 */
public class BasicAuthSessionTimeoutFilter extends OncePerRequestFilter {

	private final static Logger logger = Logger.getLogger(BasicAuthSessionTimeoutFilter.class); 

	/**
	 * Default of 60 seconds applies until setInactiveTimeout is called.
	 */
	private int inactiveTimeout = 60;

	/**
	 * The inactive timeout is the number of seconds 
	 * that the session can be kept without receiving
	 * a request.
	 * 
	 * @param inactiveTimeout  number of seconds to keep
	 *                         a session used with
	 *                         basic authentication
	 *                         headers.
	 */
	public void setInactiveTimeout(int inactiveTimeout) {
		this.inactiveTimeout = inactiveTimeout;
	}

	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
	throws ServletException, IOException {

		try {
			String header = request.getHeader("Authorization");

			// Check for a basic authentication header
			if ((header != null) && header.startsWith("Basic ")) {
				logger.debug("Found basic authentication header, looking for session");

				// Passing false means no session is created; requests without one are left
				// untouched.
				HttpSession session = request.getSession(false);
				if (null != session) {
					logger.debug("Setting HTTP session timeout to " 
							+ this.inactiveTimeout
							+ " seconds for session "
							+ session.getId()
							+ " with basic auth headers");
					// Servlet semantics: zero or a negative value means the session never times
					// out, so the setter accepts no lower bound.
					session.setMaxInactiveInterval(this.inactiveTimeout);
				}
			}
		}

		finally {
			// The chain runs in finally so the request always proceeds, even if reading the header
			// or touching the session throws; the exception still propagates after the chain
			// returns.
			filterChain.doFilter(request, response);
		}
	}
}
