/*
 * Login-failure exception that sorts its failure into one of the numeric kinds below and turns
 * that kind into a user-facing message from the package's property bundle. The cause constructor
 * picks the kind by testing the cause's type in a fixed order. The int constructor sets the kind
 * directly, and the message constructor leaves it at UNKNOWN. getLocalizedMessage returns the
 * bundled text for a listed kind and otherwise falls back to the superclass.
 */
package com.ralnoro.analytics.eminer.exception;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.security.BadHostLoginServiceException;
import com.ralnoro.services.security.ConnectRefusedLoginServiceException;
import com.ralnoro.services.security.CredentialLoginServiceException;
import com.ralnoro.services.security.LoginServiceException;
import com.ralnoro.services.security.NetworkLoginServiceException;

import java.util.ResourceBundle;

public class SessionCreationException extends PlatformException
{
    static final long serialVersionUID = -7950579931240223874L;
    /**
     * Loaded once when the class is loaded. ResourceBundle.getString throws
     * MissingResourceException if a key below is absent.
     */
    private static final ResourceBundle RB =
        ResourceBundle.getBundle("com.ralnoro.analytics.eminer.exception.PropertyBundle");
    public static final int UNKNOWN = 0;
    public static final int BAD_CREDENTIALS = 1;
    public static final int BAD_HOST = 2;
    public static final int CONNECTION_REFUSED = 3;
    public static final int NETWORK_ERROR = 4;
    public static final int LOGIN_SERVICE = 5;
    public static final int SERVICES = 6;
    /**
     * Never produced by the cause constructor; it can only come from the int constructor.
     */
    public static final int SERVER_SHUTTING_DOWN = 99;

    private int _id = 0;

    @SuppressWarnings("unused")
    private SessionCreationException()
    {
    }

    public SessionCreationException(String message)
    {
        super(message);
    }

    public SessionCreationException(Throwable cause)
    {
        super(cause);
        // Checked first: a credential failure keeps BAD_CREDENTIALS even when it also matches
        // a later branch.
        if (cause instanceof CredentialLoginServiceException)
        {
            _id = BAD_CREDENTIALS;
        }
        else if (cause instanceof ConnectRefusedLoginServiceException)
        {
            _id = CONNECTION_REFUSED;
        }
        else if (cause instanceof NetworkLoginServiceException)
        {
            _id = NETWORK_ERROR;
        }
        else if (cause instanceof BadHostLoginServiceException)
        {
            _id = BAD_HOST;
        }
        else if (cause instanceof LoginServiceException)
        {
            // Tested after the four specific login types, so a cause that matches one of those
            // never reaches these checks. A cause that matches none of the branches leaves the id
            // at UNKNOWN.
            _id = LOGIN_SERVICE;
        }
        else if (cause instanceof ServiceException)
        {
            _id = SERVICES;
        }
    }

    /**
     * Accepts any int and sets no message or cause. For example, SERVER_SHUTTING_DOWN (99) yields
     * the shutting-down text, while 0 or an unlisted value such as 7 falls to the default branch.
     */
    public SessionCreationException(int id)
    {
        this._id = id;
    }

    public String getLocalizedMessage()
    {
        switch (_id)
        {
            case BAD_CREDENTIALS:
                return RB.getString("exceptions.login.badcredentials.txt");
            case BAD_HOST:
                return RB.getString("exceptions.login.badhost.txt");
            case CONNECTION_REFUSED:
                return RB.getString("exceptions.login.connectrefused.txt");
            case NETWORK_ERROR:
                return RB.getString("exceptions.login.network.txt");
            case LOGIN_SERVICE:
                return RB.getString("exceptions.login.loginservice.txt");	// Login Service related Exception such as LoginServiceUnauthorizedException etc
            case SERVICES:
                return RB.getString("exceptions.login.services.txt");	// Catch-all exception from ServiceException
            case SERVER_SHUTTING_DOWN:
                return RB.getString("exceptions.login.shuttingdown.txt");
            // Reached for UNKNOWN or any unlisted id.
            default:
                return super.getLocalizedMessage();
        }

    }

    /**
     * Lets callers branch on the failure kind without parsing the localized text.
     */
    public int getId()
    {
        return _id;
    }

}
