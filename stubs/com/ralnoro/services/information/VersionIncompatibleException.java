// Stand-in for the platform's error for a metadata object whose stored usage version the code does not support.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;

public class VersionIncompatibleException extends ServiceException {

	private static final long serialVersionUID = 1L;

	public VersionIncompatibleException(String className, Object supportedVersion, Object foundVersion) {
		super(className + ": version " + foundVersion + " is not compatible with supported version " + supportedVersion);
	}
}
