/*
 * Answers an unauthenticated request with a 401 instead of a redirect to a login page. After the
 * failure is handed to AuthenticationFailureHandler, a client whose Accept header names one of the
 * configured HTML types gets the container's error page; any other client gets a plain-text body
 * holding only the exception message, or an empty body when there is none.
 */
package com.ralnoro.svcs.security.authentication.web;

import java.io.IOException;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.security.core.AuthenticationException;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * Handles the response after a user fails to authenticate
 * to an application.
 */

public class NoninteractiveAuthenticationEntryPoint implements org.springframework.security.web.AuthenticationEntryPoint, InitializingBean
{
	/**
	 * Types are compared exactly against comma-separated Accept entries, so an entry with
	 * parameters such as "text/html;q=0.9" matches only if listed that way.
	 */
	public void setHtmlTypes(List<String> htmlTypes)
	{
		_htmlTypeLst = htmlTypes;
	}

	public void afterPropertiesSet()
		throws Exception
	{
		// Fails bean start-up when no HTML types are configured.
		Assert.notEmpty(_htmlTypeLst, "html-types must not be empty");
	}

	public void commence(HttpServletRequest request, HttpServletResponse response, AuthenticationException authException) 
			throws IOException, ServletException
	{
		String msg = (authException != null)?authException.getMessage():null;
		AuthenticationFailureHandler.handleFailure(request, response, authException);
		if(acceptsHtml(request))
		{
			if(LOGGER.isDebugEnabled())
				LOGGER.debug("Client accepts HTML. Sending 401 response with HTML document including message " + msg);

			response.sendError(HttpServletResponse.SC_UNAUTHORIZED, msg);
		}
		else
		{
			if(LOGGER.isDebugEnabled())
				LOGGER.debug("Client does not accept HTML. Sending 401 response with plain text message " + msg);
			// The buffer is cleared so that only the message written below goes out.
			response.resetBuffer();
			response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
			if(msg != null)
			{
				response.setHeader("Content-Type", "text/plain");
				// The length is the byte count in the response's character encoding; "denied" in
				// UTF-8 gives 6.
				int contentLength = calculateContentLength(response, msg);
				response.setHeader("Content-Length", Integer.toString(contentLength));
				response.getOutputStream().print(msg);
			}
			response.flushBuffer();
		}
	}

	private boolean acceptsHtml(HttpServletRequest request)
	{
		// A request without an Accept header is treated as not accepting HTML.
		Enumeration<String> acceptedContentTypesEnm = request.getHeaders("Accept");
		if(acceptedContentTypesEnm == null)
			return false;
		while(acceptedContentTypesEnm.hasMoreElements())
		{
			String acceptedContentTypes = acceptedContentTypesEnm.nextElement();
			if(LOGGER.isDebugEnabled())
				LOGGER.debug((new StringBuilder("comparing Accept header ")).append(acceptedContentTypes).append(" against list of HTML types ").append(_htmlTypeLst).toString());
			// Tokens are trimmed and empty ones dropped, so "text/html, application/xml" yields
			// "text/html" and "application/xml".
			String acceptedContentTypeArr[] = StringUtils.tokenizeToStringArray(acceptedContentTypes, ",");
			for(String acceptedContentType : acceptedContentTypeArr)
			{
				if(_htmlTypeLst.contains(acceptedContentType))
					return true;
			}
		}
		return false;
	}

	private static int calculateContentLength(HttpServletResponse response, String msg)
		throws IOException
	{
		String enc = response.getCharacterEncoding();
		if(StringUtils.hasText(enc))
		{
			byte arr[] = msg.getBytes(enc);
			return arr.length;
		} else
		{
			// Without a character encoding the length cannot be worked out, so the non-HTML path
			// fails whenever a message is present.
			throw new IllegalStateException("Response character encoding must be set");
		}
	}

	private static final Logger LOGGER = Logger.getLogger(NoninteractiveAuthenticationEntryPoint.class);
	private List<String> _htmlTypeLst;

}
