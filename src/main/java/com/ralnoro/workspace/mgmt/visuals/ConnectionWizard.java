/*
 * A dialog that defines a new SASClientConnection. The base wizard lays out the name and
 * description fields, and on OK it calls createObject, which asks the workspace's metadata factory
 * to make the connection in the given store and context. When a server was given, the new
 * connection is also added to that server's source connections. The base then sets the description
 * and writes the object.
 */
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SASClientConnection;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.workspace.Workspace;

import java.awt.Dialog;
import java.rmi.RemoteException;

import javax.swing.JFrame;

public class ConnectionWizard extends MetadataObjectWizard {

    private static final long serialVersionUID = 1L;

    private final ServerComponent m_server;

    public ConnectionWizard(JFrame owner, String context, ServerComponent server, MdObjectStore store) {
        super(owner, "New Connection", context, store);
        m_server = server;
        layoutFields();
    }

    public ConnectionWizard(Dialog owner, String context, ServerComponent server, MdObjectStore store) {
        super(owner, "New Connection", context, store);
        m_server = server;
        layoutFields();
    }

    @SuppressWarnings("unchecked")
    protected Root createObject(String name) throws RemoteException, MdException {
        SASClientConnection connection = (SASClientConnection) Workspace.getMdFactory().createComplexMetadataObject(
                getStore(), name, "SASClientConnection", getContext());
        if (m_server != null) {
            m_server.getSourceConnections().add(connection);
        }
        return connection;
    }
}
