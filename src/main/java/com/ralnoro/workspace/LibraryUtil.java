package com.ralnoro.workspace;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.ServerContext;

import java.awt.GridLayout;
import java.net.PasswordAuthentication;
import java.rmi.RemoteException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Finds libraries and servers for tables, and prepares library access on an application server.
 */
public final class LibraryUtil {

    private LibraryUtil() {
    }

    /** The first library among a table's table packages, or null. */
    public static SASLibrary findLibraryForTable(AssociationList tablePackages) {
        if (tablePackages != null) {
            // Entries of other types are skipped; the first library wins.
            for (Object o : tablePackages) {
                if (o instanceof SASLibrary) {
                    return (SASLibrary) o;
                }
            }
        }
        return null;
    }

    /** The library of the table, preferring one deployed on the given server. */
    public static SASLibrary getLibrary(PhysicalTable table, ServerContext server) throws RemoteException, MdException {
        SASLibrary first = null;
        for (Object o : table.getTablePackages()) {
            if (o instanceof SASLibrary) {
                SASLibrary library = (SASLibrary) o;
                // A library deployed on the server wins even if it comes later in the list; with a
                // null server, the first library is returned.
                if (server != null && library.getDeployedComponents().contains(server)) {
                    return library;
                }
                if (first == null) {
                    first = library;
                }
            }
        }
        // Null when the table belongs to no library.
        return first;
    }

    /** The server the library is deployed on: the given one when it is among them, else the first, else the given one. */
    public static ServerContext getServer(SASLibrary library, ServerContext server) throws RemoteException, MdException {
        ServerContext first = null;
        for (Object o : library.getDeployedComponents()) {
            if (o instanceof ServerContext) {
                // A null server never matches, so the first deployed server is returned.
                if (o.equals(server)) {
                    return server;
                }
                if (first == null) {
                    first = (ServerContext) o;
                }
            }
        }
        // The given server, possibly null, is returned when the library lists no server.
        return first != null ? first : server;
    }

    /** Logins are resolved by the server through authentication domains, not sent by this program. */
    public static boolean isApplicationUsingAuthDomainForPasswords() {
        // Always true.
        return true;
    }

    /** A database library needs credentials asked for when its connection has no default login. */
    public static boolean requiresPromptForCrendentials(SASLibrary library) throws RemoteException, MdException {
        // A library without a connection never asks for credentials.
        return library.getLibraryConnection() != null && library.getDefaultLogin() == null;
    }

    public static boolean isCredentialPromptRequired(SASLibrary library) throws RemoteException, MdException {
        return requiresPromptForCrendentials(library);
    }

    /** Asks the user for the user name and password of the library's database; null when cancelled. */
    public static PasswordAuthentication getPromptedCredentialsLibraryUserPass(SASLibrary library)
            throws RemoteException {
        // The user name is prefilled with the login name of the local user.
        JTextField user = new JTextField(System.getProperty("user.name"), 20);
        JPasswordField password = new JPasswordField(20);
        JPanel panel = new JPanel(new GridLayout(2, 2, 6, 6));
        panel.add(new JLabel("User ID:"));
        panel.add(user);
        panel.add(new JLabel("Password:"));
        panel.add(password);
        int answer = JOptionPane.showConfirmDialog(null, panel, library.getName(), JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE);
        // Closing the dialog without choosing also gives null.
        if (answer != JOptionPane.OK_OPTION) {
            return null;
        }
        return new PasswordAuthentication(user.getText(), password.getPassword());
    }

    /**
     * Assigns the library on the server (made when none is given) after running the parameter code, and returns that server.
     *
     * @param interactive whether the user may be asked for credentials; the library statement made here needs none
     */
    public static WsAppServer interactiveAccessPath(SASLibrary library, WsAppServer server, String parameterCode,
            boolean interactive) throws RemoteException, MdException, WsAppServerFailException,
            WsAppServerCodeException, WsAppServerLibraryException {
        WsAppServer target = server != null ? server : WsAppServer.createDefaultAppServer(false);
        StringBuilder code = new StringBuilder();
        // The parameter code comes first, so its statements run before the libname statement.
        if (parameterCode != null) {
            code.append(parameterCode);
        }
        if (library != null) {
            String libref = library.getLibref();
            // A blank libref is rejected before the server is opened.
            if (libref == null || libref.trim().length() == 0) {
                throw new WsAppServerLibraryException("The library " + library.getName() + " has no libref");
            }
            // Libref " mylib " with engine BASE gives "libname mylib BASE;", and a null engine
            // gives "libname mylib ;".
            code.append("libname ").append(libref.trim()).append(' ').append(library.getEngine() == null ? "" : library.getEngine())
                    .append(";\n");
        }
        // The server is opened and the code submitted even when the code is empty.
        target.open();
        target.submitSASCode(code.toString());
        return target;
    }
}
