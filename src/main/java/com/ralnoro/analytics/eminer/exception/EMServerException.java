package com.ralnoro.analytics.eminer.exception;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 
 * This exception is thrown when an error occurs within the interactive modeling
 * server.
 * 
 */
public class EMServerException extends EnterpriseMinerException {

	static final long serialVersionUID = -1653538204473072759L;

	/**
	 * Never set to true here, so getLocalizedMessage always tries to resolve the message.
	 */
	private boolean _localized = false;

	private String _log;

	private String _msg;

	private boolean _showLog = false;

	/**
	 * Creates a new EMServerException.
	 * 
	 */
	public EMServerException() {
		// With no message, the default key from the bundle is used as the text.
		_msg = RB.getString("exceptions.server.txt");
	}

	/**
	 * Creates a new EMServerException.
	 * 
	 */
	public EMServerException(String msg) {
		_msg = msg;
	}

	/**
	 * Creates a new EMServerException.
	 * 
	 */
	public EMServerException(String msg, boolean isLog) {
		// In log mode the text is kept as the log and the message is replaced by the default text;
		// showLog stays false.
		if (isLog) {
			_log = msg;
			_msg = RB.getString("exceptions.server.txt");
		} else {
			_msg = msg;
		}
	}

	/**
	 * Creates a new EMServerException.
	 * 
	 */
	public EMServerException(String msg, String log) {
		// The log is kept only if it has non-blank text, and only then does showLog return true.
		if (log != null && log.trim().length() > 0) {
			_showLog = true;
			_log = log;
		}

		_msg = msg;
	}

	/**
	 * Creates a new EMServerException that is wrapping the throwable.
	 * 
	 *@param t
	 *            Throwable
	 */
	public EMServerException(Throwable t) {
		super(t);
		// Falls back to the default text when the cause has no message.
		_msg = t.getMessage();
		if (_msg == null)
			_msg = RB.getString("exceptions.server.txt");
	}

	public String getLocalizedMessage() {
		String message = getMessage();
		// Only cut when the marker is after the start, so a message that begins with it is kept
		// whole.
		int index = message.indexOf("in SASHELP.");

		// drop the trailing SASHELP location from the message
		if (index > 0) {
			message = message.substring(0, index);
		}

		if (_localized)
			return message;

		boolean resolveMessage = true;

		// A comma-separated message is read as a bundle key followed by format arguments, e.g.
		// "key,a,b" formats key's template with {0}=a and {1}=b.
		if (!message.equals("exceptions.server.txt")) {
			StringTokenizer tokenizer = new StringTokenizer(message, ",");

			if (tokenizer.countTokens() > 1) {
				List args = new ArrayList();

				String msg = tokenizer.nextToken();
				while (tokenizer.hasMoreTokens()) {
					args.add(tokenizer.nextToken());
				}

				String[] tokens = (String[]) args.toArray(new String[args
						.size()]);
				try {
					String msgTempl = RB.getString(msg);
					message = MessageFormat.format(msgTempl, tokens);
					// Once the message is formatted it is complete, so the log is no longer shown
					// and no further lookup is done.
					_showLog = false;
					resolveMessage = false;
				} catch (Exception e2) {
					// if message is missing parameters
					message = RB.getString("exceptions.server.txt");
				}
			}
		}
		// Otherwise the whole trimmed message is treated as a bundle key; if it has no entry, the
		// message is returned unchanged.
		if (resolveMessage) {
			try {
				message = RB.getString(message.trim());

			} catch (Exception e3) {
				// if message doesn't have a mapping
				if (message.startsWith("exception.server"))
					message = RB.getString("exceptions.server.txt");
			}
		}
		return message;
	}

	public String getLog() {
		return _log;
	}

	public String getMessage() {
		// Null or empty messages are reported as the default key, so getLocalizedMessage never
		// gets null here.
		if (_msg != null && !_msg.equals(""))
			return _msg;
		else
			return "exceptions.server.txt";
	}

	public String getServerMessage() {
		// Unlike getMessage, this returns the raw value and may be null or empty.
		return _msg;
	}

	public boolean showLog() {
		return _showLog;
	}
}
