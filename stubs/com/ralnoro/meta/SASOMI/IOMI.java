// Stand-in for the platform's metadata server object interface (OMI): the remote metadata server object; here only the repository listing it answers.
package com.ralnoro.meta.SASOMI;

import org.omg.CORBA.StringHolder;

import com.ralnoro.iom.SASIOMDefs.GenericError;

public interface IOMI extends org.omg.CORBA.Object {

	/**
	 * Puts the XML list of repositories in the holder; returns the server's status code.
	 */
	int GetRepositories(StringHolder repositories, int flags, String options) throws GenericError;
}
