/*
 * Exception signalling a cancelled request; it adds no state, and both constructors only forward
 * to EnterpriseMinerException's constructors.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.exception.EnterpriseMinerException;

@SuppressWarnings("serial")
public class CancelledRequestException extends EnterpriseMinerException {

	static final long serialVersionUID = -42344567619853388L;

	public CancelledRequestException() {
		super();
	}
	
	public CancelledRequestException(String msg) {
		super(msg);
	}

}
