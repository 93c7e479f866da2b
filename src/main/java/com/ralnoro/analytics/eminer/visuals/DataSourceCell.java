/*
 * Table cell editor that picks a data source through DataSourceSelectionDialog and writes the
 * choice straight to the workspace. showDialog creates the dialog reflectively and shows it
 * modally. On status 1 it saves the value as a property of the current tool node and then updates
 * the cell. setValue turns the stored id into the data source's display name.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;

import java.util.HashMap;
import java.util.Map;

public class DataSourceCell extends DialogCell {
    public void init() {
        super.init();
        dialogClass = DataSourceSelectionDialog.class;
        // The launcher is not editable, so the value can only change through the dialog.
        dialogLauncher.setEditable(false);
    }

    public void showDialog() {
        try {
            // If the dialog class cannot be instantiated, the stack trace is printed and the cell
            // is left as it was.
            customEditor = (CustomEditor) dialogClass.newInstance();
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }

        customEditor.setModal(true);
        customEditor.setPropertyCell(this);
        customEditor.setValue(value);
        // m_cancel is reset on each opening and set true when the dialog returns any status other
        // than 1.
        m_cancel = false;

        EMDialog.showDialog(customEditor);

        if (customEditor.getStatus() == 1) {
            try {
                VisualUtilities.setBusyCursor(Main.window, true);
                value = customEditor.getValue();
                // The value is written to NodeAction.toolNode as a one-entry map keyed by
                // propertyName, then saveModifiedProperties persists it. A save failure is
                // reported, but the cell still takes the new value.
                ToolNode node = NodeAction.toolNode;
                String nodeid = node.getName();
                Diagram diagram = node.getDiagram();
                MiningWorkspace ws = diagram.getWorkspace();
                Map m = new HashMap();
                m.put(this.propertyName, value);
                try {
                    ws.setNodeProperties(nodeid, m);
                    ws.saveModifiedProperties(nodeid);
                } catch (Throwable t) {
                    ExceptionHandler.handle(t);
                }
                setValue(value);
                fireEditingStopped();
            } finally {
                // The busy cursor is cleared in finally, so it is reset even if the update throws.
                VisualUtilities.setBusyCursor(Main.window, false);
            }
        } else {
            m_cancel = true;
        }

        customEditor = null;
    }

    public void setValue(Object newValue) {
        // A null value is ignored, so the cell keeps its previous value and text.
        if (newValue == null)
            return;

        super.setValue(newValue);

        // The id is lowercased before lookup. Any failure, such as no active project or an unknown
        // id, leaves both text fields unchanged, even though super.setValue has already stored the
        // new value.
        String id = newValue.toString().toLowerCase();

        try {
            MiningDataSource ds = Main.getActiveProject().getDataSource(id);
            String name = ds.getName();

            textField.setText(name);
            dialogLauncher.setText(name);

        } catch (Throwable t) {
        }

    }
}
