/*
 * Builds the tool palette: a tree whose invisible root holds one node per SEMMA group, each
 * holding the tools in that group. Tools come from Main.getComponents(), and when a project is
 * active only the tools it is licensed for are kept. Each tool's group is read in upper case; a
 * missing group counts as SAMPLE and HIDE drops the tool. The six standard groups are attached in
 * a fixed order, any other groups follow, and every group is then expanded.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.components.ComponentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class SemmaTree extends JTree
{
    private static final long serialVersionUID = -1420780269981468180L;
    /**
     * Invisible root that addGroup and the constructor attach group nodes to; it becomes the model
     * root only after all groups are added.
     */
    private DefaultMutableTreeNode root = new DefaultMutableTreeNode();

    /**
     * Creates the SEMMA Tree
     */
    public SemmaTree()
    {
        super();

        setRootVisible(false);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        putClientProperty("JTree.lineStyle", "Angled");
        setCellRenderer(new SemmaTreeCellRenderer());

        // With no active project, every tool from getTools() is offered; otherwise the array is
        // replaced by the licensed subset.
        final MiningProject p = Main.getActiveProject();
        ComponentInfo[] tools = Main.getComponents().getTools();
        if (p != null)
        {
            final ArrayList<ComponentInfo> licensed = new ArrayList<ComponentInfo>();
            for (int i = 0; i < tools.length; i++)
            {
                if (p.isLicensed(tools[i]))
                {
                    licensed.add(tools[i]);
                }
            }
            tools = licensed.toArray(new ComponentInfo[licensed.size()]);
        }

        HashMap<String, DefaultMutableTreeNode> groups = new HashMap<String, DefaultMutableTreeNode>();
        for (int i = 0; i < tools.length; i++)
        {
            ComponentInfo ti = tools[i];
            // Failures while reading one tool are swallowed, so that tool is left out and the rest
            // of the tree is still built.
            if (ti.isDisplayable())
            {
                try
                {
                    String group = ti.getSemmaGroup();
                    if (group == null)
                    {
                        group = "SAMPLE";
                    }
                    // Keys are compared in upper case, so "model" and "Model" land in the same
                    // group node, and "hide" also hides the tool.
                    group = group.toUpperCase();
                    if (group.equals("HIDE"))
                    {
                        continue;
                    }

                    DefaultMutableTreeNode groupNode = null;
                    if (groups.containsKey(group))
                    {
                        groupNode = groups.get(group);
                    }
                    else
                    {
                        // The label comes from the first tool seen in a group, so later tools in
                        // that group do not change it.
                        groupNode = new DefaultMutableTreeNode(ti.getLocalizedGroup());
                        groups.put(group, groupNode);
                    }

                    groupNode.add(new DefaultMutableTreeNode(ti));
                }
                catch (Exception e)
                {
                    //Warning no logger on this class
                }
            }
        }

        // Keeps every group node before addGroup removes the standard ones from the map, so all of
        // them can still be expanded below.
        final ArrayList<DefaultMutableTreeNode> list = new ArrayList<DefaultMutableTreeNode>();
        Iterator<DefaultMutableTreeNode> listIt = groups.values().iterator();
        while (listIt.hasNext())
        {
            list.add(listIt.next());
        }

        addGroup(groups, "SAMPLE");
        addGroup(groups, "EXPLORE");
        addGroup(groups, "MODIFY");
        addGroup(groups, "MODEL");
        addGroup(groups, "ASSESS");
        addGroup(groups, "UTILITY");

        // Whatever is left in the map here are the non-standard groups; they follow UTILITY in
        // HashMap iteration order, which is unspecified.
        final Iterator<DefaultMutableTreeNode> it = groups.values().iterator();
        while (it.hasNext())
        {
            root.add(it.next());
        }
        setModel(new DefaultTreeModel(root));

        // Expansion runs after setModel because the nodes must belong to the tree's model before
        // their paths can be expanded.
        for (int i = 0; i < list.size(); i++)
        {
            expandPath(new TreePath(list.get(i).getPath()));
        }
    }

    /**
     * Moves one group from the map to the root if it exists, so each call appends that group after
     * the ones added before it, and the group is not added again by the constructor's final loop.
     */
    private void addGroup(final Map<String, DefaultMutableTreeNode> groups, final String groupName)
    {
        if (groups.containsKey(groupName))
        {
            root.add(groups.get(groupName));
            groups.remove(groupName);
        }
    }
}
