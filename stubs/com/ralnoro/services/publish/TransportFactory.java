// Stand-in for the platform's publishing transport factory: opens result packages stored as zip archives.
package com.ralnoro.services.publish;

import com.ralnoro.iom.SAS.IResultPackage;
import com.ralnoro.iom.SAS.LocalResultPackage;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.publish.archive.ArchiveTransportInterface;
import com.ralnoro.services.publish.requester.RequesterTransportInterface;

import java.io.File;
import java.util.Map;

public class TransportFactory {

	public TransportFactory() {
	}

	/**
	 * Opens the package archive in the given file. The options and listener arguments are accepted for form and not used.
	 */
	public ArchiveTransportInterface getArchiveTransport(File archive, Map options, Object listener)
			throws TransportException {
		if (archive == null || !archive.isFile()) {
			throw new TransportException("The result package archive " + archive + " does not exist");
		}
		return new ArchiveReader(archive);
	}

	/**
	 * Opens a package held by a workspace server; only packages whose archive is a file on this machine can be read.
	 */
	public RequesterTransportInterface getRequesterTransport(IResultPackage resultPackage, Map options, Object listener)
			throws TransportException {
		if (resultPackage instanceof LocalResultPackage) {
			final ArchiveReader reader = new ArchiveReader(((LocalResultPackage) resultPackage).getArchiveFile());
			return new RequesterTransportInterface() {
				public ResultPackageInterface getResultPackage() throws TransportException {
					return reader.getResultPackage();
				}
			};
		}
		throw new TransportException("The result package is not held on this machine and cannot be read");
	}
}
