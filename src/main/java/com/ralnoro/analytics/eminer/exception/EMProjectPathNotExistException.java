package com.ralnoro.analytics.eminer.exception;

/**
 * An EMProjectPathNotExistException is thrown when an EM project directory could not be opened for
 * input or output.
 */
public class EMProjectPathNotExistException extends ApplicationException
{
    /**
     * Carries only a message; no cause is kept.
     */
    static final long serialVersionUID = 1L;

    public EMProjectPathNotExistException(String message)
    {
        super(message);
    }
}
