// Stand-in for the platform's workspace server host system interface: reports the server host's software and hardware.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;

public interface IHostSystem extends org.omg.CORBA.Object {

	void GetInfo(StringSeqHolder softwareInfo, VariableArray2dOfStringHolder hardwareInfo) throws GenericError;
}
