// Stand-in for the platform's workspace server result package service: opens a stored result package.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

public interface IResultPackageService extends org.omg.CORBA.Object {

	IResultPackage BrowseResultPackage(String transport, String location, String[][] properties) throws GenericError;
}
