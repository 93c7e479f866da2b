/*
 * Extends the streaming client's output stream so that close also passes this stream to the SAS
 * service; an ApplicationException from that service is rethrown wrapped in an IOException.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.OutputStream;

import java.io.IOException;

public class MiningOutputStream
		extends OutputStream {

	private SASService sas ;
	private String streamKey ;

	public MiningOutputStream(
			BinaryStreamServiceInterface binaryStream ) {
		super(binaryStream);
	}

	public void setSASService( SASService sas ) {
		this.sas = sas ;
	}
	
	public void setStreamKey( String streamKey ) {
		this.streamKey = streamKey ;
	}
	
	public String getStreamKey() {
		return( streamKey ) ;
	}

	@Override
	public void close()
			throws IOException {
		// The base stream is closed first, and the service is used right after it, so
		// setSASService must have been called before close.
		super.close();

		try {
			sas.closeStream( this ) ;
		} catch ( ApplicationException ex ) {
			throw new IOException( ex ) ;
		}

	}
}
