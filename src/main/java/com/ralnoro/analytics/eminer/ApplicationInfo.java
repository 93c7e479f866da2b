package com.ralnoro.analytics.eminer;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * <p>
 * This class provides programmatic access to information about the application, including the version, name, and build
 * date. The information returned by this class' static fields reflects the values contained in the "Version.info"
 * resource.
 */
public final class ApplicationInfo {
    private static String _IMPLEMENTATION_VERSION;
    private static String _VERSION;
    private static String _NAME;
    private static String _BUILD_DATE;
    private static String _BUILD_NUMBER;
    private static String _VERSION_MAJOR;
    private static String _VERSION_MINOR;
    private static final String INFO_FILE = "Version.info";

    /**
     * Mutable and shared by all callers; it starts as the JVM default locale.
     */
    public static Locale clientLocale = Locale.getDefault();

    static {
        // Any failure while loading is only printed, never thrown, so every constant below is left
        // null when the resource is absent or unreadable.
        try {
            // Try reading from class path.
            InputStream is = ApplicationInfo.class.getResourceAsStream(INFO_FILE);
            if (is != null) {
                Properties p = new Properties();
                p.load(is);
                _VERSION = p.getProperty("version"); //$NON-NLS-1$
                _IMPLEMENTATION_VERSION = p.getProperty("implementation.version"); //$NON-NLS-1$
                _VERSION_MAJOR = p.getProperty("version.major"); //$NON-NLS-1$
                _VERSION_MINOR = p.getProperty("version.minor"); //$NON-NLS-1$
                _BUILD_DATE = p.getProperty("build.date"); //$NON-NLS-1$
                _BUILD_NUMBER = p.getProperty("build.number"); //$NON-NLS-1$
                _NAME = p.getProperty("application.name"); //$NON-NLS-1$
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Version number. */
    public static final String VERSION = _VERSION;
    /**
     * These finals must stay declared after the static block: initializers run in textual order,
     * so moving them above it would copy nulls.
     */
    public static final String IMPLEMENTATION_VERSION = _IMPLEMENTATION_VERSION;
    public static final String VERSION_MAJOR = _VERSION_MAJOR;
    public static final String VERSION_MINOR = _VERSION_MINOR;
    /** Last build date. */
    public static final String BUILD_DATE = _BUILD_DATE;
    /** Last build number. */
    public static final String BUILD_NUMBER = _BUILD_NUMBER;
    /**
     * The name of the application.
     */
    public static final String NAME = _NAME;

    /**
     * Built from the raw field, so a missing resource or missing "version" key yields the literal
     * text "EnterpriseMiner:null".
     */
    public static final String ID = "EnterpriseMiner:" + _VERSION; //$NON-NLS-1$
}
