/*
 * Updates the metadata of each physical table in a list against one application server, as a
 * Runnable, and records whether every table succeeded.
 */
package com.ralnoro.workspace;

import com.ralnoro.editor.LogListViewer;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.SASLibrary;

import java.net.PasswordAuthentication;
import java.util.Map;

public class UpdateTableRunnable implements Runnable {

    private final WsAppServer m_server;
    private final LogListViewer m_log;
    private final ParametersInterface m_parameters;
    private final CMetadata[] m_tables;
    private final Map m_tablesModified;
    private final Map<String, PasswordAuthentication> m_libraryLogins;
    private final CMetadata m_workLibrary;
    /**
     * Volatile so that a thread other than the one that ran run reads the final status.
     */
    private volatile boolean m_status;

    public UpdateTableRunnable(WsAppServer server, LogListViewer log, ParametersInterface parameters, CMetadata[] tables,
            Map tablesModified, OpRequestUI request, Map<String, PasswordAuthentication> libraryLogins,
            CMetadata workLibrary) {
        m_server = server;
        m_log = log;
        m_parameters = parameters;
        m_tables = tables;
        m_tablesModified = tablesModified;
        m_libraryLogins = libraryLogins;
        m_workLibrary = workLibrary;
    }

    public void run() {
        boolean status = true;
        for (CMetadata table : m_tables) {
            // Entries that are not physical tables are skipped and do not affect the status.
            if (!(table instanceof PhysicalTable)) {
                continue;
            }
            try {
                // Prefers a library deployed on this server's context, else the table's first
                // library.
                SASLibrary library = LibraryUtil.getLibrary((PhysicalTable) table, m_server.getServerContext());
                PhysicalTableUtil.updateMetadata(m_parameters, null, m_tablesModified, m_log, m_server, library,
                        (PhysicalTable) table, m_libraryLogins, m_workLibrary);
            } catch (Exception e) {
                // A failing table does not stop the loop; the remaining tables are still updated
                // and the failure is only logged.
                status = false;
                Workspace.getDefaultLogger().error(e.getLocalizedMessage(), e);
            }
        }
        // Until run has finished, the status reads false.
        m_status = status;
    }

    /** True when every table was updated. */
    public boolean getUpdateStatus() {
        return m_status;
    }
}
