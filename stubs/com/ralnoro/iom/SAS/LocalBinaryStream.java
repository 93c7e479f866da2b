// Stand-in for the platform's workspace server binary stream: writes to a file of this machine.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.io.IOException;
import java.io.OutputStream;

public class LocalBinaryStream extends LocalRemoteObject implements IBinaryStream {

	private final OutputStream out;

	public LocalBinaryStream(OutputStream out) {
		super(IBinaryStream.class);
		this.out = out;
	}

	public void Write(byte[] buffer) throws GenericError {
		try {
			out.write(buffer);
		} catch (IOException e) {
			throw new GenericError(e.getMessage());
		}
	}

	public void Close() throws GenericError {
		try {
			out.close();
		} catch (IOException e) {
			throw new GenericError(e.getMessage());
		}
	}
}
