/*
 * A panel for finding logins by user ID. It starts from the model's user ID and runs a search
 * through the model when it is built and each time Search is pressed. It lists the logins found by
 * name and passes every change of the list selection back to the model as its results. The model
 * thus holds both the query and the chosen logins, and the panel only shows them.
 */
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.Login;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.LoginSearchModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LoginSearchPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final LoginSearchModel m_model;
    private final JTextField m_userID;
    private final DefaultListModel<Login> m_found = new DefaultListModel<Login>();
    private final JList<Login> m_list = new JList<Login>(m_found);

    public LoginSearchPanel(LoginSearchModel model) {
        super(new BorderLayout(6, 6));
        m_model = model;
        m_userID = new JTextField(model.getUserID(), 20);
        JButton search = new JButton("Search");
        search.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                search();
            }
        });
        JPanel top = new JPanel(new BorderLayout(6, 0));
        top.add(new JLabel("User ID:"), BorderLayout.WEST);
        top.add(m_userID, BorderLayout.CENTER);
        top.add(search, BorderLayout.EAST);
        m_list.setCellRenderer(new MetadataObjectCellRenderer());
        m_list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                m_model.setResults(m_list.getSelectedValuesList());
            }
        });
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(m_list), BorderLayout.CENTER);
        // Searches once at construction so the list starts filled. If that search fails, a message
        // is shown before the panel is displayed.
        search();
    }

    private void search() {
        m_model.setUserID(m_userID.getText().trim());
        // If a login was selected, clearing the list also clears the selection, which the listener
        // reports to the model as empty results; after a failed search the list stays empty.
        m_found.clear();
        try {
            for (Login login : m_model.search()) {
                m_found.addElement(login);
            }
        } catch (MdException e) {
            MessageUtil.displayMetadataExceptionMessage(e, "Reading");
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
        }
    }
}
