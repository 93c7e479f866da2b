package com.ralnoro.swing.login;

import java.net.URL;

import org.apache.log4j.Logger;

/**
 * Stores an assortment of constants used in the logon UI.
 */
public abstract class LogonConstants {
    private static final Logger logger = Logger.getLogger(LogonConstants.class);
    
    /** @hidden */
    public static final URL COMMON_LOGON_SPLASH_STANDARD = 
        LogonConstants.class.getResource("/com/ralnoro/swing/login/images/COMMON_LogOn_standard.png");
    /** @hidden */
    public static final URL COMMON_LOGON_SPLASH_WIDE = 
        LogonConstants.class.getResource("/com/ralnoro/swing/login/images/COMMON_LogOn_wide.png");
    
    /** @hidden */
    public static final URL JIT_HELP_ICON = 
        LogonConstants.class.getResource("/com/ralnoro/swing/login/images/MessageInform_16.gif");
    /** @hidden */
    public static final URL WARNING_ICON = 
        LogonConstants.class.getResource("/com/ralnoro/swing/login/images/MessageWarning_16.gif");
    /** @hidden */
    public static final URL BLANK_ICON = 
        LogonConstants.class.getResource("/com/ralnoro/swing/login/images/Blank.gif");
    
    /** The platform version of SAS components for which this logon API is intended to support.
        The value is "9.4". */
    public static final String PLATFORM_VERSION = "9.4";
    
    /**
     * Indicates whether IWA is available in the context of the current JVM instance. Note that for 
     * performance reasons, the runtime test simply checks the OS name ({@code os.name}). On 
     * Windows systems, IWA is assumed available; on any other system IWA is assumed to be 
     * unavailable.
     */
    public static final boolean IWA_AVAILABLE;
    
    static {
        // The test is a plain substring match on os.name, so any name containing "Windows" counts.
        // A missing os.name property would throw here and fail class initialization.
        boolean isWindows = System.getProperty("os.name").contains("Windows");
        if (isWindows) {
            logger.info("Windows OS detected -- assuming IWA is available");
        }
        else {
            logger.info("Non-Windows OS detected -- assuming IWA is not available");
        }
        
        // Boolean.getBoolean reads a system property and is true only when its value equals
        // "true", ignoring case, so the override must be set before this class is first loaded.
        boolean ignoreIWA = Boolean.getBoolean("sas.jcl.debug.disable.iwa");
        if (ignoreIWA) {
            logger.info("Overriding normal IWA detection; forcing not-available response");
        }
        
        // Computed once per class loader; a property set after class initialization does not
        // change this value.
        IWA_AVAILABLE = (isWindows && !ignoreIWA);
    }
}
