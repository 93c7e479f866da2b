/*
 * Holds a fixed set of shared Swing actions for a workflow diagram, plus one add action per
 * displayable tool, and keeps their enabled state in step with the current workspace. setDiagram
 * stores the diagram and its workspace in static fields and calls refresh. refresh first switches
 * most actions off, then turns them back on from the workspace status bits and the current
 * selection. Each action's type code, set in the constructor, picks its label and icon. In
 * actionPerformed it also decides whether the action first disables editing actions before handing
 * itself to workspaceManager.execute.
 */
package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.visuals.Diagram;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.ToolNode;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Every instance shares the static diagram, workspace and context fields, so the constants below
 * see one diagram and one workspace, and their enabled state is set from the static refresh.
 */
public class NodeAction extends EMAction {
    private static final long serialVersionUID = 4050706450116646467L;

    /**
     * Derived from m_diagram in setDiagram; when it is null, refresh leaves the actions it resets
     * disabled.
     */
    private static MiningWorkspace m_workspace;

    /**
     * Current diagram; refresh reads its node count to decide SELECTALL and SELECTNODE.
     */
    private static Diagram m_diagram;

    /**
     * Public context values shared by all actions; point and toolName are set through the setters
     * below, and info is cleared after each ADD dispatch.
     */
    public static Point point;

    public static String toolName;

    /**
     * node and info are volatile, so a write from one thread is visible to reads on another
     * without locking.
     */
    public volatile static String node;

    public volatile static String info;

    public static ToolNode toolNode;

    /**
     * Type codes stored in m_type; the constructor and actionPerformed both switch on them, so
     * each code must stay distinct from the others.
     */
    protected static final int ID_OPEN = 0;

    protected static final int ID_DELETE = 2;

    protected static final int ID_ADD = 4;

    protected static final int ID_UPDATE = 6;

    protected static final int ID_RUN = 7;

    protected static final int ID_REPORT = 8;

    protected static final int ID_STOPRUN = 9;

    protected static final int ID_RESULTS = 10;

    protected static final int ID_LAYOUT = 11;

    protected static final int ID_DISCONNECTNODE = 12;

    protected static final int ID_SELECTALL = 13;

    protected static final int ID_COPY = 14;

    protected static final int ID_PASTE = 15;

    protected static final int ID_ZOOM = 16;

    protected static final int ID_VARIABLES_DIALOG = 17;

    protected static final int ID_RENAME = 18;

    protected static final int ID_IMPORTS_DIALOG = 19;

    protected static final int ID_CUT = 20;

    protected static final int ID_LAYOUTDOWN = 21;

    protected static final int ID_LAYOUTACROSS = 22;

    protected static final int ID_PATH_TO_SAS_CODE = 23;

    protected static final int ID_CONNECTNODE = 24;

    protected static final int ID_SELECTNODE = 25;
    
    protected static final int ID_DISCONNECTNODES = 26;
    
    protected static final int ID_GROUPNODES = 27;

    /**
     * Shared action instances created during class initialization, before the static block below,
     * so the refresh call there can already reach them.
     */
    public static final NodeAction OPEN = new NodeAction(ID_OPEN);

    public static final NodeAction DELETE = new NodeAction(ID_DELETE);

    public static final NodeAction ADD = new NodeAction(ID_ADD);

    public static final NodeAction UPDATE = new NodeAction(ID_UPDATE);

    public static final NodeAction RUN = new NodeAction(ID_RUN);

    public static final NodeAction REPORT = new NodeAction(ID_REPORT);

    public static final NodeAction STOPRUN = new NodeAction(ID_STOPRUN);

    public static final NodeAction RESULTS = new NodeAction(ID_RESULTS);

    public static final NodeAction LAYOUT = new NodeAction(ID_LAYOUT);

    public static final NodeAction DISCONNECTNODE =
            new NodeAction(ID_DISCONNECTNODE);
    
    public static final NodeAction DISCONNECTNODES =
            new NodeAction(ID_DISCONNECTNODES);
    
    public static final NodeAction GROUPNODES = new NodeAction(ID_GROUPNODES);

    public static final NodeAction SELECTALL = new NodeAction(ID_SELECTALL);

    public static final NodeAction COPY = new NodeAction(ID_COPY);

    public static final NodeAction PASTE = new NodeAction(ID_PASTE);

    public static final NodeAction ZOOM = new NodeAction(ID_ZOOM);

    public static final NodeAction VARIABLES_DIALOG =
            new NodeAction(ID_VARIABLES_DIALOG);

    public static final NodeAction IMPORTS_DIALOG =
            new NodeAction(ID_IMPORTS_DIALOG);

    public static final NodeAction RENAME = new NodeAction(ID_RENAME);

    public static final NodeAction CUT = new NodeAction(ID_CUT);

    public static final NodeAction LAYOUTDOWN = new NodeAction(ID_LAYOUTDOWN);

    public static final NodeAction LAYOUTACROSS =
            new NodeAction(ID_LAYOUTACROSS);

    public static final NodeAction PATH_TO_SAS_CODE =
            new NodeAction(ID_PATH_TO_SAS_CODE);

    public static final NodeAction CONNECTNODE = new NodeAction(ID_CONNECTNODE);

    public static final NodeAction SELECTNODE = new NodeAction(ID_SELECTNODE);

    /**
     * Starts empty so refresh and getAddNodeActions still work when no component map is available;
     * the static block replaces it with one AddNodeAction per displayable tool.
     */
    private static AddNodeAction[] nodeActions = {};

    /**
     * Type code fixed at construction; the no-argument constructor leaves it at 0, which equals
     * ID_OPEN.
     */
    private int m_type;

    static {
        // Builds the add-node actions from the registered tools; when Main.getComponents returns
        // null the array stays empty.
        ComponentMap components = Main.getComponents();
        if (components != null) {
            ComponentInfo[] tools = components.getTools();
            // This first pass counts excluded tools only to size the list. A tool that has a blank
            // group and is also no-display is counted twice, and Math.max keeps the capacity from
            // going negative. For example, 3 tools, 2 of them blank and no-display, give 3-2-2 =
            // -1, so the capacity is 0 and the list grows as needed.
            int blankGroupCount = 0;
            int noDisplayToolsCount = 0;
            for (int i = 0; i < tools.length; i++) {
                String group = tools[i].getSemmaGroup();
                if (group == null || group.trim().equals("")) {
                    blankGroupCount += 1;
                }
                boolean noDisplay = tools[i].isNoDisplay();
                if (noDisplay == true) {
                    noDisplayToolsCount += 1;
                }
            }
            
            ArrayList<AddNodeAction> nodeActionsList =  new ArrayList<AddNodeAction>( Math.max(0, tools.length - blankGroupCount - noDisplayToolsCount) );

            for (int i = 0; i < tools.length; i++) {
                String group = tools[i].getSemmaGroup();
                boolean noDisplay = tools[i].isNoDisplay();
                // A tool gets an add action only if its group is non-null, not blank after
                // trimming, and it is not marked no-display.
                if ((group != null) && !group.trim().equals("") && !noDisplay) {
                    nodeActionsList.add(new AddNodeAction(tools[i]));
                }
            }
                nodeActions = new AddNodeAction[nodeActionsList.size()];
                // toArray fills the presized array and returns it, keeping list order, which
                // follows the tool order.
                nodeActions = nodeActionsList.toArray(nodeActions);

        }
        // Runs while no diagram is set yet, so it disables the actions it resets and returns
        // early.
        refresh();
    }

    /**
     * Filters the cached add actions by the active project's licence check; the result is a new
     * array on each call, keeps the cached order, and is empty when no project is active.
     */
    public static AddNodeAction[] getAddNodeActions() {
        ArrayList<AddNodeAction> list = new ArrayList<AddNodeAction>();
        MiningProject project = Main.getActiveProject();
        if (project == null) {
            return new AddNodeAction[0];
        }
        for (int i = 0; i < nodeActions.length; i++) {
            AddNodeAction na = nodeActions[i];
            if (project.isLicensed(na.getTool())) {
                list.add(na);
            }
        }

        return list.toArray(new AddNodeAction[0]);
    }

    protected NodeAction() {
    }

    /**
     * Maps the type code to a localized label from RB and, for a few types, a 16-pixel icon loaded
     * through ImageLoader.
     */
    protected NodeAction(int type) {
        m_type = type;
        String name = null;
        Icon icon = null;
        switch (m_type) {

        case ID_OPEN:
            name = RB.getString("actions.file.open.txt");
            icon = new ImageIcon(ImageLoader.getIcon("Open.gif", 16));
            break;

        case ID_DELETE:
            name = RB.getString("actions.edit.delete.txt");
            break;

        case ID_ADD:
            name = RB.getString("actions.node.add.txt");
            break;

        case ID_UPDATE:
            name = RB.getString("actions.node.update.txt");
            icon = new ImageIcon(ImageLoader.getIcon("Refresh.gif", 16));
            break;

        case ID_RUN:
            name = RB.getString("actions.node.run.txt");
            icon =
                    new ImageIcon(ImageLoader.getIcon("RunningPerson.gif", 16));
            break;

        case ID_REPORT:
            name = RB.getString("actions.node.report.txt");
            icon =
                    new ImageIcon(ImageLoader
                            .getIcon("NewMiningResult.gif", 16));
            break;

        case ID_STOPRUN:
            name = RB.getString("actions.node.stoprun.txt");
            icon = new ImageIcon(ImageLoader.getIcon("StopSign.gif", 16));
            break;

        case ID_RESULTS:
            name = RB.getString("actions.node.results.txt");
            icon =
                    new ImageIcon(ImageLoader
                            .getIcon("ResultsTableGraph.gif", 16));
            break;

        case ID_LAYOUT:
            name = RB.getString("actions.node.layout.txt");
            break;

        case ID_DISCONNECTNODE:
        	name = RB.getString("actions.node.disconnect.txt");
        	break;

        case ID_DISCONNECTNODES:
            name = RB.getString("actions.node.disconnectnodes.txt");
            break;
      	    
        case ID_SELECTALL:
            name = RB.getString("menus.main.selectAll.txt");
            break;

        case ID_COPY:
            name = RB.getString("menus.main.copy.txt");
            break;

        case ID_PASTE:
            name = RB.getString("menus.main.paste.txt");
            break;

        case ID_ZOOM:
            name = RB.getString("menus.main.zoom.txt");
            break;

        case ID_VARIABLES_DIALOG:
            name = RB.getString("actions.datasource.editvars.txt");
            break;

        case ID_RENAME:
            name = RB.getString("actions.edit.rename.txt");
            break;

        case ID_IMPORTS_DIALOG:
            name = RB.getString("actions.node.imports.txt");
            break;

        case ID_CUT:
            name = RB.getString("actions.common.cut.txt");
            break;

        case ID_LAYOUTDOWN:
            name = RB.getString("actions.node.layout.vertical.txt");
            break;

        case ID_LAYOUTACROSS:
            name = RB.getString("actions.node.layout.horizontal.txt");
            break;

        case ID_PATH_TO_SAS_CODE:
            name = RB.getString("actions.batchexport.txt");
            icon =
                    new ImageIcon(ImageLoader.getIcon("SASProgramFile.gif", 16));
            break;

        case ID_CONNECTNODE:
        	name = RB.getString("actions.node.connectnode.txt");
        	break;

        case ID_SELECTNODE:
        	name = RB.getString("actions.node.selectnode.txt");
        	break;
        	
        case ID_GROUPNODES:
        	// The only label here not read from the resource bundle.
        	name = "Group Nodes";
        	break;

        // Unknown codes get an empty label and no icon.
        default:
            name = "";

            break;
        }

      VisualUtilities.setupAction(this, name);

        // Types without an icon leave SMALL_ICON unset.
        if (icon != null) {
            this.putValue(Action.SMALL_ICON, icon);
        }
    }

    /**
     * Passing null clears both the diagram and the workspace, which makes refresh switch off
     * everything it resets.
     */
    public static void setDiagram(Diagram newDiagram) {
        m_diagram = newDiagram;
        m_workspace = m_diagram == null ? null : m_diagram.getWorkspace();
        refresh();
    }

    /**
     * Recomputes enabled state. Most shared actions, the related EditAction and WorkspaceAction
     * entries and every add action are switched off first, then re-enabled step by step, so each
     * early return leaves them off.
     */
    public static void refresh() {
        OPEN.setEnabled(false);
        DELETE.setEnabled(false);
        COPY.setEnabled(false);
        CUT.setEnabled(false);
        EditAction.DELETE.setEnabled(false);
        EditAction.RENAME.setEnabled(false);
        PATH_TO_SAS_CODE.setEnabled(false);
        ADD.setEnabled(false);
        UPDATE.setEnabled(false);
        CONNECTNODE.setEnabled(false);
        DISCONNECTNODES.setEnabled(false);
        SELECTNODE.setEnabled(false);
        RUN.setEnabled(false);
        REPORT.setEnabled(false);
        RESULTS.setEnabled(false);
        STOPRUN.setEnabled(false);
        LAYOUT.setEnabled(false);
        LAYOUTDOWN.setEnabled(false);
        LAYOUTACROSS.setEnabled(false);
        ZOOM.setEnabled(false);
        WorkspaceAction.COPYTOCLIPBOARD.setEnabled(false);
        VARIABLES_DIALOG.setEnabled(false);
        IMPORTS_DIALOG.setEnabled(false);

        // PASTE follows the state of the edit menu's paste action.
        PASTE.setEnabled(EditAction.PASTE.isEnabled());

        for (int i = 0; i < nodeActions.length; i++) {
            nodeActions[i].setEnabled(false);
        }

        if (m_workspace == null) {
            return;
        }

        // A failing status read is passed to ExceptionHandler and leaves everything off; this and
        // the other early returns also skip the ControlAction refreshes at the end.
        int status = 0;
        try {
            status = m_workspace.getStatus();
        }
        catch (Throwable e) {
            ExceptionHandler.handle(e);

            return;

        }

        // Status bits: 2 = project loaded, 4 = flow running, 0x10 = flow reporting
        if ((status & 2) == 0) {
            return;
        }

        // For example, status 6 (2|4) is loaded and running, so only STOPRUN can come on, and only
        // while no stop is in progress; status 0x12 is reporting, where STOPRUN stays off too.
        boolean running = (status & 4) != 0;
        boolean reporting = (status & 0x10) != 0;

        if (running || reporting) {
            if (running) {
                if (m_workspace.isFlowStopInProgress()) {
                    STOPRUN.setEnabled(false);
                }
                else {
                    STOPRUN.setEnabled(true);
                }
            }
        }
        else {
            // Idle branch: SELECTALL and SELECTNODE need at least one node and are only touched
            // when a diagram is set.
            if (m_diagram != null) {
                SELECTALL.setEnabled((m_diagram.getNodeCount() != 0));
				SELECTNODE.setEnabled((m_diagram.getNodeCount() != 0));
            }

            ADD.setEnabled(true);
            LAYOUT.setEnabled(true);
            LAYOUTDOWN.setEnabled(true);
            LAYOUTACROSS.setEnabled(true);
            ZOOM.setEnabled(true);
            WorkspaceAction.COPYTOCLIPBOARD.setEnabled(true);

            // With no selection nsel is 0, which leaves every selection-based action below off.
            Object[] objects = workspaceManager.getSelectedObjects();
            int nsel = objects.length;

            // A ToolNode whose getToolInfo is null counts as unknown; any one of them in the
            // selection enables RESULTS.
            boolean someAreUnknown = false;
            for (int i = 0; i < nsel; i++) {
                Object o = objects[i];
                if (o instanceof ToolNode) {
                    ToolNode tn = (ToolNode) o;
                    if (tn.getToolInfo() == null) {
                        someAreUnknown = true;
                    }
                }
            }

            if (someAreUnknown) {
                RESULTS.setEnabled(true);
            }

            // Single-node actions need exactly one selected object that is a ToolNode; for an
            // unknown node only connect, disconnect, SAS code path and rename come on.
            if (nsel == 1 && objects[0] instanceof ToolNode) {

                if (!someAreUnknown) {

                    OPEN.setEnabled(true);
                    VARIABLES_DIALOG.setEnabled(true);
                    IMPORTS_DIALOG.setEnabled(true);

                    ToolNode tn = (ToolNode) objects[0];
                    ComponentInfo ci = tn.getToolInfo();
                    // RESULTS stays off for a node whose tool is named ControlPoint.
                    RESULTS.setEnabled(ci == null ? false : !ci.getName()
                            .equals("ControlPoint"));
                    UPDATE.setEnabled(true);
                    RUN.setEnabled(true);
                    REPORT.setEnabled(true);
                }
                CONNECTNODE.setEnabled(true);
                DISCONNECTNODES.setEnabled(true);
                PATH_TO_SAS_CODE.setEnabled(true);
                EditAction.RENAME.setEnabled(true);
            }

            // Delete, copy and cut work on any non-empty selection, whatever the object types. For
            // example, two ToolNodes with one unknown turn on RESULTS, DELETE, COPY and CUT, while
            // OPEN stays off.
            DELETE.setEnabled(nsel > 0);
            EditAction.DELETE.setEnabled(nsel > 0);
            COPY.setEnabled(nsel > 0);
            CUT.setEnabled(nsel > 0);

            // The idle branch re-enables every cached add action without the licence filter;
            // getAddNodeActions applies that filter.
            for (int i = 0; i < nodeActions.length; i++) {
                nodeActions[i].setEnabled(true);
            }
        }

        // Reached in the running, reporting and idle cases alike, after this class has set its own
        // actions.
        ControlAction.RUN.refresh();
        ControlAction.STOP.refresh();
        ControlAction.UPDATE.refresh();

    }

    /**
     * Returns the active workspace.
     * @return Active Workspace
     */
    public static MiningWorkspace getWorkspace() {
        return m_workspace;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Most types hand the action to workspaceManager.execute unchanged; types with no case
        // here, such as LAYOUT and ZOOM, do nothing on action.
        switch (m_type) {

        case ID_OPEN:
        case ID_DELETE:
        case ID_UPDATE:
        case ID_RESULTS:
        case ID_DISCONNECTNODE:
        case ID_SELECTALL:
        case ID_COPY:
        case ID_PASTE:
        case ID_VARIABLES_DIALOG:
        case ID_RENAME:
        case ID_IMPORTS_DIALOG:
        case ID_CUT:
        case ID_LAYOUTDOWN:
        case ID_LAYOUTACROSS:
        case ID_PATH_TO_SAS_CODE:
        case ID_CONNECTNODE:
        case ID_SELECTNODE:
        case ID_DISCONNECTNODES:
            workspaceManager.execute(this);
            break;

        case ID_ADD:
            workspaceManager.execute(this);
            // Clears the shared info after the add has been dispatched, so it is null for whatever
            // runs next.
            setInfo(null);
            break;

        case ID_RUN:
        case ID_REPORT:
            // Switches editing actions off before the run or report is handed over; they stay off
            // until refresh recomputes them from the workspace status.
            DELETE.setEnabled(false);
            ADD.setEnabled(false);
            DELETE.setEnabled(false);
            COPY.setEnabled(false);
            CUT.setEnabled(false);
            UPDATE.setEnabled(false);
            RUN.setEnabled(false);
            REPORT.setEnabled(false);
            PATH_TO_SAS_CODE.setEnabled(false);
            LAYOUT.setEnabled(false);
            LAYOUTACROSS.setEnabled(false);
            LAYOUTDOWN.setEnabled(false);
            ZOOM.setEnabled(false);
            CONNECTNODE.setEnabled(false);
            DISCONNECTNODES.setEnabled(false);
            SELECTNODE.setEnabled(false);
            WorkspaceAction.COPYTOCLIPBOARD.setEnabled(false);
            workspaceManager.execute(this);
            break;

        case ID_STOPRUN:
            workspaceManager.execute(this);
            break;

        case ID_GROUPNODES:
        	// group nodes
        	workspaceManager.execute(this);
        	break;
        }
    }

    /**
     * Plain setters for the shared static context; they make no checks and store null as given.
     */
    public static void setInfo(String newInfo) {
        info = newInfo;
    }

    public static void setPoint(Point newPoint) {
        point = newPoint;
    }

    public static void setToolName(String newToolName) {
        toolName = newToolName;
    }



}
