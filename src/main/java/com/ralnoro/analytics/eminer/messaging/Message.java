/*
 * Carries a notification through the messaging types: a message string that brokers match
 * subscriber filters against, the sending object, an arbitrary payload and an optional sender
 * session id.
 */
package com.ralnoro.analytics.eminer.messaging;

import java.io.Serializable;

public class Message implements Serializable {
	private Object _payload;
	private Object _source;
	private String _message;
	private String _senderSessionId;
	
	static final long serialVersionUID = -3140926610901178884L;
	
	public Message(String message, Object source, Object payload)
	{
		_message = message;
		_source = source;
		_payload = payload;
	}	
	
	/**
	 * Runs the three-argument constructor first, then sets the session id, which the other
	 * constructor leaves null.
	 */
	public Message(String message, Object source, Object payload, String senderSessionId)
	{
		this(message, source, payload);
		_senderSessionId = senderSessionId;
	}

	public String getMessage() {
		return _message;
	}

	public Object getSource() {
		return _source;
	}

	public Object getPayload() {
		return _payload;
	}

	public void setSource(Object _source) {
		this._source = _source;
	}

	public void setMessage(String msg) {
		this._message = msg;
	}

	public void setPayload(Object payload) {
		this._payload = payload;
	}
	
	public String getSenderSessionId()
	{
		return _senderSessionId;
	}
	
	public void setSenderSessionId(String sessionId)
	{
		_senderSessionId = sessionId;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Only source and message text are shown; payload and session id are left out.
		StringBuffer buf = new StringBuffer();
		buf.append("Message source=");
		buf.append(_source);
		buf.append(" message=");
		buf.append(_message);
		return buf.toString();
	}

}
