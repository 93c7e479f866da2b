// Stand-in for the platform's workspace server utilities: the host system and result package services.
package com.ralnoro.iom.SAS;

public interface IUtilities extends org.omg.CORBA.Object {

	IHostSystem HostSystem();

	IResultPackageService ResultPackageService();
}
