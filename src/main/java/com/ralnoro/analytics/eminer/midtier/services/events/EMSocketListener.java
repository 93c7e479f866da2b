/*
 * Runs a background thread that accepts one connection at a time on a server socket, reads the
 * whole stream as text, parses it into a DiagramStatusEvent and hands each non-null event to the
 * registered DiagramStatusEventListener. The constructor opens the socket and starts the thread.
 * close clears the running flag and closes the socket, which ends the accept loop at the next
 * 5-second timeout or through the SocketException that the close raises in a blocked accept. The
 * running, serverSocket and listener fields are shared between the caller's thread and the accept
 * thread. getSocket reports the bound port, or -1 if binding failed or after close.
 */
package com.ralnoro.analytics.eminer.midtier.services.events;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * Defines a socket listener service that accepts status change messages on a
 * server socket, parses them and passes the resulting DiagramStatusEvents to a
 * DiagramStatusEventListener.
 * 
 */
public final class EMSocketListener implements EMEventListener
{
    /**
     * Holds the local port number, not a socket; -1 means not bound or already closed.
     */
    private int socket = -1;

    /**
     * Set to null by close; the accept thread treats a null socket as a signal to stop.
     */
    private ServerSocket serverSocket = null;

    private DiagramStatusEventListener listener = null;

    /**
     * Loop flag read by the accept thread; cleared by close or when the thread finds the server
     * socket closed.
     */
    private boolean running = false;

    /**
     * Creates a listener bound to a free port chosen by the system.
     * 
     * @param diagramEventListener
     *            The listener that receives the parsed status events
     */
    public EMSocketListener(DiagramStatusEventListener diagramEventListener)
    {
        // Port 0 asks the system for any free port; the chosen number is then available through
        // getSocket.
        this(diagramEventListener, 0);
    }

    /**
     * Opens the server socket and starts a thread that keeps accepting,
     * parsing and distributing status change events until closed.
     * 
     * @param diagramEventListener
     *            A class implementing the DiagramStatusEventListener interface
     *            and its
     *            <code>setDiagramStatus(DiagramStatusEvent status)</code>
     *            method
     * @param port
     *            The port to which the server socket should bind
     */
    public EMSocketListener(DiagramStatusEventListener diagramEventListener, int port)
    {
        try
        {
            serverSocket = new ServerSocket(port);
            // Reads back the actual port, so a requested port of 0 becomes the number the system
            // picked.
            this.socket = serverSocket.getLocalPort();
            // Set before the thread starts so the loop condition holds on its first check.
            running = true;
            listener = diagramEventListener;
            new Thread()
            {
                @Override
                public void run()
                {
                    Socket clientSocket = null;
                    try
                    {
                        // The 5000 ms accept timeout wakes the loop regularly so it notices when
                        // running has been cleared.
                        serverSocket.setSoTimeout(5000);
                        // One parser is reused for every connection; its parse call resets the
                        // previous result, so no event carries over from an earlier message.
                        DiagramStatusEventParser parser = new DiagramStatusEventParser();

                        while (running)
                        {
                            // wait for a client, rechecking the running flag after each timeout
                            boolean connected = false;

                            while (!connected && running)
                            {
                                try
                                {
                                    if (serverSocket != null)
                                    {
                                        // Blocks for at most the timeout set above.
                                        clientSocket = serverSocket.accept();
                                        connected = true;
                                    }
                                    else
                                    {
                                        connected = false;
                                        running = false;
                                    }
                                }
                                catch (SocketTimeoutException timeoutEx)
                                {
                                    // A timeout is normal when no client connects; the loop only
                                    // checks running again.
                                    connected = false;
                                }
                                catch (SocketException socketException)
                                {
                                    // Closing the server socket from close makes a blocked accept
                                    // throw SocketException, which is treated as shutdown; any
                                    // other socket error propagates to the outer catch and ends
                                    // the thread.
                                    if (serverSocket == null || serverSocket.isClosed())
                                    {
                                        running = false;
                                        connected = false;
                                    }
                                    else
                                    {
                                        throw socketException;
                                    }
                                }
                            }

                            if (connected && clientSocket != null)
                            {
                                BufferedReader in = null;
                                try
                                {
                                    in = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
                                    String inputLine = "";
                                    StringBuffer xmlBuffer = new StringBuffer();
                                    // Reads until the client closes its side, so a message is
                                    // complete only at end of stream; line breaks are dropped and
                                    // the lines are joined without separators before parsing.
                                    while ((inputLine = in.readLine()) != null)
                                    {
                                        xmlBuffer.append(inputLine);
                                    }
                                    DiagramStatusEvent status = null;
                                    try
                                    {
                                        // A parse failure is printed and skipped, so one bad
                                        // message does not stop the listener.
                                        status = parser.parse(xmlBuffer.toString());
                                    }
                                    catch (Exception parseEx)
                                    {
                                        parseEx.printStackTrace();
                                    }
                                    // parse returns null when the XML has neither a NODE nor a
                                    // DIAGRAM element, so such messages reach no listener.
                                    if (status != null)
                                        listener.setDiagramStatus(status);
                                }
                                finally
                                {
                                    // The reader and the client socket are closed after every
                                    // message, so each connection carries exactly one message.
                                    if (in != null)
                                    {
                                        in.close();
                                        in = null;
                                    }
                                    if (clientSocket != null)
                                    {
                                        clientSocket.close();
                                        clientSocket = null;
                                    }
                                }
                            }
                            else
                            {
                                // Reached when the wait loop ended without a client because
                                // running was cleared, so the thread exits.
                                break;
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    finally
                    {
                        // Closes a client socket left open when an exception escaped while a
                        // connection was being handled.
                        if (clientSocket != null)
                        {
                            try
                            {
                                clientSocket.close();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }.start();

        }
        catch (Exception ex)
        {
            // If the port cannot be bound, no thread is started, running stays false and getSocket
            // keeps returning -1.
            ex.printStackTrace();
        }
    }

    /**
     * Closes the socket connection and resets the internal fields.
     */
    public void close()
    {
        // Clearing running first lets the accept thread exit on its next timeout even if closing
        // the socket fails.
        running = false;
        if (serverSocket != null)
        {
            try
            {
                serverSocket.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // The fields are reset even if closing the socket threw, so getSocket returns -1
        // afterwards.
        serverSocket = null;
        socket = -1;
        listener = null;
    }

    /**
     * Returns the bound port number, not a Socket object.
     */
    public int getSocket()
    {
        return this.socket;
    }
}
