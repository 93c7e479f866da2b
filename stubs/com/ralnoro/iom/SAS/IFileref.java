// Stand-in for the platform's workspace server file reference: one assigned file that can be opened as a stream.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

public interface IFileref extends org.omg.CORBA.Object {

	IBinaryStream OpenBinaryStream(StreamOpenMode openMode) throws GenericError;
}
