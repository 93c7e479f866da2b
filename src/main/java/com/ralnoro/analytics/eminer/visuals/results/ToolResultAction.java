/*
 * Declares a results tool action: setup from strings, a viewer frame, a description, and execution
 * for a workspace and id.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.MiningWorkspace;

import javax.swing.JFrame;

public interface ToolResultAction
{
    public void setup(String []jars);
    public void setViewer(JFrame frame);
    public String getDescription();
    public void execute(MiningWorkspace ws, String mrid);
}
