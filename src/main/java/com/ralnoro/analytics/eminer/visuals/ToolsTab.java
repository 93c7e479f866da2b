/*
 * Builds a non-floating toolbar holding a bottom-placed tabbed pane. Each tab is a panel of
 * ToolsButtons, one for each displayable tool in the given ComponentMap, grouped by the tool's
 * semma group. Six built-in groups are created first, and other groups get tabs as tools name
 * them. The toolbar stays hidden until a project is activated: activation hides unlicensed buttons
 * and drops tabs left with no visible button, and deactivation restores the tabs in _groups order
 * and shows the hidden buttons again. Tool selection is sent to ItemListeners as a ToolMetadata
 * item.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.util.Duplet;
import com.ralnoro.analytics.eminer.visuals.actions.HelpAction;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.help.CSH;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/** A JToolBar subclass holding tabs of buttons for the user to choose the
 * tools they'd like to use.
 */

public class ToolsTab extends JToolBar implements ItemSelectable, ProjectActivationListener {

    private static final long serialVersionUID = -5739892939386736649L;
    /**
     * Registered listeners, kept in registration order; addItemListener rejects duplicates.
     */
    private ArrayList m_itemListeners = new ArrayList();

    /**
     * Tool last passed to setSelectedTool; it stays null until then, and getSelectedObjects
     * reports null as an empty array.
     */
    ComponentInfo m_selectedTool;

    private static final Logger logger = Logger.getLogger(ToolsTab.class);

    private JTabbedPane tabber;

    /**
     * Buttons hidden by projectActivated, kept so that projectDeactivated can make them visible
     * again; the list is cleared after each restore.
     */
    private ArrayList _hiddenButtons = new ArrayList();
    /**
     * Maps a group key (the six upper-case built-in keys, or a tool's group string as given) to
     * the panel shown as its tab.
     */
    private Map _tabs = new HashMap();
    /**
     * Ordered Duplets of group key and tab title; projectDeactivated rebuilds the tabs in this
     * order, so each key added here must also be in _tabs.
     */
    private ArrayList _groups = new ArrayList();
    /**
     * Every button created, including HIDE-group buttons that sit on no panel; setToolTipMode
     * walks this list.
     */
    private ArrayList _buttons = new ArrayList();
    
    public static final String TOOLTIPS_NONE = "NONE";
    public static final String TOOLTIPS_NAME = "NAME";
    public static final String TOOLTIPS_NAME_AND_DESC = "NAME_DESCRIPTION";

    /** make the tools tab from a ToolMap */
    public ToolsTab(ComponentMap tools) {
        tabber = new JTabbedPane(JTabbedPane.BOTTOM, JTabbedPane.SCROLL_TAB_LAYOUT);
        setPreferredSize(new Dimension(600, 30));
        setFloatable(false);
        Iterator iterator = tools.iterator();
        JPanel sample = new JPanel();
        JPanel explore = new JPanel();
        JPanel modify = new JPanel();
        JPanel model = new JPanel();
        JPanel assess = new JPanel();
        JPanel utility = new JPanel();
        FlowLayout layout = new FlowLayout (FlowLayout.LEFT);
        sample.setLayout(layout);
        explore.setLayout(layout);
        modify.setLayout(layout);
        model.setLayout(layout);
        assess.setLayout(layout);
        utility.setLayout(layout);
        tabber.add(RB.getString("semma.SAMPLE.txt"), sample);
        tabber.add(RB.getString("semma.EXPLORE.txt"), explore);
        tabber.add(RB.getString("semma.MODIFY.txt"), modify);
        tabber.add(RB.getString("semma.MODEL.txt"), model);
        tabber.add(RB.getString("semma.ASSESS.txt"), assess);
        tabber.add(RB.getString("semma.UTILITY.txt"), utility);
        _groups.add(new Duplet("SAMPLE", RB.getString("semma.SAMPLE.txt")));
        _groups.add(new Duplet("EXPLORE", RB.getString("semma.EXPLORE.txt")));
        _groups.add(new Duplet("MODIFY", RB.getString("semma.MODIFY.txt")));
        _groups.add(new Duplet("MODEL", RB.getString("semma.MODEL.txt")));
        _groups.add(new Duplet("ASSESS", RB.getString("semma.ASSESS.txt")));
        _groups.add(new Duplet("UTILITY", RB.getString("semma.UTILITY.txt")));
        _tabs.put("SAMPLE", sample);
        _tabs.put("EXPLORE", explore);
        _tabs.put("MODIFY", modify);
        _tabs.put("MODEL", model);
        _tabs.put("ASSESS", assess);
        _tabs.put("UTILITY", utility);
        
        // A tool gets no button when it has no icon, a null or blank group, or its no-display flag
        // set.
        while (iterator.hasNext()) {
            ComponentInfo ti = (ComponentInfo) iterator.next();
            if (ti.getIcon() == null) continue;

            String group = ti.getSemmaGroup();
            boolean noDisplay = ti.isNoDisplay();
            if (group == null || group.trim().equals("") || true == noDisplay) continue;

            try {
                String name = ti.getName();

                // The button goes into _buttons before the HIDE check, so tools in the HIDE group
                // still get tooltip mode updates.
                ToolsButton btn = new ToolsButton(ti.getSmallIcon(), this);
                btn.setToolInfo(ti);
                _buttons.add(btn);

                // determine which "panel" the jbutton needs to go on
                String groupUpper = group.toUpperCase();
                
                //HIDE is a reserved word used to hide client visual component
                if ( groupUpper.equals("HIDE") ) continue;

                // The lookup uses the group string as given, not groupUpper, so "SAMPLE" lands on
                // the built-in tab while "Sample" gets a tab of its own.
                JPanel panel = (JPanel) _tabs.get(group);

                // if the panel doesn't exist for the "group" variable, make it
                if (panel == null) {
                    panel = new JPanel ();
                    panel.setLayout (layout);
                    // make a human readable label
                    String title = group;
                    // The title comes from the "semma.<GROUP>.txt" entry; if the bundle echoes the
                    // key back (for example "semma.CUSTOM.txt" for group "Custom") or anything
                    // throws, the raw name "Custom" is used.
                    try {
                        ResourceBundle rb = Main._products.getPropertyBundle(Main.clientLocale, true);
                        String rbString = "semma." + groupUpper + ".txt";
                        title = rb.getString(rbString);
                        if(rbString.equalsIgnoreCase(title)) title = group;
                    }
                    catch (Throwable t) {/* fall back to the group name */}

                    // Registering the group in both _tabs and _groups keeps the new tab in the
                    // rebuild done by projectDeactivated, placed after the six built-ins.
                    _tabs.put(group, panel);
                    _groups.add(new Duplet(group, title));
                    tabber.add(title, panel);
                }

                panel.add(btn);

                // The tool name serves as the help ID, binding context help to this button.
                CSH.setHelpIDString(btn, name);
                HelpAction.hb.enableHelp(btn, name, HelpAction.hs);
            } catch (Exception e) {
                logger.error("ToolsTab:" + e.getMessage());
            }
        }

        add(tabber);
        // The toolbar stays hidden until projectActivated shows it; registering with Main is how
        // activation calls reach it.
        setVisible(false);
        Main.addProjectActivationListener(this);
    }

    /** Adds an item listener to this ToolsTab.
     */
    public void addItemListener(ItemListener il) {
        if (m_itemListeners.contains(il)) return;
        m_itemListeners.add(il);
    }

    public void fireItemEvent() {

        // Every event reports SELECTED, with the current tool wrapped in ToolMetadata, even when
        // m_selectedTool is null.
        ItemEvent ie = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, new ToolMetadata
                (m_selectedTool), ItemEvent.SELECTED);
        for (int i = 0; i < m_itemListeners.size(); i++) {
              ItemListener il = (ItemListener) m_itemListeners.get(i);
              il.itemStateChanged(ie);
        }
    }

    public Object[] getSelectedObjects() {
        if (m_selectedTool == null) {return new Object[0];}
        return new Object[] { m_selectedTool };
    }

    /** Removes an item listener from this ToolsTab.
     */
    public void removeItemListener(ItemListener il) {
        int i = m_itemListeners.indexOf(il);
        if (i == -1) return;
        m_itemListeners.remove(i);
    }

    /**
     * The field is set before firing, so listeners that call getSelectedObjects see the new tool.
     */
    protected void setSelectedTool(ComponentInfo ti) {
        m_selectedTool = ti;
        fireItemEvent();
    }

    /** activate this component with respect to the new project node
     */
    public void projectActivated(final MiningProject p) {
        // make this component reflect the new project context
        SwingUtilities.invokeLater( new Runnable() {

                    // Runs on the Swing event thread through invokeLater, so these UI changes
                    // happen there whichever thread activates the project.
                    public void run() {
                        /** display those buttons that exist with respect to the
                         * active license in the current project node.  also remove
                         * any tab panels on which all tools have been hidden
                         */
                        Iterator iter = _tabs.values().iterator();
                        while (iter.hasNext()) {
                            JPanel   panel   = (JPanel) iter.next();
                            Component []buttons = panel.getComponents();
                            int hideCount = 0;
                            for(int i=0; i<buttons.length; i++) {
                                // The cast holds because the constructor adds only ToolsButtons to
                                // the panels.
                                ToolsButton tb = (ToolsButton) buttons[i];
                                ComponentInfo   ti = tb.getToolInfo();
                                if( !p.isLicensed(ti) ) {
                                    tb.setVisible(false);
                                    _hiddenButtons.add(tb);
                                    hideCount++;
                                }
                            }

                            // A tab is dropped only when every button on it is unlicensed: with 3
                            // of 3 hidden the tab goes, with 2 of 3 it stays; a panel with no
                            // buttons also matches (0 equals 0), so empty tabs are removed too.
                            if(hideCount == buttons.length) {
                                tabber.remove(panel);
                            }
                        } 	 // end while iter.hasNext

                        // The toolbar is shown only after filtering, so it first appears already
                        // matched to this project.
                        setVisible(true);
                    }
            }  );
    }

    /** deactivate this component (it has become irrelevant to the new
     * current project node)
     */
    public void projectDeactivated() {
        // Removing all tabs and re-adding them from _groups restores both the tab order and the
        // tabs that projectActivated removed.
        SwingUtilities.invokeLater( new Runnable() {
                   public void run() {

                       /* re-display those buttons that were previously hidden; also
                        * re-add all tab panels
                        */
                       tabber.removeAll();
                       for(int i=0; i<_groups.size(); i++) {
                           Duplet group = (Duplet) _groups.get(i);
                           String key = (String) group.getKey();
                           String title = (String) group.getValue();
                           JPanel p = (JPanel) _tabs.get(key);
                           p.setVisible(true);
                           tabber.add(title, p);
                       }

                       for(int i=0; i<_hiddenButtons.size(); i++) {
                           Object buttonObj = _hiddenButtons.get(i);
                           if(buttonObj instanceof JComponent) ((JComponent) buttonObj).setVisible(true);
                       }
                       // Clearing the list means the next activation starts from an empty list.
                       _hiddenButtons.clear();
                    }
            }  );

    }

    public void setToolTipMode(String mode) {
        // Matching is exact and case-sensitive, so null, "name" or any other unknown value becomes
        // TOOLTIPS_NONE.
        if (mode == null || (!mode.equals(ToolsTab.TOOLTIPS_NAME) && !mode.equals(ToolsTab.TOOLTIPS_NAME_AND_DESC))) {
            mode = ToolsTab.TOOLTIPS_NONE;
        }

        for (int i = 0; i < this._buttons.size(); i++) {
            ToolsButton btn = (ToolsButton) this._buttons.get(i);
            btn.setToolTipMode(mode);
        }
    }


    /**
     * Enables or disables each component on every panel in _tabs, and the tabbed pane; HIDE-group
     * buttons are on no panel and are left unchanged.
     */
    public void setEnabled(boolean b) {
        super.setEnabled(b);
		Set s = this._tabs.keySet();
        Iterator iterator = s.iterator();
        while (iterator.hasNext()) {
            JPanel panel = (JPanel) this._tabs.get((String) iterator.next());
            for (int i = 0; i < panel.getComponents().length; i++) {
                panel.getComponent(i).setEnabled(b);
            }
        }

    	this.tabber.setEnabled(b);
    }

	/**
	 * Return an ordered list of the ToolsTab pages
	 * @return A ArrayList containing Duplets of the ToolsTab page keys and display names
	 */
	public ArrayList getToolsTabGroupOrder() {
		// Returns the live list, not a copy, so a caller that changes it changes the order
		// projectDeactivated rebuilds.
		return this._groups;
	}
}
