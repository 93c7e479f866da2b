package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.util.Duplet;
import com.ralnoro.analytics.eminer.visuals.actions.AddNodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.DataSourceAction;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.graphics.components.pfd.PFDAbstractNode;
import com.ralnoro.graphics.components.pfd.PFDKeyAdapter;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDOverview;
import com.ralnoro.graphics.components.pfd.PFDPort;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.graphics.components.pfd.PFDViewListener;
import com.ralnoro.graphics.components.pfd.ui.actions.PFDAbstractAction;
import com.ralnoro.graphics.components.pfd.ui.actions.PFDActionGroup;
import com.ralnoro.graphics.interfaces.LayeredLayoutStrategyInterface;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

class EMPFDView extends PFDView {

    private static final long serialVersionUID = -5019690755483680272L;
    private Point m_lastClickPoint;
    private Diagram m_owner;

    public int XMouseLoc;

    public int YMouseLoc;

    private JPopupMenu popup = null;

    public EMPFDView(Diagram owner) {
        m_owner = owner;
        this.setPopupMenuEnabled(false);

        // Adjust the border space, so that scrollbars always have some context to look at.
        this.getModel().setBorderSpace(50, 50);
        // The workspace stores "HORIZONTAL" or "VERTICAL", while the layout model takes "Right" or
        // "Down". Anything other than "VERTICAL", in any case, gives "Right". A null orientation
        // throws here, because equalsIgnoreCase is called on it.
        String orientation = owner.getWorkspace().getOrientation();
        String modelOrientation = "Right";
        if (orientation.equalsIgnoreCase("VERTICAL")) {
            modelOrientation = "Down";

        }
        this.getModel().setFlowDirection(modelOrientation);
        this.getAccessibleContext().setAccessibleName("Process Flow Diagram");
        // The context menu key opens the popup menu
        this.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("CONTEXT_MENU"), "contextmenu_key_handler");
        this.getActionMap().put("contextmenu_key_handler", CONTEXT_MENU_KEY_HANDLER);
    }

    @Override
    public void doPFDLayout(boolean layoutChanged) {

        super.doPFDLayout(layoutChanged);
        // The cast assumes the PFD layout always implements LayeredLayoutStrategyInterface. The
        // flow direction read back after layout is written to the workspace, so a layout change
        // keeps the saved orientation in step.
        LayeredLayoutStrategyInterface l = (LayeredLayoutStrategyInterface) getPFDLayout();
        String direction = l.getFlowDirection();
        m_owner.getWorkspace().setOrientation(direction);

    }

    private JPopupMenu createDiagramPopup() {
        /*
         * Standard items
         */
        JPopupMenu popup = createPopup();
        popup.add(NodeAction.PASTE);
        popup.add(NodeAction.SELECTALL);
        popup.add(NodeAction.SELECTNODE);

        /*
         * "Layout Across, Down" submenu.
         */
        JMenu lmenu = new JMenu(RB.getString("actions.node.layout.txt"));
        JCheckBoxMenuItem horz = new JCheckBoxMenuItem(NodeAction.LAYOUTACROSS);
        JCheckBoxMenuItem vert = new JCheckBoxMenuItem(NodeAction.LAYOUTDOWN);
        lmenu.add(horz);
        lmenu.add(vert);
        popup.add(lmenu);

        /*
         * Zoom submenu.
         */
        JMenu menu = new JMenu();
        VisualUtilities.setup(menu, RB.getString("menus.main.zoom.txt"));

        JCheckBoxMenuItem z50 = new JCheckBoxMenuItem(WorkspaceAction.ZOOM50);
        JCheckBoxMenuItem z75 = new JCheckBoxMenuItem(WorkspaceAction.ZOOM75);
        JCheckBoxMenuItem z100 = new JCheckBoxMenuItem(WorkspaceAction.ZOOM100);
        JCheckBoxMenuItem z150 = new JCheckBoxMenuItem(WorkspaceAction.ZOOM150);
        JCheckBoxMenuItem z200 = new JCheckBoxMenuItem(WorkspaceAction.ZOOM200);

        JCheckBoxMenuItem zFit = new JCheckBoxMenuItem(WorkspaceAction.ZOOMTOFIT);
        menu.add(z50);
        menu.add(z75);
        menu.add(z100);
        menu.add(z150);
        menu.add(z200);
        menu.add(zFit);
        // Truncation turns the scale into a whole percent, for example 0.75 gives 75. Any scale
        // that is not one of the five fixed levels is shown as "zoom to fit", including one
        // produced by zooming to fit.
        int scale = (int) (getScale() * 100);
        switch (scale) {
        case 50:
            z50.setState(true);
            break;
        case 75:
            z75.setState(true);
            break;
        case 100:
            z100.setState(true);
            break;
        case 150:
            z150.setState(true);
            break;
        case 200:
            z200.setState(true);
            break;
        default:
            zFit.setState(true);
        }
        // Only the exact upper-case workspace values tick a layout item. Any other value, or null,
        // leaves both items unticked.
        String orientation = m_owner.getWorkspace().getOrientation();
        if (orientation != null) {
            if (orientation.equals("HORIZONTAL")) {
                horz.setState(true);
            } else if (orientation.equals("VERTICAL")) {
                vert.setState(true);
            }
        }
        popup.add(menu);
        popup.add(WorkspaceAction.COPYTOCLIPBOARD);
        popup.add(WorkspaceAction.RESETDIAGRAM);
        return popup;
    }

    private JPopupMenu createDisconnectNodePopup() {
        JPopupMenu popup = new JPopupMenu();
        popup.add(NodeAction.DISCONNECTNODE);
        return popup;
    }

    private JPopupMenu createMutliNodesPopup() {
        JPopupMenu popup = new JPopupMenu();
        popup.add(NodeAction.COPY);
        popup.add(NodeAction.CUT);
        popup.add(NodeAction.DELETE);
        popup.add(NodeAction.SELECTNODE);
        popup.add(NodeAction.SELECTALL);
        return popup;

    }

    private JPopupMenu createNodePopup(ToolNode tnode) {
        JPopupMenu popup = new JPopupMenu();

        // The workspace actions are refreshed before the menu is built, so the enabled states
        // match the current selection.
        WorkspaceAction.refresh();

        ComponentInfo ci = null;

        if (tnode != null) {
            ci = tnode.getToolInfo();
        }

        // For a null tool node, or a "ControlPoint" node, the variables item is skipped. A node
        // whose ComponentInfo is frozen (display only) is skipped too.
        if ((tnode != null) && (ci != null) && !(ci.getName().equals("ControlPoint"))) {
            
            //ci.isFreeze will be true when the node is display only
            boolean isVarPresent = !ci.isFreeze() && ci.getPropertyDescriptor("VariableSet") != null;
            if (isVarPresent) {
                //Add variable dialog only for analytical tools which has VariableSet property defined.
                popup.add(NodeAction.VARIABLES_DIALOG);
                popup.addSeparator();
            }
        }

        // Update, Run and Report are added only when tool info was found. When tnode is null, ci
        // also stays null.
        if (ci != null) {
            // Only display the Update and Run item if a tnode has been
            // selected.
            popup.add(NodeAction.UPDATE);
            popup.add(NodeAction.RUN);
            popup.add(NodeAction.REPORT);
        }

        // Results is left out of the menu, rather than greyed out, when its action is disabled.
        if (NodeAction.RESULTS.isEnabled()) {
            popup.add(NodeAction.RESULTS);
        }

        popup.add(NodeAction.PATH_TO_SAS_CODE);
        popup.addSeparator();
        popup.add(NodeAction.CUT);
        popup.add(NodeAction.COPY);
        popup.addSeparator();

        popup.add(NodeAction.DELETE);
        popup.add(NodeAction.RENAME);
        popup.addSeparator();

        popup.add(NodeAction.SELECTALL);
        popup.add(NodeAction.SELECTNODE);

        popup.add(NodeAction.CONNECTNODE);

        // Disconnect is enabled only while the node has at least one connection. The shared
        // action's enabled state is set again each time this menu is built.
        boolean isNodeConnectedWithOtherNodes = VisualUtilities.isNodeConnectedWithOtherNodes(tnode);
        NodeAction.DISCONNECTNODES.setEnabled(isNodeConnectedWithOtherNodes);
        popup.add(NodeAction.DISCONNECTNODES);

        return popup;
    }

    private JPopupMenu createPopup() {

        JPopupMenu popup = new JPopupMenu();
        // The shared data source selection is cleared whenever a diagram popup is built.
        DataSourceAction.datasource = null;
        JMenu menu = new JMenu();
        VisualUtilities.setup(menu, RB.getString("menus.main.addnode.txt"));
        popup.add(menu);

        AddNodeAction[] nodeActions = NodeAction.getAddNodeActions();

        // Keys are lower-case group names, so groups that differ only in case share one submenu.
        // The first tool seen in a group sets the submenu title.
        Map<String, JMenu> semmaGroups = new HashMap<String, JMenu>();
        for (int i = 0; i < nodeActions.length; i++) {
            ComponentInfo tool = nodeActions[i].getTool();
            String semmaGroup = tool.getSemmaGroup();

            // Tools with no semma group are not placed in any submenu.
            if (semmaGroup != null) {
                semmaGroup = semmaGroup.toLowerCase();

                //Continue when the group want to be hide (Never display node)
                if (semmaGroup.equals("hide")) {
                    continue;
                }

                JMenu semmaMenu = null;
                if (!semmaGroups.containsKey(semmaGroup)) {
                    String menuName = tool.getSemmaGroup();

                    try {
                        @SuppressWarnings("deprecation")
                        ResourceBundle rb = Main._products.getPropertyBundle(Main.clientLocale, true);

                        // The property bundle's lookup of this key is compared with the key
                        // itself: when they are equal, the tool's own localized group name is
                        // used. Any failure while looking up the bundle falls back the same way.
                        String rbString = "semma." + menuName + ".txt";
                        menuName = rb.getString(rbString);

                        if (menuName.equalsIgnoreCase(rbString)) {
                            menuName = tool.getLocalizedGroup();
                        }
                    } catch (Exception e) {
                        menuName = tool.getLocalizedGroup();
                    }

                    semmaMenu = new JMenu(menuName);

                    semmaGroups.put(semmaGroup, semmaMenu);
                } else {
                    semmaMenu = semmaGroups.get(semmaGroup);
                }

                semmaMenu.add(nodeActions[i]);
            }
        }

        JMenu addNodeMenu = menu;
        // Submenus are attached in the order the tools tab gives. A group missing from that order
        // is built here but never added to the "Add Node" menu. Each key is removed once it is
        // used, so a repeated entry in the order adds a group only once.
        ArrayList groupOrder = Main.window.getToolsTab().getToolsTabGroupOrder();

        for (Object object : groupOrder) {
            Duplet d = (Duplet) object;

            String key = (String) d.getKey();
            key = key.toLowerCase();

            if (semmaGroups.containsKey(key)) {
                addNodeMenu.add(semmaGroups.get(key));
                semmaGroups.remove(key);
            }
        }

        return popup;
    }

    /**
     * Dispose this panel.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void dispose() {

        // The fields are cleared and the popup destroyed before the listeners are removed, so
        // nothing still held here can be reached through a late event.
        m_owner = null;
        m_lastClickPoint = null;

        VisualUtilities.destroyPopupMenu(popup);

        // Remove PFDView listeners
        this.removeAllListeners(this);

        // The raw listener list is read after the generic listeners are removed. It is read before
        // super.dispose, so the PFDViewListener entries are still present.
        Object[] allListeners = this.listenerList.getListenerList();
        removeAllPFDViewListeners(allListeners);

        removePFDOverview();
        clearActionMap(this.getActionMap());
        // clear accessible context
        this.accessibleContext = null;

        // The children are removed only after the superclass dispose has run.
        super.dispose();
        this.removeAll();

    }

    /**
     * Remove all listeners from the PFDView.
     * 
     * @param view Reference to the PFDView.
     */

    private void removeAllListeners(PFDView view) {

        // Remove mouse listeners.
        EventListener[] listeners = view.getMouseListeners();
        removeAllMouseListeners(listeners, view);

        // Remove mouse motion listeners.
        listeners = view.getMouseMotionListeners();
        removeAllMouseMotionListeners(listeners, view);

        // Remove property change listeners.
        listeners = view.getPropertyChangeListeners();
        removeAllPropertyChangeListeners(listeners, view);

        // Remove the key adapter listener.
        view.removeKeyListener(view.getDefaultKeyAdapter());

        // Remove the PFDModel listener.
        if (view.getModel() != null) {
            view.getModel().removePFDModelListener(view);
        }

    }

    /**
     * Remove all PFDView listeners from the PFDView.
     * 
     * @param allListeners The list of listeners.
     */

    private void removeAllPFDViewListeners(Object[] allListeners) {

        // The list holds pairs of listener class and listener instance.

        if (allListeners != null) {
            // The array holds pairs: even index is the listener class, odd index is the instance.
            // The loop walks backwards in steps of two from the last pair, so removing an entry
            // does not move the pairs still to be visited.
            for (int index = allListeners.length - 2; index >= 0; index -= 2) {
                if (allListeners[index] == PFDViewListener.class) {
                    removePFDViewListener((PFDViewListener) allListeners[index + 1]);
                }
            } // End FOR loop
        } // End if

    }

    /**
     * Remove the PFDOverview and all accompanying listeners.
     */

    @SuppressWarnings("deprecation")
    private void removePFDOverview() {

        // Only the first PFDOverview found among the overview panel's children is torn down.
        Component[] components = getOverviewPanel().getComponents();
        PFDOverview overview = null;

        //  Get the PFDOverview reference.

        if (components != null) {
            for (int index = 0; index < components.length; index++) {
                if (components[index] instanceof PFDOverview) {
                    overview = (PFDOverview) components[index];
                    break;
                }
            }
        }

        // Remove all listeners from the overview.

        if (overview != null) {

            //  Clear PFDOverview's actionmap
            ActionMap actionMap = overview.getActionMap();

            // Removed all PFD actions.

            clearActionMap(actionMap);

            // Removed all listeners.

            removeAllListeners(overview);

            // Make sure the view is dropped.

            overview.dispose();
            overview.removeAll();
        }

    }

    /**
     * Remove all the actions from the actionMap.
     * 
     * @param actionMap The actionMap containing all the actions.
     */

    private void clearActionMap(ActionMap actionMap) {

        PFDAbstractAction action;
        PFDActionGroup group;

        // Check if the action map is null.

        if (actionMap != null) {
            // Each PFD action's own property listeners, group membership and view reference are
            // released before the map is cleared. Clearing the map alone would leave the action
            // reachable through its group.
            Object[] keys = actionMap.allKeys();

            // Clear the array.

            if (keys != null) {
                for (int index = 0; index < keys.length; index++) {
                    Action entry = actionMap.get(keys[index]);
                    if (entry instanceof PFDAbstractAction) {
                        action = (PFDAbstractAction) entry;
                        // clear all PropertyChange listener
                        PropertyChangeListener[] listeners = action.getPropertyChangeListeners();
                        if (listeners != null) {
                            for (int i = 0; i < listeners.length; i++) {
                                action.removePropertyChangeListener(listeners[i]);
                            }
                        }
                        // Remove from the group.
                        group = action.getGroup();
                        if (group != null)
                            group.removeAction(action);

                        // Reset the view reference.

                        action.setView(null);
                    }
                } // End FOR loop
            } // End if

            // Clear the action map.

            actionMap.clear();
        } // End if

    }

    /**
     * Remove all the mouse listeners from the PFDView.
     * 
     * @param listeners The list of mouse listeners.
     * @param view Reference to the PFDView.
     */

    private void removeAllMouseListeners(EventListener[] listeners, PFDView view) {

        // Remove all the listeners.

        if (listeners != null) {
            for (int index = 0; index < listeners.length; index++) {
                view.removeMouseListener((MouseListener) listeners[index]);
            }
        }

    }

    /**
     * Remove all the mouse motion listeners from the PFDView.
     * 
     * @param listeners The list of mouse motion listeners.
     * @param view Reference to the PFDView.
     */

    private void removeAllMouseMotionListeners(EventListener[] listeners, PFDView view) {

        // Remove all the listeners.

        if (listeners != null) {
            for (int index = 0; index < listeners.length; index++) {
                view.removeMouseMotionListener((MouseMotionListener) listeners[index]);
            }
        }

    }

    /**
     * Remove all the property change listeners from the PFDView.
     * 
     * @param listeners The list of property change listeners.
     * @param view Reference to the PFDView.
     */

    private void removeAllPropertyChangeListeners(EventListener[] listeners, PFDView view) {

        // Remove all the listeners.

        if (listeners != null) {
            for (int index = 0; index < listeners.length; index++) {
                view.removePropertyChangeListener((PropertyChangeListener) listeners[index]);
            }
        }

    }

    public Diagram getDiagram() {
        return m_owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        // save the click point for use in menu action
        // such as paste
        XMouseLoc = e.getX();
        YMouseLoc = e.getY();
        // The same Point instance is reused and handed to NodeAction, so actions such as paste see
        // the latest click location.
        if (m_lastClickPoint == null)
            m_lastClickPoint = new Point(XMouseLoc, YMouseLoc);
        else
            m_lastClickPoint.setLocation(XMouseLoc, YMouseLoc);
        NodeAction.setPoint(m_lastClickPoint);
        // The popup trigger is checked on click, press and release, because which mouse event is
        // the trigger depends on the platform.
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    /**
     * @param b sets if PFDView besides keyboard events even mouse and cursor respond.
     * This function is needed in case of disable DisplayOnly node editing ability.
     */
    public void PFDViewerEnabled(boolean b) {
        // Disabling sets a wait cursor and turns keyboard and mouse input off together. Enabling
        // restores the default cursor.
        this.setKeyboardEnabled(b);
        this.setMouseEnabled(b);
        if (b) {
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        } else {
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        }
    }

    /**
     * Popup menu for ToolNode.
     */
    public void showPopupForToolNode(PFDPrimitive[] primitives, int locX, int locY) {
        PFDPrimitive p;
        VisualUtilities.destroyPopupMenu(popup);

        p = null;
        // If no primitives are selected, then just pop up the
        // menu.

        primitives = getSelectedPrimitives();
        // With more than one item selected, the multi-node menu is used if any of them is a
        // ToolNode. Otherwise only Disconnect is offered, for example when only links are
        // selected.
        if (primitives.length > 1) {
            boolean isToolNode = false;
            for (int i = 0; i < primitives.length; i++) {
                p = primitives[i];

                if (p instanceof ToolNode) {
                    isToolNode = true;
                    break;
                }
            }
            if (isToolNode) {
                popup = createMutliNodesPopup();
            } else {
                // disconnect menu item for PFDLink selecting
                popup = createDisconnectNodePopup();
            }
        } else if (primitives.length == 1) {
            // If there is only one primitive selected,
            // then perform a special popup menu.
            p = primitives[0];

            if (p == null) {
                popup = createDiagramPopup();
            } else {
                // If the node selected is a ToolNode, then populate
                // the menu.

                if (p instanceof ToolNode) {
                    popup = createNodePopup((ToolNode) p);
                } else if (p instanceof PFDLink) {
                    // disconnect menu item for PFDLink selecting
                    popup = createDisconnectNodePopup();
                }

            } // End ELSE
        } else {
            popup = createDiagramPopup();
        }

        if (popup != null) {
            // The incoming x replaces XMouseLoc only when both coordinates are non-zero; otherwise
            // the last stored x is kept. The incoming y is always used. For example, (0, 40) keeps
            // the old x and uses y = 40.
            if (locX != 0 && locY != 0){
                XMouseLoc = locX;
            }
            else{
                popup.setEnabled(true);
            }
            YMouseLoc = locY;
            // The shown location is stored as the point the context-menu key handler reuses next
            // time.
            NodeAction.point = new Point(XMouseLoc, YMouseLoc);
            popup.show(EMPFDView.this, XMouseLoc, YMouseLoc);
        }

    }

    /**
     * Handler proxy for the contextmenu key.
     * An implementation is needed because PFDView and
     * PFDOverview use different PopupMenus, with a different
     * implementation of paste action.
     */
    private final Action CONTEXT_MENU_KEY_HANDLER = new AbstractAction() {
        private static final long serialVersionUID = -5727008420154854004L;

        public void actionPerformed(ActionEvent ae) {
            // Primitive at mouse location is ignored
            // So get only the selected objects
            PFDPrimitive[] primitives = getSelectedPrimitives();
            Rectangle r = EMPFDView.this.getBounds();
            // Use the last stored popup point as the location
            Point rv = NodeAction.point;
            r.x = rv.x;
            r.y = rv.y;
            showPopupForToolNode(primitives, r.x, r.y);
        }
    };

    /**
     * Popup menu for ToolNode.
     */
    public void showPopup(MouseEvent e) {
        PFDPrimitive[] primitives = getSelectedPrimitives();
        showPopupForToolNode(primitives, e.getX(), e.getY());
    }

    @Override
    public AccessibleContext getAccessibleContext() {
        // The context is created lazily, so it is rebuilt after dispose sets it to null.
        if (accessibleContext == null) {
            accessibleContext = new AccessibleEMPFDView();
        }
        return accessibleContext;
    }

    protected class AccessibleEMPFDView extends JPanel.AccessibleJPanel {
        private static final long serialVersionUID = -5181168379720227031L;

        protected AccessibleEMPFDView() {
            super();
        }

        @Override
        public String getAccessibleName() {
            String s = "Process Flow Diagram. ";
            PFDPrimitive[] primitives = getSelectedPrimitives();
            if (primitives != null && primitives.length == 1) {
                PFDPrimitive p = primitives[0];
                if (p != null) {
                    if (p instanceof ToolNode) {
                        s += " Node " + ((ToolNode) p).getDescription() + " is selected.";
                    } else if (p instanceof PFDLink) {
                        PFDLink link = (PFDLink) p;
                        PFDPort from = link.getFromPort();
                        PFDPort to = link.getToPort();
                        if (from != null && to != null) {
                            String fromNode = null;
                            String toNode = null;

                            PFDAbstractNode fn = from.getParentNode();
                            if (fn instanceof ToolNode) {
                                fromNode = ((ToolNode) fn).getDescription();
                            } else {
                                // When either end of the link is not a ToolNode, or both ends have
                                // the same description, only the base text is announced.
                                return s;
                            }
                            PFDAbstractNode tn = to.getParentNode();
                            if (tn instanceof ToolNode) {
                                toNode = ((ToolNode) tn).getDescription();
                            } else {
                                return s;
                            }
                            if (fromNode != null && toNode != null) {
                                if (fromNode.equals(toNode)) {
                                    return s;
                                } else {
                                    s += " Link from " + fromNode + " to " + toNode + " is selected.";
                                }
                            }
                        }

                    }
                }
            }
            return s;
        }
    }

    protected static class EMPFDViewKeyAdapter extends PFDKeyAdapter {
        /**
         * All three handlers are empty, so this adapter consumes nothing and acts on no key.
         */
        public void keyPressed(KeyEvent event) {
        }

        public void keyReleased(KeyEvent event) {
        }

        public void keyTyped(KeyEvent event) {
        }
    }

}
// End of EMPFDView class definition.
