// Stand-in for the platform's server status remote interface: reports whether a server is running.
package com.ralnoro.iom.SASIOMCommon;

public interface IServerStatus extends org.omg.CORBA.Object {

	ServerState ServerStatusState();
}
