/*
 * Hosts the application's internal frames: one frame per open mining workspace, a program editor,
 * a log window, an explorer and a metadata viewer. Menu and toolbar actions reach the desktop
 * through execute(Action), which reads the current workspace from WorkspaceAction and forwards the
 * command to that workspace's WorkspaceFrame, found by id in m_openWorkspaces. A project must be
 * activated with projectActivated before its log window exists, and projectDeactivated disposes
 * the project-scoped frames again. Long jobs, namely saving a diagram as XML and submitting editor
 * code, run on WorkerThreadPool and hand UI updates back to the event thread. Item events from
 * workspace frames are relayed to this desktop's own item listeners.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.DiagramLockedException;
import com.ralnoro.analytics.eminer.impl.SASLogModel;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.visuals.actions.AddNodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.ControlAction;
import com.ralnoro.analytics.eminer.visuals.actions.DMSAction;
import com.ralnoro.analytics.eminer.visuals.actions.EditAction;
import com.ralnoro.analytics.eminer.visuals.actions.FileAction;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceLogAction;
import com.ralnoro.analytics.eminer.visuals.metadata.MetaDataDialog;
import com.ralnoro.analytics.eminer.visuals.metadata.MetadataInternalFrame;
import com.ralnoro.analytics.eminer.visuals.util.Util;
import com.ralnoro.analytics.spkviewer.common.pool.WorkerThreadPool;
import com.ralnoro.analytics.spkviewer.visuals.EMDesktop;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyVetoException;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;

/**
 * Desktop that owns the workspace frames and tool windows and dispatches workspace, node, log and
 * project actions to them. It also relays selection changes from its frames to its own
 * ItemListeners.
 */
public class MainDesktop extends EMDesktop implements WorkspaceManager, ItemListener, ItemSelectable, DMSWindowManager {

    private static final long serialVersionUID = 1L;
    
    /**
     * Logs the reset-and-reopen decision and failures while reading the SAS log.
     */
    private static final Logger log = Logger.getLogger(MainDesktop.class);
    
    /**
     * Shared between the worker thread in submit(), which sets and clears it, and the event
     * thread, which reads it to enable RUN or STOPCODERUN. Being volatile, a change on one thread
     * is seen by the other.
     */
    public static volatile boolean isCodeRunning = false;

    /**
     * Created lazily by showProgramEditorFrame. It is set back to null when its frame closes, when
     * close() runs or when the project is deactivated, so every use must allow for null.
     */
    private IntegratedProgramEditorWindow m_integratedProgramEditor;
    /**
     * Vector is synchronized per call, and fireItemEvent also copies it under this object's
     * monitor before notifying.
     */
    private Vector<ItemListener> m_itemListeners = new Vector<ItemListener>();
    /**
     * Assigned on the event thread by the runnable that projectActivated posts, so it stays null
     * for a short time after activation and after deactivation.
     */
    private LogWindow m_log;
    private ExplorerFrame _explorer;
    private MetadataInternalFrame _metadataFrame;

    /**
     * Maps a workspace id to its single open frame. open() checks this map before creating a
     * frame, and every close or delete path removes the entry, so an id maps to at most one frame.
     */
    private Map<String, WorkspaceFrame> m_openWorkspaces = new HashMap<String, WorkspaceFrame>();

    /**
     * Project set by projectActivated and cleared by projectDeactivated. close(MiningWorkspace)
     * does nothing while it is null.
     */
    private MiningProject m_project;

    /**
     * Fixed prefix of the program editor's title. The name of the selected tab is appended after "
     * - ".
     */
    private String title = RB.getString("titles.programEditor.txt");
    /**
     * Log model of the active project, kept in a field so the runnable posted in projectActivated
     * can pass it to the new LogWindow.
     */
    private SASLogModel model;

    /**
     * Registers the desktop as a drag-and-drop target and binds Escape to closing the project.
     */
    public MainDesktop() {
        // Add desktop as drop target
        DropTargetListener dtl = new EMDropTargetAdapter();
        // An empty DropTarget is bound to this component and then given the listener. A failure to
        // add the listener is only printed, so the desktop is still built, but without drop
        // handling.
        DropTarget dropTarget = new DropTarget();
        dropTarget.setComponent(this);
        try {
            dropTarget.addDropTargetListener(dtl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {
            }

            @Override
            public void keyReleased(KeyEvent e) {
                // Acts on key release, not key press, so a single Escape stroke closes the project
                // once.
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    ProjectAction.CLOSE.execute();
                }
            }

            @Override
            public void keyPressed(KeyEvent e) {
            }
        });
    }

    /**
     * Adds a listener only if it is absent, so registering the same listener twice still gives one
     * notification per event.
     */
    public void addItemListener(ItemListener l) {
        if (!m_itemListeners.contains(l)) {
            m_itemListeners.add(l);
        }
    }

    /**
     * Adds a node only when the workspace has an open frame; otherwise the request is dropped
     * without notice. The other per-workspace commands below follow the same lookup-or-return
     * pattern.
     */
    public void addNode(MiningWorkspace ws, String node, String info, Point p) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.addNode(node, info, p);
    }

    /**
     * Tears down every frame on the desktop. Each workspace frame is unhooked from this listener
     * before it is closed and removed, so a closing frame cannot fire item events back into the
     * desktop.
     */
    public void close() {
        JInternalFrame[] frames = getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] instanceof WorkspaceFrame) {
                WorkspaceFrame f = (WorkspaceFrame) frames[i];
                f.removeItemListener(this);
                f.close();
                remove(frames[i]);
            }
        }
        // The map is cleared after the loop, so a later open() of the same workspace builds a new
        // frame instead of finding a stale one.
        m_openWorkspaces.clear();

        if (m_integratedProgramEditor != null) {
            // The editor contents are stored before unloading and disposing, so typed code
            // persists across the close.
            m_integratedProgramEditor.storeEditor();
            m_integratedProgramEditor.unloadEditor();
            m_integratedProgramEditor.dispose();
            remove(m_integratedProgramEditor);
            m_integratedProgramEditor = null;
        }
        if (m_log != null) {
            m_log.dispose();
        }
        m_log = null;
        if (_explorer != null) {
            _explorer.dispose();
        }
        // Clears the window registered with DMSAction, so shared DMS actions no longer target a
        // disposed frame.
        DMSAction.setWindow(null);
        _explorer = null;
        if (_metadataFrame != null) {
            _metadataFrame.dispose();
            _metadataFrame = null;
        }
        // Moves keyboard focus to the tools tab once the frames are gone, if Main.window provides
        // one.
        Component c = Main.window.getToolsTab();
        if (c != null) {
            c.requestFocus();
        }
    }

    /**
     * Closes one workspace frame. It does nothing when the workspace has no frame or when no
     * project is active.
     */
    public void close(MiningWorkspace ws) {
        if (!m_openWorkspaces.containsKey(ws.getId())) {
            return;
        }

        if (m_project == null) {
            return;
        }
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        df.close();
        m_openWorkspaces.remove(ws.getId());
        // The map entry is removed before activateFrame runs, so that method's count of open
        // workspaces already leaves this one out.
        this.activateFrame();
        remove(df);
    }

    /**
     * Sets the tools tab's enabled state from the frames on the desktop. The tab is enabled only
     * when m_openWorkspaces is empty and a WorkspaceFrame is found. That frame is shown, selected
     * and focused unless it is iconified, and the loop then stops. Every other frame visited
     * disables the tab. With no frames at all, the tab is left as it is.
     */
    private void activateFrame() {
        JInternalFrame[] frames = getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            if (!this.isAnyOPenWorkspaceFrame()) {
                if (frames[i] instanceof WorkspaceFrame) {
                    WorkspaceFrame f = (WorkspaceFrame) frames[i];
                    if (!f.isIcon()) {
                        f.setVisible(true);

                        try {
                            // A veto from a listener only leaves the frame unselected. Focus is
                            // still requested.
                            f.setSelected(true);
                        } catch (PropertyVetoException e) {
                            e.printStackTrace();
                        }
                        f.requestFocus();
                    }
                    Main.window.getToolsTab().setEnabled(true);
                    return;
                } else {
                    Main.window.getToolsTab().setEnabled(false);
                }
            } else {
                Main.window.getToolsTab().setEnabled(false);
            }
        }
    }

    /**
     * Starts connecting a node in the workspace's open frame, if it has one.
     */
    public void connectNode(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.connectNode();
    }

    private void copy(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.copy();
    }

    /**
     * Copies the selected node in the workspace's open frame, if it has one.
     */
    public void copyNode(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.copyNode();
    }

    /**
     * Marks the workspace as holding a cut node after the frame cuts the selection. paste and
     * pasteNode clear the mark again.
     */
    private void cut(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.cut();
        ws.setNodeCut(true);
    }

    /**
     * Deletes a workspace even when it has no open frame. An open frame is first closed with
     * close(false) and dropped from the map. Any Throwable from ws.delete() or from the focus
     * request is ignored, so a failed delete shows nothing to the user.
     */
    public void delete(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df != null) {
            df.close(false);
            m_openWorkspaces.remove(ws.getId());
            this.activateFrame();
        }
        try {
            ws.delete();
            Main.window.getProjectTreeInstance().requestFocusInWindow();
        } catch (Throwable e) {
            // nothing to do
        }
    }

    /**
     * The cut flag is passed on to the frame, which decides how a cut differs from a plain delete.
     */
    public void deleteSelectedItems(MiningWorkspace ws, boolean cut) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.deleteSelectedItems(cut);
    }

    /**
     * Removes only the selected link in the open frame. disconnectNodes removes all selected
     * links.
     */
    public void disconnectNode(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.disconnectSelectedLink();
    }

    public void disconnectNodes(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.disconnectSelectedLinks();
    }

    /**
     * Dispatches an action by identity against the fixed action constants and AddNodeAction
     * instances; an action that matches none of them does nothing. The target workspace comes from
     * WorkspaceAction.getWorkspace(), not from a parameter, so callers must set it first. Any
     * Throwable from a branch is passed to ExceptionHandler and does not propagate.
     */
    @Override
    public void execute(Action action) {
        MiningWorkspace workspace = WorkspaceAction.getWorkspace();
        // Stays null when no workspace is current or the workspace has no open frame. The log
        // branches test for this, while the node branches rely on their helper methods' own
        // lookups.
        WorkspaceFrame df = null;
        if (workspace != null) {
            df = m_openWorkspaces.get(workspace.getId());
        }
        try {
            // DUPLICATE is matched on purpose so it is not treated as an unknown action, but it
            // performs no work here.
            if (action == WorkspaceAction.DUPLICATE) {
                // nothing to do
            } else if (action == WorkspaceAction.DELETE) {
                // A workspace that is already deleted is skipped before any confirmation is shown.
                if (workspace.isDeleted()) {
                    return;
                }
                String msg = MessageFormat.format(RB.getString("messages.workspace.deleteConfirm.fmt.txt"), WorkspaceAction.getWorkspace().getName());
                int result = JOptionPane.showConfirmDialog(Main.window, msg, RB.getString("titles.confirmDialog.delete.txt"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                // Declining returns focus to the project tree instead of deleting.
                if (result == JOptionPane.YES_OPTION) {
                    delete(workspace);
                } else {
                    Main.window.getProjectTreeInstance().requestFocus();
                }
            } else if (action == WorkspaceAction.OPEN) {
                open(workspace);
            } else if (action == WorkspaceAction.CLEARALL) {
                clearAll(workspace);
            } else if (action == WorkspaceLogAction.CLEARALL) {
                // Log commands act only when the open frame shows its log tab. In any other tab
                // the command is ignored.
                if (df != null && df.isLogTabSelected()) {
                    df.clearAllLog();
                }
            } else if (action == WorkspaceAction.CLOSE) {
                close(workspace);
            } else if (action == WorkspaceLogAction.UPDATE) {
                if (df != null && df.isLogTabSelected()) {
                    df.updateLog();
                }
            } else if (action == NodeAction.UPDATE) {
                update(workspace);
            } else if (action == NodeAction.RUN) {
                run(workspace);
            } else if (action == NodeAction.REPORT) {
                report(workspace);
            } else if (action == NodeAction.RESULTS) {
                results(workspace);
            } else if (action == NodeAction.PATH_TO_SAS_CODE) {
                pathToSASCode(workspace);
            } else if (action == WorkspaceAction.PRINTPAGES) {
                print(workspace);
            } else if (action == WorkspaceLogAction.PRINTPAGES) {
                if (df != null && df.isLogTabSelected()) {
                    df.printLog(workspace);
                }
            } else if (action == WorkspaceAction.PRINTPREVIEW) {
                printPreview(workspace);
            } else if (action == WorkspaceLogAction.PRINTPREVIEW) {
                if (df != null && df.isLogTabSelected()) {
                    df.printPreviewLog(workspace);
                }
            } else if (action == WorkspaceAction.SAVEAS) {
                saveAs(workspace);
            } else if (action == WorkspaceLogAction.SAVEAS) {
                if (df != null && df.isLogTabSelected()) {
                    df.saveLogAs(workspace);
                }
            } else if (action == WorkspaceAction.COPYTOCLIPBOARD) {
                copyToClipboard(workspace);
            } else if (action == WorkspaceAction.UNLOCK) {
                try {
                    workspace.unlock();
                } catch (Throwable e) {
                    JOptionPane.showMessageDialog(Main.window, RB.getString("messages.diagram.cannotUnlock.txt"), RB.getString("titles.error.txt"), JOptionPane.ERROR_MESSAGE);
                }
            } else if (action == WorkspaceAction.RENAME) {
                String newName = "";

                // Prompts until a non-blank name is entered. Cancel, shown as null, leaves the old
                // name. A name of only spaces, such as "   ", trims to "" and triggers an error
                // and a new prompt.
                while (newName.trim().equals("")) {
                    newName = VisualUtilities.showRenameDialog(null, RB.getString("labels.diagram.name.txt"), workspace.getName());
                    if (newName == null) {
                        return;
                    }
                    if (newName.trim().equals("")) {
                        JOptionPane.showMessageDialog(Main.window, RB.getString("messages.diagram.noblankname.txt"), RB.getString("titles.exceptions.general.txt"), JOptionPane.ERROR_MESSAGE);
                    }
                }
                workspace.setName(newName);
                // The project tree is refreshed only if its model is a ProjectTreeModel. The
                // selection is cleared and set again before valueForPathChanged, so the renamed
                // node is reselected and the tree updates.
                TreeModel oldModel = Main.window.getProjectTreeInstance().getModel();
                if (oldModel != null && oldModel instanceof ProjectTreeModel) {
                    ProjectTreeModel prjTreeModel = (ProjectTreeModel) oldModel;
                    TreePath treePath = Main.window.getProjectTreeInstance().getSelectionPath();
                    Main.window.getProjectTreeInstance().clearSelection();
                    Main.window.getProjectTreeInstance().setSelectionPath(treePath);
                    prjTreeModel.valueForPathChanged(treePath, newName);
                    prjTreeModel.refresh(false);
                }
                if (df != null) {
                    df.refreshTitle();
                }
            } else if (action == NodeAction.DELETE) {
                deleteSelectedItems(workspace, false);
                // When nothing stays selected after the delete, focus moves to the project tree so
                // keyboard commands still have a target.
                if (df != null && df.getSelectedObjects().length <= 0) {
                    Main.window.getProjectTreeInstance().requestFocus();
                }
            } else if (action == WorkspaceAction.ZOOM50) {
                setScale(workspace, 0.5);
            } else if (action == WorkspaceAction.ZOOM75) {
                setScale(workspace, 0.75);
            } else if (action == WorkspaceAction.ZOOM100) {
                setScale(workspace, 1.0);
            } else if (action == WorkspaceAction.ZOOM150) {
                setScale(workspace, 1.5);
            } else if (action == WorkspaceAction.ZOOM200) {
                setScale(workspace, 2.0);
            } else if (action == WorkspaceAction.ZOOMTOFIT) {
                // -1.0 is the value used for zoom-to-fit. isChecked treats any negative scale as
                // that mode.
                setScale(workspace, -1.0);
            } else if (action == WorkspaceAction.RESETDIAGRAM) {
                String msg = MessageFormat.format(RB.getString("messages.workspace.resetConfirm.fmt.txt"), WorkspaceAction.getWorkspace().getName());
                int result = JOptionPane.showConfirmDialog(Main.window, msg, RB.getString("titles.confirmDialog.resetdiagram.txt"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                if (result == JOptionPane.YES_OPTION) {
                    int status = workspace.getStatus();

                    // The status is read before resetDiagram so the test below sees the value from
                    // before the reset. For example, status 5 (binary 101) has the 4 bit set and
                    // leads to a reopen, while status 3 does not.
                    resetDiagram(workspace);
                    // status bit 4: the diagram was running
                    if ((4 & status) > 0) {
                        log.info("after reset running diagram, reopen the workspace.  Status : " + status);
                        // reopen the workspace
                        workspace.open();
                    }
                }
            } else if (action == NodeAction.LAYOUTACROSS) {
                layout(workspace);
            } else if (action == NodeAction.LAYOUTDOWN) {
                layout(workspace, "Down");
            } else if (action == NodeAction.STOPRUN) {
                // The run is stopped only after the user answers Yes. Any other answer, including
                // closing the dialog, leaves it running.
                if (JOptionPane.showConfirmDialog(Main.window, RB.getString("messages.diagram.confirmstoprun.txt"), RB.getString("titles.stopprocess.txt"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                    return;
                }
                stopRun(workspace);
            } else if (action == NodeAction.DISCONNECTNODE) {
                disconnectNode(workspace);
                if (df != null && df.getSelectedObjects().length <= 0) {
                    Main.window.getProjectTreeInstance().requestFocus();
                }
            } else if (action == NodeAction.DISCONNECTNODES) {
                disconnectNodes(workspace);
            } else if (action == NodeAction.CONNECTNODE) {
                connectNode(workspace);
            } else if (action == NodeAction.SELECTNODE) {
                selectNode(workspace);
            } else if (action == NodeAction.GROUPNODES) {
                groupNodes(workspace);
            } else if (action == NodeAction.CUT) {
                cut(workspace);
            } else if (action == NodeAction.COPY) {
                copy(workspace);
            } else if (action == WorkspaceLogAction.COPY) {
                if (df != null && df.isLogTabSelected()) {
                    df.copyLog();
                }
            } else if (action == NodeAction.PASTE) {
                paste(workspace);
            } else if (action == NodeAction.SELECTALL) {
                selectAll(workspace);
            } else if (action == WorkspaceLogAction.SELECTALL) {
                if (df != null && df.isLogTabSelected()) {
                    df.selectAllLog();
                }
            } else if (action == WorkspaceLogAction.GOTOLINE) {
                if (df != null && df.isLogTabSelected()) {
                    df.goToLine();
                }
            } else if (action == WorkspaceLogAction.FINDREPLACE) {
                if (df != null && df.isLogTabSelected()) {
                    df.findReplace();
                }
            } else if (action == NodeAction.VARIABLES_DIALOG) {
                // The dialog receives the workspace, the current node and the tool node through a
                // map under the keys WORKSPACE, NODE and TOOLNODE. The node values come from
                // NodeAction's static fields set by the caller.
                VariablesDialog dlg = new VariablesDialog();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("WORKSPACE", workspace);
                map.put("NODE", NodeAction.node);
                map.put("TOOLNODE", NodeAction.toolNode);
                dlg.setUserObject(map);
                EMDialog.showDialog(dlg);
            } else if (action == NodeAction.IMPORTS_DIALOG) {
                EMDialog.showDialog(new ImportsDialog());
            } else if (action == NodeAction.RENAME) {
                String newName = "";
                String oldName = null;
                // With no tool node the rename dialog opens with a null starting value. The prompt
                // loop works like the workspace rename above.
                if (NodeAction.toolNode != null) {
                    oldName = NodeAction.toolNode.getTitleText();
                }

                while (newName.trim().equals("")) {
                    newName = VisualUtilities.showRenameDialog(null, RB.getString("labels.node.name.txt"), oldName);
                    if (newName == null) {
                        return;
                    }
                    if (newName.trim().equals("")) {
                        JOptionPane.showMessageDialog(Main.window, RB.getString("messages.node.noblankname.txt"), RB.getString("titles.exceptions.general.txt"), JOptionPane.ERROR_MESSAGE);
                    }
                }

                this.setNodeLabel(workspace, newName);

            } else if (action instanceof AddNodeAction) {
                // The node is added by the tool's name, with the info string and drop point left
                // in NodeAction by the action's caller.
                ComponentInfo toolInfo = ((AddNodeAction) action).getTool();
                String toolName = null;
                String info = NodeAction.info;
                toolName = toolInfo.getName();
                addNode(workspace, toolName, info, NodeAction.point);
            } else if (action == ProjectAction.CLOSE) {
                close();
            }
        } catch (Throwable e) {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Copies the listener list under this object's monitor and notifies from the copy. A listener
     * that adds or removes listeners during dispatch therefore affects only later events, and a
     * listener list that changes cannot break the loop.
     */
    private void fireItemEvent(ItemEvent e) {
        int i;
        int count;
        ItemListener[] listeners;
        synchronized (this) {
            count = m_itemListeners.size();
            listeners = new ItemListener[count];
            m_itemListeners.copyInto(listeners);
        }

        for (i = 0; i < count; i++) {
            listeners[i].itemStateChanged(e);
        }
    }

    /**
     * Returns null when the selected frame is not a workspace frame, for example the log or the
     * program editor.
     */
    public MiningWorkspace getActiveWorkspace() {
        JInternalFrame f = getSelectedFrame();
        if (f instanceof WorkspaceFrame) {
            return ((WorkspaceFrame) f).getWorkspace();
        }
        return null;
    }

    /**
     * Falls back to the raw node id when the workspace has no open frame.
     */
    public String getNodeLabel(MiningWorkspace ws, String nodeid) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return nodeid;
        }
        return df.getNodeLabel(nodeid);
    }

    /**
     * Returns an empty array rather than null when the selected frame cannot report a selection.
     */
    public Object[] getSelectedObjects() {
        JInternalFrame f = getSelectedFrame();
        if (f instanceof ItemSelectable) {
            return ((ItemSelectable) f).getSelectedObjects();
        }
        return new Object[0];
    }

    public WorkspaceFrame getWorkspaceFrame(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        return df;
    }

    /**
     * Returns true only when no workspace frames are registered in m_openWorkspaces.
     */
    public boolean isAnyOPenWorkspaceFrame() {
        if (m_openWorkspaces.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Decides whether a zoom action shows as checked. The scale is multiplied by 100 and cut to an
     * int: 0.75 becomes 75 and checks ZOOM75, while 1.25 becomes 125 and checks none. A negative
     * scale checks only ZOOMTOFIT. The current workspace from WorkspaceAction must not be null
     * when an enabled action is queried.
     */
    public boolean isChecked(Action action) {
        MiningWorkspace workspace = WorkspaceAction.getWorkspace();
        if (!action.isEnabled()) {
            return false;
        }

        WorkspaceFrame df = m_openWorkspaces.get(workspace.getId());
        if (df == null) {
            return false;
        }
        int scale = (int) (df.getScale() * 100.0);

        if (scale < 0) {
            if (action == WorkspaceAction.ZOOMTOFIT) {
                return true;
            }
            return false;
        }

        if (scale == 50 && action == WorkspaceAction.ZOOM50) {
            return true;
        }
        if (scale == 75 && action == WorkspaceAction.ZOOM75) {
            return true;
        }
        if (scale == 100 && action == WorkspaceAction.ZOOM100) {
            return true;
        }
        if (scale == 150 && action == WorkspaceAction.ZOOM150) {
            return true;
        }
        if (scale == 200 && action == WorkspaceAction.ZOOM200) {
            return true;
        }
        return false;
    }

    /**
     * True only for the exact string "HORIZONTAL"; a missing workspace or orientation gives false.
     */
    public boolean isLayoutHorizontal() {
        boolean layoutHorizontal = false;
        MiningWorkspace workspace = WorkspaceAction.getWorkspace();

        if (workspace != null) {
            String orientation = workspace.getOrientation();
            if (orientation != null && orientation.equals("HORIZONTAL")) {
                layoutHorizontal = true;
            }
        }
        return layoutHorizontal;
    }

    /**
     * True only for the exact string "VERTICAL"; a missing workspace or orientation gives false.
     */
    public boolean isLayoutVertical() {
        boolean layoutVertical = false;
        MiningWorkspace workspace = WorkspaceAction.getWorkspace();

        if (workspace != null) {
            String orientation = workspace.getOrientation();
            if (orientation != null && orientation.equals("VERTICAL")) {
                layoutVertical = true;
            }
        }
        return layoutVertical;
    }

    /**
     * Submitting is possible only when the editor exists, its Editor tab is selected and its text
     * is not empty. Log, output or graph tabs always give false.
     */
    public boolean isReadyToSubmit() {
        if (m_integratedProgramEditor != null && m_integratedProgramEditor.getSelectedTabName().equals(IntegratedProgramEditorWindow.EDITOR)) {
            String txt = m_integratedProgramEditor.getEditor().getText();
            return txt != null && txt.length() > 0;
        }
        return false;
    }

    /**
     * Relays item events from the workspace frames to this desktop's own listeners.
     */
    public void itemStateChanged(ItemEvent e) {
        fireItemEvent(e);
    }

    /**
     * Lays the nodes out with the frame's default orientation. The overload below passes one
     * explicitly, such as "Down".
     */
    public void layout(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.layoutNodes();
    }

    public void layout(MiningWorkspace ws, String orientation) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.layoutNodes(orientation);
    }

    /**
     * Clears the diagram selection of the selected workspace frame. Any exception is ignored,
     * because losing focus must not fail.
     */
    public void loseFocus() {
        JInternalFrame f = getSelectedFrame();
        if (f != null) {
            try {
                if (f instanceof WorkspaceFrame) {
                    ((WorkspaceFrame) f).getDiagram().clearSelections();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Opens a workspace, or brings its frame forward if it is already open. A new open disables
     * Main, shows the busy animation, attaches a fresh SAS log model and opens the workspace. A
     * frame is built only if the workspace reports itself open afterwards. The method is
     * synchronized, so two requests for the same workspace cannot both create a frame.
     */
    public synchronized void open(MiningWorkspace workspace) {
        if (!Main.isEnabled()) {
            return;
        }

        String diagramName = "";

        try {
            // If the name cannot be read, the busy message is shown with an empty name instead of
            // failing the open.
            diagramName = workspace.getName();
        } catch (Exception e) {

        }

        String wsname = diagramName;
        // Already open: the current frame is deselected, the workspace's frame is selected, raised
        // and restored from an icon, and its MRU entry is updated. No server call is made.
        if (m_openWorkspaces.containsKey(workspace.getId())) {
            JInternalFrame f = this.getSelectedFrame();
            if (f != null) {
                try {
                    f.setSelected(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            WorkspaceFrame df = m_openWorkspaces.get(workspace.getId());

            try {
                df.setSelected(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            df.toFront();
            try {
                df.setIcon(false);
            } catch (PropertyVetoException e) {

            }
            VisualUtilities.updateDiagramIDToCurrentProjectMRU(workspace);
            return;
        }

        Main.setEnabled(false);
        StatusPanelWIP p = StatusPanelWIP.getInstance();
        p.startAnimation(MessageFormat.format(RB.getString("messages.diagram.opening.fmt.txt"), wsname));
        try {

            SASLogModel model = new SASLogModel();
            workspace.setSASLogModel(model);
            workspace.open();
        } catch (DiagramLockedException ex) {
            p.stopAnimation();
            Main.setEnabled(true);
            String lockedUser = ex.getUser();
            // keep only the part before ':'
            int x = lockedUser.indexOf(':');
            if (x > -1) {
                lockedUser = lockedUser.substring(0, x);
            }

            String diagramIsLockedMessage = "";
            MiningProject project = workspace.getProject();
            MiningProjectPath projectPath = project.getProjectPath();
            String sep = projectPath.getSeparator();
            // Builds the lock file path shown in the message. With separator "/", server path
            // "/srv", project "P1" and workspace id "W1", it is
            // /srv/P1/Workspaces/W1/System/wsopen.lck.
            String lockFile = projectPath.getServerPath() + sep + projectPath.getName() + sep + "Workspaces" + sep + workspace.getId() + sep + "System" + sep + "wsopen.lck";

            if (lockedUser == null || lockedUser.length() == 0) {
                diagramIsLockedMessage = MessageFormat.format(RB.getString("messages.workspace.diagramIsLocked.txt"), lockFile);
            } else {
                diagramIsLockedMessage = MessageFormat.format(RB.getString("messages.workspace.diagramIsLocked.user.txt"), lockedUser, lockFile);
            }

            Util.showMessageDialog(Main.window, diagramIsLockedMessage);
            Main.setEnabled(false);
            p.stopAnimation();
        } catch (Exception generalException) {
            ExceptionHandler.handle(generalException);
        } finally {
            // The animation is stopped on every path, including when open() returned normally.
            p.stopAnimation();
        }
        // Tested again after the catch blocks, so a failed open skips building the frame and falls
        // through to re-enable Main.
        if (workspace.isOpen()) {
            WorkspaceFrame df = null;
            try {
                df = new WorkspaceFrame(workspace);
            } catch (NullPointerException npe) // retry once
            {
                try {
                    df = new WorkspaceFrame(workspace);
                } catch (NullPointerException npe2) {
                    npe2.printStackTrace();
                    WorkspaceAction.CLOSE.execute();
                    Main.setEnabled(true);
                    ExceptionHandler.handle(new MiningServerException("exception.server.WORKSPACE.CANTOPENWORKSPACE," + workspace.getName()));
                    return;
                }
            }
            df.setEMDropTarget(df.getDndDropTarget());
            // The frame is registered before it is shown, so commands sent while it appears
            // already find it by id.
            m_openWorkspaces.put(workspace.getId(), df);
            df.setSize(this.getSize());
            add(df, Utility.ONE);
            df.setVisible(true);
            final WorkspaceFrame finalFrame = df;
            // The first log refresh is posted to run after the frame has been added and shown.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    finalFrame.updateLog();
                }
            });
            // Hooked last, so item events reach the desktop only once the frame is fully set up.
            df.addItemListener(this);
        }
        if (workspace.isOpen()) {
            VisualUtilities.updateDiagramIDToCurrentProjectMRU(workspace);
        }
        // Main is re-enabled on every path that reaches this point, and the frames are then
        // retiled or recascaded to include the new one.
        Main.setEnabled(true);
        workspaceInternalFramesArrangement();
    }

    /**
     * Pasting clears the workspace's cut mark that cut() set.
     */
    private void paste(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.paste();
        ws.setNodeCut(false);
    }

    public void pasteNode(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.pasteNode();
        ws.setNodeCut(false);
    }

    public void pathToSASCode(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.pathToSASCode();
    }

    /**
     * Passes the update to the selected frame if it is an EMInternalFrame. Otherwise nothing
     * happens.
     */
    public void performUpdate() {
        JInternalFrame f = getSelectedFrame();
        if (f instanceof EMInternalFrame) {
            ((EMInternalFrame) f).performUpdate();
        }
    }

    public void copyToClipboard(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.copyToClipboard();
    }

    public void resetDiagram(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.resetDiagram();
    }

    public void print(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.print();
    }

    public void printPreview(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.printPreview();
    }

    /**
     * Stores the project and its log model, then builds the log window on the event thread. m_log
     * and DMSAction.log stay unset until that posted runnable has run.
     */
    public synchronized void projectActivated(MiningProject p) {
        m_project = p;
        model = p.getSASLogModel();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                m_log = new LogWindow(model);

                DMSAction.log = m_log;
                add(m_log, Utility.ONE);
            }
        });
    }

    /**
     * Closes the project, printing any failure, then disposes the editor, log, explorer and
     * metadata frames and nulls the fields. The next activation or show call then creates new
     * ones.
     */
    public void projectDeactivated() {
        if (m_project != null) {
            try {
                m_project.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        m_project = null;
        disposeFrame(m_integratedProgramEditor);
        disposeFrame(m_log);
        disposeFrame(_explorer);
        disposeFrame(_metadataFrame);
        m_integratedProgramEditor = null;
        m_log = null;
        _explorer = null;
        _metadataFrame = null;
        DMSAction.setLog(null);
    }

    /**
     * Accepts null and prints any exception from dispose, so one failing frame does not stop the
     * other disposals in projectDeactivated.
     */
    private void disposeFrame(JInternalFrame frame) {
        try {
            if (frame != null) {
                frame.dispose();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Removes the first matching listener; an unknown listener is ignored.
     */
    public void removeItemListener(ItemListener l) {
        int index = m_itemListeners.indexOf(l);
        if (index != -1) {
            m_itemListeners.remove(index);
        }
    }

    public void report(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.reportNode();
    }

    public void results(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.results();
    }

    public void run(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.runNode();
    }

    public void save(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.save();
    }

    /**
     * Asks for a target file and format (GIF, BMP or XML, default XML) and saves the diagram. The
     * loop reopens the dialog only when the active filter is none of the three. Cancel, no file or
     * declining to overwrite ends the method without saving.
     */
    private void saveAs(MiningWorkspace workspace) {
        String[] gifs = { "gif" };
        String[] bmps = { "bmp" };
        String[] xml = { "xml" };

        JFileChooser fd = new JFileChooser();
        fd.setMultiSelectionEnabled(false);
        fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
        SimpleFileFilter gifsFilter = new SimpleFileFilter(gifs, RB.getString("labels.filters.gif.txt"));
        SimpleFileFilter bmpFilter = new SimpleFileFilter(bmps, RB.getString("labels.filters.bmp.txt"));
        SimpleFileFilter xmlFilter = new SimpleFileFilter(xml, RB.getString("labels.filters.xml.txt"));
        fd.addChoosableFileFilter(gifsFilter);
        fd.addChoosableFileFilter(bmpFilter);
        fd.addChoosableFileFilter(xmlFilter);
        fd.setFileFilter(xmlFilter);
        // The accept-all filter is turned off, so the chosen filter alone decides the format.
        fd.setAcceptAllFileFilterUsed(false);
        if (Main.lastFileIOPath != null) {
            fd.setCurrentDirectory(new File(Main.lastFileIOPath));
        }

        while (true) {
            int rc = fd.showSaveDialog(m_openWorkspaces.get(workspace.getId()));
            if (rc != JFileChooser.APPROVE_OPTION) {
                return;
            }

            File file = fd.getSelectedFile();
            if (file == null) {
                return;
            }

            // Remembers the chosen file's path so the next chooser opens in that place. It is
            // updated again once the extension is added.
            Main.lastFileIOPath = file.getAbsolutePath();

            FileFilter filter = fd.getFileFilter();
            if (filter == gifsFilter || filter == bmpFilter) {
                String ext = filter == gifsFilter ? "gif" : "bmp";
                // The extension is added only when missing, compared without regard to case.
                // "diagram" with the GIF filter becomes "diagram.gif", while "Plan.GIF" is kept as
                // it is.
                if (!file.getName().toLowerCase().endsWith("." + ext)) {
                    file = new File(file.getAbsolutePath() + "." + ext);
                }
                Main.lastFileIOPath = file.getAbsolutePath();
                // The overwrite check runs on the name after the extension is added, so it catches
                // the file that will actually be written.
                if (file.exists()) {
                    if (JOptionPane.showConfirmDialog(Main.window, MessageFormat.format(RB.getString("messages.diagram.saveOverwrite.fmt.txt"), file.getName()), RB.getString("titles.messageDialog.confirm.txt"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                        return;
                    }
                }
                saveAsImage(workspace, file, ext);
                return;
            } else if (filter == xmlFilter) {
                if (!file.getName().toLowerCase().endsWith(".xml")) {
                    file = new File(file.getAbsolutePath() + ".xml");
                }
                if (file.exists()) {
                    if (JOptionPane.showConfirmDialog(Main.window, MessageFormat.format(RB.getString("messages.diagram.saveOverwrite.fmt.txt"), file.getName()), RB.getString("titles.messageDialog.confirm.txt"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                        return;
                    }
                }
                Main.lastFileIOPath = file.getAbsolutePath();
                saveAsXML(workspace, file);
                return;
            } else {
                JOptionPane.showMessageDialog(Main.window, RB.getString("messages.diagram.saveAsExtensions.txt"), RB.getString("titles.exceptions.general.txt"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Requires an open frame for the workspace, because unlike the other helpers there is no null
     * check.
     */
    private void saveAsImage(MiningWorkspace workspace, File file, String extension) {
        WorkspaceFrame df = m_openWorkspaces.get(workspace.getId());
        df.saveAsImage(file, extension);
    }

    /**
     * Writes the workspace as indented UTF-8 XML. Directories are refused at once; all the work
     * runs on a pooled worker thread.
     */
    private void saveAsXML(final MiningWorkspace workspace, final File file) {
        if (file.isDirectory()) {
            return;
        }

        // Wrapped in an array to serve as the argument list for the MessageFormat patterns in the
        // status messages.
        final Object[] filename = { file.getName() };
        final StatusPanelWIP p = StatusPanelWIP.getInstance();

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                p.startAnimation(MessageFormat.format(RB.getString("messages.diagram.savingAsXML.fmt.txt"), filename));
                Main.setEnabled(false);
            }
        });

        // The save and transform run off the event thread, and every UI change is posted back with
        // invokeLater. Main is disabled before this task is queued and is re-enabled only from the
        // posted runnables: on success, or on either failure path, which also stops the animation
        // with the problem message.
        Runnable task = new Runnable() {
            public void run() {
                String xml = null;
                BufferedOutputStream buffStream = null;

                // If saveAsXML returns null, no file is written, yet the success message is still
                // posted below.
                try {
                    // save first so the XML reflects the current state
                    MainDesktop.this.save(workspace);
                    // Runs after the save above, so the XML reflects the current state of the
                    // diagram.
                    xml = workspace.saveAsXML();
                    if (xml != null) {
                        buffStream = new BufferedOutputStream(new FileOutputStream(file));

                        // An identity transform re-serializes the XML string with indentation and
                        // UTF-8 encoding into the file.
                        TransformerFactory transformerFactory = TransformerFactory.newInstance();
                        Transformer transformer = transformerFactory.newTransformer();
                        transformer.setOutputProperty(OutputKeys.METHOD, "xml");
                        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

                        transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(buffStream));
                        buffStream.close();
                    }
                } catch (TransformerException tExp) {
                    if (buffStream != null) {
                        try {
                            buffStream.close();
                        } catch (Exception ex) {
                            // ignore, we tried
                        }
                    }
                    // Shows the underlying cause's message when the transformer wraps another
                    // exception, otherwise the transformer's own message.
                    final Throwable ex = tExp.getCause() != null ? tExp.getCause() : tExp;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            Main.setEnabled(true);
                            p.stopAnimation(RB.getString("messages.diagram.problemsaving.txt"));
                            JOptionPane.showMessageDialog(Main.window, ex.getLocalizedMessage(), RB.getString("titles.error.txt"), JOptionPane.ERROR_MESSAGE);
                        }
                    });
                    return;
                } catch (final Throwable e) {
                    if (buffStream != null) {
                        try {
                            buffStream.close();
                        } catch (Exception ex) {
                            // ignore, we tried
                        }
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            Main.setEnabled(true);
                            p.stopAnimation(RB.getString("messages.diagram.problemsaving.txt"));
                            ExceptionHandler.handle(e);
                        }
                    });
                    return;
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        Main.setEnabled(true);
                        p.stopAnimation(MessageFormat.format(RB.getString("messages.diagram.filesaved.fmt.txt"), filename));
                    }
                });
            }
        };

        WorkerThreadPool.getInstance().execute(task);
    }

    private void selectAll(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.selectAll();
    }

    /**
     * Clears everything in the workspace's open frame, if it has one.
     */
    private void clearAll(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.clearAll();
    }

    public void selectAllNodes(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.selectAllNodes();
    }

    public void groupNodes(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.groupNodes();
    }

    public void selectNode(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.selectNode();
    }

    public void setNodeLabel(MiningWorkspace ws, String newname) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.setNodeLabel(newname);
    }

    /**
     * scale is a factor where 1.0 is 100 percent; -1.0 requests zoom to fit.
     */
    private void setScale(MiningWorkspace workspace, double scale) {
        WorkspaceFrame df = m_openWorkspaces.get(workspace.getId());
        if (df == null) {
            return;
        }
        df.setScale(scale);
    }

    /**
     * Show a type of window.
     * 
     * @param windowType
     *            One of the defined windows:
     *            <ul>
     *            <li>0 program editor
     *            <li>1 log
     *            <li>19 metadata
     *            <li>20 explorer
     *            </ul>
     * @param visible
     *            for other types, false closes the current DMSWindow.
     */
    public void setVisible(int windowType, boolean visible) {
        // Types 0, 1, 19 and 20 always show their window, whatever the visible flag says.
        switch (windowType) {
        case 0:
            showProgramEditorFrame();
            break;

        case 1:
            showLog();
            break;

        case 19:
            showMetadata();
            break;

        case 20:
            showExplorer();
            break;

        default:
            // For any other type, false closes the selected frame only if it is a DMSWindow. true
            // does nothing.
            if (!visible) {
                JInternalFrame f = this.getSelectedFrame();
                if (f != null && f instanceof DMSWindow) {
                    f.doDefaultCloseAction();
                }
            }
            break;
        }
    }

    /**
     * Shows the log window, first filling the project's log model from a SAS session if it is
     * empty. The session is ended in a finally block, so a failed fetch does not leave it open.
     */
    private void showLog() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        MiningProject p = Main.getActiveProject();
        SASLogModel logModel = p.getSASLogModel();
        if (logModel.getLog().size() <= 0) {

            SASService sas = p.beginSASSession();

            LinesResponseType logLines = null;
            try {
                logLines = sas.getSASLog();
            } catch (ApplicationException ex) {
                log.error("gettng sas log " + ex);
            } finally {
                p.endSASSession();
            }
            logModel.append(logLines);
        }

        // Returns here while the log window has not yet been created by projectActivated's posted
        // runnable. The wait cursor set above is then not reset by this call.
        if (m_log == null) {
            return;
        }
        if (m_log.isVisible()) {
            m_log.toFront();
        } else {
            m_log.setVisible(true);

            m_log.toFront();
        }

        try {
            if (m_log.isIcon()) {
                m_log.setIcon(false);
            }
            m_log.setSelected(true);
        } catch (PropertyVetoException e) {

        }

        this.workspaceInternalFramesArrangement();
        // Disables the control UPDATE action while the log window is in front.
        ControlAction.UPDATE.setEnabled(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    }

    /**
     * Creates the explorer frame on first use and shows it through ProcessRunner with a progress
     * message. The visibility steps are posted to the event thread, and any exception in the
     * process body is ignored.
     */
    private void showExplorer() {
        Process process = new Process() {
            public void run() throws Throwable {
                try {
                    if (_explorer == null) {
                        _explorer = new ExplorerFrame();
                        MainDesktop.this.add(_explorer, Utility.ONE);
                    }

                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            _explorer.setVisible(true);

                            try {
                                _explorer.setIcon(false);
                            } catch (PropertyVetoException e) {

                            }

                            try {
                                _explorer.setSelected(true);
                            } catch (PropertyVetoException ex) {

                            }

                            MainDesktop.this.workspaceInternalFramesArrangement();
                        }
                    });

                    _explorer.toFront();
                } catch (Exception se) {

                }
            }
        };

        ProcessRunner.run(process, RB.getString("messages.project.openexplorer.txt"), this);
    }

    /**
     * Without an active project, a MetaDataDialog is shown. With one, an internal metadata frame
     * is created once and reused.
     */
    private void showMetadata() {
        if (Main.getActiveProject() == null) {
            MetaDataDialog metaDataDialog = new MetaDataDialog();
            EMDialog.showDialog(metaDataDialog);
        } else {
            if (_metadataFrame == null) {
                _metadataFrame = new MetadataInternalFrame();
                // If init() fails, the frame is dropped so the next call tries again from the
                // start.
                if (!_metadataFrame.init()) {
                    _metadataFrame = null;
                    this.workspaceInternalFramesArrangement();
                    return;
                }
                this.add(_metadataFrame, Utility.ONE);
            }

            _metadataFrame.setVisible(true);
            _metadataFrame.toFront();
            try {
                _metadataFrame.setIcon(false);
            } catch (PropertyVetoException e) {
            }
            try {
                _metadataFrame.setSelected(true);
            } catch (PropertyVetoException e) {
            }
            workspaceInternalFramesArrangement();
        }
    }

    public void refreshMetadataViewer() {
        // Nothing to refresh until the metadata frame has been created.
        if (_metadataFrame != null)
            _metadataFrame.refreshViewer();
    }

    /**
     * Shows the program editor, creating it on first use with a closing listener and a tab
     * listener, and loads the project's editor contents only right after creation.
     */
    private void showProgramEditorFrame() {
        Main.window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        boolean justInstanced = false;

        if (m_integratedProgramEditor == null) {
            justInstanced = true;
            m_integratedProgramEditor = new IntegratedProgramEditorWindow();
            m_integratedProgramEditor.setTitle(title + " - " + m_integratedProgramEditor.getSelectedTabName());
            m_integratedProgramEditor.addInternalFrameListener(new InternalFrameListener() {

                public void internalFrameActivated(InternalFrameEvent e) {

                }

                public void internalFrameClosed(InternalFrameEvent e) {

                }

                // Closing stores the editor and nulls the field, so the next show builds a new
                // window and loads the editor again.
                public void internalFrameClosing(InternalFrameEvent e) {
                    m_integratedProgramEditor.storeEditor();
                    m_integratedProgramEditor.dispose();
                    m_integratedProgramEditor = null;
                }

                public void internalFrameDeactivated(InternalFrameEvent e) {
                }

                public void internalFrameDeiconified(InternalFrameEvent e) {
                }

                public void internalFrameIconified(InternalFrameEvent e) {
                }

                public void internalFrameOpened(InternalFrameEvent e) {
                }
            });
            // Retargets the shared edit, file and control actions whenever the selected tab
            // changes. The common targets are set first and then narrowed per tab, so targets from
            // a previous tab do not carry over.
            m_integratedProgramEditor.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    String name = "";
                    if (e.getSource() instanceof SplittableTabbedPane) {
                        SplittableTabbedPane tabbedPane = ((SplittableTabbedPane) e.getSource());
                        name = tabbedPane.getSelectedTab().getName();
                        m_integratedProgramEditor.setTitle(title + " - " + name);
                    }

                    // default targets, adjusted per tab below
                    EditAction.COPY.setTarget(DMSAction.COPY);
                    EditAction.SELECTALL.setTarget(DMSAction.SELECTALL);
                    EditAction.CLEARALL.setTarget(DMSAction.CLEARALL);
                    EditAction.FINDREPLACE.setTarget(DMSAction.FINDREPLACE);
                    EditAction.GOTOLINE.setTarget(DMSAction.GOTOLINE);
                    FileAction.SAVEAS.setTarget(DMSAction.SAVEAS);
                    FileAction.PRINTPAGES.setTarget(DMSAction.PRINT);
                    FileAction.PRINTPREVIEW.setTarget(DMSAction.PRINTPREVIEW);
                    EditAction.CUT.setTarget(DMSAction.CUT);
                    FileAction.CLOSE.setTarget(DMSAction.CLOSE);

                    ControlAction.RUN.setTarget(null);
                    ControlAction.UPDATE.setTarget(null);

                    // Only the Editor tab gets RUN, OPEN and PASTE. RUN is enabled only while no
                    // code is running, and STOPCODERUN only while code is running.
                    if (IntegratedProgramEditorWindow.EDITOR.equals(name)) {
                        FileAction.OPEN.setTarget(DMSAction.OPEN);
                        ControlAction.RUN.setTarget(DMSAction.SUBMIT);
                        EditAction.PASTE.setTarget(DMSAction.PASTE);

                        EditAction.UNDO.setTarget(null);
                        EditAction.REDO.setTarget(null);

                        ControlAction.RUN.setEnabled(!isCodeRunning);
                        DMSAction.STOPCODERUN.setEnabled(isCodeRunning);

                    } else if (IntegratedProgramEditorWindow.LOG.equals(name)) {
                        FileAction.OPEN.setTarget(null);
                        EditAction.CUT.setTarget(null);
                        EditAction.PASTE.setTarget(null);
                        EditAction.DELETE.setTarget(null);
                        EditAction.RENAME.setTarget(null);

                        DMSAction.UPDATE.setEnabled(true);
                        ControlAction.UPDATE.setTarget(DMSAction.UPDATE);
                    } else if (IntegratedProgramEditorWindow.OUTPUT.equals(name)) {
                        FileAction.OPEN.setTarget(null);
                        EditAction.CUT.setTarget(null);
                        EditAction.PASTE.setTarget(null);
                        EditAction.DELETE.setTarget(null);
                        EditAction.RENAME.setTarget(null);
                        DMSAction.UPDATE.setEnabled(true);
                        ControlAction.UPDATE.setTarget(DMSAction.UPDATE);
                    } else if (IntegratedProgramEditorWindow.GRAPH.equals(name)) {
                        EditAction.CUT.setTarget(null);
                        EditAction.COPY.setTarget(null);
                        EditAction.PASTE.setTarget(null);
                        EditAction.DELETE.setTarget(null);
                        EditAction.RENAME.setTarget(null);
                        EditAction.SELECTALL.setTarget(null);
                        EditAction.CLEARALL.setTarget(null);
                        EditAction.FINDREPLACE.setTarget(null);
                        EditAction.GOTOLINE.setTarget(null);
                    }
                }
            });
            add(m_integratedProgramEditor, Utility.ONE);
        }

        m_integratedProgramEditor.setVisible(true);
        // loadEditor runs only for a new window; reshowing an existing one keeps its unsaved
        // state.
        if (justInstanced) {
            m_integratedProgramEditor.loadEditor(m_project);
        }

        m_integratedProgramEditor.toFront();
        try {
            m_integratedProgramEditor.setIcon(false);
        } catch (PropertyVetoException e) {

        }
        try {
            m_integratedProgramEditor.setSelected(true);
            m_integratedProgramEditor.getEditor().getEditorPane().grabFocus();

        } catch (PropertyVetoException e) {

        }

        workspaceInternalFramesArrangement();
        Main.window.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Uses the arrangement flags of EMDesktop. Tiling wins when both are set; with neither set,
     * frames stay where they are.
     */
    public void workspaceInternalFramesArrangement() {
        if (isTiled) {
            this.tile();
        } else if (isCascaded) {
            this.cascade();
        }
    }

    public void stopRun(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.stopRun();
    }

    /**
     * Submits editor code on a pooled worker thread. Nothing is submitted when no editor is open
     * or the code to send is empty.
     */
    public void submit() {
        if (m_integratedProgramEditor == null) {
            return;
        }

        // Submit only the selected text; if no block is selected, submit the entire code.
        String s = m_integratedProgramEditor.getEditor().getSelectedText();
        // A selection of only whitespace, such as "  ", counts as no selection, so the whole
        // editor text is sent.
        if (s == null || s.trim().equals(""))
            s = m_integratedProgramEditor.getEditor().getText();

        final String txt = s;
        if (txt == null || txt.length() < 1) {
            return;
        }

        // Runs on a pooled worker thread. The RUN and STOPCODERUN actions and the editor pane are
        // locked first and unlocked after submitCode() returns, whether it succeeded or threw,
        // because the Throwable catch falls through to the restore steps. If the editor is closed
        // meanwhile, m_integratedProgramEditor is null and only its pane steps are skipped.
        Runnable task1 = new Runnable() {
            public void run() {
                try {
                    MainDesktop.setCodeRunning(true);
                    ControlAction.RUN.setEnabled(false);
                    DMSAction.STOPCODERUN.setEnabled(true);
                    m_integratedProgramEditor.getEditor().getEditorPane().setEditable(false);
                    m_integratedProgramEditor.getEditor().getEditorPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    try {
                        // A failure to store the editor is ignored so the submission still takes
                        // place.
                        m_integratedProgramEditor.storeEditor();
                    } catch (Exception ex) {
                        // ignored, submit anyway
                    }

                    m_integratedProgramEditor.submitCode();

                } catch (final Throwable e) {

                    ExceptionHandler.handle(e.getLocalizedMessage(), RB.getString("titles.submiterror.txt"), Main.window);

                }

                // The field is read into a local once, so the null check and the calls that follow
                // use the same window.
                IntegratedProgramEditorWindow editorWindow = m_integratedProgramEditor;
                if (editorWindow != null) {
                    editorWindow.getEditor().getEditorPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    editorWindow.getEditor().getEditorPane().setEditable(true);
                }
                MainDesktop.setCodeRunning(false);
                ControlAction.RUN.setEnabled(true);
                DMSAction.STOPCODERUN.setEnabled(false);
            }
        };
        WorkerThreadPool.getInstance().execute(task1);
    }

    public void update(MiningWorkspace ws) {
        WorkspaceFrame df = m_openWorkspaces.get(ws.getId());
        if (df == null) {
            return;
        }
        df.updateNode();
    }

    /**
     * Asks for confirmation only while code is running and then stops it through the editor.
     * Failures go to ExceptionHandler.
     */
    public void stopCodeRun() {
        try {
            if (isCodeRunning) {
                if (JOptionPane.showConfirmDialog(Main.window, RB.getString("messages.dms.program.stopcode.txt"), RB.getString("titles.stopprocess.txt"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    m_integratedProgramEditor.stopCodeRun();
                }
            }

        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }

    }

    /**
     * Requires the log window to exist, so it must run after projectActivated's posted runnable
     * and before deactivation.
     */
    public void updateLog() {
        m_log.performUpdate();
    }

    public static boolean isCodeRunning() {
        return isCodeRunning;
    }

    public static void setCodeRunning(boolean isCodeRunning) {
        MainDesktop.isCodeRunning = isCodeRunning;
    }

    /**
     * Submits every code string to every open workspace. An ApplicationException stops the
     * remaining codes for that workspace only, and the loop continues with the next one.
     */
    public void submitSASCodeInAllOpenWorkspaces(List<String> listOfSASCodes) {
        Iterator<String> keySet = m_openWorkspaces.keySet().iterator();
        while (keySet.hasNext()) {
            String workspaceID = keySet.next();
            try {
                WorkspaceFrame wsFrame = m_openWorkspaces.get(workspaceID);
                MiningWorkspace miningWorkspace = wsFrame.getWorkspace();
                submitSASCodeForWorkspace(miningWorkspace, listOfSASCodes);
            } catch (ApplicationException e) {
            }
        }
    }

    /**
     * Does nothing when no program editor is open. Exceptions from the submission reach the
     * caller.
     */
    public void submitCodeInProgramEditor(final String sasCode) throws Exception {
        if (m_integratedProgramEditor != null) {
            m_integratedProgramEditor.submitCode(sasCode);
        }
    }

    /**
     * Submits the codes in list order and stops at the first one that throws.
     */
    private void submitSASCodeForWorkspace(MiningWorkspace miningWorkspace, List<String> listOfSASCodes) throws ApplicationException {
        for (int i = 0; i < listOfSASCodes.size(); i++) {
            String sasCode = listOfSASCodes.get(i);
            miningWorkspace.submitSASCode(sasCode);
        }
    }
}
