/*
 * Builds a project browser from two linked views. A JTree shows only the folder hierarchy through
 * a filtered ProjectContextTreeModel, and a JTable shows a folder's items through a
 * ProjectSelectorTableModel built by the TableModelProvider. Custom renderers give the root,
 * folders and projects their icons and names. Each folder selected in the tree is pushed onto a
 * navigation stack seeded with the root, and goBack pops it to return to the previous folder.
 * refresh reloads both views after folder contents change, and repopulate installs a new tree
 * model.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.ProjectFolder;
import com.ralnoro.analytics.eminer.util.Filter;
import com.ralnoro.analytics.eminer.visuals.common.TableModelProvider;
import com.ralnoro.analytics.eminer.visuals.common.TreeListView;

import java.awt.Component;
import java.awt.Cursor;
import java.util.Stack;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

public class ProjectSelector extends TreeListView {

    private static final ImageIcon ICON_PROJECT =
            new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("EMProject.gif", 16));

    private static final ImageIcon ICON_APP =
            new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("EnterpriseMinerApp.gif", 16));

    private static final ImageIcon ICON_FOLDER =
            new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("Folder.gif", 16));

    private static final ImageIcon ICON_FOLDER_OPEN =
            new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("FolderOpen.gif", 16));

    /**
     * Folders in selection order with the root at the bottom; goBack never pops below one entry,
     * so peek always finds a folder.
     */
    private Stack navigationStack;

    /**
     * One instance is shared by every selector; the component from super is the renderer itself,
     * so the labels are set on that one component.
     */
    private static final DefaultTreeCellRenderer TREE_CELL_RENDERER =
            new DefaultTreeCellRenderer() {

                public Component getTreeCellRendererComponent(JTree tree,
                                                              Object value, boolean sel, boolean expanded, boolean leaf,
                                                              int row, boolean hasFocus) {
                    Component c = super.getTreeCellRendererComponent(
                            tree, value, sel, expanded, leaf, row, hasFocus);
                    JLabel jlc = (JLabel) c;
                    // The root is matched by identity and always gets the projects label and
                    // application icon, whatever its own name.
                    if (value == tree.getModel().getRoot()) {
                        jlc.setText(RB.getString("labels.projects.txt"));
                        jlc.setIcon(ICON_APP);
                        return this;
                    }
                    if (value instanceof MiningProject) {
                        MiningProject project = (MiningProject) value;
                        jlc.setIcon(ICON_PROJECT);
                        jlc.setText(project.getName());
                    } else if (value instanceof ProjectFolder) {
                        ProjectFolder ctx = (ProjectFolder) value;
                        // Folders switch between open and closed icons as their expansion state
                        // changes.
                        jlc.setIcon(expanded ? ICON_FOLDER_OPEN : ICON_FOLDER);
                        jlc.setText(ctx.getName());
                    }

                    return this;
                }
            };

    /**
     * Column 0 gets the icon and name of the row's project or folder, which
     * ProjectSelectorTableModel returns as the cell value itself.
     */
    private static final DefaultTableCellRenderer TABLE_CELL_RENDERER =
            new DefaultTableCellRenderer() {

                public Component getTableCellRendererComponent(JTable table,
                                                               Object value, boolean isSelected, boolean hasFocus,
                                                               int row, int column) {
                    Component c = super.getTableCellRendererComponent(
                            table, value, isSelected, hasFocus, row, column);
                    if (c instanceof JLabel) {
                        JLabel l = (JLabel) c;
                        if (column == 0) {
                            if (value instanceof MiningProject) {
                                l.setIcon(ICON_PROJECT);
                                l.setText(((MiningProject) value).getName());
                            } else if (value instanceof ProjectFolder) {
                                l.setIcon(ICON_FOLDER);
                                l.setText(((ProjectFolder) value).getName());
                            }
                        } else {
                            // The same component renders every cell, so the column-0 icon is
                            // cleared here; otherwise it would carry over into the other columns.
                            l.setIcon(null);
                        }
                    }
                    return c;
                }
            };

    private ProjectContextTreeModel _model;
    private ProjectFolder _rootFolder;

    /**
     * Accepts only folders, so projects never appear in the tree and are seen only in the table.
     */
    private Filter _filter =
            new Filter() {

                public boolean accept(Object o) {
                    return o instanceof ProjectFolder;
                }
            };

    /**
     * constructor
     *
     * @param ctx
     */
    private ProjectSelector(ProjectFolder ctx) {
        // The provider builds a new table model for each folder; null and non-folder objects get
        // null, and a failure while reading the folder is passed to ExceptionHandler before null
        // is returned.
        super(
                new JTree(),
                new JTable(), new TableModelProvider() {

                    public javax.swing.table.TableModel getModel
                            (Object o) {
                        if (o == null)
                            return null;
                        if (o instanceof ProjectFolder) {
                            try {
                                return new ProjectSelectorTableModel
                                        ((ProjectFolder) o);
                            } catch (Throwable t) {
                                ExceptionHandler.handle(t);
                                return null;
                            }

                        } else return null;
                    }
                });
        this._rootFolder = ctx;
        navigationStack = new Stack();
        // Seeding with the root means canGoBack starts false.
        navigationStack.push(_rootFolder);


        // Must run before any call to refresh, which fires through _model.
        repopulate();

        final JTable table = getTable();
        final JTree tree = getTree();

        table.setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);

        table.setShowGrid(false);

        table.setDefaultRenderer(
                Object.class, TABLE_CELL_RENDERER);

        tree.setCellRenderer(TREE_CELL_RENDERER);

        tree.addTreeExpansionListener(new TreeExpansionListener() {

            public void treeCollapsed(TreeExpansionEvent event) {
            }

            public void treeExpanded(TreeExpansionEvent event) {
                setCursor(Cursor.getDefaultCursor());
            }
        });

        tree.addTreeWillExpandListener(new TreeWillExpandListener() {

            // the root node may not be collapsed
            public void treeWillCollapse(TreeExpansionEvent event)
                    throws ExpandVetoException {
                TreePath path = event.getPath();
                Object root = tree.getModel().getRoot();
                Object o = path.getLastPathComponent();
                if (o == root) throw new ExpandVetoException(event);
            }

            public void treeWillExpand(TreeExpansionEvent event)
                    throws ExpandVetoException {
                // A wait cursor shows while the node expands; treeExpanded restores the default
                // cursor.
                ProjectSelector.this.setCursor(
                        Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
        });

        tree.addTreeSelectionListener(new TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent tse) {
                // Every change to a folder selection pushes that folder, even if it is already
                // stacked: selecting A, then B, then A leaves root, A, B, A.
                Object o = ProjectSelector.this.getTreeSelectedObject();
                if (o instanceof ProjectFolder) {
                    ProjectFolder pf = (ProjectFolder) o;
                    navigationStack.push(pf);
                    System.out.println("Selected:" + pf.getPath() + "" + pf.getName());
                }
            }
        });


    }

    /**
     * @param ctx
     * @return
     */
    public static ProjectSelector createProjectSelector(ProjectFolder ctx) {
        // The constructor is private, so this factory is the only way to create a selector.
        ProjectSelector view = new ProjectSelector(ctx);
        return view;
    }

    /**
     * Fires a structure change at the parent of the selected node, so the selected folder and its
     * siblings reload; with nothing selected, the event carries a null path. A
     * ProjectSelectorTableModel in the table then re-reads its folder.
     */
    public void refresh() {
        Object o = getTreeSelectedObject();
        TreePath path = getTree().getSelectionPath();
        if (path != null) {
            path = path.getParentPath();
        }
        System.out.println("path = " + path);
        _model.fireTreeStructureChanged(new TreeModelEvent(this, path));
        o = getTable().getModel();
        if (o instanceof ProjectSelectorTableModel) {
            ((ProjectSelectorTableModel) o).refresh();
        }
    }

    public void repopulate() {
        // A new model with the same root and the folder-only filter makes the JTree rebuild from
        // the root.
        _model = new ProjectContextTreeModel(_rootFolder, _filter);
        getTree().setModel(_model);
    }

    /**
     * @param path
     */
    public void goTo(String path) {
        // Builds a one-element TreePath whose only component is the string itself, then selects
        // it.
        TreePath tp = new TreePath(path);
        goTo(tp);
    }

    /**
     * @param path
     */
    public void goTo(TreePath path) {
        getTree().setSelectionPath(path);
    }

    /**
     * Pops the current folder and selects the folder now on top; with only the root left, nothing
     * happens.
     */
    public void goBack() {
        if (navigationStack.size() > 1) {
            navigationStack.pop();
            ProjectFolder pf = (ProjectFolder) navigationStack.peek();
            goTo(pf.getPath());
            System.out.println("Selected:" + pf.getPath() + "" + pf.getName());
        }
    }

    /**
     * @return
     */
    public boolean canGoBack() {
        return navigationStack.size() > 1;
    }
}
