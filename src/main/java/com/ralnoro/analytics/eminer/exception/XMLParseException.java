package com.ralnoro.analytics.eminer.exception;

/**
 * Thrown when a text or stream given to XML.parse is not well-formed XML.
 */
public class XMLParseException extends Exception
{
    /**
     * This exception is checked and is not an ApplicationException, so parse failures must be
     * handled on their own.
     */
    static final long serialVersionUID = 1L;

    public XMLParseException()
    {
    }

    public XMLParseException(String msg)
    {
        super(msg);
    }

    public XMLParseException(String msg, Throwable cause)
    {
        super(msg, cause);
    }

    public XMLParseException(Throwable cause)
    {
        super(cause);
    }
}
