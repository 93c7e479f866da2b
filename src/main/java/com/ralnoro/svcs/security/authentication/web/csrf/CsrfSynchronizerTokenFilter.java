/*
 * Enforces the synchronizer-token defence against cross-site request forgery. Each request gets a
 * token from the CsrfTokenRepository, which is generated and saved when none is stored. The token
 * is exposed as request attributes and response headers. When the request needs protection, it is
 * compared with the value sent in the token header or parameter. Settings come from JVM system
 * properties in the constructor, from setters, and from the configuration service on the first
 * filtered request through initializeLazy. Mismatches get a 403 whose body format follows the
 * Accept header.
 */
package com.ralnoro.svcs.security.authentication.web.csrf;

import com.ralnoro.svcs.config.client.SiteConfiguration;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.util.UrlUtils;
import org.springframework.web.util.HtmlUtils;

public final class CsrfSynchronizerTokenFilter extends CsrfProtectionFilter {

    protected static final String REQUEST_CSRF_ATTRIBUTE_NAME = "_csrf";

    /**
     * The response header name used to convey the CSRF token value.
     */
    public static final String RESPONSE_CSRF_TOKEN = "X-CSRF-TOKEN";

    /**
     * The response header name used to convey the parameter name.
     */
    public static final String RESPONSE_HEADER_NAME = "X-CSRF-HEADER";

    /**
     * Each key is read both as a JVM system property and from the configuration service.
     */
    private static final String PERFORM_CHECK = "sas.web.csrf.token.performCheck";

    private static final String ALLOWED_HTTP_METHODS = "sas.web.csrf.token.allowedMethods";

    private static final String ALLOWED_PATHS = "sas.web.csrf.token.allowedPaths";
    private static final Logger logger = Logger.getLogger(CsrfSynchronizerTokenFilter.class);

    /**
     * Format templates keyed by response type; each takes the request URL and then the submitted
     * token. UNKNOWN has no entry, so writeResponse maps it to HTML before the lookup.
     */
    private static final Map<ResponseType, String> errorMessages = createErrorMessages();

    private static Map<ResponseType, String> createErrorMessages() {
        final Map<ResponseType, String> map = new HashMap<>();
        map.put(ResponseType.JSON, "{\"errorCode\": 403, \"httpStatusCode\": 403, \"details\": [\"path: %s\"], \"links\": [], \"message\": \"Invalid CSRF Token '%s' was found on the request parameter '_csrf' or header 'X-CSRF-TOKEN'\", \"version\": 1}");
        map.put(ResponseType.XML, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><error errorCode=403 httpStatusCode=403><details><detail>path: %s</detail></details><links/><message>Invalid CSRF Token '%s' was found on the request parameter '_csrf' or header 'X-CSRF-TOKEN'</message><version>1</version></error>");
        map.put(ResponseType.HTML, "You attempted to access a SAS application with the URL %s with an invalid CSRF Token '%s' on the request parameter '_csrf' or header 'X-CSRF-TOKEN'. This may be a result of malicious attack and has been blocked.");
        return map;
    }

    /**
     * By default these methods, and servlet paths starting with /resources/, skip the token
     * comparison; method names are matched exactly against getMethod.
     */
    private Set<String> allowedMethods = new HashSet<>(Arrays.asList("GET", "HEAD", "TRACE",
            "OPTIONS"));
    private Set<String> allowedPaths = new HashSet<>(Arrays.asList("/resources/"));

    private CsrfTokenRepository tokenRepository;

    /**
     * Volatile so that the unsynchronized first check in initializeLazy sees an initialization
     * completed by another thread.
     */
    private volatile boolean initialized = false;

    private final Object initLock = new Object();

    /**
     * Tri-state: null means undecided and is resolved from the configuration service, while a
     * value from the system property or the setter takes precedence over the configuration.
     */
    private Boolean performCheck;

    /**
     * Methods are upper-cased, and both lists are split on commas without trimming; for example,
     * 'get,post' becomes {GET, POST}.
     */
    public CsrfSynchronizerTokenFilter() {
        String property = null;
        if (null != (property = System.getProperty(PERFORM_CHECK))) {
            this.performCheck = Boolean.parseBoolean(property);
            if (logger.isDebugEnabled()) logger.debug("performCheck = " + property);
        }
        if (null != (property = System.getProperty(ALLOWED_HTTP_METHODS))) {
            this.allowedMethods = new HashSet<String>(Arrays.asList(property.toUpperCase().split(",")));
            if (logger.isDebugEnabled()) logger.debug("allowedMethods = " + property);
        }
        if (null != (property = System.getProperty(ALLOWED_PATHS))) {
            this.allowedPaths = new HashSet<String>(Arrays.asList(property.split(",")));
            if (logger.isDebugEnabled()) logger.debug("allowedPaths = " + property);
        }
    }

    @Autowired
    public void setCsrfTokenRepository(CsrfTokenRepository tokenRepository) {
        this.tokenRepository = tokenRepository;
    }

    public void setPerformCheck(boolean performCheck) {
        this.performCheck = performCheck;
    }

    Boolean getPerformCheck() {
        return this.performCheck;
    }

    /**
     * Specify the request method names (GET, HEAD, TRACE, OPTIONS, etc) that
     * should be allowed without a CSRF token.
     *
     * @param allowedMethods the case sensitive HTTP methods that should be allowed without a CSRF token
     */
    public void setAllowedMethods(Set<String> allowedMethods) {
        // The set is stored as given, and it is replaced if the configuration service supplies the
        // allowed-methods key when initializeLazy first runs.
        this.allowedMethods = allowedMethods;
    }

    Set<String> getAllowedMethods() {
        return this.allowedMethods;
    }

    /**
     * Specify the request paths that should be allowed without a CSRF token. The paths
     * are case sensitive, starting from the path within the application's context. An
     * incoming request's ServletPath is used to determine if this filter allows the
     * request or if it should check for valid CSRF token data.
     *
     * @param allowedPaths the servlet path prefixes that should be allowed without a CSRF token
     */
    public void setAllowedPaths(Set<String> allowedPaths) {
        // Like the methods, these prefixes are replaced by the configuration service's
        // allowed-paths value, if one is present, at lazy initialization.
        this.allowedPaths = allowedPaths;
    }

    Set<String> getAllowedPaths() {
        return this.allowedPaths;
    }

    /**
     * @return true, if the {@link HttpServletRequest} requires CSRF protection, else false
     */
    public boolean requiresCsrf(HttpServletRequest request) {
        // Each of these exempts the request in turn: an exempt method, an exempt path prefix, no
        // session, or no authenticated user. Only an authenticated caller with an existing session
        // is checked; for example, a logged-in POST to /api/items is checked, but a POST to
        // /resources/x is not.
        if (this.allowedMethods.contains(request.getMethod())) {
            return false;
        }
        for (String path : this.allowedPaths) {
            if (request.getServletPath() != null &&
                    request.getServletPath().startsWith(path)
               ) {
                return false;
            }
        }

        // getSession(false) answers the question without creating a session as a side effect.
        if (request.getSession(false) == null) {
            return false;
        }

        Authentication authentication = SecurityContextHolder.getContext()
                .getAuthentication();
        return authentication != null && authentication.isAuthenticated();
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request,
            HttpServletResponse response,
            FilterChain filterChain) throws ServletException,
            IOException {

        // Must come before the performCheck test: initializeLazy always leaves the field non-null,
        // so the unboxing below never sees null.
        this.initializeLazy();

        if (!this.performCheck) {
            filterChain.doFilter(request, response);
            return;
        }

        // A token is loaded, or generated and saved, even for exempt requests, so pages fetched by
        // GET already carry a token for later submissions.
        CsrfToken csrfToken = this.tokenRepository.loadToken(request);
        boolean missingToken = csrfToken == null;
        if (missingToken) {
            csrfToken = this.tokenRepository.generateToken(request);
            this.tokenRepository.saveToken(csrfToken, request, response);
        }
        // Published under the interface's class name and under the token's parameter name so that
        // views and other components can read it.
        request.setAttribute(CsrfToken.class.getName(), csrfToken);
        request.setAttribute(csrfToken.getParameterName(), csrfToken);

        bindHeaders(csrfToken, request, response);

        if (!requiresCsrf(request)) {
            filterChain.doFilter(request, response);
            return;
        }

        // The header takes precedence, and the request parameter is read only when the header is
        // absent. A null result never equals the stored token, so a request sending neither is
        // rejected.
        String actualToken = request.getHeader(csrfToken.getHeaderName());
        if (actualToken == null) {
            actualToken = request.getParameter(csrfToken.getParameterName());
        }
        if (!csrfToken.getToken().equals(actualToken)) {
            if (logger.isDebugEnabled()) {
                logger.debug("Invalid CSRF token found for "
                        + UrlUtils.buildFullRequestUrl(request));
            }
            String requestUrl = request.getRequestURL().toString();
            // Both branches write the same 403 response; only the log message differs, telling a
            // token generated in this request apart from a stored one that did not match.
            if (missingToken) {
                logger.warn("Denying access to '" + requestUrl
                        + "' because of missing CSRF token.");
                writeResponse(request, response, requestUrl, actualToken);
            } else {
                logger.warn("Denying access to '" + requestUrl
                        + "' because of invalid CSRF token.");
                writeResponse(request, response, requestUrl, actualToken);
            }
            
            // Returning without calling the chain ends processing of the request here.
            return;
        }

        filterChain.doFilter(request, response);
    }

    /**
     * Sends the token's header name and value only to non-exempt paths that already have a
     * session; the path loop repeats the prefix test from requiresCsrf.
     */
    protected void bindHeaders(CsrfToken token, HttpServletRequest request, HttpServletResponse response) {
        for (String path : this.allowedPaths) {
            if (request.getServletPath() != null &&
                    request.getServletPath().startsWith(path)
               ) {
                return;
            }
        }
        if (token != null && request.getSession(false) != null) {
            response.setHeader(RESPONSE_HEADER_NAME, token.getHeaderName());
            response.setHeader(RESPONSE_CSRF_TOKEN, token.getToken());
        }
    }

    /**
     * Chooses the error format from the Accept header, and UNKNOWN falls back to text/html. For
     * example, Accept 'application/json' gives the JSON template with a vendor error content type,
     * and every outcome has status 403.
     */
    protected void writeResponse(final HttpServletRequest request, final HttpServletResponse response, final String requestUrl,
            final String actualToken) throws IOException {
        final String acceptHeader = getMergedAcceptHeader(request);
        ResponseType responseType = getPreferredMediaType(acceptHeader);
        String contentType;
        switch (responseType) {
            case JSON:
                contentType = "application/vnd.sas.error+json";
                break;
            case XML:
                contentType = "application/vnd.sas.error+xml";
                break;
            default:
                responseType = ResponseType.HTML;
                contentType = "text/html";
                break;
        }
        response.addHeader("Content-Type", contentType);
        response.setStatus(HttpServletResponse.SC_FORBIDDEN);

        // Both values are escaped for the chosen format before substitution; a null token is
        // formatted as the text null.
        response.getWriter().println(String.format(errorMessages.get(responseType),
                escape(responseType, requestUrl), escape(responseType, actualToken)));
    }

    /**
     * Escapes request-supplied text for embedding in the error body of the given response type.
     */
    private static String escape(final ResponseType responseType, final String value) {
        // JSON values get backslashes and double quotes escaped so that they stay inside the
        // string literal; XML and HTML bodies use decimal character references from HtmlUtils.
        if (value == null) {
            return null;
        }
        if (responseType == ResponseType.JSON) {
            return value.replace("\\", "\\\\").replace("\"", "\\\"");
        }
        return HtmlUtils.htmlEscapeDecimal(value);
    }

    /**
     * Initializes the filter lazily on first use, reading the settings from the
     * JVM args and the configuration service.
     */
    void initializeLazy() {
        // Double-checked locking: the volatile flag keeps the common path free of locking, and the
        // second check inside the lock stops a second thread from initializing again.
        if (this.initialized) { return; }

        synchronized (this.initLock) {
            if (this.initialized) { return; }

            // An explicit false skips the configuration service entirely, including the
            // allowed-methods and allowed-paths overrides.
            if (null != this.performCheck && false == this.performCheck) {
                //if performCheck is explicitly set to false, we are done.
                this.initialized = true;
                return;
            }

            // The servlet context name is read before getCurrentConfiguration so that the
            // per-application settings are the ones looked up.
            this.initAppNameFromServletContext();
            SiteConfiguration configuration = this.getCurrentConfiguration();
            String property = null;

            // Only an undecided flag consults the configuration. A missing setting disables
            // checking, and only 'true', in any letter case, enables it.
            if (null == this.performCheck) {
                if (null == configuration || null == (property = configuration.getConfigurationProperty(PERFORM_CHECK))) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Not performing check by default since no " + PERFORM_CHECK + " setting was present in JVM args or configuration settings");
                    }
                    this.performCheck = false;
                    this.initialized = true;
                    return;
                }

                this.performCheck = Boolean.parseBoolean(property);
                if (false == this.performCheck) {
                    logger.debug("Not performing check as configured in configuration service.");
                    this.initialized = true;
                    return;
                }
            }

            // Applied whenever checking is enabled, these override the constructor and setter
            // values, with the same upper-casing and comma splitting.
            if (null != configuration && null != (property = configuration.getConfigurationProperty(ALLOWED_HTTP_METHODS))) {
                if (logger.isDebugEnabled()) { logger.debug("Configuration service " + ALLOWED_HTTP_METHODS + "='" + property + "'"); }
                this.allowedMethods = new HashSet<String>(Arrays.asList(property.toUpperCase().split(",")));
            }
            if (null != configuration && null != (property = configuration.getConfigurationProperty(ALLOWED_PATHS))) {
                if (logger.isDebugEnabled()) { logger.debug("Configuration service " + ALLOWED_PATHS + "='" + property + "'"); }
                this.allowedPaths = new HashSet<String>(Arrays.asList(property.split(",")));
            }

            this.initialized = true;
        }

    }

}
