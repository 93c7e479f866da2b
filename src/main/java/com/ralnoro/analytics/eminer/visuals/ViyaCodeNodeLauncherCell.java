/*
 * Opens the code node window for the current workspace and tool node, and blocks input to the main
 * window while that window is open. Closing the window drops the reference and re-enables the main
 * window.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.codenode.ViyaCodeNodeFrame;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class ViyaCodeNodeLauncherCell extends DialogCell implements WindowListener
{
    ViyaCodeNodeFrame codeNodeFrame;
    
    public void showDialog()
    {
        try
        {
        	MiningWorkspace workspace = NodeAction.getWorkspace();
        	MiningProject project = Main.getActiveProject();
        	ToolNode toolNode = NodeAction.toolNode;
        	
        	// Disabled before the frame is built; the catch block and both window-close callbacks
        	// enable it again.
        	Main.window.setEnabled(false);
        	
        	codeNodeFrame = new ViyaCodeNodeFrame(workspace, project, toolNode);
        	// Registers this cell so that closing the frame restores the main window.
        	codeNodeFrame.addWindowListener(this);
        }
        catch(Exception e)
        {
        	Main.window.setEnabled(true);
        	ExceptionHandler.handle(e);
        }
    }

    public void windowActivated( WindowEvent we)
    {            
    }

    /**
     * Closing and closed both re-enable the main window, so either event is enough to restore it.
     */
    public void windowClosing ( WindowEvent we )
    {
        if (codeNodeFrame != null)
            codeNodeFrame = null;

        Main.window.setEnabled(true);
    }

    public void windowClosed ( WindowEvent we )
    {
        if ( codeNodeFrame != null )
            codeNodeFrame = null;

        Main.window.setEnabled(true);
    }

    public void windowDeactivated ( WindowEvent we ){}
    public void windowDeiconified ( WindowEvent we ){}
    public void windowIconified ( WindowEvent we ){}
    public void windowOpened ( WindowEvent we ){}
}
