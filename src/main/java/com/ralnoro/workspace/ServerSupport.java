package com.ralnoro.workspace;

import com.ralnoro.metadata.remote.ServerContext;

import java.rmi.RemoteException;

/**
 * Builds the signon, rsubmit and endrsubmit statements for one session named after the target
 * server.
 */
public class ServerSupport {

    private final String m_session;

    /**
     * @param target the server the enclosed code must run on
     * @param submitter the server the code is submitted to
     */
    public ServerSupport(ServerContext target, ServerContext submitter) throws RemoteException {
        // target must not be null, since its name is read here.
        m_session = sessionName(target.getName());
    }

    /** Two server ids are equal when both are null or the same text. */
    public static boolean isEqual(String id1, String id2) {
        return id1 == null ? id2 == null : id1.equals(id2);
    }

    /** A session name: the server name's letters, digits and underscores, at most eight, starting with a letter. */
    private static String sessionName(String serverName) {
        StringBuilder name = new StringBuilder();
        if (serverName != null) {
            for (char c : serverName.toCharArray()) {
                if (Character.isLetterOrDigit(c) || c == '_') {
                    name.append(c);
                }
            }
        }
        // For example, "my-srv.01" gives "mysrv01", "1abc" gives "S1abc", and null or "" gives
        // "S". The cut to eight comes after the prefix, so "123456789" gives "S1234567".
        if (name.length() == 0 || !Character.isLetter(name.charAt(0))) {
            name.insert(0, 'S');
        }
        return name.length() > 8 ? name.substring(0, 8) : name.toString();
    }

    /** Signs on to the target server. */
    public String access() {
        return "signon " + m_session + ";\n";
    }

    public String startSubmit() {
        return "rsubmit " + m_session + ";\n";
    }

    public String endSubmit() {
        return "endrsubmit;\n";
    }
}
