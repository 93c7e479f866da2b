/*
 * A dock layout that rearranges the main window's internal frames after each revalidation done by
 * its superclass.
 */
package com.ralnoro.analytics.eminer.visuals;

public class DockLayout extends com.ralnoro.analytics.spkviewer.visuals.DockLayout {
    
    private static final long serialVersionUID = -8649064196972553026L;

    public DockLayout() {
    }    
    
    public void validateAgain() {
        super.validateAgain();
        Main.window.arrangeInternalFrames();
    }
}
