/*
 * Defines the PROJECT_ADDED and PROJECT_REMOVED event ids; neither constructor stores its
 * arguments, and getProject returns null.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;

public class EnterpriseMinerEvent {
public static final int PROJECT_ADDED = 1;
public static final int PROJECT_REMOVED = 2;
	static final long serialVersionUID = 7578379357067052191L;

	public EnterpriseMinerEvent( int id) {
	}

	public EnterpriseMinerEvent(int id,Object object) {
	}

	public MiningProject getProject() throws ApplicationException, PlatformException {
		return null;
	}

}
