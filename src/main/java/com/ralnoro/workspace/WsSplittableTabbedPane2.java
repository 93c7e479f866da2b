// A splittable tabbed pane: a tabbed pane whose pages can be split off beside or below the
// others, each split page shown in its own tabbed pane inside a split pane.
package com.ralnoro.workspace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * m_vPages lists every page, split off or not. getTabCount and getTabAt follow add order, not
 * position in any tabbed pane.
 */
public class WsSplittableTabbedPane2 extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Split direction: the page goes below the others. */
    public static final int SPLIT_VERTICAL = 1;

    /** The split panes made by split, in the order they were made. */
    protected Vector m_vSplitPanes = new Vector();
    /** The pages (cPageObject) in the order they were added. */
    protected Vector m_vPages = new Vector();
    /** The page selected last. */
    protected Component m_cmpSelectedTab;
    /** The main tabbed pane, which holds every page that is not split off. */
    protected JTabbedPane m_pnlTabs;

    /**
     * The component at the centre: the main tabbed pane, or the newest split pane, which wraps all
     * earlier ones.
     */
    private Component m_cmpRoot;

    public WsSplittableTabbedPane2() {
        this(JTabbedPane.TOP, false);
    }

    public WsSplittableTabbedPane2(int tabPlacement, boolean closable) {
        super(new BorderLayout());
        m_pnlTabs = new JTabbedPane(tabPlacement);
        // A null selection, as in an empty pane, keeps the last selected page, but listeners are
        // told of every change.
        m_pnlTabs.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                Component c = m_pnlTabs.getSelectedComponent();
                if (c != null) {
                    m_cmpSelectedTab = c;
                }
                fireStateChanged();
            }
        });
        m_cmpRoot = m_pnlTabs;
        super.add(m_pnlTabs, BorderLayout.CENTER);
    }

    /** Adds a page with the given title to the main tabbed pane. */
    public void addTab(String title, Component page) {
        addTab(title, null, page, null);
    }

    /** Adds a page with the given title, icon and tooltip to the main tabbed pane. */
    public void addTab(String title, javax.swing.Icon icon, Component page, String tip) {
        // The title becomes the page's name only when the page has none.
        page.setName(page.getName() == null ? title : page.getName());
        m_vPages.add(new cPageObject(title, page));
        m_pnlTabs.addTab(title, icon, page, tip);
        // The first page added counts as selected.
        if (m_cmpSelectedTab == null) {
            m_cmpSelectedTab = page;
        }
    }

    public int getTabCount() {
        return m_vPages.size();
    }

    public Component getTabAt(int index) {
        return ((cPageObject) m_vPages.get(index)).getPage();
    }

    public Component getSelectedTab() {
        return m_cmpSelectedTab;
    }

    /** Selects the page in whichever tabbed pane holds it. */
    public void setSelectedTab(Component page) {
        int i = findPageAt(page);
        if (i < 0) {
            return;
        }
        cPageObject p = (cPageObject) m_vPages.get(i);
        // A split-off page sits alone in the right or lower tabbed pane of its split pane.
        if (p.getSplitPane() != null) {
            ((cTabbedPane) p.getSplitPane().getRightComponent()).getTabbedPane().setSelectedComponent(page);
        } else {
            m_pnlTabs.setSelectedComponent(page);
        }
        m_cmpSelectedTab = page;
        fireStateChanged();
    }

    /** The index of the page among all pages, or -1. */
    public int findPageAt(Component page) {
        for (int i = 0; i < m_vPages.size(); i++) {
            if (((cPageObject) m_vPages.get(i)).getPage() == page) {
                return i;
            }
        }
        return -1;
    }

    /** Moves the page out of the main tabbed pane into a new pane to the right (0) or below (1) the others. */
    public void split(Component page, int direction) {
        // Unknown pages and pages already split off are ignored.
        int i = findPageAt(page);
        if (i < 0) {
            return;
        }
        cPageObject p = (cPageObject) m_vPages.get(i);
        if (p.getSplitPane() != null) {
            return;
        }
        m_pnlTabs.remove(page);
        cTabbedPane side = new cTabbedPane();
        side.getTabbedPane().addTab(p.getTitle(), page);
        // Any direction other than SPLIT_VERTICAL splits horizontally, putting the page to the
        // right.
        JSplitPane split = new JSplitPane(direction == SPLIT_VERTICAL ? JSplitPane.VERTICAL_SPLIT
                : JSplitPane.HORIZONTAL_SPLIT, m_cmpRoot, side);
        // Extra space is shared evenly between the two sides.
        split.setResizeWeight(0.5);
        // This calls the panel's removeAll because this class's own removeAll would drop every
        // page.
        super.removeAll();
        super.add(split, BorderLayout.CENTER);
        m_cmpRoot = split;
        m_vSplitPanes.add(split);
        p.setState(direction);
        p.setSplitPane(split);
        revalidate();
        repaint();
    }

    /** Removes every page and split. */
    public void removeAll() {
        // Covers a call made before the constructor has made the main tabbed pane.
        if (m_pnlTabs == null) {
            super.removeAll();
            return;
        }
        // Split panes are dropped together with their pages. Nothing is moved back into the main
        // pane.
        m_pnlTabs.removeAll();
        m_vPages.clear();
        m_vSplitPanes.clear();
        m_cmpSelectedTab = null;
        super.removeAll();
        m_cmpRoot = m_pnlTabs;
        super.add(m_pnlTabs, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    /** Registers the listener where Swing keeps a component's listeners, so getListeners gives it back. */
    public void addChangeListener(ChangeListener l) {
        // listenerList is the EventListenerList that every JComponent has.
        listenerList.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }

    protected void fireStateChanged() {
        ChangeEvent e = new ChangeEvent(this);
        // getListeners returns a copy, so a listener may remove itself while being called.
        for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
            l.stateChanged(e);
        }
    }

    /** A tabbed pane that holds one split-off page. */
    public class cTabbedPane extends JPanel {
        private static final long serialVersionUID = 1L;

        private final JTabbedPane tabs = new JTabbedPane();

        public cTabbedPane() {
            super(new BorderLayout());
            add(tabs, BorderLayout.CENTER);
            tabs.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    Component c = tabs.getSelectedComponent();
                    // Unlike the main pane, these tabs fire only when a page is selected.
                    if (c != null) {
                        m_cmpSelectedTab = c;
                        fireStateChanged();
                    }
                }
            });
        }

        public JTabbedPane getTabbedPane() {
            return tabs;
        }
    }

    /** One page: its title, its component and, once split off, the split direction and split pane. */
    public class cPageObject {
        private final String title;
        private final Component page;
        /**
         * -1 until the page is split off.
         */
        private int state = -1;
        private JSplitPane splitPane;

        public cPageObject(String title, Component page) {
            this.title = title;
            this.page = page;
        }

        public String getTitle() {
            return title;
        }

        public Component getPage() {
            return page;
        }

        /** The split direction (0 right, 1 below), or -1 while the page is in the main tabbed pane. */
        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public JSplitPane getSplitPane() {
            return splitPane;
        }

        public void setSplitPane(JSplitPane splitPane) {
            this.splitPane = splitPane;
        }
    }
}
