package com.ralnoro.svcs.security.authentication.web;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.web.WebAttributes;
import org.springframework.security.web.access.AccessDeniedHandler;
import org.springframework.security.web.access.AccessDeniedHandlerImpl;

/**
 * Routes access-denied handling through a configurable servlet Filter before the default Spring
 * Security handling. handle stores the exception as a request attribute and calls the filter with
 * this object as its FilterChain; when the filter continues the chain, doFilter reads the
 * exception back and runs the inherited handling. A filter that writes the response itself and
 * does not continue the chain replaces the default handling.
 */
public class FilterDelegatingAccessDeniedHandler extends AccessDeniedHandlerImpl implements AccessDeniedHandler, FilterChain {
	
	private final static Logger logger = Logger.getLogger(FilterDelegatingAccessDeniedHandler.class);
	
	private Filter filter;

	public Filter getFilter() {
		return filter;
	}

	public void setFilter(Filter filter) {
		this.filter = filter;
	}
	
	@Override
	public void handle(HttpServletRequest request, 
					   HttpServletResponse response, 
					   AccessDeniedException accessDeniedException) 
								throws IOException, ServletException {
		
		if(!response.isCommitted()) {
			// Stored under the standard access-denied attribute so that doFilter, which gets no
			// exception argument, can recover it.
			request.setAttribute(WebAttributes.ACCESS_DENIED_403, accessDeniedException);
			
			// The filter must be set beforehand; the filter decides whether the default handling
			// runs by calling doFilter on this chain.
			filter.doFilter(request, response, this);
		}
		else {
			logger.debug("Skipping filtering access denied exception since the response is already committed");
		}
		
		
	}
	
	@Override
	public void doFilter(ServletRequest request, ServletResponse response) 
										throws IOException, ServletException {
		
		// Checked again because the filter may have committed the response before continuing the
		// chain.
		if(!response.isCommitted()) {
			super.handle((HttpServletRequest)request, 
						 (HttpServletResponse)response, 
						 (AccessDeniedException)request.getAttribute(WebAttributes.ACCESS_DENIED_403));
		}
		else {
			logger.debug("Skipping handling access denied exception since the response is already committed");
		}
	}
}
