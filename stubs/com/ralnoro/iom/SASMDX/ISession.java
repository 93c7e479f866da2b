// Stand-in for the platform's OLAP server session remote interface.
package com.ralnoro.iom.SASMDX;

import com.ralnoro.iom.SASIOMDefs.GenericError;

public interface ISession extends org.omg.CORBA.Object {

	void Close() throws GenericError;
}
