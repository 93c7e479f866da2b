package com.ralnoro.analytics.eminer.webapp.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Return the text of the given resource identifier defined within
 * the resource bundle specified or, if not found, from the resource bundle
 * of the default language resource bundle specified.
 *
 */
public class ResourceBundleHandler {

    public ResourceBundleHandler() {}

    public static String getRBString(String rbKey, String rbName) {
        return getRBString(rbKey, rbName, Locale.getDefault());
    }

    public static String getRBString(String rbKey, String rbName, Locale locale) {
        ResourceBundle requestedRB;
        try {
            requestedRB = ResourceBundle.getBundle(rbName, locale);
        } catch (Throwable e) {
            requestedRB = null;
        }    	 
        return getRBString(rbKey, requestedRB, locale);
    }

    public static String getRBString(String rbKey, ResourceBundle requestedRB, Locale locale) {
        String resourceString;
        try {
            // A null bundle from a failed lookup throws here too and falls through to the default
            // bundle.
            resourceString = requestedRB.getString(rbKey);
        } catch (Throwable e) {
            // Looked up with the same locale, so the locale's own fallback chain still applies.
            String defaultLanguageRB = "com.ralnoro.analytics.eminer.webapp.Resources";
            try {
            	ResourceBundle defaultRB = ResourceBundle.getBundle(defaultLanguageRB, locale);
            	resourceString = defaultRB.getString(rbKey);

            } catch (Throwable e2) {
                    // When neither bundle has the key, the key itself is returned, so callers
                    // never get null and missing text shows up as its key.
                    resourceString = rbKey;
            }
        }
        return resourceString;
    }
}
