/*
 * Swing tree node whose name serves both as its user object and as the text that toString returns.
 */
package com.ralnoro.prompts.util.iquery;

import javax.swing.tree.DefaultMutableTreeNode;

public class ConvenientMetadataEntityTreeNode extends DefaultMutableTreeNode
{
    private String name;

    public void setName(String name)
    {
        this.name = name;
        setUserObject(name);
    }

    public String toString()
    {
        return name;
    }
}
