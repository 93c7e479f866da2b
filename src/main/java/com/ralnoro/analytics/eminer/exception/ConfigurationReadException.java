package com.ralnoro.analytics.eminer.exception;

/**
 * Signals that an error occured reading an application configuration property.
 * 
 *
 */
public class ConfigurationReadException extends PersistenceReadException
{
    /**
     * Used for configuration read failures; may record the name of the item that could not be
     * read.
     */
    static final long serialVersionUID = -3500333720201046257L;

    private String _configurationItemName = null;

    /**
     * Creates a new ConfigurationReadException.
     *
     */
    public ConfigurationReadException(String msg)
    {
        super(msg);
    }

    /**
     * Creates a new ConfigurationReadException.
     *
     * @param msg the message to log
     * @param msgIsConfigurationItemName the string representing the message is the name of the item attempting to be read
     */
    public ConfigurationReadException(String msg, boolean msgIsConfigurationItemName)
    {
        super(msg);
        if (msgIsConfigurationItemName)
            _configurationItemName = msg;
    }

    /**
     * Creates a new ConfigurationReadException
     *
     *
     * @param cause the root exception
     */
    public ConfigurationReadException(String msg, Throwable cause)
    {
        super(msg, cause);
    }

    /**
     * Creates a new ConfigurationReadException
     *
     *
     * @param cause the root exception
     */
    public ConfigurationReadException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Get the configuration item name that caused this exception to be thrown
     * @return the name of the configuration item that cause this exception to be thrown
     */
    public String getConfigurationItemName()
    {
        // Null unless this exception was built with the flag set to true.
        return _configurationItemName;
    }
}
