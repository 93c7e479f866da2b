/*
 * Shows the project tree from ServersTree in a non-modal window with New Project, Properties,
 * Delete, Open and Cancel buttons, and keeps one registered instance in a static field. Tree
 * selection drives valueChanged, which records the selected MiningProject and enables the buttons
 * that apply. The buttons, the Enter key and a double-click share the same actions, which hand the
 * project to ProjectAction before running OPEN or DELETE_OR_DEREGISTER. While the window is open
 * the main window is disabled; closing it enables the main window again and clears the instance.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.analytics.eminer.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

@SuppressWarnings("javadoc")
public class ServersDialog extends JDialog implements ActionListener, TreeSelectionListener
{
    protected static final String DEFAULT_SAS_COMMAND = "!sascmdv -noobjectserver -nosyntaxcheck -noasynchio";

    /**
     * Button for the vertical BoxLayout panel on the east side.
     */
    static class BoxButton extends JButton
    {
        public BoxButton()
        {
            super();
        }

        public BoxButton(String s)
        {
            super(s);
        }

        @Override
        public Dimension getMaximumSize()
        {
            // Widening the maximum to Short.MAX_VALUE lets BoxLayout stretch every button to the
            // panel's width, while the preferred height keeps each button from growing vertically.
            Dimension size = getPreferredSize();
            size.width = Short.MAX_VALUE;
            return size;
        }
    }

    /**
     * Only double-clicks do anything; the press and release handlers are left empty on purpose.
     */
    public class ServersTreeMouseAdapter extends MouseAdapter
    {
        @Override
        public void mousePressed(MouseEvent e)
        {
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
        }

        public void mouseClicked(MouseEvent e)
        {
            // Exactly two clicks are required, so a triple click does not open the project a
            // second time.
            if (e.getID() != MouseEvent.MOUSE_CLICKED || e.getClickCount() != 2)
            {
                return;
            }

            doubleClick(e);
        }
    };

    /**
     * Server property descriptors, loaded once per class load by the static block below.
     */
    private static PropertyDescriptor[] serverDescriptors;
    /**
     * Last MiningProject selected in the tree; a later non-project selection does not clear it,
     * and the open and delete paths act on it.
     */
    private MiningProject m_activeProject;
    /**
     * The selected project, or null when a non-project node is selected; the Enter key handler
     * checks it before opening.
     */
    private Object m_activeObject;
    private ServersTree m_tree;
    private JButton m_btnOpen, m_btnCancel;
    private JButton m_btnNewProject, m_btnProperties, m_btnDelete;

    private Action _enterKeyHandler;
    private Action _newProjectAction;
    private Action _openProjectAction;
    /**
     * Project returned by the last New Project dialog; null if creation produced no project.
     */
    private MiningProject _project;
    /**
     * Registered dialog, set by the constructor and cleared when the window closes.
     */
    private static ServersDialog instance;

    // Loads the server property descriptors.
    static
    {
        // The descriptors read from ServerProperties.xml use a bundle chained from the dialog's
        // own strings and the shared property bundle.
        final ChainedResourceBundle crb = new ChainedResourceBundle(new ResourceBundle[]
            {
                VisualUtilities.RB, ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle")
            });
        serverDescriptors = Utility.loadPropertyDescriptors(ServersDialog.class, "ServerProperties.xml", crb);
    }

    /**
     * Does not store the new dialog itself; the constructor registers it through setInstance. The
     * first call builds a dialog, later calls return that same one until it closes and
     * windowClosed clears it.
     */
    public static ServersDialog getInstance()
    {
        return (instance == null) ? new ServersDialog() : instance;
    }

    public ServersDialog()
    {
        // Enter only opens when a project is selected; for other nodes it does nothing.
        _enterKeyHandler = new AbstractAction()
        {
            public void actionPerformed(ActionEvent ae)
            {
                // Activate what ever behavior the current selected
                // entry supports.
                if (m_activeObject == null)
                    return;
                if (m_activeObject instanceof MiningProject)
                    _openProjectAction.actionPerformed(ae);
            }
        };

        // Creates a project through NewProjectDialog, refreshes the tree and offers to open the
        // new project at once.
        _newProjectAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent ae)
            {
                final Map properties = new HashMap();
                final ServersDialog owner = ServersDialog.this;
                // The wait cursor covers only the construction of NewProjectDialog and is reset
                // before the dialog is shown.
                owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                NewProjectDialog dlg = new NewProjectDialog(ServersDialog.this, properties);
                owner.setCursor(Cursor.getDefaultCursor());
                dlg.setVisible(true);

                // A status of -1 means the dialog was cancelled, so the tree is not refreshed.
                if (dlg.getStatus() == -1)
                    return; // User cancelled

                _project = dlg.getProject();
                if (_project != null)
                {
                    // The tree is refreshed before the question so the new project is listed even
                    // if the user declines to open it.
                    m_tree.update();
                    int option = Util.showConfirmDialog(ServersDialog.this,
                            RB.getString("messages.project.openaftercreate.txt"), RB.getString("titles.messageDialog.confirm.txt"),
                            JOptionPane.YES_NO_OPTION);

                    // Open the project immediately if the user requests
                    if (option != JOptionPane.YES_OPTION)
                        return;

                    // Set the active project
                    ProjectAction.project = _project;
                    // Here this dialog is disposed before OPEN runs; the Open action below runs
                    // OPEN first and then disposes.
                    dispose();
                    ProjectAction.OPEN.execute();
                }
            }
        };

        // Opens m_activeProject, the last project selected, by handing it to ProjectAction and
        // running OPEN, then closes this dialog.
        _openProjectAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent ae)
            {
                ProjectAction.project = m_activeProject;
                ProjectAction.OPEN.execute();
                dispose();
            }
        };

        setTitle(RB.getString("titles.openProject.txt"));
        setSize(400, 300);
        setResizable(true);
        // Although not modal, the dialog blocks the main window through the window listener below,
        // which disables it while open.
        setModal(false);
        VisualUtilities.center(this);
        // DISPOSE_ON_CLOSE makes closing fire windowClosed, which enables the main window again
        // and clears the instance.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        Container c = getContentPane();
        c.setLayout(new BorderLayout());

        m_tree = new ServersTree();
        // Enter is bound on the tree and Escape on the root pane, both active while focus is
        // anywhere inside them; Escape disposes the dialog.
        m_tree.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ENTER"), "enter_key_handler");
        m_tree.getActionMap().put("enter_key_handler", _enterKeyHandler);
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ESCAPE"), "escape_key_handler");
        getRootPane().getActionMap().put("escape_key_handler", new AbstractAction()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    dispose();
                }
            });

        // Selection events reach valueChanged, which keeps the buttons and the active project in
        // step with the tree.
        TreeSelectionModel selmodel = m_tree.getSelectionModel();
        selmodel.addTreeSelectionListener(this);
        m_tree.addMouseListener(new ServersTreeMouseAdapter());

        c.add(new JScrollPane(m_tree), BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        c.add(buttonPanel, BorderLayout.EAST);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));

        m_btnNewProject = new BoxButton();
        VisualUtilities.setup(m_btnNewProject, RB.getString("buttons.projects.create.txt"));
        m_btnProperties = new BoxButton();
        VisualUtilities.setup(m_btnProperties, RB.getString("buttons.projects.properties.txt"));
        m_btnDelete = new BoxButton();
        VisualUtilities.setup(m_btnDelete, RB.getString("buttons.projects.delete.txt"));
        m_btnOpen = new BoxButton();
        VisualUtilities.setup(m_btnOpen, RB.getString("buttons.projects.open.txt"));
        m_btnCancel = new BoxButton();
        VisualUtilities.setup(m_btnCancel, RB.getString("buttons.projects.cancel.txt"));

        // 5-pixel gaps separate the buttons; a larger 35-pixel gap sets Cancel apart from the
        // others.
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        buttonPanel.add(m_btnNewProject);
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        buttonPanel.add(m_btnProperties);
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        buttonPanel.add(m_btnDelete);
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        buttonPanel.add(m_btnOpen);
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 35)));
        buttonPanel.add(m_btnCancel);

        m_btnNewProject.addActionListener(this);
        m_btnProperties.addActionListener(this);
        m_btnDelete.addActionListener(this);
        m_btnOpen.addActionListener(this);
        m_btnCancel.addActionListener(this);
        // Every button except Cancel and New Project starts disabled until a project is selected.
        m_btnOpen.setEnabled(false);
        m_btnDelete.setEnabled(false);
        m_btnProperties.setEnabled(false);
        m_btnNewProject.setEnabled(true);

        // windowClosed also runs after Escape, Cancel or an open action, since each of them calls
        // dispose.
        addWindowListener(new WindowAdapter()
            {
                public void windowOpened(WindowEvent we)
                {
                    // Disable the EM Main Window while this dialog
                    // is open.
                    Main.window.setEnabled(false);
                }

                public void windowClosed(WindowEvent we)
                {
                    // Make the EM Main Window appear in front of
                    // anything else upon closing
                    Main.window.setEnabled(true);
                    Main.window.toFront();
                    setInstance(null);
                }
            });
        // Registers this dialog so getInstance returns it until the window closes.
        setInstance(this);
    }

    /**
     * Dispatches button clicks by comparing the event source with each button.
     */
    public void actionPerformed(ActionEvent ae)
    {
        Object source = ae.getSource();
        if (source == m_btnNewProject)
        {
            _newProjectAction.actionPerformed(ae);
        }
        else if (source == m_btnProperties)
        {
            // Uses only the first selected object; with nothing selected the click is ignored.
            Object[] objects = m_tree.getSelectedObjects();
            if (objects.length == 0)
                return;

            Object o = objects[0];
            Map properties = null;
            PropertyDescriptor[] pdesc = null;

            try
            {
                // A non-PropertiesBean selection leaves both properties and descriptors null, and
                // the sheet is shown with those nulls.
                if (o instanceof PropertiesBean)
                {
                    PropertiesBean p = (PropertiesBean) o;
                    properties = p.getProperties();
                    pdesc = p.getPropertyDescriptors();
                    if (p instanceof MiningProject)
                    {
                        // For a project the StartupCode and ExitCode descriptors are dropped; e.g.
                        // descriptors Name, StartupCode, Path, ExitCode leave Name and Path.
                        ArrayList list = new ArrayList();
                        for (int i = 0; i < pdesc.length; i++)
                        {
                            String name = pdesc[i].getName();

                            // Do not show the Startup and Exit Code
                            if (name.equals("StartupCode") || name.equals("ExitCode"))
                                continue;

                            list.add(pdesc[i]);
                        }
                        pdesc = (PropertyDescriptor[]) list.toArray(new PropertyDescriptor[list.size()]);
                    }
                }

                // The wrapper shares the bean's own property map but supplies the filtered
                // descriptor list, so the sheet shows only the kept properties.
                final Map theProperties = properties;
                final PropertyDescriptor[] theDescriptors = pdesc;
                PropertiesBean provider = new PropertiesBean()
                {
                    public Map getProperties()
                    {
                        return theProperties;
                    }

                    public PropertyDescriptor[] getPropertyDescriptors()
                    {
                        return theDescriptors;
                    }
                };

                // The selected object's string form fills the title pattern.
                String title = MessageFormat.format(RB.getString("titles.properties.fmt.txt"), o);

                PropertySheetDialog psd = new PropertySheetDialog(this, provider, title);
                psd.setResizable(true);
                psd.setVisible(true);
            }
            catch (Throwable ex)
            {
                // Any failure, including errors while building or showing the sheet, is passed to
                // ExceptionHandler instead of escaping the listener.
                ExceptionHandler.handle(ex);
            }
        }
        else if (source == m_btnOpen)
        {
            _openProjectAction.actionPerformed(ae);
        }
        else if (source == m_btnDelete)
        {
            // Delete acts only when the current selection is a project.
            if (m_activeObject instanceof MiningProject)
            {
                // ProjectAction is given the project and this dialog as owner before the delete or
                // deregister action runs.
                ProjectAction.setProject(m_activeProject);
                ProjectAction.setOwner(this);
                ProjectAction.DELETE_OR_DEREGISTER.execute();
                try
                {
                    // The tree is refreshed only if the project really was deleted or
                    // deregistered, so declining the action leaves the tree as it was.
                    if (m_activeProject.isDeleted() || m_activeProject.isDeregisted())
                        m_tree.update();
                }
                catch (Exception e)
                {
                    ExceptionHandler.handle(e);
                }
            }
        }
        else if (source == m_btnCancel)
        {
            dispose();
        }
    }

    /**
     * Double-clicking a project node opens it through the same action as the Open button; clicks
     * on empty space or non-project nodes are ignored.
     */
    private void doubleClick(MouseEvent e)
    {
        TreePath path = m_tree.getPathForLocation(e.getX(), e.getY());
        if (path == null)
            return;

        // Every node in ServersTree is treated as a DefaultMutableTreeNode here.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        Object proj = node.getUserObject();
        if (proj == null)
            return;

        if (proj instanceof MiningProject)
        {
            _openProjectAction.actionPerformed(null);
            return;
        }
    }

    /**
     * Brings the dialog to the front after each call, including when it is hidden.
     */
    public void setVisible(boolean b)
    {
        super.setVisible(b);
        toFront();
    }

    /**
     * Keeps the buttons and the active project in step with the tree selection.
     */
    public void valueChanged(TreeSelectionEvent tse)
    {
        Object object = null;

        // Every button is reset first, so a deselection or a non-project node leaves them all
        // disabled, except New Project.
        m_btnOpen.setEnabled(false);
        m_btnDelete.setEnabled(false);
        m_btnProperties.setEnabled(false);
        m_btnNewProject.setEnabled(true);

        // Only an added path updates the active object; on a plain deselection the buttons stay
        // reset and m_activeObject keeps its last value.
        if (tse.isAddedPath() && (tse.getPath() != null))
        {
            TreePath newpath = tse.getPath();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) newpath.getLastPathComponent();
            if (node != null)
                object = node.getUserObject();

            if (object != null && object instanceof MiningProject)
            {
                // Properties and Open are enabled for any selected project.
                m_activeObject = object;
                m_btnProperties.setEnabled(true);
                m_activeProject = (MiningProject) object;
                // The project must reach ProjectAction before DELETE.isEnabled() is read, because
                // that call decides whether Delete is offered for this project.
                ProjectAction.setProject(m_activeProject);
                m_btnOpen.setEnabled(true);
                m_btnDelete.setEnabled(ProjectAction.DELETE.isEnabled());
            }
            else
                m_activeObject = null;
        }
    }

    /**
     * Used by the constructor to register the dialog and by windowClosed to clear it with null.
     */
    private static void setInstance(ServersDialog newInstance)
    {
        instance = newInstance;
    }
}
