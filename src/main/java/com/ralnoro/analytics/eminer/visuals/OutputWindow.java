/*
 * Adapts a log-list window to show output listings, giving it its own title, icon, viewer and
 * save-as file type.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.editor.LogListViewer;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import javax.swing.ImageIcon;

public class OutputWindow extends LogListWindow
{ 
    public OutputWindow(MiningProject p)
    {                 
        // window assigned an icon and title
        setTitle(RB.getString("title.main.SASOutput.txt"));
        // The icon is loaded at 16 pixels to fit the frame.
        setFrameIcon(new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("OutputGray.gif", 16)));
       
    }

    protected LinesResponseType getLogList()
            throws PlatformException
    {
        System.out.println("output window get loglist need more work");
        return null;
    }       
       
    protected LogListViewer getLogListViewer()
    {
        // Builds a new viewer on every call, owned by the main window and using the inherited
        // m_Defaults.
        LogListViewer lv = new LogListViewer(Main.window, 6, null, m_Defaults); 
        
         return lv;
    }        
       
    /**
     * Saved output gets the lst extension, paired with the localized filter description below.
     */
    protected String getSaveFileExtension()
    {
        return "lst";
    }
    
     protected String getSaveFileExtensionDescription()
    {
        return RB.getString("labels.filters.lst.txt");       
    }    
    
}
