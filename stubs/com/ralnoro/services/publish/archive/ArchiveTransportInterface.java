// Stand-in for the platform's publishing archive transport: reads a result package archive file.
package com.ralnoro.services.publish.archive;

import com.ralnoro.services.TransportException;
import com.ralnoro.services.publish.ResultPackageInterface;

public interface ArchiveTransportInterface {

	ResultPackageInterface getResultPackage() throws TransportException;
}
