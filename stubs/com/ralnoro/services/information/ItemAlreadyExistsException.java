// Stand-in for the platform's error for a metadata item that already exists.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;

public class ItemAlreadyExistsException extends ServiceException {

	private static final long serialVersionUID = 1L;

	public ItemAlreadyExistsException(String message) {
		super(message);
	}
}
