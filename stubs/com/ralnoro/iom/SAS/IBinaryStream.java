// Stand-in for the platform's workspace server binary stream: writes bytes to an opened server file.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

public interface IBinaryStream extends org.omg.CORBA.Object {

	void Write(byte[] buffer) throws GenericError;

	void Close() throws GenericError;
}
