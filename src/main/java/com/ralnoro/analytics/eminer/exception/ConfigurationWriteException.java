package com.ralnoro.analytics.eminer.exception;

/**
 * Signals that an error occured writing an application configuration property.
 * 
 *
 */
public class ConfigurationWriteException extends PersistenceWriteException
{
    static final long serialVersionUID = 3651195896953315169L;

    /**
     * Creates a ConfigurationWriteException.
     *
     *@param msg
     */
    public ConfigurationWriteException(String msg)
    {
        super(msg);
    }

    /**
     * Creates a ConfigurationWriteException.
     *
     *@param msg
     */
    public ConfigurationWriteException(String msg, Throwable cause)
    {
        super(msg, cause);
    }

    /**
     * Creates a ConfigurationWriteException for the given cause.
     *
     *@param cause
     */
    public ConfigurationWriteException(Throwable cause)
    {
        super(cause);
    }
}
