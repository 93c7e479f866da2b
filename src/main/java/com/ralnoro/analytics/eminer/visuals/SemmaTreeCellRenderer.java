/*
 * Draws SemmaTree cells by node depth: the root gets the project icon, a group node shows its
 * label string, and a tool node shows the ComponentInfo's small icon and display name. The
 * superclass draws first and supplies the selection colours and default icons that these cases
 * then override.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.ComponentInfo;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class SemmaTreeCellRenderer extends DefaultTreeCellRenderer
{
    private static final long serialVersionUID = -190560384751831176L;
    private ImageIcon rootIcon;

    SemmaTreeCellRenderer()
    {
        super();
        rootIcon = new ImageIcon(ImageLoader.getIcon("EnterpriseMinerProject.gif", 16));
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus)
    {
        // The superclass call sets the text from the node's toString and picks the default leaf or
        // folder icon; the cases below only overwrite what they need, so a group keeps the default
        // folder icon.
        Component c = super.getTreeCellRendererComponent(tree, value, sel,
                expanded, leaf, row, hasFocus);
        int nodeLevel = 0;
        if (value instanceof DefaultMutableTreeNode)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

            // Depth decides the case: for a tool node, 0 is the root, 1 its group and 2 the tool;
            // any deeper node keeps the superclass rendering.
            nodeLevel = node.getLevel();
            value = node.getUserObject();
        }

        JLabel jlc = (JLabel) c;
        switch (nodeLevel)
        {
            case 0:
                // root
                jlc.setIcon(rootIcon);
                break;
            case 1:
                // group
                String sValue = (String) value;
                jlc.setText(sValue);
                break;
            case 2:
                // tool
                if (value instanceof ComponentInfo)
                {
                    ComponentInfo ti = (ComponentInfo) value;
                    jlc.setIcon(ti.getSmallIcon());
                    jlc.setText(ti.getDisplayName());
                }
                break;
        }
        return c;
    }
};
