/*
 * Provides six shared help-menu actions that all work through one JavaHelp broker. Class loading
 * loads the "emdoc" help set, merges "tmdoc" into it when that loads, builds the broker, and makes
 * the broker frame save its window geometry to preferences when it closes. Each instance is fixed
 * to one kind by its type code. That code picks the label and icon in the constructor and the
 * behaviour in actionPerformed. Before dispatching, each invocation tries to size and place the
 * broker frame from the saved geometry, so the size saved on close is reused next time.
 */
package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.visuals.AboutDialog;
import com.ralnoro.analytics.eminer.visuals.ComponentPropertyHelpFrame;
import com.ralnoro.analytics.eminer.visuals.ConfigurationInfoDialog;
import com.ralnoro.analytics.eminer.visuals.EMHelpBroker;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.StatusPanelWIP;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.spkviewer.common.pool.WorkerThreadPool;
import com.ralnoro.swing.util.SASJavaHelp;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.help.CSH;
import javax.help.HelpSet;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class HelpAction extends EMAction
{
    /**
     * Resource key for the dialog title shared by all four look-and-feel error messages in
     * setLookAndFeel.
     */
    private static final String EXCEPTIONS_LOOKFEEL_TITLE_TXT = "exceptions.lookfeel.title.txt";
    /**
     * Type codes for the six actions; they must stay distinct because both switch statements
     * dispatch on them, and a code outside 0 to 5 falls to the constructor's default with an empty
     * name.
     */
    private static final int ID_COMPONENT_PROPERTIES = 4;
    private static final int ID_CONFIGURATION = 5;
    private static final int ID_HELP_ONITEM = 2;
    private static final int ID_OPEN_ABOUT = 3;
    private static final int ID_OPEN_GET_STARTED = 0;
    private static final int ID_OPEN_TOPICS = 1;
    /**
     * Shared loader for every help set; it stays null until the static block below builds it.
     */
    public static SASJavaHelp mainJH = null;
    /**
     * Single broker shared by all instances; the constructors hand it to the CSH delegates, so it
     * must exist before the second static block runs.
     */
    public static EMHelpBroker hb;
    public static HelpSet hs;
    /**
     * Only used to merge into hs; it stays null if "tmdoc" fails to load.
     */
    private static HelpSet tmhs;

    static
    {
        // Throwable is caught so a help-set failure does not abort class loading here; if
        // getHelpSet throws, hs keeps its earlier value.
        try
        {
            mainJH = new SASJavaHelp();
            mainJH.setDefaultClassLoader(HelpAction.class.getClassLoader());
            hs = mainJH.getHelpSet("emdoc");
        }
        catch (Throwable ee)
        {
            ee.printStackTrace();
        }
        try
        {
            // The loader is rebuilt only when the first constructor call failed; otherwise the one
            // that already has its class loader set is reused.
            if (mainJH == null)
            {
                mainJH = new SASJavaHelp();
                mainJH.setDefaultClassLoader(HelpAction.class.getClassLoader());
            }
            tmhs = mainJH.getHelpSet("tmdoc");
        }
        catch (Throwable ee)
        {
            ee.printStackTrace();
        }
        // Merging adds the "tmdoc" topics to the same broker; when it failed to load, only "emdoc"
        // is shown.
        if (tmhs != null)
        {
            hs.add(tmhs);
        }
        hb = new EMHelpBroker();
        hb.setHelpSet(hs);
        hb.getMainFrame().setIconImage(ImageLoader.getIcon("HelpDoc.gif", 16));
        // Geometry is written in both windowClosing and windowClosed, so it is saved whichever
        // event the frame delivers; the second write uses the same key and overwrites the first.
        hb.getMainFrame().addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent we)
            {
                String geometry = VisualUtilities.getGeometry(we.getWindow());
                try
                {
                    // A null preferences map means nothing is saved, and any Throwable is only
                    // printed, so closing the help window never fails because of preferences.
                    Map prefs = Main.em.getPreferences();
                    if (prefs != null)
                    {
                        prefs.put("HelpBroker.WindowGeometry", geometry);
                    }
                }
                catch (Throwable t)
                {
                    t.printStackTrace();
                }
            }

            @Override
            public void windowClosed(WindowEvent we)
            {
                String geometry = VisualUtilities.getGeometry(we.getWindow());
                try
                {
                    Map prefs = Main.em.getPreferences();
                    if (prefs != null)
                    {
                        prefs.put("HelpBroker.WindowGeometry", geometry);
                    }
                }
                catch (Throwable t)
                {
                    t.printStackTrace();
                }
            }
        });
    }

    public static final HelpAction COMPONENT_PROPERTIES;
    public static final HelpAction CONFIGURATION;
    public static final HelpAction HELP_ONITEM;
    public static final HelpAction OPEN_ABOUT;
    public static final HelpAction OPEN_GET_STARTED;
    public static final HelpAction OPEN_TOPICS;
    /**
     * Set only for OPEN_GET_STARTED, OPEN_TOPICS and HELP_ONITEM, and null for the other types;
     * actionPerformed calls it only for HELP_ONITEM and OPEN_GET_STARTED.
     */
    private ActionListener m_delegate;
    int m_type;

    /**
     * Must follow the first static block, because each constructor may pass hb to a CSH delegate.
     */
    static
    {
        COMPONENT_PROPERTIES = new HelpAction(ID_COMPONENT_PROPERTIES);
        CONFIGURATION = new HelpAction(ID_CONFIGURATION);
        HELP_ONITEM = new HelpAction(ID_HELP_ONITEM);
        OPEN_ABOUT = new HelpAction(ID_OPEN_ABOUT);
        OPEN_GET_STARTED = new HelpAction(ID_OPEN_GET_STARTED);
        OPEN_TOPICS = new HelpAction(ID_OPEN_TOPICS);
    }

    /**
     * The constructor is private, so the six constants above are the only instances.
     */
    private HelpAction(int type)
    {
        m_type = type;
        String name = null;
        Icon icon = null;
        // If a resource lookup or icon load throws, the exception is printed and the action is
        // still created, possibly with a null name and no icon.
        try
        {
            switch (m_type)
            {
                case ID_COMPONENT_PROPERTIES:
                    name = RB.getString("menus.main.componentProperties.txt");
                    icon = new ImageIcon(ImageLoader.getIcon("Classes.gif", 16));
                    break;
                case ID_CONFIGURATION:
                    name = RB.getString("confinfo.title.txt");
                    icon = new ImageIcon(ImageLoader.getIcon("SyntaxCheck.gif", 16));
                    break;
                // Getting Started has no icon; its delegate shows help for whatever help ID is
                // attached to the event source.
                case ID_OPEN_GET_STARTED:
                    name = RB.getString("menus.main.gettingStarted.txt");
                    m_delegate = new CSH.DisplayHelpFromSource(hb);
                    break;
                case ID_OPEN_TOPICS:
                    name = RB.getString("menus.main.helpTopics.txt");
                    icon = new ImageIcon(ImageLoader.getIcon("HelpDoc.gif", 16));
                    m_delegate = new CSH.DisplayHelpFromSource(hb);
                    break;
                case ID_OPEN_ABOUT:
                    name = RB.getString("menus.main.helpAbout.txt");
                    icon = new ImageIcon(ImageLoader.getIcon("EnterpriseMinerApp.gif", 16));
                    break;
                case ID_HELP_ONITEM:
                    name = RB.getString("menus.main.helpOnItem.txt");
                    icon = new ImageIcon(ImageLoader.getIcon("HelpWhatsThis.gif", 16));
                    // The tracking delegate waits for the user to pick a component and then shows
                    // that component's help.
                    m_delegate = new CSH.DisplayHelpAfterTracking(hb);
                    break;
                default:
                    name = "";
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        putValue(Action.NAME, name);
        // SMALL_ICON is set only for types that loaded an icon, which excludes Getting Started and
        // the default case.
        if (icon != null)
        {
            putValue(Action.SMALL_ICON, icon);
        }
    }

    public void actionPerformed(ActionEvent ae)
    {
        try
        {
            Map preferences = Main.em.getPreferences();
            if (preferences != null)
            {
                String geometry = (String) preferences.get("HelpBroker.WindowGeometry");
                // Falls back to a fixed default geometry string when none was saved or the saved
                // value is empty.
                if (geometry == null || geometry.length() == 0)
                {
                    geometry = "0.75x0.75-1-1";
                }
                // The inner try keeps a bad geometry string from blocking the dispatch below; only
                // sizing and placement are skipped.
                try
                {
                    Dimension d = VisualUtilities.getAbsoluteSizeFromGeometry(geometry);
                    hb.setSize(d);
                    Point p = VisualUtilities.getAbsoluteLocationFromGeometry(geometry);
                    // Location is applied only when both coordinates are non-negative; a point
                    // such as (-1, 20) leaves the broker where it is, while the size is still set.
                    if ((p.getX() >= 0) && (p.getY() >= 0))
                    {
                        hb.setLocation(p);
                    }
                }
                catch (Throwable t)
                {
                    t.printStackTrace();
                }
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }

        try
        {
            System.out.println("ids: " + m_type);
            switch (m_type)
            {
                case ID_COMPONENT_PROPERTIES:
                    new ComponentPropertyHelpFrame().setVisible(true);
                    break;
                case ID_CONFIGURATION:
                    ConfigurationInfoDialog configurationInfoDialog = new ConfigurationInfoDialog();
                    configurationInfoDialog.initializeDialog();
                    configurationInfoDialog.setVisible(true);
                    break;
                case ID_HELP_ONITEM:
                    m_delegate.actionPerformed(ae);
                    break;
                case ID_OPEN_ABOUT:
                    AboutDialog aboutDialog = new AboutDialog();
                    aboutDialog.initialize();
                    aboutDialog.show();
                    break;
                case ID_OPEN_GET_STARTED:
                    // The help ID is attached to the source component first, because
                    // DisplayHelpFromSource reads it from the event source. A source that is not a
                    // Component causes a ClassCastException, which the outer catch handles.
                    CSH.setHelpIDString((java.awt.Component) ae.getSource(), "GettingStarted");
                    hb.enableHelp((java.awt.Component) ae.getSource(), "GettingStarted", hs);
                    m_delegate.actionPerformed(ae);
                    break;
                // The topics task runs on a worker thread, so the caller returns while the
                // help set loads, and the status animation runs around hb.setDisplayed. If
                // setDisplayed throws, stopAnimation is skipped and the animation keeps running.
                case ID_OPEN_TOPICS:
                    Runnable task = new Runnable() {
                        public void run()
                        {
                            try
                            {
                                // A null or empty preference becomes "System", so setLookAndFeel
                                // always receives a non-null name.
                                Object lookAndFeel = Main.getUserPrefs().get("LookAndFeel");
                                String s = lookAndFeel == null ? null : lookAndFeel.toString();
                                if (VisualUtilities.isNullOrEmptyString(s))
                                {
                                    s = "System";
                                }
                                final String lnf = s;
                                // Look-and-feel changes and component-tree updates run on the
                                // event thread; invokeAndWait blocks the worker so the new look is
                                // in place before the broker is displayed.
                                SwingUtilities.invokeAndWait(new Runnable() {
                                    public void run()
                                    {
                                        setLookAndFeel(lnf);
                                    }
                                });
                                System.out.println("ID_OPEN_TOPICS");
                                StatusPanelWIP.getInstance().startAnimation(RB.getString("messages.help.loading.txt"));
                                System.out.println("ID_OPEN_TOPICS start animation");
                                SwingUtilities.invokeAndWait(new Runnable() {
                                    public void run()
                                    {
                                        hb.setDisplayed(true);
                                    }
                                });
                                System.out.println("ID_OPEN_TOPICS after action performed");
                                StatusPanelWIP.getInstance().stopAnimation();
                                System.out.println("ID_OPEN_TOPICS after stop animation");
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    };
                    WorkerThreadPool.getInstance().execute(task);
                    break;
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Any name other than "System" selects the cross-platform look and feel. "System" or null
     * selects the platform look and feel, unless its class name contains motif or gtk, in which
     * case cross-platform is used. For example, "Metal" gives cross-platform.
     * UIManager.setLookAndFeel changes the default for the whole application, but only the help
     * frame's tree is refreshed here.
     */
    private void setLookAndFeel(String s)
    {
        String lnfName = null;
        if (s != null && !s.equals("System"))
        {
            lnfName = UIManager.getCrossPlatformLookAndFeelClassName();
        }
        else
        {
            lnfName = UIManager.getSystemLookAndFeelClassName();
            // matches must cover the whole class name, so the leading and trailing .* let motif or
            // gtk appear anywhere in it; the test is case-sensitive.
            if (lnfName.matches("(.*motif.*|.*gtk.*)"))
            {
                lnfName = UIManager.getCrossPlatformLookAndFeelClassName();
            }
        }
        try
        {
            // Each kind of failure shows an error dialog over the help frame with its own message
            // key, and the previous look and feel stays in place.
            UIManager.setLookAndFeel(lnfName);
            SwingUtilities.updateComponentTreeUI(hb.getMainFrame());
        }
        catch (UnsupportedLookAndFeelException e1)
        {
            JOptionPane.showMessageDialog(hb.getMainFrame(), RB.getString("exceptions.lookfeel.unsupported.txt"), RB.getString(EXCEPTIONS_LOOKFEEL_TITLE_TXT), JOptionPane.ERROR_MESSAGE);
        }
        catch (ClassNotFoundException e2)
        {
            JOptionPane.showMessageDialog(hb.getMainFrame(), RB.getString("exceptions.lookfeel.classnotfound.txt"), RB.getString(EXCEPTIONS_LOOKFEEL_TITLE_TXT), JOptionPane.ERROR_MESSAGE);
        }
        catch (InstantiationException e3)
        {
            JOptionPane.showMessageDialog(hb.getMainFrame(), RB.getString("exceptions.lookfeel.instance.txt"), RB.getString(EXCEPTIONS_LOOKFEEL_TITLE_TXT), JOptionPane.ERROR_MESSAGE);
        }
        catch (IllegalAccessException e4)
        {
            JOptionPane.showMessageDialog(hb.getMainFrame(), RB.getString("exceptions.lookfeel.access.txt"), RB.getString(EXCEPTIONS_LOOKFEEL_TITLE_TXT), JOptionPane.ERROR_MESSAGE);
        }
    }
}
