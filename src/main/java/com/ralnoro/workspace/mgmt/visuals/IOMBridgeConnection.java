/*
 * Supplies connection-test and connect/disconnect actions for metadata TCP/IP connections whose
 * application protocol is bridge, as a ServerConnectionInterface plug-in. _getActions hands back a
 * TestConnectAction only for such connections. When that action fires, test() calls
 * testConnection, which builds a BridgeServer from the connection's host, port, domain and
 * encryption properties and asks for credentials in a LogonView dialog. It then opens a connection
 * and closes it at once, and test() reports the result on the Swing event thread.
 * m_parentComponent, set through setParentComponent, parents the dialogs and receives the cursor
 * changes, while m_workspace and m_bIsConnected hold the workspace state that _connectToWorkspace
 * sets, _disconnectFromWorkspace clears and _setState mirrors onto the connect and disconnect
 * actions. testSPConnection separately asks a server's status interface for its state.
 */
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMCommon.IServerStatus;
import com.ralnoro.iom.SASIOMCommon.IServerStatusHelper;
import com.ralnoro.iom.SASIOMCommon.ServerState;
import com.ralnoro.metadata.remote.Connection;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdOMRConnectionImpl;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.services.connection.BridgeServer;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryInterface;
import com.ralnoro.services.connection.ConnectionFactoryManager;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.ManualConnectionFactoryConfiguration;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.MnemonicModel;
import com.ralnoro.workspace.visuals.LogonView;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This class is responsible for managing the connection to
 * an IOM server that supports BRIDGE protocol.
 *
 */
public class IOMBridgeConnection implements ServerConnectionInterface
{
    /**
     * The connected workspace, or null if not connected.
     */
    protected IWorkspace m_workspace;
    /**
     * ConnectAction, placed on a toolbar or context menu.
     */
    protected ConnectAction m_connectAction;
    /**
     * DisconnectAction, placed on a toolbar or context menu.
     */
    protected DisconnectAction m_disconnectAction;
    /**
     * Boolean indicating if a connection is established.
     */
    protected boolean m_bIsConnected = false;
    /**
     * Used to parent the dialog class.
     */
    protected Component m_parentComponent;

    /**
     * The bundle
     */
    final static WAdminResource bundle = WAdminResource.getBundle(IOMBridgeConnection.class);

    // ServerConnectionInterface implementation
    //-----------------------------------------
    public List getContextMenuActions(Connection connection)
    {
        // The context menu and the toolbar both get a freshly built list from _getActions, so each
        // call creates new action objects.
        return _getActions(connection);
    }

    public List getToolBarActions(Connection connection)
    {
        return _getActions(connection);
    }

    /**
     * Returns the TestConnectAction only for TCPIPConnections with
     * the appropriate protocol
     */
    protected List _getActions(Connection connection)
    {
        // An empty list, never null, comes back for any connection that is not a TCP/IP connection
        // with protocol bridge (compared ignoring case), or when reading the protocol throws
        // RemoteException.
        List actionsList = new Vector();
        try
        {
            if ( !(connection instanceof TCPIPConnection) ||
                 !(connection.getApplicationProtocol().equalsIgnoreCase("bridge")) )
            {
                // This connection protocol is not supported by this plug-in.
                return actionsList;
            }

            // The action only keeps the connection; nothing is contacted until the action fires.
            TestConnectAction testConnectAction = new TestConnectAction(connection);
            actionsList.add(testConnectAction);
        }
        catch (RemoteException ex)
        {
          // After the remote exception goes to the workspace handler, the list built so far is
          // still returned.
          Workspace.handleRemoteException(ex);
        }
        return actionsList;
    }


    /**
     * Returns true only when a logon with user-entered credentials yields a connection. It returns
     * false for a non-TCP/IP connection, an MdException while reading the source, a cancelled
     * dialog or a null connection. Any other exception is wrapped in ConnectionFailedException
     * carrying only the localized message.
     */
    public boolean testConnection(Connection connection)
     throws ConnectionFailedException
    {
        try
        {
            if ( !(connection instanceof TCPIPConnection) )
            {
                // This is more of a failure than an exception.
                // This should never occur since the connection
                // is validated.
                return false;
            }

            DeployedComponent dc = null;
            try
            {
                // The deployed source component supplies the class identifier for the BridgeServer
                // below. A metadata error ends the test with a message, while a RemoteException is
                // only logged and the method carries on with dc unchanged.
                dc = connection.getSource();
            }
            catch (MdException e)
            {
                MessageUtil.displayMetadataExceptionMessage(e, "Accessing");
                return false;
            }
            catch(RemoteException re)
            {
                // don't bother to tell the user, just log it.
                Workspace.getDefaultLogger().error("", re);
            }

            String host = null;
            int    port = -1;
            String encryptionPolicy = null;
            String encryptionContent = null;
            String encryptionAlgorithms = null;
            TCPIPConnection cx = (TCPIPConnection)connection;
            String protocol = cx.getApplicationProtocol();
            // Host, port and encryption settings are read only when the protocol equals "Bridge"
            // exactly, case included; otherwise host stays null and port stays -1 when they reach
            // the BridgeServer constructor.
            if ("Bridge".equals(protocol))
            {
                host = cx.getHostName();
                port = cx.getPort();
            
                // In the bridge case we also need to retrieve the encryption settings.
                // Use a table to speed things up, rather than iterating over the property
                // list repeatedly.
                List propertyList = cx.getProperties();
                // A null property list skips every encryption setting, so none of the three
                // setters below is called.
                if (propertyList != null)
                {
                    // addProperties flattens the list into name-to-default-value pairs so each
                    // setting is a single map lookup; if a name repeats, the last value wins.
                    Map cxProperties = new HashMap();
                    addProperties(propertyList, cxProperties);
            
                    String requiredEncryptionLevel = (String)cxProperties.get("RequiredEncryptionLevel");
                    // "credentials" or "authentication" gives policy required with content
                    // authentication, and "everything" or "all" gives required with all. Any other
                    // value, or no entry, leaves both null, so their setters are skipped.
                    if ("credentials".equals(requiredEncryptionLevel) ||
                        "authentication".equals(requiredEncryptionLevel))
                    {
                        encryptionPolicy = "required";
                        encryptionContent = "authentication";
                    }
                    else if ("everything".equals(requiredEncryptionLevel) ||
                            "all".equals(requiredEncryptionLevel))
                    {
                        encryptionPolicy = "required";
                        encryptionContent = "all";
                    }
                    // Copied as given; null when the property is absent, which skips
                    // setEncryptionAlgorithms.
                    encryptionAlgorithms = (String)cxProperties.get("ServerEncryptionAlgorithms");
                }
            }
            BridgeServer server = new BridgeServer(dc.getClassIdentifier(),host, port);
            // Set the logical server name ( domain)
            String strDomain = cx.getDomain().getName();
            // The same domain name is set on the server and later passed to getConnection as the
            // logon domain.
            server.setDomain(strDomain);
            
            // Set the encryption policies.
            if (encryptionPolicy != null)
            {
                server.setEncryptionPolicy(encryptionPolicy);
            }
            if (encryptionContent != null)
            {
                server.setEncryptionContent(encryptionContent);
            }
            if (encryptionAlgorithms != null)
            {
                server.setEncryptionAlgorithms(encryptionAlgorithms);
            }

            // configLogger receives the factory's logger name before getConnectionFactory is
            // called, so logger setup comes before the factory is obtained.
            ConnectionFactoryConfiguration cxfConfig = new ManualConnectionFactoryConfiguration(server);
            String factoryName = ConnectionFactoryManager.getConnectionFactoryLoggerName(cxfConfig);
            MdOMRConnectionImpl.configLogger(factoryName);
            ConnectionFactoryInterface cxf = ConnectionFactoryManager.getConnectionFactory(cxfConfig);

            WAStandardDialog dialog = null;

            // The logon dialog is parented to m_parentComponent when it is a Dialog or a Frame,
            // and its title is the bundle's log-on text followed by the host, e.g. the text plus
            // "myhost".
            if (m_parentComponent instanceof Dialog)
            {
              dialog = new WAStandardDialog((Dialog) m_parentComponent, bundle.getString("IOMBridgeConnection.LogOnTo.txt")+host, true);
            } else if (m_parentComponent instanceof Frame)
                      dialog = new WAStandardDialog((Frame) m_parentComponent, bundle.getString("IOMBridgeConnection.LogOnTo.txt")+host, true);

            LogonView view = new LogonView();
            dialog.setMainPanel(view);
            dialog.show();

            int returnValue = dialog.getReturnValue();
            // Only CANCEL_OPTION aborts the test; any other return value goes on with whatever was
            // typed into the view.
            if (returnValue == JOptionPane.CANCEL_OPTION) {
              return false;
            }

            String strUserName = view.getUserName();
            // The connection is opened only to prove that the settings and credentials work, then
            // closed right away; a null connection counts as failure, not as an exception.
            ConnectionInterface IOMcx = cxf.getConnection(strUserName, view.getPassword(), strDomain);
            if (IOMcx == null)
              return false;
            IOMcx.close();
            return true;
        }
        catch (Exception e)
        {
            // Any exception from the steps above, including one from getConnection, resets the
            // cursor to the default before being rethrown as ConnectionFailedException.
            m_parentComponent.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
            throw new ConnectionFailedException(e.getLocalizedMessage());
        }
    }

    public boolean isConnected()
    {
        // Judged by m_workspace alone; m_bIsConnected is set and cleared alongside it in
        // _connectToWorkspace and _disconnectFromWorkspace.
        return ( m_workspace != null ? true : false );
    }

    public void setParentComponent(Component component)
    {
        // This component parents the logon dialogs and message boxes and is the one whose cursor
        // is switched between wait and default.
        m_parentComponent = component;
    }

    // Protected methods
    //------------------

    protected void _setState()
    {
        // Exactly one of the two actions is enabled: connect while disconnected, disconnect while
        // connected.
        m_connectAction.setEnabled( !m_bIsConnected );
        m_disconnectAction.setEnabled( m_bIsConnected );
    }

    /**
     * Prompts for credentials the same way testConnection does but keeps the result, returning
     * null on cancel and otherwise storing and returning the new IOM workspace. If
     * makeIOMConnection throws, the exception propagates and neither m_workspace nor
     * m_bIsConnected changes.
     */
    protected IWorkspace _connectToWorkspace(String strHost,
                                                 String strPort)
                                                 throws Exception
    {
        WAStandardDialog dialog = null;

        if (m_parentComponent instanceof Dialog)
        {
          dialog = new WAStandardDialog((Dialog) m_parentComponent, bundle.getString("IOMBridgeConnection.LogOnTo.txt")+strHost, true);
        } else if (m_parentComponent instanceof Frame)
                  dialog = new WAStandardDialog((Frame) m_parentComponent, bundle.getString("IOMBridgeConnection.LogOnTo.txt")+strHost, true);

        LogonView view = new LogonView();
        dialog.setMainPanel(view);
        dialog.show();

        int returnValue = dialog.getReturnValue();
        if (returnValue == JOptionPane.CANCEL_OPTION) {
          return null;
        }

        String strUserName = view.getUserName();
        // The wait cursor spans the blocking connection call and is put back to the default after
        // it returns.
        m_parentComponent.setCursor( Cursor.getPredefinedCursor ( Cursor.WAIT_CURSOR ) );

        m_workspace = Workspace.getMdFactory().getConnection().makeIOMConnection(strHost, strPort, strUserName, view.getPassword());

        m_bIsConnected = true;
        m_parentComponent.setCursor( Cursor.getPredefinedCursor ( Cursor.DEFAULT_CURSOR ) );
        return m_workspace;
    }


    protected void _disconnectFromWorkspace()
        throws Exception
    {
        // Does nothing when not connected, so a repeated call is harmless. The fields are cleared
        // only after closeIOMConnection returns, so a failing close leaves the state as connected.
        if ( m_workspace != null )
        {
            Workspace.getMdFactory().getConnection().closeIOMConnection(m_workspace);
            m_workspace = null;
            m_bIsConnected = false;
        }
    }
    // Inner classes
    //--------------

    protected class TestConnectAction extends AbstractAction
    {
        protected Connection m_connection;
        private static final long serialVersionUID = 368581263372387874L;

        public TestConnectAction(Connection connection1)
        {
            // The connection is kept so that the test runs against it when the action fires.
            m_connection = connection1;

            // actions for context menu related items
             MnemonicModel.setActionTextAndMnemonic(this,
            		bundle.getString("IOMBridgeConnection.TestConnectAction.Name.txt"),
            		bundle.getString("IOMBridgeConnection.TestConnectAction.Name.txt"),
            		bundle.getImageIcon("IOMBridgeConnection.TestConnectAction.Icon.image"));
        }

        public void actionPerformed(ActionEvent evt)
        {
            // test() is handed to OpRequestUI.execute with a progress message and title. Because
            // test() posts its dialogs through SwingUtilities.invokeAndWait, it must run on a
            // thread other than the event dispatch thread.
            OpRequestUI request = new OpRequestUI(
                Workspace.getWorkspace(),
                bundle.getString("IOMBridgeConnection.ProgressIndicator.Message.txt"),
                bundle.getString("IOMBridgeConnection.ProgressIndicator.Title.txt")
            );

            final Runnable rblConnect = new Runnable()
            {
                public void run()
                {
                    test();
                }
            };

            request.execute(rblConnect);

        }

        /**
         * Shows the success message only when testConnection returns true; a false result from
         * cancel, a wrong connection type or a null connection shows nothing. A
         * ConnectionFailedException shows its message as an error, and each dialog call is posted
         * with invokeAndWait, so this thread waits for it to return.
         */
        void test()
        {
            boolean bSuccess = false;
            try
            {
                bSuccess = testConnection(m_connection);
                if (bSuccess)
                {
                    try
                    {
                        SwingUtilities.invokeAndWait(new Runnable()
                        {
                            public void run()
                            {
                                JOptionPane.showMessageDialog(
                                    m_parentComponent,
                                    bundle.getString("Common.Connection.TestSuccess.txt"),bundle.getString("Common.Connection.Test.txt"), JOptionPane.INFORMATION_MESSAGE);
                            }
                        });
                    }
                    catch (InterruptedException e)
                    {
                        // If the wait is interrupted or the posted code throws, that exception's
                        // message is shown through MessageUtil instead.
                        MessageUtil.displayMessage(e.getLocalizedMessage());
                    }
                    catch (InvocationTargetException e)
                    {
                        MessageUtil.displayMessage(e.getLocalizedMessage());
                    }
                }
            }
            catch (ConnectionFailedException exc)
            {
                final String strFailMessage = exc.getMessage();
                try
                {
                    SwingUtilities.invokeAndWait(new Runnable()
                    {
                        public void run()
                        {
                            MessageUtil.displayMessage(strFailMessage, bundle.getString("Common.Connection.Test.txt"), JOptionPane.ERROR_MESSAGE);
                        }
                    });
                }
                catch (InterruptedException e)
                {
                    MessageUtil.displayMessage(e.getLocalizedMessage());
                }
                catch (InvocationTargetException e)
                {
                    MessageUtil.displayMessage(e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * The ConnectAction tests the connection to the server.
     * It is either placed on the toolbar, the context menu, or both.
     */
    protected class ConnectAction extends AbstractAction
    {
        protected Connection m_connection;
        private static final long serialVersionUID = 3672374929877423906L;

        public ConnectAction(Connection connection1)
        {
            m_connection = connection1;

            // actions for context menu related items
             MnemonicModel.setActionTextAndMnemonic(this, bundle.getString("IOMBridgeConnection.ConnectAction.Name.txt"), null, bundle.getImageIcon("IOMBridgeConnection.ConnectAction.Icon.image"));
        }


        /**
         * Runs testConnection directly on the calling thread and shows any exception in an error
         * box. It then refreshes the action states and resets the cursor, whatever testConnection
         * returned.
         */
        public void actionPerformed(ActionEvent evt)
        {
            // Only TCP/IP connections are accepted; anything else gets an error box and returns
            // before any state refresh.
            if (!(m_connection instanceof TCPIPConnection))
            {
                JOptionPane.showMessageDialog(
                    m_parentComponent,
                    bundle.getString("IOMBridgeConnection.UnableToConnect.txt"),
                    bundle.getString("Common.Error.txt"),
                    JOptionPane.ERROR_MESSAGE);
                return;
            }

            TCPIPConnection tcpConnection = (TCPIPConnection)m_connection;
            try
            {
                testConnection(tcpConnection);
            }
            catch (Exception exc)
            {
                m_parentComponent.setCursor(
                    Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                JOptionPane.showMessageDialog(
                    m_parentComponent,
                    exc.getMessage(),
                    bundle.getString("Common.Error.txt"),
                    JOptionPane.ERROR_MESSAGE);
            }
            // Reached after success and after a caught failure alike, so the enabled states are
            // re-synced with m_bIsConnected either way.
            _setState();
            m_parentComponent.setCursor(
                Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
    }

    /**
     * The DisconnectAction is responsible for disconnecting from the workspace.
     * It is either placed on the toolbar, the context menu, or both.
     */
    protected class DisconnectAction extends AbstractAction
    {
        protected Connection m_connection;
        private static final long serialVersionUID = -6474153454718568587L;

        public DisconnectAction(Connection connection1)
        {
            m_connection = connection1;

            // actions for context menu related items
            MnemonicModel.setActionTextAndMnemonic(this, bundle.getString("IOMBridgeConnection.DisconnectAction.Name.txt"),null, bundle.getImageIcon("IOMBridgeConnection.DisconnectAction.Icon.image"));
        }


        /**
         * Closes the workspace through _disconnectFromWorkspace and reports any failure in an
         * error box. The action states are re-synced afterwards in both cases.
         */
        public void actionPerformed(ActionEvent evt)
        {
            if (!(m_connection instanceof TCPIPConnection))
            {
                JOptionPane.showMessageDialog(
                    m_parentComponent,
                    bundle.getString("IOMBridgeConnection.UnableToDisconnect.txt"),
                    bundle.getString("Common.Error.txt"),
                    JOptionPane.ERROR_MESSAGE);
                return;
            }

            try
            {
                _disconnectFromWorkspace();
            }
            catch (Exception exc)
            {
                JOptionPane.showMessageDialog(
                    m_parentComponent,
                    exc.getMessage(),
                    bundle.getString("Common.Error.txt"),
                    JOptionPane.ERROR_MESSAGE);
            }
            _setState();
        }
    }

    /**
     * Copies each Property's name and default value into the table, and a null list adds nothing.
     * A RemoteException part-way stops the copy, keeps the entries already added and goes to the
     * workspace handler rather than being thrown.
     */
    private static void addProperties(List propertyList, Map table)
    {
        try
        {
            int propertyListSize = propertyList != null ? propertyList.size() : 0;
            for (int i = 0; i < propertyListSize; i++)
            {
                Property property = (Property) propertyList.get(i);
                table.put(property.getPropertyName(), property.getDefaultValue());
            }
        }
        catch (RemoteException ex)
        {
          Workspace.handleRemoteException(ex);
        }
    }
    /**
     * Connects to a BridgeServer with a fixed class identifier at the connection's host and port,
     * narrows the returned CORBA object to IServerStatus and returns true only when the state
     * value equals 2. Setup failures inside the try become ConnectionFailedException, but the cast
     * to TCPIPConnection sits before the try.
     */
    public boolean testSPConnection(Connection connection)
     throws ConnectionFailedException
    {
        IServerStatus status = null;
        TCPIPConnection tcpip = (TCPIPConnection)connection;
        try
        {
            BridgeServer omrServer = new BridgeServer
            ("15931e31-667f-11d5-8804-00c04f35ac8c",
             tcpip.getHostName(),
             tcpip.getPort());
             ConnectionFactoryConfiguration connectConfig = new ManualConnectionFactoryConfiguration (omrServer);
             String factoryName = ConnectionFactoryManager.getConnectionFactoryLoggerName (connectConfig);
             MdOMRConnectionImpl.configLogger(factoryName);
             ConnectionFactoryInterface connectFactory =
                ConnectionFactoryManager.getConnectionFactory(connectConfig);
            // The no-argument getConnection is used, so no user name, password or domain is
            // passed.
            ConnectionInterface connect = connectFactory.getConnection();
            org.omg.CORBA.Object obj = connect.getObject();
            status = IServerStatusHelper.narrow( obj );
        }
        catch (Exception e)
        {
            throw new ConnectionFailedException(e.getLocalizedMessage());
        }
        // The state query runs after the try, so an exception here propagates unwrapped rather
        // than as ConnectionFailedException.
        ServerState serverState = status.ServerStatusState();
        if (serverState.value() == 2)
        {
            return true;
        }
        return false;

    }
}
