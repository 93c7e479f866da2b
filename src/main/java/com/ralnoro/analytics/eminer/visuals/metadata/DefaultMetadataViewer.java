/*
 * Shows the views of one metadata content provider as internal frames on a desktop pane inside
 * this frame, and opens the related model package in separate results viewers.
 * display(MetadataContentProvider) has to run first: it stores the provider that setupMenus and
 * each per-view display call read, opens every auto-display view, then sizes, shows and tiles the
 * frame. m_windows keeps the frame made for each shown view so a second request only brings it
 * forward, and resultsWindows keeps one results viewer per package name. Closing this frame, by
 * its close box or the Close menu item, runs cleanup, which disposes those windows and releases
 * the provider.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.results.EMDefaultResultsViewer;
import com.ralnoro.analytics.eminer.visuals.results.MiningResultsAction;
import com.ralnoro.analytics.spkviewer.MiningResults;
import com.ralnoro.analytics.spkviewer.MiningResultsImpl;
import com.ralnoro.analytics.spkviewer.visuals.EMDesktop;
import com.ralnoro.analytics.spkviewer.visuals.ImageLoader;
import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;
import com.ralnoro.analytics.spkviewer.visuals.WindowManager;
import com.ralnoro.analytics.spkviewer.visuals.results.DefaultResultsViewer;
import com.ralnoro.analytics.spkviewer.visuals.results.MiningResultsContentProvider;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultsContentProvider;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.apache.log4j.Logger;

public class DefaultMetadataViewer
extends JFrame
implements MetadataViewer, ActionListener, InternalFrameListener, WindowListener {

    private static final long serialVersionUID = 1L;
    // Contains the data for the views; Model part of the framework.
    private com.ralnoro.analytics.eminer.visuals.metadata.MetadataContentProvider m_contentProvider;
    // The view which is currently displayed.
    private MetadataView m_currentView;
    /**
     * Description placed in the window title; display turns a null value into an empty string
     * before formatting.
     */
    private String m_desc;
    private EMDesktop m_desktopPane;
    /**
     * First view whose type is LOG, remembered by display; m_output likewise holds the first view
     * of type OUTPUT.
     */
    private MetadataView m_log;
    private MetadataView m_output;
    private String m_title;
    private JMenuItem m_closeMenuItem;
    private JMenuItem m_openPackageMenuItem;
    /**
     * All views returned by the current content provider, in its order; the fallback search at the
     * end of display walks this order.
     */
    private MetadataView[] m_views;

    private WindowManager m_windowManager;

    /**
     * Maps each shown MetadataView to its MetadataFrame or Window; an entry is added only after
     * the frame initialised without error, and cleanup sets the map to null.
     */
    private Map m_windows = new HashMap();

    /**
     * Maps the WebDAV package file name given to openSPK to its results viewer, so one package is
     * open in at most one viewer.
     */
    private Map resultsWindows = new HashMap();

    private static Logger logger = Logger.getLogger(DefaultMetadataViewer.class);

    /**
     * Builds the desktop and a window manager bound to it, and registers this frame as its own
     * window listener so that closing it reaches windowClosing and thus cleanup.
     */
    public DefaultMetadataViewer() {
        m_desktopPane = new EMDesktop();
        setIconImage((new ImageIcon(ImageLoader.getIcon("MiningResults.gif", 16))).getImage());
        m_windowManager = new WindowManager(this);
        m_windowManager.setDesktop(m_desktopPane);
        addWindowListener(this);
    }

    public DefaultMetadataViewer(String desc) {
        this();
        m_desc = desc;
    }

    /**
     * Title and description fill the two arguments of the title format in display; a null or empty
     * title falls back to the resource default there.
     */
    public DefaultMetadataViewer(String title, String desc) {
        this();
        m_desc = desc;
        m_title = title;
    }

    /**
     * Returns true only for a non-null view whose getRequiredResultKeys is non-null; an empty
     * array still counts. A view without a content provider is given this viewer's provider before
     * its keys are asked for.
     */
    private boolean canDisplay(MetadataView v) {
        String[] keys = null;
        if (v != null) {
            if (v.getContentProvider() == null) {
                v.setContentProvider(m_contentProvider);
            }
            keys = v.getRequiredResultKeys();
        }
        if (keys == null) {
            return false;
        }
        return true;
    }

    /**
     * Releases what this viewer holds once its own window closes: results viewers first, then
     * internal frames, each losing this listener before dispose so no frame callbacks arrive
     * during teardown, then the provider through term. Of the shown views only the current one is
     * told it was deactivated.
     */
    private void cleanup() {
        Collection viewers = resultsWindows.values();
        Iterator iterator = viewers.iterator();
        DefaultResultsViewer tempViewer = null;
        while (iterator.hasNext()) {
            tempViewer = (DefaultResultsViewer) iterator.next();
            if (tempViewer != null) {
                tempViewer.dispose();
            }
        }

        if (m_desktopPane != null) {
            JInternalFrame[] frames = m_desktopPane.getAllFrames();
            for (int i = 0; i < frames.length; i++) {
                frames[i].removeInternalFrameListener(this);
                frames[i].dispose();
            }
        }
        if (m_contentProvider != null) {
            m_contentProvider.term();
            m_contentProvider = null;
        }

        removeWindowListener(this);
        if (m_windows != null) {
            Iterator iter = m_windows.keySet().iterator();
            while (iter.hasNext()) {
                MetadataView view = (MetadataView) iter.next();
                if (view == m_currentView) {
                    view.deactivated();
                }
            }
        }
        m_windows = null;

        if (m_windowManager != null) {
            m_windowManager.dispose();
            m_windowManager = null;
        }

        m_desktopPane = null;
        m_contentProvider = null;
        m_views = null;
        m_desc = null;
        m_log = null;
        m_output = null;
        m_currentView = null;

        // Remove all of the elements of the current panel.
        this.getContentPane().removeAll();
        // Clears the root pane's actions and children and strips focus, key and mouse listeners
        // from the frame and its focus owner, to drop the references they hold after closing.
        this.getRootPane().getActionMap().clear();
        this.getRootPane().removeAll();
        // Remove focus, key and mouse listeners.
        VisualUtilities.removeFocusKeyMouseListeners(this);
        Component c = this.getFocusOwner();
        VisualUtilities.removeFocusKeyMouseListeners(c);
    }

    /**
     * Disables the main window while views are built, so the user cannot act on it meanwhile, and
     * enables it again before tiling.
     */
    @Override
    public void display(MetadataContentProvider contentProvider) {

        // Disable the main window while the views are set up
        Main.setEnabled(false);

        // We need to show each view's stuff in its own internal frame
        if (m_desc == null) m_desc = ""; //$NON-NLS-1$
        // An empty or missing title is replaced by the resource default, so the title format
        // always gets a real title.
        if (m_title == null || m_title.equals("")) m_title = RB.getString("titles.viewer.metadata.txt");//$NON-NLS-1$
        // Display the title and description of loaded data
        setTitle(MessageFormat.format(
                RB.getString("titles.viewer.fmt.txt"), // $NON-NLS-1$
                m_title,
                m_desc));
        // Set the content provider/view pair
        m_contentProvider = contentProvider;
        // Each view that is auto-display and passes canDisplay is opened in its own frame; the
        // last one opened is remembered so it can be brought to the front afterwards.
        m_views = contentProvider.getViews();
        MetadataView last = null;
        // Loop through thru each view available for the content provider.
        for (int i = 0; i < m_views.length; i++) {
            // If auto display is set (default) then we need to create the internal
            // frame for the view and display it.
            if (m_views[i].isAutoDisplay() && canDisplay(m_views[i])) {
                m_views[i].setMetadataViewer(this);
                // Display the view in an internal frame.
                display(m_views[i]);
                last = m_views[i];
            }
            // Remember the log and output views.
            if (m_log == null && m_views[i].getType().equals("LOG"))//$NON-NLS-1$
                m_log = m_views[i];
            else if (m_output == null && m_views[i].getType().equals("OUTPUT"))//$NON-NLS-1$
                m_output = m_views[i];
        }
        // The frame is given a 700 by 700 size and made visible, and the stored geometry is
        // applied after that.
        getContentPane().add(m_desktopPane);
        setSize(700, 700);
        setVisible(true);
        // Apply the saved window geometry, or the default one
        Map userprefs = Main.getUserPrefs();
        // Geometry comes from the user preference Results.WindowGeometry; when it is missing or
        // empty the literal default below is used.
        String myPref = (String) userprefs.get("Results.WindowGeometry");
        if (myPref == null || myPref.length() == 0) {
            myPref = "0.75x0.75-1-1";
        }
        com.ralnoro.analytics.eminer.visuals.VisualUtilities.setGeometry(this, myPref);
        m_desktopPane.setVisible(true);
        // Bring up the last view to display the highest and tile.
        if (last != null) {
            // m_currentView is cleared first because display returns at once for the current view;
            // if last does not end up current, the loop tries each displayable view in m_views
            // order and stops at the first that becomes current.
            m_currentView = null;
            display(last);
            if (m_currentView != last) {
                for (int i = 0; i < m_views.length; i++) {
                    if (m_views[i].isAutoDisplay() && canDisplay(m_views[i])) {
                        m_currentView = null;
                        display(m_views[i]);
                        if (m_currentView == m_views[i]) {
                            break;
                        }
                    }
                }
            }
        }
        validate();

        // Enable the main window again
        Main.setEnabled(true);
        defaultLayout();
    }

    /**
     * Tiles all internal frames on the desktop; being protected, a subclass can override it to
     * arrange the frames differently.
     */
    protected void defaultLayout() {
        m_desktopPane.tile();
    }

    @Override
    public void display(MetadataView v) {
        // Asking for the view that is already current does nothing.
        if (m_currentView == v) {
            return;
        }
        if (m_windows.containsKey(v)) {
            Object o = m_windows.get(v);
            // A frame already made for this view is reused: menus are rebuilt, and the frame is
            // shown, raised, restored from an icon and selected; a vetoed change leaves it as it
            // is.
            if (o instanceof MetadataFrame) {
                MetadataFrame f = (MetadataFrame) o;
                setupMenus();
                f.setVisible(true);
                f.toFront();
                try {
                    f.setIcon(false);
                    f.setSelected(true);
                } catch (PropertyVetoException e) {

                }
                return;
            } else if (o instanceof Window) {
                Window w = (Window) o;
                w.toFront();
                return;
            }
        }
        // A new view gets a MetadataFrame holding it, added to the desktop; the provider is set
        // both before and after the frame is added to the desktop.
        v.setMetadataViewer(this);
        Object window = null;
        MetadataFrame metadataFrame = null;
        v.setContentProvider(m_contentProvider);
        metadataFrame = new MetadataFrame(v);
        window = metadataFrame;
        metadataFrame.getContentPane().add(v);
        m_desktopPane.add(metadataFrame, Utility.ONE);
        // Set the content provider again after the view has been added.
        v.setContentProvider(m_contentProvider);
        metadataFrame.addInternalFrameListener(this);

        setupMenus();
        // If init or the frame setup throws, the method returns before the view is stored in
        // m_windows, so a later call for the same view builds another frame; an OutOfMemoryError
        // returns without printing anything.
        try {
            v.init();
            metadataFrame.setFrameIcon(v.getIcon());
            metadataFrame.setTitle(v.getDescription());
            metadataFrame.setVisible(true);
        } catch (Exception e1) {
            e1.printStackTrace();
            validate();
            return;
        } catch (OutOfMemoryError e1) {
            return;
        } catch (Throwable e2) {
            e2.printStackTrace();
            return;
        }
        // m_windows is null after cleanup, so a view shown after that is not recorded.
        if (m_windows != null) {
            m_windows.put(v, window);
        }
    }

    /**
     * Repaints and lays out the frame whenever an internal frame becomes active; the other frame
     * and window callbacks do nothing.
     */
    @Override
    public void internalFrameActivated(InternalFrameEvent e) {
        repaint();
        doLayout();
    }

    @Override
    public void internalFrameClosed(InternalFrameEvent e) {
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent e) {
    }

    @Override
    public void internalFrameDeactivated(InternalFrameEvent e) {
    }

    @Override
    public void internalFrameDeiconified(InternalFrameEvent e) {
    }

    @Override
    public void internalFrameIconified(InternalFrameEvent e) {
    }

    @Override
    public void internalFrameOpened(InternalFrameEvent e) {
    }

    @Override
    public void windowActivated(WindowEvent e) {
    }

    @Override
    public void windowClosed(WindowEvent e) {
    }

    @Override
    public void windowClosing(WindowEvent e) {
        Object sourceObject = e.getSource();
        // A closing results viewer opened by openSPK only removes its own entries; this frame
        // stays open and cleanup is not run.
        if (sourceObject instanceof DefaultResultsViewer) {
            DefaultResultsViewer viewer = (DefaultResultsViewer) sourceObject;

            // The map entry is removed using the viewer's node as key.
            resultsWindows.remove(viewer.getNode());

            // Also removes this listener from the first remaining viewer whose node equals the
            // closing one's.
            Collection collector = resultsWindows.values();
            Iterator iter = collector.iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof DefaultResultsViewer) {
                    DefaultResultsViewer viewer1 = (DefaultResultsViewer) obj;
                    if (viewer.getNode().equals(viewer1.getNode())) {
                        viewer1.removeWindowListener(this);
                        break;
                    }
                }
            }
            viewer.removeWindowListener(this);
            return;
        }
        // Any other source is this frame itself, so everything it holds is released.
        cleanup();
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
    }

    @Override
    public void windowIconified(WindowEvent e) {
    }

    @Override
    public void windowOpened(WindowEvent e) {
    }

    private JMenu createMenu(String menuname) {
        JMenu menu = new JMenu();
        com.ralnoro.analytics.eminer.visuals.VisualUtilities.setup(menu, menuname);
        return menu;
    }

    /**
     * Nulls the actions of every menu in the current bar except the window manager's menu, which
     * keeps its own items.
     */
    private void clearMenus() {
        JMenuBar menuBar = this.getJMenuBar();
        if (menuBar == null) return;
        int menuCount = menuBar.getMenuCount();
        for (int i = 0; i < menuCount; i++) {
            JMenu menu = menuBar.getMenu(i);
            if (m_windowManager == null || menu != m_windowManager.getMenu())
            // the manager handles it's own window menu items
                com.ralnoro.analytics.eminer.visuals.VisualUtilities.nullActions(menuBar.getMenu(i));
        }
    }

    /**
     * Rebuilds the whole menu bar each time a view is shown, with a File menu holding Open Package
     * and Close and the window manager's menu; it reads m_contentProvider, so it needs
     * display(MetadataContentProvider) to have run.
     */
    protected void setupMenus() {
        clearMenus();
        JMenu fileMenu = createMenu(RB.getString("menus.results.file.txt"));
        // The previous Close and Open Package items lose their action map entries and this
        // listener before new items replace them.
        if (m_closeMenuItem != null) {
            m_closeMenuItem.getActionMap().clear();
            m_closeMenuItem.removeActionListener(this);
        }
        if (m_openPackageMenuItem != null) {
            m_openPackageMenuItem.getActionMap().clear();
            m_openPackageMenuItem.removeActionListener(this);
        }
        JMenuBar mb = getJMenuBar();
        if (mb != null) mb.getActionMap().clear();
        setJMenuBar(null);
        mb = new JMenuBar();
        mb.add(fileMenu);
        mb.add(m_windowManager.getMenu());
        setJMenuBar(mb);
        m_openPackageMenuItem = new JMenuItem();
        com.ralnoro.analytics.eminer.visuals.VisualUtilities.setup(m_openPackageMenuItem,
                RB.getString("menus.results.openpackage.txt"));
        m_openPackageMenuItem.addActionListener(this);
        fileMenu.add(m_openPackageMenuItem);

        // If it opened from a website enable the Open Package
        m_openPackageMenuItem.setEnabled(false);
        // Open Package is enabled only when the provider's FileName metadata property starts with
        // http: or https:; for example a value beginning with https: enables it, while a local
        // path or a missing property leaves it disabled.
        Object fileNameVal = m_contentProvider.getMetadataPropeties().get("FileName");
        if (fileNameVal != null) {
            boolean enable = false;
            String fileStr = fileNameVal.toString();
            if (fileStr.startsWith("http:") || fileStr.startsWith("https:")) {
                enable = true;
            }
            m_openPackageMenuItem.setEnabled(enable);
        }

        m_closeMenuItem = new JMenuItem();
        com.ralnoro.analytics.eminer.visuals.VisualUtilities.setup(m_closeMenuItem, RB.getString("menus.results.close.txt"));
        m_closeMenuItem.addActionListener(this);
        fileMenu.add(m_closeMenuItem);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object o1 = e.getSource();
        if (o1 == m_closeMenuItem) {
            // Close sends a WINDOW_CLOSING event through the normal window event path, so it ends
            // in windowClosing and cleanup exactly as the close box does.
            this.processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        } else if (o1 == m_openPackageMenuItem) {
            // Open Package takes the PACKAGE view data, which must be a MiningResultDTO.
            openModelPackage(((MiningResultDTO) m_contentProvider.getViewData("PACKAGE")));
        }
    }
    
    /**
     * Fetches the package named by the DTO through the WebDAV helper into a local file and opens
     * that file under its WebDAV name; any Throwable, including one from a null DTO, is logged and
     * reported in an error dialog.
     */
    private void openModelPackage(MiningResultDTO resultDTO) {
        try {
            StringBuilder url = new StringBuilder(resultDTO.getSpkFileName());
            File localspk = com.ralnoro.analytics.eminer.visuals.VisualUtilities.getSpkFileFromWebDav(url.toString());
            openSPK(localspk.getAbsolutePath(), resultDTO.getSpkFileName());
        } catch (Throwable e) {
            logger.debug(e.getMessage());
            logger.error("failed to retrieve package. ", e);
            JOptionPane.showMessageDialog(this, RB.getString("message.metadata.open.error.txt"),
                    RB.getString("title.metadata.open.error.txt"), JOptionPane.ERROR_MESSAGE);
        }
    }

    private void openSPK(String spkfilename, String webDavSpkfilename) throws Throwable {
        if (!resultsWindows.containsKey(webDavSpkfilename)) {
            MiningResults results = new MiningResultsImpl(spkfilename);
            ResultsContentProvider provider = new MiningResultsContentProvider(results);
            // The opened results are also stored in the static MiningResultsAction.resultSPK
            // field, which each new open overwrites.
            MiningResultsAction.resultSPK = results;
            if (Main.getActiveProject() != null) {
                // The create-diagram action is offered only while the application has an active
                // project.
                provider.addAction(MiningResultsAction.CREATEDIAGRAM);
            }
            String title = MessageFormat.format(RB.getString("titles.spkviewer.fmt.txt"), results.getName()); // $NON-NLS-1$
            EMDefaultResultsViewer viewer = new EMDefaultResultsViewer(title, null);
            viewer.setIconImage(ImageLoader.getIcon("ResultsTableGraph.gif", 16));
            viewer.display(provider, webDavSpkfilename);
            // This frame listens so that closing the viewer reaches the results-viewer branch of
            // windowClosing.
            viewer.addWindowListener(this);

            resultsWindows.put(webDavSpkfilename, viewer);
        } else {
            // Opening the same package again restores and raises the existing viewer instead of
            // loading the file a second time.
            DefaultResultsViewer frame = (DefaultResultsViewer) resultsWindows.get(webDavSpkfilename);
            // restore the viewer and bring it to the front

            frame.setExtendedState(JFrame.NORMAL);
            frame.toFront();
        }
    }
}
