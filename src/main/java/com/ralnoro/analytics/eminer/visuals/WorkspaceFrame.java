/*
 * Shows one mining workspace as an internal frame with a tabbed pane holding a diagram tab and a
 * SAS log tab, and retargets the application's shared File, Edit, Node and Control actions
 * whenever the tab, selection or activation changes. Node runs, reports, stops, reconnects and
 * updates go to the workspace, mostly on worker threads, after lock() disables the diagram and its
 * drop target. The frame registers itself as a workspace listener before each asynchronous
 * request, and workspaceEvent removes it again on the terminal run or report events, resets node
 * states, calls unlock() and shows status dialogs on the event dispatch thread. Open results
 * viewers are kept per node id and other registered windows in a list, so runs, deletes and
 * closing can dispose them.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.MiningWorkspaceListener;
import com.ralnoro.analytics.eminer.events.MiningWorkspaceEvent;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.midtier.client.common.GridStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.NodeIds;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunOptions;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunStatusNodes;
import com.ralnoro.analytics.eminer.midtier.visuals.common.ErrorDialog;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.actions.ControlAction;
import com.ralnoro.analytics.eminer.visuals.actions.DMSAction;
import com.ralnoro.analytics.eminer.visuals.actions.DataSourceAction;
import com.ralnoro.analytics.eminer.visuals.actions.EditAction;
import com.ralnoro.analytics.eminer.visuals.actions.FileAction;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceLogAction;
import com.ralnoro.analytics.eminer.visuals.common.WaitWindow;
import com.ralnoro.analytics.eminer.visuals.results.EMDefaultResultsViewer;
import com.ralnoro.analytics.eminer.visuals.results.InteractiveResultsContentProvider;
import com.ralnoro.analytics.eminer.visuals.results.MiningResultsAction;
import com.ralnoro.analytics.spkviewer.common.pool.WorkerThreadPool;
import com.ralnoro.analytics.spkviewer.visuals.results.DefaultResultsViewer;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultsContentProvider;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Window;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DesktopManager;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Window to display a diagram, or primitive, editing workspace in the form of a
 * tabbed panel. The diagram window is a good example.
 */
public class WorkspaceFrame extends EMInternalFrame implements
		InternalFrameListener, ItemSelectable, ItemListener, FocusListener,
		MiningWorkspaceListener, MouseListener, PropertyChangeListener,
		WindowListener {
	private static final long serialVersionUID = -4625820522760665774L;
	/**
	 * True only while closeWindows disposes the registered windows, so registerWindow and
	 * deregisterWindow calls arriving during that loop leave the list unchanged.
	 */
	private boolean _clearing = false;
	/**
	 * Windows added through registerWindow, without duplicates; closeWindows disposes and clears
	 * them.
	 */
	private ArrayList<Window> _windows = new ArrayList<Window>();
	/**
	 * Status bar text built by refreshTitle from the diagram name; shown on activation when no
	 * later message is stored in m_lastMsg.
	 */
	private String m_defaultMsg;
	private Diagram m_diagram;
	/**
	 * Listeners that fireItemEvent snapshots and notifies; dispose clears the vector and sets it
	 * to null.
	 */
	private Vector<ItemListener> m_itemListeners = new Vector<ItemListener>();
	/**
	 * Written by stopRun, updateNode, workspaceEvent and the runnables they queue on the event
	 * dispatch thread, and read on activation; volatile makes the latest value visible across
	 * those threads.
	 */
	private volatile String m_lastMsg;
	/**
	 * One results viewer per node id; results reuses an open one, cleanup removes it when its
	 * window closes, runNode closes them all, and dispose sets the map to null.
	 */
	private Map<String, EMDefaultResultsViewer> m_resultsWindows = new HashMap<String, EMDefaultResultsViewer>();
	private MiningWorkspace m_workspace;
	private EMDefaultResultsViewer viewer = null;
	private static final Logger logger = Logger
			.getLogger(WorkspaceFrame.class);
	/**
	 * Holds the diagram tab and the log tab; the name of the selected tab's component decides
	 * where shared actions are routed.
	 */
	private SplittableTabbedPane splitPane = new SplittableTabbedPane();
	private LogListPanel m_logListPanel;
	/**
	 * Notified by runNode after the user confirms a run and before results windows are closed and
	 * the run task is queued.
	 */
	private ArrayList<PreRunActionListener> preRunListeners = new ArrayList<PreRunActionListener>();
	/**
	 * Owner of the run confirmation and status dialogs; stays null until runNode(Component) sets
	 * it.
	 */
	private Component runNotificationWindow = null;

	/**
	 * Node id to label for nodes reported as RUN by status events; its size selects the one-node
	 * or many-nodes status message.
	 */
	private Map<String, String> runningNodeMap = new HashMap<String, String>();
	/**
	 * Node id to label for nodes reported as UPDATE; entries are dropped on any later status of
	 * that node.
	 */
	private Map<String, String> updatingNodeMap = new HashMap<String, String>();

	/**
	 * Name given to the log panel; tab names are compared with it ignoring case to detect the log
	 * tab.
	 */
	private static final String LOG_TEXTAREA_NAME = "Log";

	/**
	 * Constructor for the diagram desktop area that contains the PFD viewer
	 * and formatted SAS log panel.
	 * 
	 * @param ws
	 *            Diagram to be displayed.
	 */
	public WorkspaceFrame(MiningWorkspace ws) {
		// The property listener is added and refreshTitle runs before the tabs are built, so
		// m_defaultMsg is already set when the status bar is updated at the end of the
		// constructor.
		m_workspace = ws;
		m_workspace.addPropertyChangeListener(this);
		refreshTitle();
		// Closing is not done by Swing; internalFrameClosing routes it through
		// WorkspaceAction.CLOSE instead.
		setDefaultCloseOperation(WorkspaceFrame.DO_NOTHING_ON_CLOSE);
		setFrameIcon(new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon(
				"EnterpriseMinerDiagram.gif", 16)));
		Container contentPane = getContentPane();
		addInternalFrameListener(this);
		addFocusListener(this);
		addMouseListener(this);

		try {
			m_diagram = new Diagram(m_workspace);
			m_diagram.setName("Diagram");
			m_diagram.addItemListener(this);
			// On every tab switch the shared actions are first pointed at the diagram defaults,
			// then the log branch or the idle or running diagram branch overrides some of them.
			splitPane.addChangeListener(new ChangeListener() {

				public void stateChanged(ChangeEvent e) {
					// getSelectedTabName returns an empty string when the pane or tab is missing,
					// so this is null only for a selected tab component with no name.
					if (getSelectedTabName() != null) {
						EditAction.SELECTALL.setTarget(NodeAction.SELECTALL);
						EditAction.CLEARALL.setTarget(WorkspaceAction.CLEARALL);
						EditAction.PASTE.setTarget(NodeAction.PASTE);
						EditAction.RENAME.setTarget(NodeAction.RENAME);

						// With no node selected, Delete acts on the workspace; with a selection it
						// deletes the selected nodes.
						if (m_diagram.getSelectedObjects().length <= 0) {
							EditAction.DELETE.setTarget(WorkspaceAction.DELETE);
						} else {
							EditAction.DELETE.setTarget(NodeAction.DELETE);
						}

						EditAction.COPY.setTarget(NodeAction.COPY);
						EditAction.CUT.setTarget(NodeAction.CUT);
						EditAction.GOTOLINE.setTarget(null);
						EditAction.FINDREPLACE.setTarget(null);
						FileAction.SAVEAS.setTarget(WorkspaceAction.SAVEAS);
						FileAction.SAVEAS.setEnabled(true);
						WorkspaceAction.PRINTPAGES.setEnabled(true);
						FileAction.PRINTPAGES
								.setTarget(WorkspaceAction.PRINTPAGES);
						WorkspaceAction.PRINTPREVIEW.setEnabled(true);
						FileAction.PRINTPREVIEW
								.setTarget(WorkspaceAction.PRINTPREVIEW);
						NodeAction.LAYOUT.setEnabled(true);
						NodeAction.LAYOUTDOWN.setEnabled(true);
						NodeAction.LAYOUTACROSS.setEnabled(true);
						NodeAction.ZOOM.setEnabled(true);
						WorkspaceAction.COPYTOCLIPBOARD.setEnabled(true);
						WorkspaceAction.ZOOM50.setEnabled(true);
						WorkspaceAction.ZOOM75.setEnabled(true);
						WorkspaceAction.ZOOM100.setEnabled(true);
						WorkspaceAction.ZOOM150.setEnabled(true);
						WorkspaceAction.ZOOM200.setEnabled(true);
						WorkspaceAction.ZOOMTOFIT.setEnabled(true);

						// Log tab: the log text is refreshed, copy, select all, clear all, go to
						// line and find/replace are pointed at log actions, and diagram-only
						// editing, zoom, layout, run and results actions are disabled.
						if (getSelectedTabName().equalsIgnoreCase(
								LOG_TEXTAREA_NAME)) {
							updateLog();
							ControlAction.UPDATE.setEnabled(false);
							EditAction.PASTE.setTarget(null);
							EditAction.RENAME.setTarget(null);
							EditAction.DELETE.setTarget(null);
							EditAction.CUT.setTarget(null);
							WorkspaceLogAction.SAVEAS.setEnabled(true);
							FileAction.SAVEAS
									.setTarget(WorkspaceLogAction.SAVEAS);
							WorkspaceLogAction.PRINTPAGES.setEnabled(true);
							FileAction.PRINTPAGES
									.setTarget(WorkspaceLogAction.PRINTPAGES);
							WorkspaceLogAction.PRINTPREVIEW.setEnabled(true);
							FileAction.PRINTPREVIEW
									.setTarget(WorkspaceLogAction.PRINTPREVIEW);
							NodeAction.LAYOUT.setEnabled(false);
							NodeAction.LAYOUTDOWN.setEnabled(false);
							NodeAction.LAYOUTACROSS.setEnabled(false);
							NodeAction.ZOOM.setEnabled(false);
							WorkspaceAction.ZOOM50.setEnabled(false);
							WorkspaceAction.ZOOM75.setEnabled(false);
							WorkspaceAction.ZOOM100.setEnabled(false);
							WorkspaceAction.ZOOM150.setEnabled(false);
							WorkspaceAction.ZOOM200.setEnabled(false);
							WorkspaceAction.ZOOMTOFIT.setEnabled(false);
							WorkspaceAction.COPYTOCLIPBOARD.setEnabled(false);
							EditAction.COPY.setTarget(WorkspaceLogAction.COPY);
							EditAction.COPY.setEnabled(true);
							EditAction.SELECTALL
									.setTarget(WorkspaceLogAction.SELECTALL);
							EditAction.SELECTALL.setEnabled(true);
							EditAction.CLEARALL
									.setTarget(WorkspaceLogAction.CLEARALL);
							EditAction.CLEARALL.setEnabled(true);
							EditAction.PASTE.setEnabled(false);
							EditAction.CUT.setEnabled(false);
							EditAction.DELETE.setEnabled(false);
							EditAction.GOTOLINE
									.setTarget(WorkspaceLogAction.GOTOLINE);
							EditAction.GOTOLINE.setEnabled(true);
							EditAction.FINDREPLACE
									.setTarget(WorkspaceLogAction.FINDREPLACE);
							EditAction.FINDREPLACE.setEnabled(true);

							Main.window.setAddNodeActionsMenuEnabled(false);
							NodeAction.SELECTNODE.setEnabled(false);
							NodeAction.CONNECTNODE.setEnabled(false);
							NodeAction.DISCONNECTNODES.setEnabled(false);
							ControlAction.UPDATE
									.setTarget(WorkspaceLogAction.UPDATE);
							ControlAction.UPDATE.setEnabled(true);
							ControlAction.RUN.setEnabled(false);
							NodeAction.STOPRUN.setEnabled(false);
							DMSAction.STOPCODERUN.setEnabled(false);
							NodeAction.RESULTS.setEnabled(false);
							NodeAction.REPORT.setEnabled(false);
							NodeAction.PATH_TO_SAS_CODE.setEnabled(false);

						} else if (!m_workspace.isRunning()) {

							// Idle diagram tab: node-specific actions are enabled only when
							// exactly one primitive is selected and it is a ToolNode.
							PFDPrimitive[] pfds = getSelectedPrimitives();
							if (pfds.length == 1 && pfds[0] instanceof ToolNode) {
								NodeAction.DISCONNECTNODES.setEnabled(true);
								VisualUtilities
										.setActionStateWhenToolNodeIsSelected();
							} else {
								VisualUtilities
										.setActionStateWhenToolNodeIsDeSelected();
							}
						} else {
							// While the workspace is running only the stop action is enabled here.
							NodeAction.STOPRUN.setEnabled(true);
						}
					}
				}
			});
			// The diagram tab is added before addLogListControls adds the log tab, so the diagram
			// is the first tab.
			splitPane
					.addTab(
							RB
									.getString("labels.digramwindowsplittabbeepane.diagram.txt"),
							m_diagram);

			addLogListControls();
			contentPane.add(splitPane);

			// The status bits and the run status come from the server before the diagram is shown;
			// a diagram that is still running gets a background reconnect, otherwise the status
			// bar shows the open message.
			int status = ws.refreshStatus();
			m_diagram.setRunStatus(ws.getRunStatus());
			// status bit 4: the diagram is still running
			if ((status & 4) != 0) {
				reconnectToRunningDiagram();
			} else {
				StatusPanelWIP.getInstance().setText(m_defaultMsg);
			}

		} catch (NullPointerException npe) {
			// A NullPointerException is rethrown so construction fails; any other exception is
			// only reported, the constructor returns normally and fields set after the failing
			// step stay null.
			throw npe;
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	/**
	 * Registers the <code>ActionListener</code> to receive events from the
	 * workspace.
	 * 
	 * @param actionListener
	 */
	public void addActionListener(ActionListener actionListener) {
		// Listeners receive the diagram's action events, not events from this frame.
		m_diagram.addActionListener(actionListener);
	}

	/**
	 * Adds an item listener to the workspace.
	 * 
	 */
	public void addItemListener(ItemListener itemListener) {
		// The listener is added to the diagram, not to m_itemListeners.
		m_diagram.addItemListener(itemListener);
	}

	/**
	 * Adds a new node to the workspace given its type and location.
	 * 
	 * @param toolName
	 *            Type of the node to be added.
	 * @param info
	 *            Information regarding data source details.
	 * @param p
	 *            Point at which the node should be added.
	 */
	public void addNode(String toolName, String info, Point p) {
		// The application is disabled while the node is created on the server; the finally block
		// enables it again after success, a handled error or the early return.
		Main.setEnabled(false);
		try {
			MiningNode node = null;
			// Only a DATASOURCE tool with non-null info is created with that info, and it takes
			// the name of DataSourceAction.datasource as label when one is set.
			if (info != null && "DATASOURCE".equalsIgnoreCase(toolName)) {
				node = m_workspace.createNode(toolName, p, info);
				if (DataSourceAction.datasource != null) {
					node.setLabel(DataSourceAction.datasource.getName());
				}
			} else {
				node = m_workspace.createNode(toolName, p);
			}
			// createNode may return null, in which case nothing is added or saved.
			if (node != null) {
				m_diagram.addNode(node);
				// The node's properties are saved only after it has been placed in the diagram.
				m_workspace.saveModifiedProperties(node.getID());
			}
		} catch (Exception e2) {
			ExceptionHandler.handle(e2, this);
			return;
		} finally {
			Main.setEnabled(true);
		}
	}

	/**
	 * Adds the specified node to the diagram.
	 * 
	 * @param node
	 *            The node to add.
	 * @param p
	 *            The point at which to add the node to the diagram.
	 */
	public void addNode(MiningNode node, Point p) {
		// The given node is only positioned at p and drawn; unlike addNode(String, String, Point),
		// nothing is created on the server or saved; a null node is ignored.
		if (node != null) {
			node.setX((int) p.getX());
			node.setY((int) p.getY());
			m_diagram.addNode(node);

		}
	}

	private void cleanup(WindowEvent we) {
		// Called for both windowClosing and windowClosed, so it can run twice for one viewer; the
		// map checks cover a frame already disposed, where m_resultsWindows is null.
		DefaultResultsViewer viewer = (DefaultResultsViewer) we.getSource();
		if (viewer == null)
			return;
		if (m_resultsWindows == null)
			return;
		if (viewer.getNode() == null)
			return;

		// Forget the closed results viewer.
		m_resultsWindows.remove(viewer.getNode());
		// Detaching this frame stops later window events of the viewer from reaching it.
		viewer.removeWindowListener(this);
		viewer.removeNotify();
	}

	/**
	 * The default action for closing the workspace. Save the diagram before
	 * closing.
	 */
	public void close() {
		close(true);
	}

	/**
	 * Closes the workspace and cleans up.
	 * 
	 * @param save
	 *            <code>true</code> if the diagram should be saved before
	 *            closing, <code>false</code> if not.
	 */
	public void close(boolean save) {
		// dispose sets m_diagram to null, so a second close returns here without touching the
		// workspace.
		if (m_diagram == null) {
			return;
		}
		// The frame stops receiving workspace events before anything is torn down.
		m_workspace.removePropertyChangeListener(this);
		m_workspace.removeWorkspaceListener(this);
		m_logListPanel.closeFindDialog();
		m_logListPanel.cleanup();

		// Every focus, mouse, motion, internal-frame, property and item listener of this frame is
		// removed, including the frame itself, before saving and closing.
		FocusListener[] focusListeners = getFocusListeners();
		for (int index = 0; index < focusListeners.length; index++) {
			removeFocusListener(focusListeners[index]);
		}

		MouseListener[] mouseListeners = getMouseListeners();
		for (int index = 0; index < mouseListeners.length; index++) {
			removeMouseListener(mouseListeners[index]);
		}

		MouseMotionListener[] mouseMotionListeners = getMouseMotionListeners();
		for (int index = 0; index < mouseMotionListeners.length; index++) {
			removeMouseMotionListener(mouseMotionListeners[index]);
		}

		InternalFrameListener[] internalFramelisteners = getInternalFrameListeners();
		for (int index = 0; index < internalFramelisteners.length; index++) {
			removeInternalFrameListener(internalFramelisteners[index]);
		}

		PropertyChangeListener[] propertyChangeListeners = getPropertyChangeListeners();
		for (int index = 0; index < propertyChangeListeners.length; index++) {
			removePropertyChangeListener(propertyChangeListeners[index]);
		}

		ItemListener[] itemListeners = this
				.getListeners(ItemListener.class);
		for (int index = 0; index < itemListeners.length; index++) {
			removeItemListener(itemListeners[index]);
		}

		// The current and most recent focus owners also lose their focus, key and mouse listeners.
		Component focusOwner = getFocusOwner();
		removeAllListeners(focusOwner);

		Component lastFocusOwner = getMostRecentFocusOwner();
		removeAllListeners(lastFocusOwner);

		// Errors while closing the workspace are only reported if the diagram
		// was saved.
		boolean saved = true;
		// Example: close(false) leaves saved true, so a close error is still reported; close(true)
		// with a failed save sets saved false and the close error is dropped.
		if (save) {
			saved = m_diagram.save();
		}
		try {
			m_workspace.close();
		} catch (ApplicationException e) {
			if (saved) {
				ExceptionHandler.handle(e);
			}
		} finally {
			// Results viewers and registered windows are disposed even when closing the workspace
			// throws, and dispose runs afterwards.
			closeWindows();
		}
		dispose();
	}

	/**
	 * Removes listeners in the specified component.
	 * 
	 * @param focusOwner
	 */
	private void removeAllListeners(Component focusOwner) {
		// A null component is skipped; only focus, key and mouse listeners are removed.
		if (focusOwner != null) {
			EventListener[] listeners = focusOwner
					.getListeners(FocusListener.class);
			for (int i = 0; i < listeners.length; i++) {
				focusOwner.removeFocusListener((FocusListener) listeners[i]);
			}

			listeners = focusOwner.getListeners(KeyListener.class);
			for (int i = 0; i < listeners.length; i++) {
				focusOwner.removeKeyListener((KeyListener) listeners[i]);
			}

			listeners = focusOwner.getListeners(MouseListener.class);
			for (int i = 0; i < listeners.length; i++) {
				focusOwner.removeMouseListener((MouseListener) listeners[i]);
			}
		}
	}

	/**
	 * Closes all windows associated with this workspace.
	 */
	public void closeWindows() {
		// Every results viewer is disposed and the map emptied, so runNode and deleteNode find
		// none open afterwards.
		Iterator iterator = m_resultsWindows.values().iterator();
		while (iterator.hasNext()) {
			DefaultResultsViewer viewer = (EMDefaultResultsViewer) iterator
					.next();
			viewer.dispose();
		}
		m_resultsWindows.clear();

		// Disposing a window can call deregisterWindow; with _clearing set that call returns
		// before touching the list being iterated.
		_clearing = true;
		for (Window w : _windows) {
			w.dispose();
		}
		_windows.clear();
		_clearing = false;
	}

	/**
	 * Connects selected nodes.
	 */
	protected void connectNode() {
		m_diagram.connectNode();
	}

	/**
	 * Copies the selected log text, or the selected nodes into an internal
	 * buffer.
	 */
	public void copy() {
		// Copies log text on the log tab; otherwise copies the selected nodes and enables Paste.
		if (isLogTabSelected()) {
			copyLog();
		} else {
			m_diagram.copyNode();
			NodeAction.PASTE.setEnabled(true);
		}
	}

	/**
	 * Copies the selected nodes into a buffer.
	 */
	protected void copyNode() {
		m_diagram.copyNode();
	}

	/**
	 * Cuts the selected nodes.
	 */
	public void cut() {
		// The tab-dependent copy runs first, then the selected primitives are deleted with cut
		// set, which skips the confirmation unless a results viewer is open for one of them.
		copy();
		deleteSelectedItems(true);
		NodeAction.PASTE.setEnabled(true);
	}

	private void deleteNode(PFDPrimitive[] primitives, boolean cut) {
		// Only ToolNodes count for confirmation and viewer disposal; other selected primitives go
		// straight to the diagram delete.
		List<ToolNode> toolNodes = new ArrayList<ToolNode>();
		boolean killResultsWindows = false;
		for (int i = 0; i < primitives.length; i++) {
			PFDPrimitive p = primitives[i];
			if (p instanceof ToolNode) {
				toolNodes.add((ToolNode) p);
				if (!killResultsWindows) {
					killResultsWindows = m_resultsWindows
							.containsKey(p.getName());
				}
			}
		}
		// Confirmation rules: an open results viewer for any selected node always asks; otherwise
		// a plain delete asks and a cut does not. Example: cutting two nodes without viewers
		// leaves msg null, so no dialog appears.
		int numNodes = toolNodes.size();
		if (numNodes > 0) {
			String msg = null;
			// The single-node message names the node's title; several nodes use a generic message.
			if (killResultsWindows) {
				if (numNodes == 1) {
					msg = MessageFormat
							.format(
									RB
											.getString("messages.diagram.deleteConfirm2.fmt.txt"),
									new Object[] { toolNodes.get(0)
											.getTitleText() });
				} else {
					msg = RB
							.getString("messages.diagram.deleteConfirmMultiple2.txt");
				}
			} else if (!cut) {
				// Same choice for a plain delete without open viewers.
				if (numNodes == 1) {
					msg = MessageFormat.format(RB
							.getString("messages.diagram.deleteConfirm.fmt.txt"),
							new Object[] { toolNodes.get(0).getTitleText() });
				} else {
					msg = RB
							.getString("messages.diagram.deleteConfirmMultiple.txt");
				}
			}
			// Any answer other than Yes, including closing the dialog, returns without deleting
			// anything.
			if (msg != null) {
				if (JOptionPane
						.showConfirmDialog(
								this,
								msg,
								RB
										.getString("titles.confirmDialog.delete.txt"),
								JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return;
				}
			}
			// Viewers of the deleted nodes are disposed before the nodes are removed.
			if (killResultsWindows) {
				for (ToolNode node : toolNodes) {
					DefaultResultsViewer viewer = (DefaultResultsViewer) m_resultsWindows
							.get(node.getName());
					if (viewer != null) {
						viewer.dispose();
					}
				}
			}
		}
		// All selected primitives, not only ToolNodes, are passed on.
		m_diagram.deleteNode(primitives);
	}

	/**
	 * Deletes the selected nodes.
	 */
	protected void deleteSelectedItems(boolean cut) {
		// Delegates to deleteNode with the diagram's current selection.
		deleteNode(getSelectedPrimitives(), cut);
	}

	/**
	 * Deregisters a window.
	 * 
	 * @param w
	 *            Window to be deregistered.
	 */
	public void deregisterWindow(Window w) {
		// Ignored while closeWindows is disposing windows; an unregistered window is left alone.
		if (_clearing)
			return;
		if (_windows.contains(w)) {
			_windows.remove(w);
		}
	}

	/**
	 * Disconnects the selected link.
	 * 
	 */
	protected void disconnectSelectedLink() {
		m_diagram.disconnectSelectedLink();
	}

	/**
	 * Disconnects the selected links.
	 * 
	 */
	protected void disconnectSelectedLinks() {
		m_diagram.disconnectSelectedLinks();
	}

	/**
	 * Copy the current view to the clipboard.
	 */
	protected void copyToClipboard() {
		m_diagram.copyToClipboard();
	}

	/**
	 * Shows the status dialog of a node and returns the option the user
	 * selected.
	 * 
	 * @param cmsg
	 *            Message to be displayed.
	 */
	private Object getShowResultOption(String cmsg, String nodename, int type,
			String optionLabel) {
		// Builds a message panel with a read-only text area over a grid of the diagram title and
		// the node name; the second label reads Node for errors and Path for other types.
		JPanel msg = new JPanel();
		msg.setLayout(new BorderLayout());
		JTextArea tf = new JTextArea(cmsg);
		tf.setFocusable(false);
		tf.setEditable(false);
		tf.setFont((new JLabel("x")).getFont());
		msg.add(tf, BorderLayout.NORTH);
		JPanel details = new JPanel();
		details.setLayout(new GridBagLayout());
		LayoutHelper.add(new JLabel(RB
				.getString("labels.common.diagram.txt")), details, 0, 0, 1, 1,
				1);
		LayoutHelper.add(new JLabel(getTitle()), details, 1, 0, 1, 1, 1);
		// Error dialogs label the name as a node, other types as a path.
		if (type == JOptionPane.ERROR_MESSAGE) {
			LayoutHelper.add(new JLabel(RB
					.getString("labels.common.node.txt")), details, 0, 1, 1, 1,
					1);
		} else {
			LayoutHelper.add(new JLabel(RB
					.getString("labels.common.path.txt")), details, 0, 1, 1, 1,
					1);
		}
		LayoutHelper.add(new JLabel(nodename), details, 1, 1, 1, 1, 1);
		msg.add(details, BorderLayout.WEST);

		// Without custom options the pane's value is an Integer option or null when the window is
		// closed.
		JOptionPane pane = new JOptionPane(msg, type);
		JDialog dg = pane.createDialog(runNotificationWindow, RB
				.getString("titles.status.run.txt"));
		// With a label, the buttons become OK and that label, so the returned value is the chosen
		// button's text; focus goes to the first component of each pane child, each child being
		// cast to JPanel.
		if (optionLabel != null) {
			pane.setOptions(new Object[] {
					RB.getString("buttons.common.ok.txt"), optionLabel });
			for (int i = 0; i < pane.getComponentCount(); i++) {
				for (int j = 0; j < ((JPanel) pane.getComponent(i))
						.getComponentCount(); j++) {
					if (j == 0) {
						((JPanel) pane.getComponent(i))
								.getComponent(j)
								.requestFocus();
					}
				}
			}
		}

		// match the text area background to the dialog
		tf.setBackground(dg.getContentPane().getBackground());

		// The message is set again after the options change.
		pane.setMessage(msg);
		dg.pack();

		// dispose of the dialog to free memory
		dg.setVisible(true);
		// setVisible blocks until the modal dialog is dismissed, so the value is read after the
		// user has chosen; the components are released afterwards.
		Object value = pane.getValue();
		dg.dispose();
		tf = null;
		details.removeAll();
		msg.removeAll();
		details = null;
		msg = null;
		pane.removeAll();
		pane = null;
		dg = null;
		return value;
	}

	private void displayStatusMessage(String cmsg, String nodeid, int type,
			Action action) {
		// No custom button label; the action's own Name supplies it if an action is given.
		displayStatusMessage(cmsg, nodeid, type, action, null);
	}

	/*
	 * display the status of a node and give the option for user action
	 */
	private void displayStatusMessage(String cmsg, String nodeid, int type,
			Action action, String optionLabel) {
		// m_diagram is null after dispose; messages queued earlier then do nothing.
		if (m_diagram == null) {
			return;
		}
		ToolNode node = m_diagram.getNode(nodeid);
		// An id not in the diagram is shown with the resource text for an unknown node.
		String nodename = node != null ? node.getTitleText() : RB
				.getString("names.node.unknown.txt");

		StatusPanelWIP.getInstance().setText(cmsg);
		// Action.NAME is the key "Name", so the action's name becomes the extra button label
		// unless one was passed.
		if (action != null && optionLabel == null) {
			optionLabel = (String) action.getValue("Name");
		}
		Object paneValue = getShowResultOption(cmsg, nodename, type,
				optionLabel);
		// The action runs, with a null event, only when the clicked button's text equals the
		// label. Example: a finished run offers OK and the results button; choosing the second
		// calls results(nodeid).
		if (action != null && optionLabel != null) {
			if (optionLabel.equals(paneValue)) {
				action.actionPerformed(null);
			}
		}

		System.gc();

	}

	/**
	 * Displays the status of a node when no action is specified.
	 * 
	 * @param cmsg
	 *            String to be set in the status bar while running the node.
	 * @param nodeid
	 *            The ID of the node.
	 * @param type
	 *            The type of dialog that you want JOptionPane to display.
	 */
	private void displayStatusMessage(String cmsg, String nodeid, int type) {
		displayStatusMessage(cmsg, nodeid, type, null);

	}

	/**
	 * Disposes the workspace.
	 */
	public void dispose() {
		// Collections are cleared and nulled first; after this, results, runNode and fireItemEvent
		// read null fields and must not be called.
		m_defaultMsg = null;
		m_lastMsg = null;
		if (m_itemListeners != null) {
			m_itemListeners.clear();
		}
		m_itemListeners = null;
		if (m_resultsWindows != null) {
			m_resultsWindows.clear();
		}
		m_resultsWindows = null;

		if (preRunListeners != null) {
			preRunListeners.clear();
		}
		preRunListeners = null;
		// The frame detaches its own listeners, disposes the diagram and clears NodeAction's
		// diagram so shared actions stop targeting it.
		m_workspace.removePropertyChangeListener(this);
		removeInternalFrameListener(this);
		removeFocusListener(this);
		removeMouseListener(this);
		if (m_diagram != null) {
			m_diagram.removeItemListener(this);
			m_diagram.dispose();
		}
		m_diagram = null;
		NodeAction.setDiagram(null);
		if (m_logListPanel != null) {
			m_logListPanel.dispose();
			m_logListPanel = null;
		}
		if (splitPane != null) {
			// Removes the first registered ChangeListener, which is expected to be the one added
			// in the constructor.
			splitPane.removeChangeListener(splitPane
					.getListeners(ChangeListener.class)[0]);
			splitPane.cleanup();
		}
		// The desktop manager is told to close the frame before the superclass dispose.
		JDesktopPane pane = getDesktopPane();
		if (pane != null) {
			DesktopManager manager = pane.getDesktopManager();
			if (manager != null) {
				manager.closeFrame(this);
			}
		}
		// The tabs are removed only after the superclass dispose, and splitPane is then set to
		// null, which getSelectedTabName tolerates.
		super.dispose();
		if (splitPane != null) {
			splitPane.removeAll();
			splitPane = null;
		}
	}

	// Send an <code>ItemEvent</code> to any registered
	// <code>ItemListeners</code>.

	private void fireItemEvent(ItemEvent e) {
		// The listeners are copied under the frame's lock and notified outside it, so a listener
		// that adds or removes listeners does not change the current round.
		int count;
		ItemListener[] listeners;
		synchronized (this) {
			count = m_itemListeners.size();
			listeners = new ItemListener[count];
			m_itemListeners.copyInto(listeners);
		}

		for (int i = 0; i < count; i++) {
			listeners[i].itemStateChanged(e);
		}
	}

	/**
	 * Sets the active workspace. The workspace is set so that when an action
	 * is performed using a keystroke or from the edit menu the
	 * <code>WorkspaceAction</code> has the "current" workspace to work with
	 */
	public void focusGained(FocusEvent e) {
		// Keyboard and menu workspace actions act on the workspace of whichever frame last gained
		// focus.
		WorkspaceAction.setWorkspace(m_workspace);
	}

	/**
	 * Unused
	 */
	public void focusLost(FocusEvent e) {
	}

	/**
	 * Returns the <code>Diagram</code> for this <code>WorkspaceFrame</code>.
	 * 
	 * @return The diagram that the workspace represents.
	 */
	public Diagram getDiagram() {
		return m_diagram;
	}

	/**
	 * Returns the component that is to receive content when the drag-and-drop
	 * action is performed.
	 * 
	 * @return Component.
	 */
	public Component getDndDropTarget() {
		// Drops are received by the diagram's view component.
		return m_diagram.getEMPFDView();
	}

	/**
	 * Returns the node's label.
	 * 
	 * @param nodeid
	 *            ID of the node
	 * @return String representing the node's label.
	 */
	public String getNodeLabel(String nodeid) {
		// A null id returns null without asking the diagram.
		if (nodeid == null)
			return null;
		return m_diagram.getNodeLabel(nodeid);
	}

	/**
	 * Returns the scale.
	 * 
	 * @return double .
	 */
	public double getScale() {
		return m_diagram.getScale();
	}

	/**
	 * Returns the first selected ToolNode or null if no ToolNode is selected.
	 * 
	 * @return
	 */
	private ToolNode getSelectedNode() {
		return m_diagram.getSelectedNode();
	}

	/**
	 * Returns an array of the nodes that are selected in the workspace.
	 * 
	 * @return The selected objects.
	 */
	public Object[] getSelectedObjects() {
		return m_diagram.getSelectedObjects();
	}

	/*
	 * Return an array of PFDPrimitives that are selected in the workspace
	 */
	protected PFDPrimitive[] getSelectedPrimitives() {
		return m_diagram.getSelectedPrimitives();
	}

	/**
	 * Returns the workspace.
	 * 
	 * @return MiningWorkspace
	 */

	protected MiningWorkspace getWorkspace() {
		return m_workspace;
	}

	/**
	 * Sets the file and edit items for the workspace, if it is active.
	 */

	public void internalFrameActivated(InternalFrameEvent e) {
		// Activation rebinds Close, the workspace and node actions to this frame and restores the
		// last status message, falling back to the open message.
		FileAction.CLOSE.setTarget(WorkspaceAction.CLOSE);
		WorkspaceAction.setWorkspace(m_workspace);
		NodeAction.setDiagram(m_diagram);
		String msg = (m_lastMsg == null) ? m_defaultMsg : m_lastMsg;
		StatusPanelWIP.getInstance().setText(msg);

		Main.window.getToolsTab().setEnabled(true);
		EditAction.CLEARALL.setTarget(WorkspaceAction.CLEARALL);
		EditAction.DELETE.setTarget(WorkspaceAction.DELETE);

		// Deleting stays disabled while this workspace is running.
		if (m_workspace.isRunning()) {
			EditAction.DELETE.setEnabled(false);
		}

		if (isLogTabSelected()) {
			NodeAction.SELECTNODE.setEnabled(false);
		}

		// Record this diagram in the current project's MRU unless the
		// application or the project is closing.
		if(!Main.window.is_closing() && !isIcon() && !ProjectAction.isCurrentProjectClosing()) {
			VisualUtilities.updateDiagramIDToCurrentProjectMRU(m_workspace);
		}
	}

	public void internalFrameClosed(InternalFrameEvent e) {
		Main.window.getToolsTab().setEnabled(false);

	}

	/**
	 * Closes the workspace through the workspace close action.
	 */
	public void internalFrameClosing(InternalFrameEvent e) {
		// The property listener is removed first, then this workspace is made the target of
		// WorkspaceAction.CLOSE, which does the closing.
		Main.window.getToolsTab().setEnabled(false);
		m_workspace.removePropertyChangeListener(this);
		WorkspaceAction.setWorkspace(m_workspace);
		WorkspaceAction.CLOSE.execute();
	}

	public void internalFrameDeactivated(InternalFrameEvent e) {
		// Losing activation clears the diagram's node selection and disables the tools tab.
		m_diagram.clearSelections();
		Main.window.getToolsTab().setEnabled(false);
	}

	public void internalFrameDeiconified(InternalFrameEvent e) {
		if(!Main.window.is_closing()) {
			VisualUtilities.updateDiagramIDToCurrentProjectMRU(m_workspace);
		}
	}

	public void internalFrameIconified(InternalFrameEvent e) {
	}

	public void internalFrameOpened(InternalFrameEvent e) {
	}

	/**
	 * Forwards item state changes to the registered item listeners.
	 */
	public void itemStateChanged(ItemEvent e) {
		fireItemEvent(e);
	}

	/**
	 * Applies the layout to the diagram.
	 */
	protected void layoutNodes() {
		m_diagram.applyLayout();
	}

	/**
	 * Applies a layout orientation to selected nodes in the workspace.
	 * 
	 * @param orientation
	 *            Orientation of the layout.
	 */
	protected void layoutNodes(String orientation) {
		m_diagram.applyLayout(orientation);
	}

	/**
	 * Locks the workspace for the duration of a request.
	 */
	private void lock() {
		// Disables the diagram and its drop target; unlock reverses both, and every request path
		// that locks also unlocks on completion or failure.
		m_diagram.diagramEnabled(false);
		DropTarget dropTarget = getDropTarget();
		if (dropTarget != null) {
			dropTarget.setActive(false);
		}
	}

	/**
	 * Unused
	 * 
	 */
	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * Unused
	 * 
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * Unused
	 * 
	 */
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Unused
	 * 
	 */
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * Unused
	 * 
	 */
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Pastes the nodes from the internal clipboard.
	 */
	public void paste() {
		pasteNode();
	}

	/**
	 * Pastes the contents from the internal clipboard. If data was cut, then
	 * move it. If data was copied, then duplicate it.
	 */
	protected void pasteNode() {
		// The workspace's run status is reapplied so pasted nodes show states consistent with the
		// workspace.
		m_diagram.pasteNode();
		m_diagram.setRunStatus(m_workspace.getRunStatus());
	}

	/**
	 * Export the path code to SAS.
	 */
	public void pathToSASCode() {
		// The modal dialog supplies the Run and Report flags and the local file; a status of -1
		// ends here.
		final ExportBatchCodeDialog dlg = new ExportBatchCodeDialog();
		EMDialog.showDialog(dlg);
		// the dialog was not confirmed
		if (dlg.getStatus() == -1) {
			return;
		}
		// The export runs as a Process under ProcessRunner with a saving-file message.
		Process process = new Process() {
			public void run() throws Throwable {
				try {
					// Waits half a second before the request; an interrupt just ends the wait
					// early.
					Thread.sleep(500);
				} catch (InterruptedException ite) {
				}
				// Run and Report must be present Boolean values, since they are unboxed without a
				// null check.
				Map options = dlg.getOptions();
				Boolean run = (Boolean) options.get("Run");
				Boolean report = (Boolean) options.get("Report");
				StringBuffer args = new StringBuffer(50);
				// Example: Run true and Report false give <_ROOT_><ARGS Run="Y"
				// Report="N"></ARGS></_ROOT_>.
				args.append("<_ROOT_><ARGS Run=\"").append(
						run.booleanValue() ? "Y" : "N").append("\" Report=\"")
						.append(report.booleanValue() ? "Y" : "N").append(
								"\"></ARGS></_ROOT_>");
				// The node comes from NodeAction.node, not from this frame's selection.
				String nodeid = NodeAction.node;
				BufferedReader reader = null;
				PrintWriter writer = null;
				try {
					// The server's XML reply names a remote file in the File attribute of its root
					// element; that file is copied line by line to the local file in the project's
					// SAS encoding.
					String xml = m_workspace.doRequest(nodeid, "getBatchCode",
							args.toString());
					Document doc = XML.parse(xml);
					Node root = doc.getDocumentElement();
					NamedNodeMap attrs = root.getAttributes();
					String remoteFile = XML.getAttribute(attrs, "File");
					String localFile = (String) options.get("File");
					String encoding = Main.getActiveProject().getProjectPath()
							.getSASEncoding();
					reader = new BufferedReader(m_workspace.getReader(
							remoteFile, "", -1, encoding));
					writer = new PrintWriter(new BufferedWriter(
							new OutputStreamWriter(new FileOutputStream(
									localFile), encoding)));
					// readLine drops line terminators and println writes the platform separator,
					// so line endings follow the client.
					for (;;) {
						String s = reader.readLine();
						if (s == null) {
							break;
						}
						writer.println(s);
					}
					// Closing here and again in finally is harmless, since closing a closed reader
					// or writer has no effect.
					reader.close();
					writer.close();
				} catch (FileNotFoundException fnfe) {
					// A local file that cannot be opened shows an error over the dialog; other
					// exceptions leave run and are handled by ProcessRunner.
					String msg = MessageFormat
							.format(
									RB
											.getString("exceptions.filenotfound.message.txt"),
									new Object[] { options.get("File") });
					JOptionPane.showMessageDialog(dlg, msg, RB
							.getString("exceptions.filenotfound.title.txt"),
							JOptionPane.ERROR_MESSAGE);
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException ioe) {
							ExceptionHandler.handle(ioe);
						}
						reader = null;
					}
					if (writer != null) {
						writer.close();
						writer = null;
					}
				}
			}
		};
		ProcessRunner.run(process, RB
				.getString("messages.common.savingfile.txt"), this);

	}

	/**
	 * Updates the selected node.
	 */
	public void performUpdate() {
		// Updating is done only when the selected tab is named Diagram, the name set on m_diagram
		// in the constructor.
		if (splitPane.getSelectedTab().getName().equalsIgnoreCase(
				"Diagram")) {
			updateNode();
		}
	}

	/**
	 * Prints the workspace.
	 */
	public void print() {
		m_diagram.print();
	}

	/**
	 * Displays the print preview panel for the workspace.
	 */
	public void printPreview() {
		m_diagram.printPreview();
	}

	/**
	 * Sets the title of the workspace window for save and rename operations.
	 * 
	 * @param pce
	 *            The event that triggered the method.
	 */
	public void propertyChange(PropertyChangeEvent pce) {
		// The title is changed on the event dispatch thread whichever thread fired the property
		// change.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				refreshTitle();
			}
		});
	}

	/**
	 * Refreshes the title bar to reflect the diagram name. The name could have
	 * changed, due to a save operation.
	 */
	public void refreshTitle() {
		// If the name lookup throws, the title becomes a single space and m_defaultMsg keeps its
		// previous value.
		String title = " ";
		try {
			title = m_workspace.getName();
			m_defaultMsg = MessageFormat
					.format(
							RB
									.getString("messages.diagram.status.open.fmt.txt"),
							new Object[] { title });
		} catch (Exception e) {
			logger.debug(e.getMessage(), e);
		}
		// The title is set even when formatting the status message failed.
		setTitle(title);
	}

	/**
	 * Registers a window.
	 * 
	 * @param w
	 *            Window to be registered.
	 */
	public void registerWindow(Window w) {
		// Ignored while closeWindows runs; a window already registered is not added twice.
		if (_clearing)
			return;
		if (!_windows.contains(w)) {
			_windows.add(w);
		}
	}

	/**
	 * Removes an item listener from the workspace.
	 * 
	 */
	public void removeItemListener(ItemListener itemListener) {
		// Null after dispose, when removal is skipped.
		if (m_diagram != null) {
			m_diagram.removeItemListener(itemListener);
		}
	}

	/**
	 * Responds to the user's report request.
	 */
	public void reportNode() {

		// Results and Update are disabled first; NodeAction.refresh later restores the menu state.
		NodeAction.RESULTS.setEnabled(false);
		ControlAction.UPDATE.setEnabled(false);
		final ToolNode tn = getSelectedNode();
		if (tn == null) {
			return;
		}
		// The diagram is locked before the name prompt; every early return below unlocks it.
		lock();
		String newName = JOptionPane
				.showInputDialog(Main.window, RB
								.getString("labels.report.name.txt"),
						RB.getString("title.report.input.txt"),
						JOptionPane.PLAIN_MESSAGE);
		Main.setBusy(true, true, m_diagram);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Cancelling the prompt undoes the lock, cursor and busy state and returns.
		if (newName == null) {
			unlock();
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			Main.setBusy(false, false, m_diagram);
			NodeAction.refresh();// To restore result menu action menu
			return;
		}
		// Loops until the trimmed name matches no existing result ignoring case. Example: with a
		// result named Model A, typing " model a " asks again; cancelling that prompt makes the
		// next trim throw, the catch swallows it and the null check below returns.
		boolean checkDuplicate = true;

		try {
			// A failure to read the existing results skips the duplicate check entirely.
			MiningResults[] mr = Main.getActiveProject()
					.getMiningResultsWIP();
			while (checkDuplicate) {
				boolean findDuplicate = false;
				if (mr != null && mr.length > 0) {
					for (int i = 0; i < mr.length; i++) {
						if (newName.trim().equalsIgnoreCase(mr[i].getName())) {
							newName = JOptionPane
									.showInputDialog(Main.window,
											RB
													.getString("labels.report.name.duplicated.txt"));
							findDuplicate = true;
						}
					}
				}
				checkDuplicate = findDuplicate;
			}
		} catch (Exception e) {
			// IGNORE
		}

		// Same cleanup as above for a cancelled re-prompt.
		if (newName == null) {
			unlock();
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			Main.setBusy(false, false, m_diagram);
			NodeAction.refresh();// To restore result menu action menu
			return;
		}

		// Name is always set; the scoring and Java package options are copied from user
		// preferences only when they exist.
		Map<String, Object> options = new HashMap<String, Object>();
		options.put("Name", newName);
		Map prefs = Main.getUserPrefs();
		if (prefs != null) {
			options.put("JScore", prefs.get("JScore"));
			options.put("CScore", prefs.get("CScore"));
			options.put("JavaPackageName", prefs.get("JavaPackageName"));

		}

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		Main.setBusy(false, false, m_diagram);
		// The frame listens before the request so the report started, finished and failed events
		// reach workspaceEvent, which removes it again.
		m_workspace.addWorkspaceListener(this);
		final Map<String, Object> finalOptions = options;

		Runnable task = new Runnable() {
			public void run() {
				try {
					m_workspace.reportNodeAsynch(tn.getName(), finalOptions);
				} catch (ApplicationException ex) {
					ExceptionHandler.handle(ex);
				}
			}
		};
		// The request runs on the worker pool; errors are reported there and the diagram stays
		// locked until a report event unlocks it.
		WorkerThreadPool.getInstance().execute(task);
		// Runs right after queuing, not after the report finishes.
		NodeAction.refresh(); // To restore result menu action menu
	}

	/**
	 * Opens files that describe the results of a completed node run.
	 */
	public void results() {
		// Shows results for NodeAction.node.
		results(NodeAction.node);
	}

	private void results(String node) {
		// An open viewer for the node is restored from iconified and brought to front instead of
		// opening another.
		if (m_resultsWindows.containsKey(node)) {
			EMDefaultResultsViewer viewer = m_resultsWindows
					.get(node);
			if (viewer.getExtendedState() == Frame.ICONIFIED) {
				// De-iconify.
				viewer.setExtendedState(Frame.NORMAL);
			}
			viewer.toFront();
			return;
		}
		ResultsContentProvider cp = new InteractiveResultsContentProvider(
				m_workspace);
		ToolNode tn = m_diagram.getNode(node);
		// A viewer is opened only when the node exists in the diagram and the provider has views
		// for it; otherwise nothing happens.
		if (tn != null && cp.hasViews(node)) {
			String desc = (String) tn.getTitleText();
			desc = MessageFormat.format(RB
					.getString("results.title.desc.fmt.txt"),
					new Object[] { desc, getTitle() });
			EMDefaultResultsViewer viewer = new EMDefaultResultsViewer(desc);
			// The frame listens to the viewer so cleanup drops it from the map when it closes, and
			// a restore updates the project's recent diagrams.
			viewer.addWindowListener(this);
			m_resultsWindows.put(node, viewer);
			viewer.display(cp, node);
		}
	}

	public boolean isResultsWindowOpen() {
		return m_resultsWindows.isEmpty();
	}

	/**
	 * Responds to the user's run request.
	 */
	public void runNode() {
		// Uses this frame as owner of the run dialogs.
		runNode(this);
	}

	private Object getConfirmRunOption(String cmsg, String nodename) {

		// Shows the message with the diagram title and the node name under Yes and No buttons.
		JPanel msg = new JPanel();
		msg.setLayout(new BorderLayout());
		JLabel msgLabel = new JLabel(cmsg);
		msg.add(msgLabel, BorderLayout.NORTH);
		JPanel details = new JPanel();
		details.setLayout(new GridBagLayout());
		JLabel diaLabel = new JLabel(RB
				.getString("labels.common.diagram.txt"));
		JLabel pathLabel = new JLabel(RB.getString("labels.common.path.txt"));
		JLabel titleLabel = new JLabel(getTitle());
		JLabel nodenameLabel = new JLabel(nodename);
		LayoutHelper.add(diaLabel, details, 0, 0, 1, 1, 1);
		LayoutHelper.add(titleLabel, details, 1, 0, 1, 1, 1);
		LayoutHelper.add(pathLabel, details, 0, 1, 1, 1, 1);
		LayoutHelper.add(nodenameLabel, details, 1, 1, 1, 1, 1);
		msg.add(details, BorderLayout.WEST);

		JOptionPane pane = new JOptionPane(msg,
				JOptionPane.QUESTION_MESSAGE);
		pane.setOptionType(JOptionPane.YES_NO_OPTION);
		pane.setMessage(msg);
		JDialog jd = pane.createDialog(runNotificationWindow,
				RB.getString("titles.messageDialog.confirm.txt"));

		// Blocks until the modal dialog closes; the value is an Integer for Yes or No, or null
		// when the window is closed.
		jd.setVisible(true);

		Object value = pane.getValue();

		jd.dispose();
		jd.removeAll();
		msgLabel = null;
		pathLabel = null;
		diaLabel = null;
		titleLabel = null;
		nodenameLabel = null;
		details.removeAll();
		msg.removeAll();
		details = null;
		msg = null;
		pane.removeAll();
		pane = null;
		jd = null;
		System.gc();
		return value;
	}

	public void runNode(Component window) {
		// Later confirmation and status dialogs of this run use this window as owner.
		runNotificationWindow = window;
		ToolNode tn = getSelectedNode();
		if (tn == null) {
			return;
		}
		final String nodeid = tn.getName();
		String nodename = tn.getTitleText();
		// Decides below whether the Java package name preference is sent.
		String packageName = (String) tn.getProperties()
				.get("PackageName");

		String cmsg = null;
		// The confirmation warns that results windows will be closed when any are open.
		if (!m_resultsWindows.isEmpty()) {
			cmsg = RB.getString("messages.diagram.closeWindowsBeforeRun.txt");
		} else {
			cmsg = RB.getString("messages.diagram.runconfirm.txt");
		}
		Object value = getConfirmRunOption(cmsg, nodename);
		// Anything but Yes, including a closed window, cancels and restores the node actions.
		if (value == null || !(value instanceof Integer)
				|| ((Integer) value).intValue() != JOptionPane.YES_OPTION) {
			NodeAction.refresh();
			return;
		}

		// notify the registered pre-run listeners
		for (PreRunActionListener listener : preRunListeners) {
			// Listeners run on the calling thread before the run task is queued.
			listener.doPreRunAction();
		}

		// Results windows are closed before the run starts, as the confirmation warned.
		if (!m_resultsWindows.isEmpty()) {
			closeWindows();
		}
		try {
			// The background task locks, saves, listens for run events, builds the options and
			// starts the asynchronous run; unlock runs in finally when the workspace is still
			// open, and the terminal run event unlocks again.
			Runnable task = new Runnable() {
				public void run() {
					lock();
					save();
					m_workspace.addWorkspaceListener(WorkspaceFrame.this);
					try {

						Map preferences = Main.getUserPrefs();
						RunOptions runOptions = new RunOptions();

						// Without an available grid the run goes out with grid option N and an
						// empty options set; a null grid status counts as unavailable.
						String gridOption = "N";
						String gridOptionsSet = "";
						// gridStatus may be null
						GridStatus gridStatus = m_workspace.getProject()
								.getGridStatus();
						boolean isGridAvailable = (gridStatus != null) ? gridStatus
								.isAvailable() : false;

						if (isGridAvailable) {
							// Set grid preferences
							gridOption = getEffectiveGridOption(preferences);
							gridOptionsSet = (String) preferences
									.get("GridOptionsSet");
							// gridOptionsSet cannot be null
							if (gridOptionsSet == null) {
								gridOptionsSet = "";
							}
						}
						runOptions.setGridOption(gridOption);
						runOptions.setGridOptionsSet(gridOptionsSet);

						// Task count comes from the NumTasks preference under Main.WIP_SCALEDOWN,
						// otherwise from the server attribute EM_MAX_CPU; a missing value becomes
						// Default.
						String numTasks = null;
						if (Main.WIP_SCALEDOWN) {
							numTasks = (String) preferences.get("NumTasks");
						} else {
							numTasks = m_workspace.getProject()
									.getEMLogicalServerAttribute(
											"EM_MAX_CPU");
						}
						if (numTasks == null) {
							numTasks = "Default";
						}
						runOptions.setNumTasks(numTasks);

						// The preference package name is sent only when the node's PackageName is
						// DEFAULT ignoring case; a null or other value sends an empty string.
						String javaPackageName = "";
						if ("DEFAULT".equalsIgnoreCase(packageName)) {
							javaPackageName = (String) preferences
									.get("JavaPackageName");

						}
						runOptions.setJavaPackageName(javaPackageName);

						m_workspace.runNodeAsynch(Main.getWipEMUrl(), nodeid,
								runOptions);

						// The log tab, when shown, is refreshed right after the run request.
						if (isLogTabSelected()) {
							updateLog();
						}
					} catch (Exception ex) {
						ExceptionHandler.handle(ex);
					} finally {
						if (m_workspace.isOpen()) {
							unlock();
						}
					}
				}
			};
			WorkerThreadPool.getInstance().execute(task);
		} catch (Exception ex) {
			// Errors while queuing the task are only logged.
			logger.error(ex);
		}

	}

	private String getEffectiveGridOption(Map preferences) {
		// Set grid flag
		String effectiveGridOption = "N";
		// Example: a workspace setting of y returns y unchanged; U, an empty value or any other
		// value falls back to the GridProcessing preference, and that gives N when missing or
		// empty.
		String gridWorkspaceSetting = (String) preferences
				.get("GridEMWorkspaceAttribute");
		// null or empty string is to be taken as the default of "U"
		if (gridWorkspaceSetting == null || gridWorkspaceSetting.isEmpty()) {
			gridWorkspaceSetting = "U";
		}
		// Workspace Y and N supersede the user preference
		if (gridWorkspaceSetting.equalsIgnoreCase("Y")
				|| gridWorkspaceSetting.equalsIgnoreCase("N")) {
			effectiveGridOption = gridWorkspaceSetting;
		} else {
			// Workspace U -- get preference from user preferences
			effectiveGridOption = preferences.get("GridProcessing") == null ? "N"
					: (String) preferences.get("GridProcessing");
			if (effectiveGridOption == null || effectiveGridOption.isEmpty()) {
				effectiveGridOption = "N";
			}
		}
		return effectiveGridOption;
	}

	private void reconnectToRunningDiagram() {
		try {

			// Same pattern as a run: lock, listen for events, reconnect, then unlock in finally if
			// the workspace is still open.
			Runnable task = new Runnable() {
				public void run() {
					lock();
					m_workspace.addWorkspaceListener(WorkspaceFrame.this);
					try {
						m_workspace.reconnectToRunningDiagram();
					} catch (Exception ex) {
						ExceptionHandler.handle(ex);
					} finally {
						if (m_workspace.isOpen()) {
							unlock();
						}
					}
				}
			};
			WorkerThreadPool.getInstance().execute(task);
		} catch (Exception ex) {
			logger.error(ex);
		}
	}

	/**
	 * Saves the workspace.
	 */
	public void save() {
		// Saves through the diagram; the boolean result used by close is ignored here.
		m_diagram.save();
	}

	/**
	 * Saves the view as an image.
	 * 
	 * @param file
	 *            name of the image file
	 * @param extension
	 *            image format
	 */
	public void saveAsImage(File file, String extension) {
		m_diagram.saveAsImage(file, extension);
	}

	/**
	 * Responds to the user's select all request.
	 */
	public void selectAll() {
		// Selects log text on the log tab, otherwise every node.
		if (getSelectedTabName().equalsIgnoreCase(LOG_TEXTAREA_NAME)) {
			m_logListPanel.selectAll();
		} else {
			m_diagram.selectAllNodes();
		}

	}

	public void clearAll() {
		// Only the log tab has anything to clear; on the diagram tab this does nothing.
		if (getSelectedTabName().equalsIgnoreCase(LOG_TEXTAREA_NAME)) {
			m_logListPanel.clearAll();
		}
	}

	/**
	 * selectAll the nodes in the workspace.
	 * 
	 */
	protected void selectAllNodes() {
		m_diagram.selectAllNodes();
	}

	/**
	 * Groups selected nodes.
	 */
	protected void groupNodes() {
		m_diagram.groupNodes();
	}

	/**
	 * Selects a node in the diagram.
	 */
	protected void selectNode() {
		m_diagram.selectNode();

	}

	/**
	 * Sets the node name. If no node is selected, no action is taken.
	 */
	public void setNodeLabel(String newname) {
		// No selected node returns without changes.
		ToolNode tn = getSelectedNode();
		if (tn == null) {
			return;
		}
		// The new label is stored as the node's description, then the diagram state is saved; a
		// save error is only logged at debug level.
		tn.setDescription(newname);
		try {
			m_diagram.saveState();
		} catch (Exception e) {
			logger.debug(e.getMessage(), e);
		}
	}

	private void setRunStatusCancelled() {
		try {
			// Marks the workspace's current action node as cancelled before the stop request is
			// sent.
			String nodeid = m_workspace.getActionNode();
			// 7: cancelled
			m_diagram.setReportStatus(nodeid, 7);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	/**
	 * Sets the scale of the workspace.
	 * 
	 * @param scale
	 *            Scale to be set.
	 */
	public void setScale(double scale) {
		m_diagram.setScale(scale);
	}

	/**
	 * Stops a diagram run that is running.
	 */
	public void stopRun() {

		// The stop flag is set and the Stop action disabled before checking whether the run is
		// still active.
		m_workspace.setFlowStopInProgress(true);
		NodeAction.STOPRUN.setEnabled(false);
		int status = m_workspace.refreshStatus();
		// status bit 4: the diagram is still running
		if ((status & 4) == 0) {
			// An already finished run only gets an information message on the event dispatch
			// thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JOptionPane.showMessageDialog(Main.window, RB
							.getString("messages.diagram.runalreadydone.txt"),
							RB.getString("titles.status.txt"),
							JOptionPane.INFORMATION_MESSAGE);
				}
			});
			return;
		}
		// The pending message is kept in m_lastMsg so it survives frame reactivation.
		m_lastMsg = RB
				.getString("messages.diagram.status.cancelPending.txt");
		StatusPanelWIP.getInstance().setText(m_lastMsg);

		// Listening again lets the cancelled event reset node states and unlock the diagram.
		m_workspace.addWorkspaceListener(this);
		Runnable task = new Runnable() {
			public void run() {
				try {
					// The node is marked cancelled first, then the stop is sent; workspace actions
					// are refreshed even if the stop fails.
					setRunStatusCancelled();
					m_workspace.stopRun();
				} catch (ApplicationException e) {
					ExceptionHandler.handle(e);
				} finally {
					WorkspaceAction.refresh();
				}
			}
		};
		WorkerThreadPool.getInstance().execute(task);
	}

	/*
	 * Unlocks the diagram when status polling ends.
	 */
	private void stopStatusPolling() {
		// Ending status polling only unlocks the diagram.
		unlock();
	}

	/*
	 * unlock the diagram after a run completes.
	 */
	private void unlock() {
		// m_diagram may already be disposed when a late event arrives.
		if (m_diagram != null) {
			m_diagram.diagramEnabled(true);

		}
		getDropTarget().setActive(true);
	}

	// Run the update action for the diagram
	public void updateNode() {
		// No selected node returns without updating.
		ToolNode tn = getSelectedNode();
		if (tn == null) {
			return;
		}
		final String nodeid = tn.getName();
		Process updateProcess = new Process() {
			// Update the node through the workspace.
			public void run() throws Throwable {
				m_workspace.updateNode(nodeid);
			}
		};
		// A false result from ProcessRunner skips the success message.
		if (!ProcessRunner.run(updateProcess, RB
				.getString("messages.updating.inprocess.txt"), this)) {
			return;
		}
		// The success message and dialog are shown on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			// Once we return from the server we get a status message.
			public void run() {
				m_lastMsg = RB
						.getString("messages.updating.success.txt");
				StatusPanelWIP.getInstance().stopAnimation(m_lastMsg);
				JOptionPane.showMessageDialog(Main.window, m_lastMsg, RB
						.getString("titles.status.txt"),
						JOptionPane.INFORMATION_MESSAGE);
			}
		});
	}

	public void resetDiagram() {
		try {
			// The node states are reapplied from the workspace even when the reset fails.
			m_workspace.resetDiagram();
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		} finally {
			RunStatus status = m_workspace.getRunStatus();
			m_diagram.setRunStatus(status);
		}

	}

	/* Unused */
	public void windowActivated(WindowEvent we) {
	}

	/* Cleans up the results window to prevent a memory leak */
	public void windowClosed(WindowEvent we) {
		// Called for closed results viewers as well as closing ones; cleanup tolerates both.
		cleanup(we);
	}

	/* Cleans up the results window to prevent a memory leak */
	public void windowClosing(WindowEvent we) {
		cleanup(we);
	}

	/* Unused */
	public void windowDeactivated(WindowEvent we) {
	}

	public void windowDeiconified(WindowEvent we) {		
		// Restoring a results viewer records the diagram in the current project's recent list
		// unless the application is closing.
		if(!Main.window.is_closing() && m_workspace!=null) {	
			VisualUtilities.updateDiagramIDToCurrentProjectMRU(m_workspace);
		}
	}

	/* Unused */
	public void windowIconified(WindowEvent we) {
	}

	/* Unused */
	public void windowOpened(WindowEvent we) {
	}

	private void setReportStatus(NodeIds nodes, int status) {
		// A null set is ignored; otherwise each listed node gets the same status.
		if (nodes != null) {
			for (String node : nodes.getNode()) {
				m_diagram.setReportStatus(node, status);
			}
		}

	}

	/**
	 * Handles run, report and node status events of the workspace. The node
	 * of the event indicates which node is associated with it.
	 * 
	 * @param we
	 *            The workspace event.
	 */
	public synchronized void workspaceEvent(final MiningWorkspaceEvent we) {

		// Synchronized, so events are handled one at a time; the finished, cancelled, failed and
		// error cases queue their UI work on the event dispatch thread, the report cases run on
		// the calling thread, and every terminal case removes this listener and unlocks.
		final MiningWorkspace workspace = we.getWorkspace();
		final int id = we.getID();
		final String nodeid = we.getNode();
		switch (id) {
		case 10: // run started
			StatusPanelWIP.getInstance().setText(
					RB.getString("messages.diagram.status.running.txt"));
			// The running-node map restarts empty for each run, so the counts in status messages
			// cover only this run.
			runningNodeMap.clear();
			runningNodeMap.clear();
			break;
		case 11: // run finished
			// Terminal event: stop listening and unlock before the UI update is queued.
			workspace.removeWorkspaceListener(this);
			stopStatusPolling();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {

					try {
						// fails if the diagram has been disposed
						m_diagram.setRunStatus(m_workspace.getRunStatus());
					} catch (Throwable t) {

					}
					m_lastMsg = RB
							.getString("messages.diagram.run.success.txt");
					Action action = null;
					// The results button is offered only for a node id that does not start with
					// CNTRL; a null id gives a plain message.
					if (nodeid != null && !nodeid.startsWith("CNTRL")) {
						action = new AbstractAction() {
							public void actionPerformed(final ActionEvent ae) {
								results(nodeid);
							}
						};
						VisualUtilities.setupAction(action, RB
								.getString("buttons.results.view.txt"));
					}
					displayStatusMessage(m_lastMsg, nodeid,
							JOptionPane.INFORMATION_MESSAGE, action);
				}
			});
			break;
		case 12: // run cancelled
			// Same teardown as a finished run, then a warning dialog naming the event's node.
			workspace.removeWorkspaceListener(this);
			stopStatusPolling();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (m_diagram != null && m_workspace != null) {
						m_diagram.setRunStatus(m_workspace.getRunStatus());
					}
					m_lastMsg = RB
							.getString("messages.diagram.run.cancelled.txt");
					displayStatusMessage(m_lastMsg, nodeid,
							JOptionPane.WARNING_MESSAGE);
				}
			});
			break;
		case 13: // run failed
			// Failed run: node states are refreshed and, when the status names a failed node,
			// every node listed as cancelled is set to 7.
			workspace.removeWorkspaceListener(this);
			stopStatusPolling();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					RunStatus status = m_workspace.getRunStatus();
					String failedNode = "";
					m_diagram.setRunStatus(status);
					if (status != null) {
						failedNode = status.getFailedNode();
						// may be null if the run has not started
						if (failedNode != null
								&& !failedNode.trim().equals("")) {
							// set nodes cancelled
							RunStatusNodes nodes = status.getRunStatusNodes();
							NodeIds cancelledNodes = nodes.getCancelled();
							for (String node : cancelledNodes.getNode()) {
								m_diagram
										.setReportStatus(
												node,
												7);
							}
						}
					}

					// A server exception that carries a log is shown with its log in an error
					// dialog, and the plain status dialog is then skipped.
					Exception e = we.getException();
					boolean displayed = false;
					String actionText = null;
					Action action = null;
					if (e != null && e instanceof MiningServerException) {
						MiningServerException ee = (MiningServerException) e;
						if (ee.showLog() && ee.getLog() != null) {
							displayed = true;
							ErrorDialog.show(Main.window, null, ee
									.getLocalizedMessage(), ee.getLog());
						}
					}
					// The failed node from the status replaces the event's node; its error becomes
					// the message. Without a status the exception is reported unless already
					// shown, and a generic failure text is used.
					failedNode = nodeid;
					if (status != null) {
						failedNode = status.getFailedNode();
						MiningServerException msException = new MiningServerException(
								status.getFailedError(), Main._products
										.getPropertyBundle(Main.clientLocale,
												true));
						m_lastMsg = msException.getLocalizedMessage();
					} else {
						if (!displayed) {
							ExceptionHandler.handle(e);
						}
						m_lastMsg = RB
								.getString("messages.diagram.run.failed.txt");
					}

					// action and actionText are both null here, so the dialog has only the default
					// button.
					if (!displayed) {
						displayStatusMessage(m_lastMsg, failedNode,
								JOptionPane.ERROR_MESSAGE, action, actionText);
					}
				}
			});
			break;

		case 15: // run ended with an error
			// Run ended with an error: node states come from the status lists, or only the event's
			// node is marked cancelled when no lists are returned; the exception is reported but
			// no status dialog is shown.
			workspace.removeWorkspaceListener(this);
			stopStatusPolling();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					RunStatus status = m_workspace.getRunStatus();
					RunStatusNodes nodes = status.getRunStatusNodes();
					if (nodes != null) {
						// Set the state of all of the running nodes to
						// cancelled (7)
						setReportStatus(
								nodes.getRunning(),
								7);

						// Set the state of all of the cancelled nodes to
						// cancelled (7)
						setReportStatus(
								nodes.getCancelled(),
								7);

						// Set the state of all of the failed nodes to
						// failed (3)
						setReportStatus(nodes.getFailed(),
								3);

						// Set the state of all of the completed nodes to
						// complete (6)
						setReportStatus(nodes.getCompleted(),
								6);
					} else if (nodeid != null && !nodeid.trim().equals("")) {
						m_diagram
								.setReportStatus(
										nodeid,
										7);
					}
					Exception e = we.getException();
					ExceptionHandler.handle(e);
					m_lastMsg = RB
							.getString("messages.diagram.run.failed.txt");
				}
			});
			break;
		case 20: // report started
			// Report started: the diagram is locked and the node marked as reporting, then the
			// project's results are reloaded; a reload failure is only logged.
			lock();
			try {
				m_diagram.setReportStatus(nodeid);
				m_lastMsg = RB
						.getString("messages.report.inprocess.txt");
				StatusPanelWIP.getInstance().setText(m_lastMsg);
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			}
			try {
				Main.getActiveProject().getMiningResults();
			} catch (Exception e) {
				logger.debug(e.getMessage(), e);
			}
			break;
		case 21: // report finished
			// Report finished: node status is reset from its LastRunStatus property, the diagram
			// unlocked and the success message shown.
			workspace.removeWorkspaceListener(this);
			resetNodeStatus(workspace, nodeid);// must be called before
												// unlock
			unlock();

			workspace.refreshStatus();
			m_lastMsg = RB.getString("messages.report.success.txt");
			StatusPanelWIP.getInstance().setText(m_lastMsg);

			// The wait window covers fetching the results and is cleared in finally even if
			// fetching throws.
			WaitWindow.setBusy(true, RB
					.getString("titles.filedownload.txt"), Main.window);
			Action action = null;
			try {
				MiningResults[] results = we.getResults(Main
						.getActiveProject());
				// When results exist, the shared open action is loaded with them and offered as a
				// button in the status dialog.
				if (results != null) {
					MiningResultsAction.result = results;
					action = MiningResultsAction.OPEN;

				}
			} finally {
				WaitWindow.setBusy(false);
			}
			final Action tempAction = action;

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					displayStatusMessage(m_lastMsg, nodeid,
							JOptionPane.INFORMATION_MESSAGE, tempAction);
				}
			});
			break;
		case 23: // report did not finish
			// Report did not finish: cursor, listener, node status and lock are restored first,
			// then the exception is reported or, without one, an error dialog is queued.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			workspace.removeWorkspaceListener(this);
			resetNodeStatus(workspace, nodeid);// must be called before
												// unlock
			unlock();
			Exception eventException = we.getException();
			m_diagram.setRunStatus(m_workspace.getRunStatus());
			if (eventException != null) {
				ExceptionHandler.handle(eventException);
			} else {
				SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								m_lastMsg = RB
										.getString("messages.report.error.txt");
								displayStatusMessage(
										m_lastMsg,
										nodeid,
										javax.swing.JOptionPane.ERROR_MESSAGE);
							}
						});
			}
			workspace.refreshStatus();
			break;
		case 29: { // node status changed
			// Node status change: the label is the node's description, or its id when the
			// description is blank.
			ToolNode tn = m_diagram.getNode(nodeid);
			String nodeLabel = tn.getDescription();
			if (nodeLabel == null || nodeLabel.trim().isEmpty()) {
				nodeLabel = nodeid;
			}
			String status = we.getNodeStatus();
			tn.setState(status);
			String statusString = "";
			// RUN adds the node to the running map. Example: with A and B running the message
			// shows the count 2; when B ends the map holds A alone, so the message names A's
			// label; when A ends the map is empty and the status bar is cleared.
			if ("RUN".equalsIgnoreCase(status)) {

				runningNodeMap.put(nodeid, nodeLabel);
				updatingNodeMap.remove(nodeid);
				int runningNodes = runningNodeMap.size();
				if (runningNodes == 1) {

					statusString = MessageFormat
							.format(
									RB
											.getString("messages.diagram.status.noderunning.fmt.txt"),
									nodeLabel);
				} else {
					statusString = MessageFormat
							.format(
									RB
											.getString("messages.diagram.status.nodesrunning.fmt.txt"),
									runningNodes);
				}
				// show the grid host of a running node
				String gridId = we.getGridId();
				// A non-empty grid id is shown as the running node's host name; other non-update
				// statuses clear it.
				if (gridId != null && !gridId.isEmpty()) {
					tn.setHostname(gridId);
				}
			} else if (!"UPDATE".equalsIgnoreCase(status)) {
				runningNodeMap.remove(nodeid);
				updatingNodeMap.remove(nodeid);
				int runningNodes = runningNodeMap.size();
				if (runningNodes == 1) {

					nodeLabel = runningNodeMap.values().iterator()
							.next();
					statusString = MessageFormat
							.format(
									RB
											.getString("messages.diagram.status.noderunning.fmt.txt"),
									nodeLabel);
				} else if (runningNodes > 1) {
					statusString = MessageFormat
							.format(
									RB
											.getString("messages.diagram.status.nodesrunning.fmt.txt"),
									runningNodes);
				}
				tn.setHostname(null);
			} else {
				// UPDATE only records the node; statusString stays empty, so the status bar is
				// cleared.
				updatingNodeMap.put(nodeid, nodeLabel);
			}
			StatusPanelWIP.getInstance().setText(statusString);
			break;
		}
		default:
			break;
		}
		// Shared actions are refreshed after every event, including ids this switch ignores.
		WorkspaceAction.refresh();
		NodeAction.refresh();
	}

	private void resetNodeStatus(MiningWorkspace workspace, String nodeid) {
		// A null or empty id leaves node states alone.
		if (nodeid == null || nodeid.equals("")) {
			return;
		}
		MiningNode node = workspace.getNode(nodeid);
		Map nodeProps = node.getProperties();
		// Example mapping: FAIL gives 3, COMPLETE 6 and CANCEL 4, matched ignoring case; a missing
		// or other value keeps 7.
		String lastRunStatus = (String) nodeProps
				.get("LastRunStatus");
		// 7: cancelled, 3: failed, 6: complete, 4: not run
		int nodeStatus = 7;
		if (lastRunStatus != null) {
			if (lastRunStatus.equalsIgnoreCase("FAIL"))
				nodeStatus = 3;
			else if (lastRunStatus.equalsIgnoreCase("COMPLETE"))
				nodeStatus = 6;
			else if (lastRunStatus.equalsIgnoreCase("CANCEL"))
				nodeStatus = 4;
		}
		m_diagram.setReportStatus(nodeid, nodeStatus);
	}

	public DefaultResultsViewer getDefaultResultsViewer() {
		return viewer;
	}

	public DefaultResultsViewer getDefaultResultsViewer(String nodeid) {
		// Returns the open viewer for that node id, or null.
		if (m_resultsWindows.containsKey(nodeid)) {
			return (DefaultResultsViewer) m_resultsWindows.get(nodeid);
		}
		return null;
	}

	/**
	 * Create sas log panel and add it to the tabbedPanel.
	 */
	private void addLogListControls() throws ApplicationException,
			PlatformException {

		// The log panel shows the workspace's SAS log model, with the main window as its parent.
		m_logListPanel = new LogListPanel(m_workspace.getSASLogModel(),
				Main.window);
		// This name is what getSelectedTabName returns for the log tab and what isLogTabSelected
		// compares.
		m_logListPanel.setName(LOG_TEXTAREA_NAME);
		splitPane.addTab(RB
				.getString("labels.digramwindowsplittabbeepane.saslog.txt"),
				m_logListPanel);
		m_logListPanel.requestLogPanelFocus();
	}

	private String getSelectedTabName() {
		// An empty string means no pane or no selected tab; a tab component without a name yields
		// null.
		String name = "";
		if (splitPane != null) {
			Component tab = splitPane.getSelectedTab();
			if (tab != null) {
				name = tab.getName();
			}
		}
		return name;

	}

	/**
	 * update sas log area
	 */
	public void updateLog() {
		try {
			// Appends the workspace's current SAS log text to the log model; a failure to fetch it
			// is ignored.
			m_workspace.getSASLogModel().append(m_workspace.getSASLog());
		} catch (ApplicationException e) {
		}
	}

	public void addPerRunActionListener(PreRunActionListener listener) {
		// Null and duplicate listeners are not added.
		if (listener != null && !preRunListeners.contains(listener)) {
			preRunListeners.add(listener);
		}
	}

	public void removePerRunActionListener(PreRunActionListener listener) {
		// Removing a listener that is not registered has no effect.
		preRunListeners.remove(listener);
	}

	public boolean isLogTabSelected() {
		return getSelectedTabName().equalsIgnoreCase(LOG_TEXTAREA_NAME);
	}

	public void printLog(MiningWorkspace ws) {
		m_logListPanel.print();
	}

	public void printPreviewLog(MiningWorkspace ws) {
		m_logListPanel.printPreview();
	}

	protected void saveLogAs(MiningWorkspace workspace) {
		m_logListPanel.saveAs();
	}

	protected void copyLog() {
		m_logListPanel.copy();

	}

	protected void selectAllLog() {
		m_logListPanel.selectAll();

	}

	protected void clearAllLog() {
		m_logListPanel.clearAll();

	}

	protected void goToLine() {
		m_logListPanel.gotoLine();

	}

	protected void findReplace() {
		m_logListPanel.findReplace();

	}

}
