// Stand-in for the platform's connection to a server.
package com.ralnoro.services.connection;

public interface ConnectionInterface {

	void close();

	org.omg.CORBA.Object getObject();
}
