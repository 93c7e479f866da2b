/*
 * The base for modal dialogs that each define one new metadata object. A subclass constructor
 * calls layoutFields, which sets the grid layout, adds the name and description rows and puts the
 * panel in the dialog. The subclass then adds its own rows with addField. On OK a name is
 * required; the subclass's createObject makes or supplies the object, its description is set, and
 * updateMetadataAll writes it. The dialog closes through the base's onOK only when all of this
 * succeeds.
 */
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

abstract class MetadataObjectWizard extends WAStandardDialog {

    private static final long serialVersionUID = 1L;

    private final String m_context;
    private final MdObjectStore m_store;
    private final JTextField m_name = new JTextField(30);
    private final JTextField m_description = new JTextField(30);
    private final WAPanel m_panel = new WAPanel();
    private int m_row;

    MetadataObjectWizard(Frame owner, String title, String context, MdObjectStore store) {
        super(owner, title, true);
        m_context = context;
        m_store = store;
    }

    MetadataObjectWizard(Dialog owner, String title, String context, MdObjectStore store) {
        super(owner, title, true);
        m_context = context;
        m_store = store;
    }

    /** Lays out the name and description fields and the subclass's fields. */
    protected void layoutFields() {
        // Must come before any addField call, since addField's constraints only take effect in a
        // GridBagLayout.
        m_panel.setLayout(new GridBagLayout());
        addField("Name:", m_name);
        addField("Description:", m_description);
        setMainPanel(m_panel);
    }

    protected void addField(String label, JComponent field) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = m_row;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 6, 6);
        m_panel.add(new JLabel(label), gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        // m_row advances once per field, so each label and field pair gets its own row: 0 for
        // Name, 1 for Description, then 2 onward for subclass fields.
        gbc.gridy = m_row++;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 6, 0);
        m_panel.add(field, gbc);
    }

    protected MdObjectStore getStore() {
        return m_store;
    }

    protected String getContext() {
        return m_context;
    }

    /** Makes the new object (or gives the one being defined) in the store. */
    protected abstract Root createObject(String name) throws RemoteException, MdException;

    protected boolean onOK() {
        String name = m_name.getText().trim();
        // A name of only spaces counts as empty because of the trim.
        if (name.length() == 0) {
            JOptionPane.showMessageDialog(this, "Enter a name.", getTitle(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        try {
            Root object = createObject(name);
            object.setDesc(m_description.getText().trim());
            // If either exception is thrown, false is returned without calling the base's onOK, so
            // the dialog is not finished by the base.
            object.updateMetadataAll();
        } catch (MdException e) {
            MessageUtil.displayMetadataExceptionMessage(e, "Writing");
            return false;
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
            return false;
        }
        return super.onOK();
    }
}
