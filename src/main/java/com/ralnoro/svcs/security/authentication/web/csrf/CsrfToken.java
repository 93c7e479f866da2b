/*
 * A token value together with the header and parameter names that carry it.
 */
package com.ralnoro.svcs.security.authentication.web.csrf;

import java.io.Serializable;

public interface CsrfToken extends Serializable {

    String getHeaderName();

    String getParameterName();

    String getToken();
}
