/*
 * Lets lists show metadata objects by name. getListCellRendererComponent swaps each CMetadata
 * value for getDisplayName's text before the default renderer draws it, and passes any other value
 * through unchanged. The name is read from the object each time a cell is rendered, and a failed
 * read is logged and drawn as a blank cell.
 */
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.rmi.RemoteException;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class MetadataObjectCellRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 1L;

    /** The name shown for a metadata object; "" for null or when the name cannot be read. */
    public static String getDisplayName(CMetadata object) {
        if (object == null) {
            return "";
        }
        try {
            String name = object.getName();
            return name == null ? "" : name;
        } catch (RemoteException e) {
            Workspace.getDefaultLogger().error(e.getLocalizedMessage(), e);
            return "";
        }
    }

    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        Object shown = value instanceof CMetadata ? getDisplayName((CMetadata) value) : value;
        return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
    }
}
