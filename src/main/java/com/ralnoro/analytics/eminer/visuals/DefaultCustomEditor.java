/*
 * Base for custom property editors tied to one node id. It ends the editor through term() when its
 * workspace closes, or when that node is deleted either singly or in a batch, and leaves action
 * handling to subclasses.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspaceListener;
import com.ralnoro.analytics.eminer.events.MiningWorkspaceEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class DefaultCustomEditor extends CustomEditor implements
        ActionListener, MiningWorkspaceListener {
	
	private static final long serialVersionUID = 1L;

	protected String	_nodeid;

	public void workspaceEvent(MiningWorkspaceEvent we) {
        int id = we.getID();
        switch (id) {
	        case MiningWorkspaceEvent.WORKSPACE_CLOSED: {
	            term();
	            break;
	        }
	        case MiningWorkspaceEvent.WORKSPACE_NODE_DELETED: {
	            String node = we.getNode();
	            // Matches by string equality against _nodeid, so an editor whose _nodeid is null
	            // is never closed by a single-node deletion.
	            if (node.equals(_nodeid)) {
	                term();
	            }
	            break;
	        }
	        case MiningWorkspaceEvent.WORKSPACE_NODES_DELETED: {
	        	String[] nodes = we.getNodes().toArray(
	        			new String[we.getNodes().size()]);
	            for (int i = 0; i < nodes.length; i++) {
	                if (nodes[i].equals(_nodeid)) {
	                    term();
	                    // Stops at the first match, so term() runs only once per event even if the
	                    // id appears twice in the list.
	                    break;
	                }
	            }
	            break;
	        }
            default:
                break;
         }
     }

	abstract public void actionPerformed(ActionEvent ae);

}
