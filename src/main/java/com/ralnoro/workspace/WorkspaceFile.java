/*
 * Keeps string settings in a Properties object that the constructor fills from a file and
 * saveExisting writes back to that same file. The file is read once, at construction, and only
 * when the path names an existing regular file. A read error is logged, and the object goes on
 * with whatever the Properties holds. The getters, setters and saveExisting share the object's
 * lock, so a save cannot run in the middle of a change.
 */
package com.ralnoro.workspace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class WorkspaceFile {

    private final File m_file;
    private final Properties m_properties = new Properties();

    public WorkspaceFile(File file) {
        m_file = file;
        // A missing file is not an error: the settings start empty, and saveExisting creates the
        // file.
        if (file.isFile()) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                m_properties.load(in);
            } catch (IOException e) {
                Workspace.getDefaultLogger().error("Cannot read " + file, e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // already read
                    }
                }
            }
        }
    }

    public synchronized String getPropertyString(String name) {
        return m_properties.getProperty(name);
    }

    public synchronized void setPropertyString(String name, String value) {
        m_properties.setProperty(name, value);
    }

    public synchronized void removeProperty(String name) {
        m_properties.remove(name);
    }

    /** Writes the settings back to the file they came from. */
    public synchronized void saveExisting() {
        OutputStream out = null;
        try {
            File dir = m_file.getParentFile();
            if (dir != null) {
                // Parent folders are made first so that a file whose folder does not exist yet can
                // still be written; if they cannot be made, the stream's IOException is logged.
                dir.mkdirs();
            }
            out = new FileOutputStream(m_file);
            m_properties.store(out, null);
        } catch (IOException e) {
            Workspace.getDefaultLogger().error("Cannot write " + m_file, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing more to write
                }
            }
        }
    }
}
