// Stand-in for the platform's publishing requester transport: reads a result package held by a server.
package com.ralnoro.services.publish.requester;

import com.ralnoro.services.TransportException;
import com.ralnoro.services.publish.ResultPackageInterface;

public interface RequesterTransportInterface {

	ResultPackageInterface getResultPackage() throws TransportException;
}
