/*
 * Holds a server error message plus optional log text, and getLocalizedMessage turns the stored
 * message into display text. It starts from the exception id if one was set, or else from
 * getMessage cut before "in SASHELP.". Login-error prefixes then map to the bad-credentials text,
 * and "key,arg,..." messages are formatted from a template in the local bundle. Any other message
 * is looked up as a key, first in the local bundle and then in RB. getLocalizedMessage may clear
 * the show-log flag, so showLog should be read after it has run.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.exception.EnterpriseMinerException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Exception raised by the mining server.
 */
public class MiningServerException extends EnterpriseMinerException {

    static final long serialVersionUID = -1653538204473072759L;

    /**
     * Set by the (msg, true) and (msg, log) constructors; only getLog reads it.
     */
    private String _log;
    private String _msg;
    /**
     * Becomes true only through the (msg, log) constructor, and getLocalizedMessage clears it when
     * the message resolves to login or formatted text.
     */
    private boolean _showLog = false;
    /**
     * Loaded eagerly for every instance; the no-argument, boolean and Throwable constructors read
     * the generic server message from it. It is not serialized: a deserialized instance has none
     * and takes its texts from RB, where a "key,arg" message gives the generic server message.
     */
    private transient ResourceBundle _localRB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle");
    private boolean _localized = false;
    /**
     * When set, this replaces the message as the starting text of getLocalizedMessage.
     */
    private String _exceptionId = null;

    public MiningServerException() {
        super();
        _msg = _localRB.getString("exceptions.server.txt");
    }

    public MiningServerException(String msg) {
    	super();
        _msg = msg;
    }

    public MiningServerException(String msg, ResourceBundle localRB) {
    	super();
        _msg = msg;
        _localRB = localRB;
    }

    public MiningServerException(String msg, boolean isLog) {
    	super();
        // With isLog true, the given text is kept as log and the visible message is the generic
        // server text.
        if (isLog) {
            _log = msg;
            _msg = _localRB.getString("exceptions.server.txt");
        } else {
            _msg = msg;
        }
    }

    public MiningServerException(String msg, String log) {
        super();
        // A blank log such as "  " is ignored, leaving _log null and _showLog false.
        if (log != null && log.trim().length() > 0) {
            _showLog = true;
            _log = log;
        }
        _msg = msg;
    }

    public MiningServerException (Throwable t) {
    	super(t);
        _msg = t.getMessage();
        // A cause without a message falls back to the generic server text.
        if(_msg == null) {
        	_msg = _localRB.getString("exceptions.server.txt");
        }
    }

    /**
     * set exception id if the base exception has a exception ID
     * @param exceptionId
     */
    public void setExceptionId(String exceptionId) {
    	this._exceptionId = exceptionId;
    }

    /**
     * @{inheritDoc}
     */
    public String getLocalizedMessage() {
        String message = null;
        if (_exceptionId != null) {
        	message = _exceptionId;
        	System.out.println("MiningServerExcpeption has exception id : " + _exceptionId);
        }
        else {
            message = this.getMessage();
            int index = message.indexOf("in SASHELP.");
            // Only a marker past position 0 cuts the text, so "Table missing in SASHELP.X" becomes
            // "Table missing ", while a message that starts with the marker stays whole.
            if (index > 0) {
                message = message.substring(0, index);
            }
        }
        if (_localized) {
            return message;
        }
        boolean resolveMessage = true;

        if (message.startsWith("com.ralnoro.services.connection.LoginException") || message.startsWith("cxp.003.ex.msg")) {
            message = com.ralnoro.analytics.eminer.exception.RB.getString("exceptions.login.badcredentials.txt");
            _showLog = false;
            resolveMessage = false;
        } else if (!message.equals("exceptions.server.txt")) {
            StringTokenizer tokenizer = new StringTokenizer(message, ",");
            // Empty tokens are skipped, so "key,,a" yields args [a]. A single token, such as
            // "key," or "key", falls through to the plain key lookup below.
            if (tokenizer.countTokens()>1){
                List args = new ArrayList();
                String msg = tokenizer.nextToken();
                while (tokenizer.hasMoreTokens()) {
                    args.add(tokenizer.nextToken());
                }

				Object[] tokens = args.toArray(new String[args.size()]);
				try{
					String msgTempl = _localRB.getString(msg);
					message = MessageFormat.format(msgTempl, tokens);
					_showLog = false;
					resolveMessage = false;
				} catch (Exception e2) {
					// resolveMessage stays true, so the generic text also passes through the key
					// lookup below.
					message = _localRB != null ? _localRB.getString("exceptions.server.txt") : RB.getString("exceptions.server.txt");
				}

            }
        }

        if (resolveMessage) {
            try {

                if(_localRB == null) {
	                message = RB.getString(message.trim());
                } else {
                	String resolvedMessage = null;
                	try {
                		resolvedMessage = _localRB.getString(message.trim());
                	} catch (MissingResourceException e4) {
                		// Key absent from the local bundle; RB is consulted below.
                	}

                	// A value equal to the key, ignoring case, counts as unresolved, and RB is
                	// tried instead.
                	if(resolvedMessage != null && !resolvedMessage.equalsIgnoreCase(message.trim())) {
                		message = resolvedMessage;
                	} else {
                		message = RB.getString(message.trim());
                	}
                }
            } catch (Exception e3) {
            	// Any other failed lookup leaves the message as it was.
            	if (message.startsWith("exception.server")) {
            		message = RB.getString("exceptions.server.txt");
            	}
            }
        }
        return message;
    }

	public String getLog() {
        return _log;
    }

	/**
	 * @{inheritDoc}
	 */
	public String getMessage() {
        // Returns the key itself for a null or empty message, which getLocalizedMessage then
        // resolves as a bundle key.
        if (_msg != null && !_msg.equals(""))
            return _msg;
        else
            return "exceptions.server.txt";
    }

    /**
     *
     * @return the message as received from the server
     * **/
    public String getServerMessage() {
        // Unlike getMessage, no substitution is made, so this may be null or empty.
        return _msg;
    }

    public boolean showLog() {
        return _showLog;
    }

}
