package com.ralnoro.workspace;

import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Reads texts and icon paths from a resource bundle loaded on first use, falling back to the key
 * itself.
 */
public class WAdminResource {

    /**
     * One reader per class, kept for good and guarded by the static lock of getBundle.
     */
    private static final Map<Class<?>, WAdminResource> BUNDLES = new HashMap<Class<?>, WAdminResource>();

    private final String m_bundleName;
    private final ClassLoader m_loader;
    private final Class<?> m_owner;
    private ResourceBundle m_bundle;
    private boolean m_loaded;

    /** The texts of a class live in the bundle named after the class. */
    public WAdminResource(Class<?> owner) {
        m_bundleName = owner.getName();
        m_loader = owner.getClassLoader();
        m_owner = owner;
    }

    /**
     * The named bundle is loaded with this class's loader, and images are looked up relative to
     * this class.
     */
    public WAdminResource(String bundleName) {
        m_bundleName = bundleName;
        m_loader = WAdminResource.class.getClassLoader();
        m_owner = WAdminResource.class;
    }

    /** The one resource reader of a class. */
    public static synchronized WAdminResource getBundle(Class<?> owner) {
        WAdminResource resource = BUNDLES.get(owner);
        if (resource == null) {
            resource = new WAdminResource(owner);
            BUNDLES.put(owner, resource);
        }
        return resource;
    }

    private synchronized ResourceBundle bundle() {
        if (!m_loaded) {
            // The flag is set before loading, so a missing bundle is tried only once and stays
            // null instead of being retried on every call.
            m_loaded = true;
            try {
                m_bundle = ResourceBundle.getBundle(m_bundleName, java.util.Locale.getDefault(), m_loader);
            } catch (MissingResourceException e) {
                m_bundle = null;
            }
        }
        return m_bundle;
    }

    /** The text of the key; the key itself when the bundle or the key is missing. */
    public String getString(String key) {
        ResourceBundle b = bundle();
        if (b != null && key != null) {
            try {
                return b.getString(key);
            } catch (MissingResourceException e) {
                // the key stands for its own text
            }
        }
        // A null key gives null.
        return key;
    }

    /** The text of the key with {0} replaced by the argument. */
    public String formatString(String key, String arg) {
        // MessageFormat rules apply, so single quotes in the text are special. "Open {0}" with "a"
        // gives "Open a".
        return MessageFormat.format(getString(key), new Object[] { arg });
    }

    /** The icon whose image path the key names, or null when the key or the image is missing. */
    public ImageIcon getImageIcon(String key) {
        String path = getString(key);
        // A path equal to its key means the key was not found, so no image lookup is made.
        if (path == null || path.equals(key)) {
            return null;
        }
        // A path without a leading slash is resolved relative to the owner's package.
        URL url = m_owner.getResource(path);
        return url == null ? null : new ImageIcon(url);
    }
}
