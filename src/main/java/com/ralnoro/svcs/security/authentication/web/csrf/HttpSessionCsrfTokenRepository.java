/*
 * Tokens are random UUID strings, and generating one stores nothing. saveToken creates the session
 * if needed, while loadToken reads without creating one, so it gives null before any save. Each
 * token reports the names defined by CsrfSynchronizerTokenFilter as its header and parameter
 * names.
 */
package com.ralnoro.svcs.security.authentication.web.csrf;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Keeps the CSRF token in the HTTP session; a request without a session has no token.
 */
public class HttpSessionCsrfTokenRepository implements CsrfTokenRepository {

    /**
     * Qualifying the key with the class name keeps it apart from other session attributes.
     */
    private static final String SESSION_ATTRIBUTE = HttpSessionCsrfTokenRepository.class.getName() + ".CSRF_TOKEN";

    public CsrfToken generateToken(HttpServletRequest request) {
        return new SessionCsrfToken(UUID.randomUUID().toString());
    }

    public void saveToken(CsrfToken token, HttpServletRequest request, HttpServletResponse response) {
        // A null token removes the stored one, but only from an existing session;
        // getSession(false) avoids creating a session just to remove an attribute from it.
        if (token != null) {
            request.getSession().setAttribute(SESSION_ATTRIBUTE, token);
        } else if (request.getSession(false) != null) {
            request.getSession(false).removeAttribute(SESSION_ATTRIBUTE);
        }
    }

    public CsrfToken loadToken(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        return session == null ? null : (CsrfToken) session.getAttribute(SESSION_ATTRIBUTE);
    }

    private static final class SessionCsrfToken implements CsrfToken {

        private static final long serialVersionUID = 1L;

        private final String token;

        SessionCsrfToken(String token) {
            this.token = token;
        }

        public String getHeaderName() {
            return CsrfSynchronizerTokenFilter.RESPONSE_CSRF_TOKEN;
        }

        public String getParameterName() {
            return CsrfSynchronizerTokenFilter.REQUEST_CSRF_ATTRIBUTE_NAME;
        }

        public String getToken() {
            return token;
        }
    }
}
