/*
 * Provides the shared base for servlet filters that reject requests failing a CSRF check. It finds
 * the site-wide or per-application configuration through an optional configuration service. It
 * also turns a request's Accept headers into a response type for the rejection body. Subclasses
 * call initAppNameFromServletContext before getCurrentConfiguration so that a name from the
 * servlet context is used for the lookup. getMergedAcceptHeader feeds getPreferredMediaType, which
 * tests each Accept entry against the HTML, JSON and XML lists in that order.
 */
package com.ralnoro.svcs.security.authentication.web.csrf;

import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.config.client.SiteConfiguration;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.filter.OncePerRequestFilter;

public abstract class CsrfProtectionFilter extends OncePerRequestFilter {

    private static final Logger logger = Logger.getLogger(CsrfProtectionFilter.class);

    /**
     * Each list holds the patterns for one response format; the wildcard-subtype entries let
     * vendor types such as application/hal+json or application/atom+xml match through
     * isCompatibleWith.
     */
    private static final List<MediaType> JSON_MEDIA_TYPES = Arrays.asList(MediaType.APPLICATION_JSON,
            MediaType.parseMediaType("application/*+json"));
    private static final List<MediaType> XML_MEDIA_TYPES = Arrays.asList(MediaType.APPLICATION_XML,
            MediaType.parseMediaType("application/*+xml"), MediaType.TEXT_XML);
    private static final List<MediaType> HTML_MEDIA_TYPES = Arrays.asList(MediaType.TEXT_HTML,
            MediaType.APPLICATION_XHTML_XML);
    /**
     * Both collaborators are optional autowired beans, so either may stay null;
     * getCurrentConfiguration checks the configuration service before using it.
     */
    private ConfigurationServiceInterface configurationService;
    private UrlGeneratorInterface urlGenerator;
    /**
     * Set explicitly, from the servlet context, or on the first configuration lookup from
     * ClientApplicationNameHolder; once set it is not looked up again.
     */
    private String currentApplicationName;

    @Autowired(required = false)
    public void setConfigurationService(ConfigurationServiceInterface configurationService) {
        this.configurationService = configurationService;
    }

    @Autowired(required = false)
    public void setUrlGenerator(UrlGeneratorInterface urlGenerator) {
        this.urlGenerator = urlGenerator;
    }

    public UrlGeneratorInterface getUrlGenerator() {
        return this.urlGenerator;
    }

    public void setApplicationName(String name) {
        this.currentApplicationName = name;
    }

    String getApplicationName() {
        return this.currentApplicationName;
    }

    /**
     * Retrieves the current configuration to determine this application's configuration properties
     *
     * @return the fully populated SiteConfiguration
     */
    SiteConfiguration getCurrentConfiguration() {
        // Without a configuration service an empty SiteConfiguration is returned, so callers get a
        // configuration with no properties instead of a failure.
        if (null == this.configurationService) {
            logger.warn("No configuration service configured. Cannot obtain site settings.");
            return new SiteConfiguration();
        }

        // A name not set explicitly or from the servlet context falls back to the holder's base
        // application name, and the result is cached in the field.
        if (null == this.currentApplicationName) { this.currentApplicationName = ClientApplicationNameHolder.getBaseApplicationName(); }

        SiteConfiguration configuration = null;
        // With no name at all the site-wide settings are used; otherwise only the settings
        // registered for that application are wrapped in a fresh SiteConfiguration.
        if (null == this.currentApplicationName) {
            if (logger.isDebugEnabled()) logger.debug("Could not determine current application name. Using site configuration.");
            configuration = this.configurationService.getSiteConfiguration();
        }
        else {
            configuration = new SiteConfiguration();
            configuration.setConfiguration(this.configurationService.getSettings(this.currentApplicationName));
        }

        return configuration;
    }

    /**
     * Copies the 'application-name' context init parameter into the application name; when the
     * context or the parameter is absent, the current name is kept.
     */
    void initAppNameFromServletContext() {
        String applicationName = null;
        ServletContext servletContext = getServletContext();
        if (null != servletContext && null != (applicationName = servletContext.getInitParameter("application-name"))) {
            setApplicationName(applicationName);
        }
    }

    public void destroy() { }

    static boolean matchesMediaType(final MediaType value, final Collection<MediaType> mediaTypes) {
        for (final MediaType mediaType : mediaTypes) {
            if (mediaType.isCompatibleWith(value)) return true;
        }
        return false;
    }

    static boolean matchesHtml(final MediaType value) {
        return matchesMediaType(value, HTML_MEDIA_TYPES);
    }

    static boolean matchesJson(final MediaType value) {
        return matchesMediaType(value, JSON_MEDIA_TYPES);
    }

    static boolean matchesXml(final MediaType value) {
        return matchesMediaType(value, XML_MEDIA_TYPES);
    }
    
    /**
     * UNKNOWN marks an Accept header that names none of the three formats; the caller picks its
     * own fallback.
     */
    enum ResponseType {
        JSON, XML, HTML, UNKNOWN;
    }

    static ResponseType getPreferredMediaType(final String acceptHeader) {
        final List<MediaType> mediaTypes = MediaType.parseMediaTypes(acceptHeader);
        MediaType.sortBySpecificityAndQuality(mediaTypes);
        for (final MediaType mediaType : mediaTypes) {
            if (matchesHtml(mediaType)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Accept header '" + acceptHeader + "' matched for a variant of HTML, redirecting to error page");
                }
                return ResponseType.HTML;
            }
            else if (matchesJson(mediaType)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Accept header '" + acceptHeader + "' matched for JSON, sending 403 and JSON response to CSRF rejection");
                }
                return ResponseType.JSON;
            }
            else if (matchesXml(mediaType)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Accept header '" + acceptHeader + "' matched for XML, sending 403 and XML response to CSRF rejection");
                }
                return ResponseType.XML;
            }
        }

        if (logger.isDebugEnabled()) {
            logger.debug("Accept header '" + acceptHeader + "' did not match for HTML, XML, or JSON, writing generic 403 rejection");
        }
        // else generic response
        return ResponseType.UNKNOWN;
    }

    /**
     * Joins all Accept header lines with commas so that several Accept headers parse as one list;
     * for example, 'text/html' and 'application/json' become 'text/html,application/json'.
     */
    static String getMergedAcceptHeader(final HttpServletRequest request) {
        return StringUtils.arrayToCommaDelimitedString(CollectionUtils.toArray(request.getHeaders("Accept"), new String[] {}));
    }
}
