// Stand-in for the platform's OLAP server remote interface: opens query sessions.
package com.ralnoro.iom.SASMDX;

import com.ralnoro.iom.SASIOMDefs.GenericError;

public interface IMDXServer extends org.omg.CORBA.Object {

	ISession CreateSession(String locale) throws GenericError;
}
