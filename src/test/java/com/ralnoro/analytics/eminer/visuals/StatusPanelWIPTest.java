/*
 * Runs in headless mode: it sizes the StatusPanelWIP singleton to 800 by 24, lays out the panel
 * and then the progress bar's parent, and requires the bar to come out wider than zero.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StatusPanelWIPTest {

    @Test
    public void theProgressBarOfTheStatusLineHasAWidth() throws Exception {
        System.setProperty("java.awt.headless", "true");
        StatusPanelWIP panel = StatusPanelWIP.getInstance();
        // as the main window lays out its status line
        panel.setSize(800, 24);
        panel.doLayout();
        // doLayout sizes only a container's direct children, so the bar's parent needs its own
        // pass before the bar gets a width.
        panel.m_progressBar.getParent().doLayout();
        assertTrue(panel.m_progressBar.getWidth() > 0);
    }
}
