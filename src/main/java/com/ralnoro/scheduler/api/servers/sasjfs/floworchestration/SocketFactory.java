/*
 * Opens client sockets, with TLS from the JVM's default SSL socket factory when either the
 * per-call flag or the flag given at construction is true.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.floworchestration;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

public class SocketFactory
{
	private final boolean m_ssl;

	public SocketFactory(boolean ssl)
	{
		m_ssl = ssl;
	}

	public Socket createSocket(String host, int port, boolean ssl) throws IOException
	{
		if (ssl || m_ssl)
			return SSLSocketFactory.getDefault().createSocket(host, port);
		return new Socket(host, port);
	}
}
