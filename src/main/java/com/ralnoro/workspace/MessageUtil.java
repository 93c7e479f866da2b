/*
 * Shows message and confirm dialogs over whichever window has keyboard focus, and reports metadata
 * errors both to the workspace log and to the user.
 */
package com.ralnoro.workspace;

import com.ralnoro.metadata.remote.MdException;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JOptionPane;

public final class MessageUtil {

    private MessageUtil() {
    }

    /**
     * The active window is null when no window of this application is active; JOptionPane then
     * uses its default frame as the parent.
     */
    private static Window owner() {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    }

    public static void displayMessage(String message) {
        JOptionPane.showMessageDialog(owner(), message);
    }

    public static void displayMessage(String message, int messageType) {
        JOptionPane.showMessageDialog(owner(), message, null, messageType);
    }

    public static void displayMessage(String message, String title, int messageType) {
        JOptionPane.showMessageDialog(owner(), message, title, messageType);
    }

    /** Asks with the given option buttons and returns the option chosen (JOptionPane's codes). */
    public static int displayMessage(String message, int optionType, int messageType) {
        // Returns codes such as JOptionPane.YES_OPTION, or CLOSED_OPTION when the dialog is closed
        // without a choice.
        return JOptionPane.showConfirmDialog(owner(), message, null, optionType, messageType);
    }

    /**
     * Logs a metadata error and tells the user which operation ("Reading", "Accessing", ...) failed and why.
     */
    public static void displayMetadataExceptionMessage(MdException ex, String operation) {
        // Logging first keeps the full stack trace, while the dialog shows only the localized
        // message.
        Workspace.getDefaultLogger().error(operation + " metadata failed", ex);
        JOptionPane.showMessageDialog(owner(), operation + " metadata failed: " + ex.getLocalizedMessage(), operation,
                JOptionPane.ERROR_MESSAGE);
    }
}
