/*
 * Presents a mining project as a Swing tree and turns user gestures on its nodes into calls on
 * shared action objects. Node kind is decided by runtime type: the project, workspaces (drawn as
 * diagrams), data sources and results are single objects, and their folders are arrays of those
 * types. A single shared renderer picks the text and icon from that type and from status codes.
 * Mouse clicks, Enter, the context-menu key, Delete and drag gestures all read the selected or
 * clicked path, then run the matching action. Each action class holds its target in static state,
 * so the target must be set before `execute` or before the popup is shown.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.actions.DataSourceAction;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.results.MiningResultsAction;
import com.ralnoro.analytics.spkviewer.visuals.ImageLoader;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Jtree-based user interface for an Enerprise Miner Project.
 *
 */
public class ProjectTree extends JTree implements DragGestureListener,
	DragSourceListener, KeyListener {

    private static final ImageIcon ICON_PROJECT = new ImageIcon(
	    ImageLoader.getIcon("EMProject.gif", 16)); //$NON-NLS-1$

    private static final ImageIcon ICON_DATASOURCE_FOLDER = new ImageIcon(
	    ImageLoader.getIcon("DataSetFolder.gif", 16)); //$NON-NLS-1$

    private static final ImageIcon ICON_DATASOURCE = new ImageIcon(
	    ImageLoader.getIcon("DataMiningData.gif", 16)); //$NON-NLS-1$

    private static final ImageIcon ICON_DATASOURCE_IN_USE = new ImageIcon(
	    ImageLoader.getIcon("DataSourceUser.gif", 16)); //$NON-NLS-1$

    private static final ImageIcon ICON_DATASOURCE_LOCKED = new ImageIcon(
	    ImageLoader.getIcon("DataSourceLocked.gif", 16)); //$NON-NLS-1$

    private static final ImageIcon ICON_DIAGRAM_FOLDER = new ImageIcon(
	    ImageLoader.getIcon("DiagramFolder.gif", 16)); //$NON-NLS-1$

    private static final ImageIcon ICON_DIAGRAM = new ImageIcon(
	    ImageLoader.getIcon("EMDiagramNotRunNotInUse.gif", 16)); //$NON-NLS-1$

    private static final ImageIcon ICON_DIAGRAM_NOT_RUN_LOCK = new ImageIcon(
	    ImageLoader.getIcon("EMDiagramNotRunLock.gif", 16)); //$NON-NLS-1$

    private static final ImageIcon ICON_DIAGRAM_OPEN = new ImageIcon(
	    ImageLoader.getIcon("EMDiagramNotRunUser.gif", 16)); //$NON-NLS-1$

    private static final ImageIcon ICON_DIAGRAM_OPEN_RUN = new ImageIcon(
	    ImageLoader.getIcon("EMDiagramRunningUser.gif", 16)); //$NON-NLS-1$

    private static final ImageIcon ICON_DIAGRAM_RUN = new ImageIcon(
	    ImageLoader.getIcon("EMDiagramRunningNotInUse.gif", 16)); //$NON-NLS-1$

    private static final ImageIcon ICON_DIAGRAM_RUN_LOCK = new ImageIcon(
	    ImageLoader.getIcon("EMDiagramRunningLock.gif", 16)); //$NON-NLS-1$

    private static final ImageIcon ICON_DIAGRAM_SERVER_LOCK = new ImageIcon(
	    ImageLoader.getIcon("EMDiagramServerLock.gif", 16)); //$NON-NLS-1$

    private static final ImageIcon ICON_DIAGRAM_SERVER_RUNNING = new ImageIcon(
	    ImageLoader.getIcon("EMDiagramServerRunning.gif", 16)); //$NON-NLS-1$

    private static final ImageIcon ICON_RESULTS_FOLDER = new ImageIcon(
	    ImageLoader.getIcon("MiningResultsFolder.gif", 16)); //$NON-NLS-1$

    private static final ImageIcon ICON_RESULTS = new ImageIcon(
	    ImageLoader.getIcon("EnterpriseMinerTransport.gif", 16)); //$NON-NLS-1$

    private static final ImageIcon ICON_USERS_FOLDER = new ImageIcon(
	    ImageLoader.getIcon("UserFolder.gif", 16)); //$NON-NLS-1$

    private static final ImageIcon ICON_USER = new ImageIcon(
	    ImageLoader.getIcon("EmployeeProfile.gif", 16)); //$NON-NLS-1$

    private static final ImageIcon ICON_USER_SELF = new ImageIcon(
	    ImageLoader.getIcon("EmployeeProfile.gif", 16)); //$NON-NLS-1$

    /**
     * Decodes the workspace status into one of the diagram icons, with lock taking precedence over
     * open, and open over running. For example, 0x46 is locked and running, giving
     * ICON_DIAGRAM_RUN_LOCK, and 0x0A is open and running through bit 8, giving
     * ICON_DIAGRAM_OPEN_RUN. Any exception from `getStatus` falls back to the plain diagram icon,
     * so painting never fails on a bad workspace.
     */
    private static Icon getWorkspaceIcon(MiningWorkspace ws) {
	try {
	    int state = ws.getStatus();

	    // status bits: 2 = open, 0x40 = locked, 4 or 8 = running
	    ImageIcon icon = null;
	    boolean isOpen = (state & 2) == 2;
	    boolean isLocked = (state & 0x40) == 64;
	    boolean isRunning = (state & 4) == 4;
	    // Either running bit counts, so bit 8 is tested only when bit 4 is clear.
	    if (!isRunning) {
		isRunning = (state & 8) == 8;
	    }
	    if (isLocked) {
		icon = isRunning ? ICON_DIAGRAM_RUN_LOCK
			: ICON_DIAGRAM_NOT_RUN_LOCK;
	    } else if (isOpen) {
		icon = isRunning ? ICON_DIAGRAM_OPEN_RUN : ICON_DIAGRAM_OPEN;
	    } else if (isRunning) {
		icon = ICON_DIAGRAM_RUN;
	    } else {
		icon = isRunning ? ICON_DIAGRAM_RUN : ICON_DIAGRAM;
	    }
	    return icon;
	} catch (Exception e) {
	    e.printStackTrace();
	    return ICON_DIAGRAM;
	}
    }

    /**
     * One renderer instance is shared by every ProjectTree because the field is static; it keeps
     * no per-tree state beyond what the superclass sets on each call.
     */
    private static final DefaultTreeCellRenderer TREE_CELL_RENDERER = new DefaultTreeCellRenderer() {

	public Component getTreeCellRendererComponent(JTree tree, Object value,
		boolean sel, boolean expanded, boolean leaf, int row,
		boolean hasFocus) {

        	// The superclass returns this renderer configured as a label with selection colours,
        	// so the cast below is to the renderer itself, and returning `this` returns the same
        	// component.
        	Component c = super.getTreeCellRendererComponent(tree, value, sel,
		expanded, leaf, row, hasFocus);

        	JLabel jlc = (JLabel)c;
		if (value instanceof MiningProject) {
		    jlc.setText(((MiningProject)value).getName());
		    jlc.setIcon(ICON_PROJECT);
		    return this;
		}
		if (value instanceof MiningWorkspace) {
		    MiningWorkspace ws = (MiningWorkspace)value;
		    jlc.setIcon(getWorkspaceIcon(ws));
		    try {
			jlc.setText(ws.getName());
		    } catch (Throwable t) {
			t.printStackTrace();
		    }
		    return this;
		}
		if (value instanceof MiningDataSource) {
		    MiningDataSource ds = (MiningDataSource)value;
		    // Status starts at 0 so that a failing `getStatus` shows the plain data source icon.
		    // Codes other than 0, 1 or 2 also keep the plain icon, because the switch has no
		    // default.
		    int status = 0;
		    Icon icon = ICON_DATASOURCE;
		    try {
			status = ds.getStatus();
		    } catch (Throwable e) {
			e.printStackTrace();
		    }
		    switch (status) {
		    case 0:
			icon = ICON_DATASOURCE;
			break;
		    case 1:
			icon = ICON_DATASOURCE_LOCKED;
			break;
		    case 2:
			icon = ICON_DATASOURCE_IN_USE;
			break;
		    }
		    jlc.setIcon(icon);
		    try {
			jlc.setText(ds.getName());
		    } catch (Throwable t) {
			t.printStackTrace();
		    }
		    return this;
		}
		if (value instanceof MiningResults) {
		    MiningResults mr = (MiningResults)value;
		    jlc.setText(mr.getName());
		    jlc.setIcon(ICON_RESULTS);
		    return this;
		}
		// Folder nodes have no object of their own; an array of the element type marks the folder,
		// and only its type is used, never its contents.
		if (value instanceof MiningDataSource[]) {
		    jlc.setText(RB.getString("project.tree.datasources.txt")); //$NON-NLS-1$
		    jlc.setIcon(ICON_DATASOURCE_FOLDER);
		    return this;
		}
		if (value instanceof MiningWorkspace[]) {
		    jlc.setText(RB.getString("project.tree.diagrams.txt")); //$NON-NLS-1$
		    jlc.setIcon(ICON_DIAGRAM_FOLDER);
		    return this;
		}
		if (value instanceof MiningResults[]) {
		    jlc.setText(RB.getString("project.tree.reports.txt")); //$NON-NLS-1$
		    jlc.setIcon(ICON_RESULTS_FOLDER);
		    return this;
		}
		// Any other node keeps the text and icon the superclass assigned.
		return this;
	}
    };

    public class DnDJTreeMouseAdapter extends MouseAdapter {
	public void mouseClicked(MouseEvent e) {
	    ProjectTree.this.maybeShowPopup(e);
	}
        /**
         * When the meta flag is set (on common platforms the right button sets it), the node under
         * the pointer is selected first. Actions that read the selection then act on the node the
         * menu was opened for. Pressing over empty space passes a null path, which clears the
         * selection.
         */
        public void mousePressed(MouseEvent e) {
             boolean isMeta = e.isMetaDown();
             // Select the node under the pointer if a pop-up menu is requested.
             if (isMeta) {
                 TreePath path = getPathForLocation(e.getX(), e.getY());
                 setSelectionPath(path);
             }
         }

        /**
         * Popups are attempted on both click and release, so the menu opens whichever event the
         * platform reports.
         */
        public void mouseReleased(MouseEvent e) {
	    ProjectTree.this.maybeShowPopup(e);
	}
    }

    /**
     * Create a JTree whose root node represents an
     * Miner Project.
     *
     * The displayed root node is the Project, with top-level
     * folders for each major concept:
     *  - Diagrams
     *  - Datasources
     *  - Results
     *
     */
    public ProjectTree() {
	// Both constructors must call setup, or drag, popups, key bindings and the renderer are never
	// installed.
	super();
	setup();
    }

    /**
     * Create a JTree in indicated model.
     */
    public ProjectTree(TreeModel model) {
	super(model);
	setup();
    }

    /**
     * Registers this tree as drag gesture listener and drag source listener. It also creates the
     * one popup instance that showPopupFor reuses, and installs the mouse, key, selection and
     * expansion behaviour.
     */
    private void setup() {
	DragSource dragSource = DragSource.getDefaultDragSource();

	// Only copy drags are recognized; the payload is the text built by getTransferName.
	dragSource.createDefaultDragGestureRecognizer(this,
	DnDConstants.ACTION_COPY, this);

	// create the popup menu and manager
	popup = new JPopupMenu();
	addMouseListener(new DnDJTreeMouseAdapter());

        // keyboard handling

	getInputMap(JComponent.
	    WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke("CONTEXT_MENU"), //$NON-NLS-1$
	    	"contextmenu_key_handler"); //$NON-NLS-1$
	getActionMap().put("contextmenu_key_handler", //$NON-NLS-1$
	    CONTEXT_MENU_KEY_HANDLER);

	getInputMap(JComponent.
	    WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke("ENTER"), //$NON-NLS-1$
	    	"enter_key_handler"); //$NON-NLS-1$
	getActionMap().put("enter_key_handler", //$NON-NLS-1$
	    ENTER_KEY_HANDLER);

	// Single selection keeps every handler's use of getSelectionPath unambiguous.
	getSelectionModel().setSelectionMode(
	    TreeSelectionModel.SINGLE_TREE_SELECTION);
	putClientProperty("JTree.lineStyle", "Angled"); //$NON-NLS-1$ // $NON-NLS-2$

	// renderer with names and icons for projects, diagrams,
	// data sources, results and their folders
	setCellRenderer(TREE_CELL_RENDERER);
	addTreeWillExpandListener(new TreeWillExpandListener() {
	    // Vetoing collapse of the model root keeps the project's top-level folders always visible.
	    public void treeWillCollapse(TreeExpansionEvent treeExpansionEvent) throws ExpandVetoException {
		TreePath path = treeExpansionEvent.getPath();
		Object node = path.getLastPathComponent();
		if (node == getModel().getRoot()) {
		    throw new ExpandVetoException(treeExpansionEvent);
		}
	    }
	    public void treeWillExpand(TreeExpansionEvent p1)
		    throws ExpandVetoException {
		// The wait cursor is set before children load, and treeExpanded below restores the default
		// once expansion completes.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    }
	});
	addTreeExpansionListener(new TreeExpansionListener() {
	    public void treeCollapsed(TreeExpansionEvent p1) {
	    }

	    public void treeExpanded(TreeExpansionEvent p1) {
		setCursor(Cursor.getDefaultCursor());
	    }
	});
    }

    /**
     * Opens the selected workspace with Enter; other node kinds are ignored. The target is set and
     * the tree path is recorded under the workspace id before OPEN executes, because OPEN acts on
     * the workspace set beforehand.
     */
    private final Action ENTER_KEY_HANDLER = new AbstractAction() {
	public void actionPerformed(ActionEvent ae) {
	    TreePath path = getSelectionPath();
	    if (path == null)
		return;
	    Object node = path.getLastPathComponent();
	    if (node == null)
		return;
	    if (node instanceof MiningWorkspace) {
		MiningWorkspace workspace = (MiningWorkspace)node;
		WorkspaceAction.setWorkspace(workspace);
		Main.window.workspaceTreePathMap.put(workspace.getId(), path);
		WorkspaceAction.OPEN.execute();
		return;
	    }
	}
    };

    /**
     * Places the popup beside the selected row: the row bounds are shifted by the tree's location
     * plus a 50 by 10 offset. For example, a row at (20, 36) in a tree located at (0, 0) gives a
     * popup at (70, 46).
     */
    private final Action CONTEXT_MENU_KEY_HANDLER = new AbstractAction() {
	public void actionPerformed(ActionEvent ae) {
	    TreePath path = getSelectionPath();
	    if (path == null)
		return;
	    Object node = path.getLastPathComponent();
	    Rectangle bounds = getRowBounds(getRowForPath(path));
	    Point location = getLocation();
	    bounds.x += location.x + 50;
	    bounds.y += location.y + 10;
	    showPopupFor(node, bounds.x, bounds.y);
	}
    };

    /**
     * Dispatches a double click by node type. Workspaces open exactly as with Enter, data sources
     * open the variables dialog, and results open through an array of one element. In each case
     * the static target is assigned before `execute`.
     */
    private void doubleClick(MouseEvent e) {
	TreePath path = getPathForLocation(e.getX(), e.getY());
       	if (path == null)
       	    return;
       	Object node = path.getLastPathComponent();
       	if (node == null)
       	    return;
       	if (node instanceof MiningWorkspace) {
       	    MiningWorkspace workspace = (MiningWorkspace)node;
       	    WorkspaceAction.setWorkspace(workspace);
       	    Main.window.workspaceTreePathMap.put(workspace.getId(), path);
       	    WorkspaceAction.OPEN.execute();
       	    return;
       	}
       	if (node instanceof MiningDataSource) {
       	    MiningDataSource dataSource = (MiningDataSource)node;
       	    DataSourceAction.datasource = dataSource;
       	    DataSourceAction.VARIABLES_DIALOG.execute();
       	    return;
       	}
       	if (node instanceof MiningResults) {
       	    MiningResults results = (MiningResults)node;
       	    MiningResultsAction.result = new MiningResults[] {results};
       	    MiningResultsAction.OPEN.execute();
       	    return;
       	}
    }

    private Vector m_itemListeners = new Vector();

    @Override
    public void dragDropEnd(DragSourceDropEvent e) {
    }

    @Override
    public void dragEnter(DragSourceDragEvent e) {
    }

    @Override
    public void dragExit(DragSourceEvent e) {
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent e) {
	String transName = getTransferName();
	if (transName != "") { //$NON-NLS-1$
	    try
	    {
	    e.startDrag(DragSource.DefaultCopyDrop, new StringSelection(transName),this);
	    }
	    catch(InvalidDnDOperationException t)
	    {
	        // do nothing
	    }
	}
    }

    @Override
    public void dragOver(DragSourceDragEvent e) {
    }

    @Override
    public void dropActionChanged(DragSourceDragEvent e) {
    }

    /**
     * Builds the drag text as a kind prefix plus the node id; a data source with id "ds1" yields
     * "DATASOURCE:ds1". If `getId` throws, the name stays empty and the text is the bare prefix,
     * which still starts a drag.
     */
    private String getTransferName() {
	TreePath path = getSelectionPath();
	if (path == null) {
	    return ""; //$NON-NLS-1$
	}
	Object node = path.getLastPathComponent();
	String name = ""; //$NON-NLS-1$
	if (node instanceof MiningDataSource) {
	    MiningDataSource ds = (MiningDataSource)node;
	    try {
		name = ds.getId();
	    } catch(Exception e) {
		e.printStackTrace();
	    }
	    return "DATASOURCE:" + name; //$NON-NLS-1$
	}
	if (node instanceof MiningWorkspace) {
	    MiningWorkspace ws = (MiningWorkspace)node;
	    try {
		name = ws.getId();
	    } catch(Exception e) {
		e.printStackTrace();
	    }
	    return "WORKSPACE:" + name; //$NON-NLS-1$
	}
	return name;
    }

    @Override
    public void keyPressed(KeyEvent ke) {
	// Delete acts on the selected node, and the selection is cleared afterwards. The delete
	// actions are pointed at this path's node by setDatasource, setWorkspace or setResult
	// before they run.
	if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
	    TreePath path = getSelectionPath();
	    if (path == null) {
		return;
	    }
	    Object node = path.getLastPathComponent();
	    if (node instanceof MiningDataSource) {
		DataSourceAction.setDatasource((MiningDataSource)node);
		DataSourceAction.DELETE.execute();
		clearSelection();
		return;
	    }
	    if (node instanceof MiningWorkspace) {
		WorkspaceAction.setWorkspace((MiningWorkspace)node);
		WorkspaceAction.DELETE.execute();
		clearSelection();
		return;
	    }
	    if (node instanceof MiningResults) {
		// Results actions take an array, so the single node is wrapped in a one-element array.
		MiningResultsAction.setResult(new MiningResults[] {(MiningResults)node});
		MiningResultsAction.DELETE.execute();
		clearSelection();
		return;
	    }
	}
    }

    @Override
    public void keyReleased(KeyEvent ke) {
    }

    @Override
    public void keyTyped(KeyEvent ke) {
    }

    /**
     * Created in setup and reused for every popup; showPopupFor hands it to
     * VisualUtilities.destroyPopupMenu before adding the items for the new node.
     */
    private JPopupMenu popup = null;

    /**
     * Fills the popup according to node type and shows it. Workspace, data source and results
     * entries first set their action class's static target, so the menu items act on this node.
     * Folder and project nodes only offer create, import, open or update actions, which need no
     * target.
     */
    public void showPopupFor(Object node, int locX, int locY) {
	VisualUtilities.destroyPopupMenu(popup);
	if (node instanceof MiningWorkspace) {
	    MiningWorkspace workspace = (MiningWorkspace)node;
	    WorkspaceAction.setWorkspace(workspace);
	    // Open is disabled for a workspace that is already open; every other workspace action
	    // stays as the action class left it.
	    if (workspace.isOpen())
		WorkspaceAction.OPEN.setEnabled(false);
	    else
		WorkspaceAction.OPEN.setEnabled(true);
	    popup.add(WorkspaceAction.OPEN);
	    popup.addSeparator();
	    popup.add(ProjectAction.CREATE_WORKSPACE);
	    popup.add(ProjectAction.IMPORT_WORKSPACE);
	    popup.addSeparator();
	    popup.add(WorkspaceAction.RENAME);
	    popup.add(WorkspaceAction.DELETE);
	    popup.addSeparator();
	    popup.add(WorkspaceAction.CLOSE);
	    popup.add(WorkspaceAction.SAVEAS);
	    popup.add(WorkspaceAction.PRINTPAGES);
	    popup.add(WorkspaceAction.PRINTPREVIEW);
	} else if (node instanceof MiningDataSource) {
	    MiningDataSource dataSource = (MiningDataSource)node;
	    DataSourceAction.setDatasource(dataSource);
	    popup.add(DataSourceAction.RENAME);
	    popup.add(DataSourceAction.DUPLICATE);
	    popup.add(DataSourceAction.DELETE);
	    popup.addSeparator();
	    popup.add(DataSourceAction.VARIABLES_DIALOG);
	    popup.add(DataSourceAction.REFRESH_METADATA);
	    popup.add(DataSourceAction.PROFILES);
	    popup.addSeparator();
	    popup.add(DataSourceAction.EXPLORE);
	} else if (node instanceof MiningResults) {
	    MiningResults result = (MiningResults)node;
	    MiningResultsAction.setResult(new MiningResults[] {result});
	    MiningResultsAction.setGuiParent(Main.window);
	    popup.add(MiningResultsAction.OPEN);
	    popup.add(MiningResultsAction.DELETE);
	    // The item is built explicitly so it can be enabled or disabled directly, in addition to
	    // the action itself.
	    JMenuItem registerItem = new JMenuItem(MiningResultsAction.REGISTER);
	    popup.add(registerItem);
	    MiningProject project = Main.getActiveProject();
	    // Register is enabled only when there is an active project whose license is not "Desktop".
	    // With no active project it is disabled.
	    if (project != null && !project.getLicense().equals("Desktop")) { //$NON-NLS-1$
		MiningResultsAction.REGISTER.setEnabled(true);
		registerItem.setEnabled(true);
	    } else {
		MiningResultsAction.REGISTER.setEnabled(false);
		registerItem.setEnabled(false);
	    }
	    popup.add(MiningResultsAction.CREATEDIAGRAM);
	    popup.add(MiningResultsAction.SAVEAS);
	} else if (node instanceof MiningWorkspace[]) {
	    popup.add(ProjectAction.CREATE_WORKSPACE);
	    popup.add(ProjectAction.IMPORT_WORKSPACE);
	} else if (node instanceof MiningDataSource[]) {
	    popup.add(ProjectAction.CREATE_DATASOURCE);
	} else if (node instanceof MiningResults[]) {
	    popup.add(ProjectAction.OPEN_MODEL_PACKAGE);
	} else if (node instanceof MiningProject) {
	    popup.add(ProjectAction.CREATE_DATASOURCE);
	    popup.add(ProjectAction.CREATE_WORKSPACE);
	    popup.add(ProjectAction.IMPORT_WORKSPACE);
	    popup.addSeparator();
	    popup.add(ProjectAction.UPDATE);
	}
	if (popup != null) {
	    // Coordinates are relative to this tree; if either is zero, the popup is made visible
	    // through the no-argument `show`, with no location given here.
	    if (locX != 0 && locY != 0) {
		popup.show(this, locX, locY);
	    } else {
		popup.show();
	    }
	}
    }

    public void maybeShowPopup(MouseEvent e) {
	// A double click goes to doubleClick after `validate`, and no popup is shown for that event.
	if (e.getID() == MouseEvent.MOUSE_CLICKED &&
		e.getClickCount() == 2) {
	    validate();
	    doubleClick(e);
	    return;
	}
	TreePath path = getPathForLocation(e.getX(), e.getY());
	// Clicks that land on no row show nothing.
	if (path == null) {
	    return;
	}
	// The popup opens for the node under the pointer even if the selection differs, although
	// mousePressed normally selected that node already.
	if (e.isMetaDown()) {
	    Object node = path.getLastPathComponent();
	    showPopupFor(node, e.getX(), e.getY());
	}
    }

}
