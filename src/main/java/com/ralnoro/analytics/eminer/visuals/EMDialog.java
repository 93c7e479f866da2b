/*
 * A base dialog tied to the main window that adds help and a standard setup and teardown. Static
 * helpers run init with the main window disabled, then show the dialog, show it through
 * Main.fakeModal, or call initExit when init returns false. A static block loads the main help set
 * and merges the second help set into it when both are found; onHelp opens it at the dialog's
 * bookmark. term tears the dialog down in a fixed order and hands help back to the main window.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.visuals.actions.HelpAction;
import com.ralnoro.analytics.spkviewer.visuals.common.CommonDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.net.URL;

import javax.help.HelpSet;
import javax.help.Map;

public class EMDialog extends CommonDialog {
    private static final long serialVersionUID = -1297804295711094581L;

    private Map.ID _originalHelpID;

    private static HelpSet hs = null, tmhs = null;

    private static URL emHelpURL = null, tmHelpURL = null;

    // This static block initializes the help.
    static {
        // Each help set is loaded in its own try, so a failure in one does not stop the other. The
        // two are merged only when both loaded. If the main set is missing, hs stays null and
        // onHelp does nothing.
        try {
            emHelpURL = javax.help.HelpSet
                    .findHelpSet(null, "doc/en/emdoc/config/emdoc.hs");
            if (emHelpURL != null)
                hs = new javax.help.HelpSet(null, emHelpURL);
        } catch (Throwable ee) {
            ee.printStackTrace();
        }

        try {
            tmHelpURL = javax.help.HelpSet
                    .findHelpSet(null, "doc/en/tmdoc/config/tmdoc.hs");
            if (tmHelpURL != null)
                tmhs = new javax.help.HelpSet(null, tmHelpURL);
        } catch (Throwable ee) {
            ee.printStackTrace();
        }
        if (hs != null && tmhs != null)
            hs.add(tmhs);
    }

    public static void main(String[] args) {
        new EMDialog().show();
    }

    /**
     * Returns the result of init, so callers can tell whether the dialog was shown or initExit ran
     * instead.
     */
    public static boolean showDialog(EMDialog dlg) {
        boolean isInitialized = initDialog(dlg);
        showDialog(dlg, isInitialized);

        return isInitialized;
    }

    public static void showDialog(EMDialog dlg, boolean isInitialized) {
        if (isInitialized) {
            dlg.setVisible(true);
        } else {
            dlg.initExit();
        }
    }

    /**
     * The main window is disabled while init runs and enabled again afterwards, even if init throws.
     */
    public static boolean initDialog(EMDialog dlg) {
        Main.setEnabled(false);
        boolean b;
        try {
            b = dlg.init();
        } finally {
            Main.setEnabled(true);
        }

        return b;
    }

    /**
     * Follows the same init steps as initDialog, but shows the dialog through Main.fakeModal
     * instead of setVisible.
     */
    public static void showDialogFakeModal(EMDialog dlg) {
        Main.setEnabled(false);
        boolean b;
        try {
            b = dlg.init();
        } finally {
            Main.setEnabled(true);
        }

        if (b) {
            Main.fakeModal(dlg);
        } else {
            dlg.initExit();
        }
    }

    // Visuals
    // -------
    
    protected PropertyCellProxy cellProxy = null;

    public EMDialog() {
        super(Main.window);
    }

    public EMDialog(Dialog parent) {
        super(parent);
    }

    public EMDialog(Frame parent) {
        super(parent);
    }

    // Methods
    // -------

    protected void onHelp() {
        if (hs == null)
            return;
        EMHelpBroker hb = null;
        try {
            hb = new EMHelpBroker();
            hb.getMainFrame();
            hb.setHelpSet(hs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String hlpBm = getHelpFileBookmark();
            // The current help ID is changed only for a non-empty bookmark; otherwise the broker
            // keeps whatever page it had.
            if (hlpBm != null && !hlpBm.equals("")) {
                hb.setCurrentID(hlpBm);
            }
            hb.setActivationWindow(this);
            hb.setDisplayed(true);
        } catch (Throwable t) {
            t.printStackTrace();
            ExceptionHandler.handle(t);
        }
    }

    /**
     * Teardown order: mark term as run, tell the cell proxy its dialog is hidden, and return help
     * to the main window. Then remove listeners and empty the panels, and only after that dispose
     * the dialog and repaint the parent.
     */
    public void term() {
        m_termRan = true;
        if( cellProxy != null ) {
        	cellProxy.setDelegateDialogVisible(false);
        }

        // Help is activated over the main window again, and it is redisplayed only when an
        // original help ID was recorded; a failure to restore that ID is ignored.
        HelpAction.hb.setActivationWindow(Main.window);
        if (_originalHelpID != null) {
            try {
                HelpAction.hb.setCurrentID(_originalHelpID);
            } catch (Throwable t) {
            }

            HelpAction.hb.setDisplayed(true);
        }

        removeWindowListeners();
        removeFocusListeners();

        m_actionListener.dispose(); // In lieu of removing all buttons.
        if (buttonPanel != null) { // Defensive programming.
            removeKeyListeners(buttonPanel, this);
            buttonPanel.removeAll();
            buttonPanel = null;
        }
        if (mainPanel != null) { // Defensive programming.
            removeKeyListeners(mainPanel, this);
            mainPanel.removeAll();
            mainPanel = null;
        }

        dispose();

        // Failures while repainting the parent are ignored, since the dialog is already disposed
        // at this point.
        try {
            if (getParent() != null)
                getParent().repaint();
        } catch (Exception e) {
        }
    }
    
    public void setCellProxy( PropertyCellProxy cellProxy ) {
        this.cellProxy = cellProxy;
    }


    protected void centerDialog() {
        VisualUtilities.center(this);
    }

} // class EMDialog
