/*
 * Sends one text request per TCP connection to a configured host and port, and returns the
 * server's reply as a trimmed string. The constructor fixes the host, port, SSL flag and a buffer
 * size of at least 10 MB. sendRequestToServer calls connect to open a fresh socket through the
 * injected factory, writes the request and a zero byte, then reads until the buffer fills or the
 * stream ends. Connect, write and read failures are logged and give an empty reply instead of an
 * exception.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.utilities;

import com.ralnoro.scheduler.api.servers.sasjfs.floworchestration.SocketFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

import org.apache.log4j.Logger;

public class JFSClient {
  private static final Logger logger = Logger.getLogger(JFSClient.class);

  private final SocketFactory socketFactory;

  private final String m_host;
  private final int m_port;
  private final int m_bufSize;
  private final boolean isSSLEnabled;

  private static int minDefaultBufSize = 10 * 1024 * 1024; // 10 MB buffer

  private class JFOrchClientConnection {
    private Socket socket;
    private OutputStream outputStream;
    private InputStream inputStream;
  }

  public JFSClient(SocketFactory socketFactory, String host, int port,
      boolean isSSLEnabled, int bufSize) {
    this.socketFactory = socketFactory;
    this.m_host = host;
    this.m_port = port;
    this.isSSLEnabled = isSSLEnabled;
    // Only sizes above the minimum are kept; for example, a requested 1 MB becomes 10,485,760
    // bytes.
    if (bufSize > minDefaultBufSize)
      this.m_bufSize = bufSize;
    else
      this.m_bufSize = minDefaultBufSize;
  }

  /**
   * Always returns a connection object, because every error is caught here. A null socket means
   * creation failed, so callers must check it before use.
   */
  protected JFOrchClientConnection connect() {
    JFOrchClientConnection connection = new JFOrchClientConnection();
    try {
      connection.socket = socketFactory.createSocket(m_host, m_port, isSSLEnabled);
      connection.outputStream = connection.socket.getOutputStream();
      connection.inputStream = connection.socket.getInputStream();
      logger.debug(String.format("host:[%s], port:[%s], ssl:[%s], bufSize:[%s]", 
          m_host, m_port, isSSLEnabled, m_bufSize));
    } catch (Throwable cause) {
      logger.error(cause.getMessage());
    }

    return connection;
  }

  /**
   * Sends a request to the server and returns its reply.
   * 
   * @param requestString
   *          String
   * @return String
   */
  protected String sendRequestToServer(String requestString) {
    JFOrchClientConnection connection = null;
    String serverReturnMsg = "";

    connection = connect();
    // a server that could not be reached (logged by connect) is answered with an empty reply
    if (connection.socket == null) {
      return serverReturnMsg;
    }
    logger.debug("Sending request to TCP Server");

    // The request is encoded with the platform default charset, the same one used to decode the
    // reply below.
    byte[] taskXmlMsgBuf = requestString.getBytes();
    byte[] msgBuf = new byte[m_bufSize];

    try {
      // write the request to the client socket
      connection.outputStream.write(taskXmlMsgBuf);
      // a 0 byte ends the request for the server (its trim drops it)
      connection.outputStream.write(0);
      connection.outputStream.flush();

      Arrays.fill(msgBuf, (byte) 0); // clear the buffer
      // now read server returned string
      int total = 0;
      int n;
      // The reply ends only when the server closes its side or the buffer is full. Bytes beyond
      // m_bufSize are left unread.
      while (total < msgBuf.length
          && (n = connection.inputStream.read(msgBuf, total, msgBuf.length - total)) != -1) {
        total += n;
      }
      // The whole buffer is decoded, and trim removes the zero padding after the reply along with
      // any surrounding whitespace.
      serverReturnMsg = new String(msgBuf).trim();
      logger.debug("Received request back from TCP Server");
      connection.outputStream.close();
      logger.debug("Closing client socket...");
      connection.socket.close();
      logger.debug("TCP Client exiting.");
    } catch (IOException e) {
      e.printStackTrace();
      logger.error(e.getMessage());
    } catch (Throwable cause) {
      logger.error(cause.getMessage());
    }

    return serverReturnMsg;
  }
}
