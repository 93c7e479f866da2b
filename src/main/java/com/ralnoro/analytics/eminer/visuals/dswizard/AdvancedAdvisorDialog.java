/*
 * Editor window for the advisor option map. A factory picks a JFrame or JDialog owner from any
 * component. Each constructor fills the inherited main panel with an AdvancedAdvisorEditPanel.
 * getProperties and setProperties pass straight through to that panel, so callers set a map, show
 * the dialog, then read the map or the dialog's status.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class AdvancedAdvisorDialog extends EMDialog {
    private AdvancedAdvisorEditPanel advPanel;

    /**
     * Walks up to the component's window and uses it as owner only when it is a JFrame or JDialog.
     * A null component, no window, or any other Window type gives an ownerless dialog.
     */
    public static AdvancedAdvisorDialog newDialog(Component c) {
        if (c != null) {
            Window w = SwingUtilities.windowForComponent(c);

            if (w != null) {
                if (w instanceof JFrame) {
                    return new AdvancedAdvisorDialog((JFrame) w);
                }

                if (w instanceof JDialog) {
                    return new AdvancedAdvisorDialog((JDialog) w);
                }
            }
        }

        return new AdvancedAdvisorDialog();
    }

    public AdvancedAdvisorDialog(JFrame f) {
        super(f);
        initialize();
    }

    public AdvancedAdvisorDialog(JDialog d) {
        super(d);
        initialize();
    }

    public AdvancedAdvisorDialog() {
        initialize();
    }

    /**
     * Failures while building the edit panel are reported through ExceptionHandler instead of
     * being thrown, so the dialog is still created. Ordinary exceptions and other throwables go to
     * separate handlers.
     */
    private void initialize() {
        setResizable(true);
        setSize(500, 400);
        setTitle(RB.getString("titles.datasource.advancedadvisoroption.txt"));

        try {
            mainPanel.setLayout(new BorderLayout());
            advPanel = new AdvancedAdvisorEditPanel();
            mainPanel.add(advPanel, BorderLayout.CENTER);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        } catch (Throwable t) {
            ExceptionHandler.handleUnexpected(t);
        }
    }

    /**
     * Delegates to the edit panel, so it returns whatever map that panel holds, including one
     * handed in through setProperties.
     */
    public Map getProperties() {
        return advPanel.getProperties();
    }

    protected java.util.List<JButton> getButtons() {
        List<JButton> list = new ArrayList<JButton>();
        list.add(btnOk);
        list.add(btnCancel);
        return list;
    }

    protected String getHelpFile() {
        return "advadvisor_1"; //_$NON-NLS-1$
    }

    public void setProperties(Map properties) {
        advPanel.setProperties(properties);
    }
}
