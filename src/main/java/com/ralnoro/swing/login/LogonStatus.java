package com.ralnoro.swing.login;

/**
 * An enum describing the possible outcomes of a logon attempt made by an logon UI.
 */
public enum LogonStatus {
    /** Logon is successful. */
    OK,
    
    /** A valid environment URL was not specified for the logon attempt. */
    NO_ENVIRONMENT_URL,
    
    /** The service registry failed to load successfully. */
    ENVIRONMENT_LOAD_FAILED,
    
    /** No environments were found or specified for the logon attempt. */
    NO_ENVIRONMENTS,
    
    /** The specified environment was not found within the list of those that were checked. */
    ENVIRONMENT_NOT_FOUND,
    
    /** The provided credentials failed to connect successfully. */
    AUTHENTICATION_FAILED,
    
    /** Raised if authentication failure occurs but there is subsequently no IWA context. */
    NO_AUTHENTICATION_CONTEXT;
}
