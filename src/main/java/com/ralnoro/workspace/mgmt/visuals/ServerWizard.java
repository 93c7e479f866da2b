/*
 * Creates a server component metadata object through a wizard that adds a "Server type:" combo box
 * to the fields of MetadataObjectWizard. Given class identifiers, the combo offers only those;
 * given null, it is an empty editable box the user types into. createObject builds the object in
 * the wizard's store, passes the context where the factory takes the repository id, and sets its
 * class identifier from the combo.
 */
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.workspace.Workspace;

import java.awt.Dialog;
import java.rmi.RemoteException;

import javax.swing.JComboBox;
import javax.swing.JFrame;

public class ServerWizard extends MetadataObjectWizard {

    private static final long serialVersionUID = 1L;

    private final JComboBox<String> m_classIdentifier;

    public ServerWizard(JFrame owner, String context, String title, MdObjectStore store) {
        // Both shorter constructors pass null for classIDs, which gives a free-text server type.
        this(owner, context, title, null, store);
    }

    public ServerWizard(Dialog owner, MdObjectStore store, String context, String title) {
        this(owner, store, context, title, null);
    }

    /** @param classIDs the class identifiers the new server may have; null for any */
    public ServerWizard(JFrame owner, String context, String title, String[] classIDs, MdObjectStore store) {
        super(owner, title, context, store);
        // The combo must exist before layoutServerFields adds it.
        m_classIdentifier = classChoice(classIDs);
        layoutServerFields();
    }

    /** @param classIDs the class identifiers the new server may have; null for any */
    public ServerWizard(Dialog owner, MdObjectStore store, String context, String title, String[] classIDs) {
        super(owner, title, context, store);
        m_classIdentifier = classChoice(classIDs);
        layoutServerFields();
    }

    private static JComboBox<String> classChoice(String[] classIDs) {
        JComboBox<String> choice = classIDs == null ? new JComboBox<String>() : new JComboBox<String>(classIDs);
        choice.setEditable(classIDs == null);
        return choice;
    }

    private void layoutServerFields() {
        // The base fields are laid out first, so the server type row comes after them, and pack
        // runs only after the row is added.
        layoutFields();
        addField("Server type:", m_classIdentifier);
        pack();
    }

    protected Root createObject(String name) throws RemoteException, MdException {
        ServerComponent server = (ServerComponent) Workspace.getMdFactory().createComplexMetadataObject(getStore(), name,
                "ServerComponent", getContext());
        Object classID = m_classIdentifier.getSelectedItem();
        // With no selection the identifier is ""; typed text is trimmed, e.g. " Workspace "
        // becomes "Workspace".
        server.setClassIdentifier(classID == null ? "" : classID.toString().trim());
        return server;
    }
}
