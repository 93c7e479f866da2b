// Stand-in for the platform's SASJFS server socket factory: a plain or SSL listening socket for the scheduling server, on the loopback address (127.0.0.1) only.
package com.ralnoro.scheduler.api.servers.sasjfs.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import javax.net.ssl.SSLServerSocketFactory;

public class ServerSocketFactory
{
	private final boolean m_ssl;

	public ServerSocketFactory(boolean ssl)
	{
		m_ssl = ssl;
	}

	public ServerSocket createSocket(int port, boolean ssl) throws IOException
	{
		if (ssl || m_ssl)
			return SSLServerSocketFactory.getDefault().createServerSocket(port, 50, InetAddress.getLoopbackAddress());
		return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}
}
