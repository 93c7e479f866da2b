// Stand-in for the platform's workspace server file service: names, creates and opens files on the server's file system.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

import org.omg.CORBA.StringHolder;

public interface IFileService extends org.omg.CORBA.Object {

	String FullName(String name, String directory) throws GenericError;

	String MakeDirectory(String parentDirectory, String name) throws GenericError;

	IFileref AssignFileref(String name, String engine, String path, String options, StringHolder fullName)
			throws GenericError;
}
