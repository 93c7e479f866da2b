// Stand-in for the platform's workspace server remote workspace object: the entry to its language, file and utility services.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

public interface IWorkspace extends org.omg.CORBA.Object {

	ILanguageService LanguageService();

	IFileService FileService();

	IUtilities Utilities();

	org.omg.CORBA.Object GetApplication(String applicationName) throws GenericError;

	IWorkspace GetNewWorkspace() throws GenericError;

	void Close() throws GenericError;
}
