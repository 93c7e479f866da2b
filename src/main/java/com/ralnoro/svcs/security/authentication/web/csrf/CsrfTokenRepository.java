/*
 * Stores, loads and creates CSRF tokens per request; the filter calls loadToken first, and
 * generates and saves a token only when nothing is stored.
 */
package com.ralnoro.svcs.security.authentication.web.csrf;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface CsrfTokenRepository {

    CsrfToken generateToken(HttpServletRequest request);

    void saveToken(CsrfToken token, HttpServletRequest request,
            HttpServletResponse response);

    CsrfToken loadToken(HttpServletRequest request);
}
