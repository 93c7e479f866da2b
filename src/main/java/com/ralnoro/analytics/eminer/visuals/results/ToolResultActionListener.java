/*
 * Adapts a menu item to an SPK viewer tool result action. The listener stores the action,
 * workspace, node id and item given at construction, and each click calls the action's execute
 * with the stored workspace and node id.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.MiningWorkspace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class ToolResultActionListener implements ActionListener
{
    com.ralnoro.analytics.spkviewer.visuals.results.ToolResultAction m_action;
    JMenuItem m_item;
    String m_nodeid;
    MiningWorkspace m_ws;

    public ToolResultActionListener(com.ralnoro.analytics.spkviewer.visuals.results.ToolResultAction action, MiningWorkspace ws , 
                                    String nodeid, JMenuItem item)
    {
        m_action = action;
        m_ws = ws;
        m_nodeid = nodeid;
        m_item = item;
    }
    public void actionPerformed(ActionEvent ae)
    {
        m_action.execute(m_ws, m_nodeid);
    }
    /**
     * Clears the item's action map, detaches this listener and drops every reference, so a later
     * click through this listener would find no action.
     */
    public void dispose()
    {
        m_action = null;
        m_ws = null;
        m_nodeid = null;
        
        m_item.getActionMap().clear();
        m_item.removeActionListener(this);
        m_item = null;
    };
}
