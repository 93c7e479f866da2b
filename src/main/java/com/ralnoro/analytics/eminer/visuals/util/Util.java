/*
 * Static Swing helpers of two kinds. The setup methods take a label string that may encode a
 * mnemonic and use the shared swing Util to split it into display text, mnemonic and mnemonic
 * index. They apply the result to a label, button or Action. The dialog methods send every
 * message, confirm and option dialog through a NarrowOptionPane limited to 50 characters per line.
 * The confirm overloads fill in defaults and all end in showOptionDialog.
 */
package com.ralnoro.analytics.eminer.visuals.util;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class Util
{

    private static final char[] achar = new char[1];

    public static JButton makeButton(String s)
    {
        JButton button = new JButton();
        setup(button, s);
        return button;
    }

    public static JLabel makeLabel(String s)
    {
        JLabel label = new JLabel();
        setup(label, s);
        return label;
    }

    /**
     * Sets the text with the mnemonic marking removed. The mnemonic and its underline position are
     * applied only when the helper reports an index of 0 or more.
     */
    public static void setup(JLabel label, String s)
    {
        String text = com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(s);
        label.setText(text);
        int index = com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(s);
        if(index > -1)
        {
            label.setDisplayedMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(s));
            label.setDisplayedMnemonicIndex(index);
        }
    }

    public static void center(Window window)
    {
        com.ralnoro.analytics.spkviewer.visuals.util.Util.center(window);
    }

    /**
     * Same rule as the JLabel version, but through setMnemonic, so it works for menu items and any
     * other AbstractButton.
     */
    public static void setup(AbstractButton menuItem, String s)
    {
        String text = com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(s);
        menuItem.setText(text);
        int index = com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(s);
        if(index > -1)
        {
            menuItem.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(s));
            menuItem.setDisplayedMnemonicIndex(index);
        }
    }

    /**
     * Stores the cleaned text under the Action name key. When a mnemonic is present, the key code
     * is stored under the mnemonic key as an Integer.
     */
    public static void setupAction(Action action, String s)
    {
        action.putValue("Name", com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(s));
        int index = com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(s);
        if(index > -1)
        {
            int mnemonic = com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(s);
            KeyStroke ks = KeyStroke.getKeyStroke(mnemonic, 128);
            char c = ks.getKeyChar();
            achar[0] = c;
            action.putValue("MnemonicKey", mnemonic);
        }
    }

    public static JOptionPane getNarrowOptionPane(int maxCharactersPerLineCount)
    {
        return new NarrowOptionPane(maxCharactersPerLineCount);
    }

    public static void showMessageDialog(Component parentComponent, Object msg)
    {
        showMessageDialog(parentComponent, msg, null, JOptionPane.INFORMATION_MESSAGE, (Icon) null);
    }

    public static void showMessageDialog(Component parentComponent, Object msg, String title, int messageType)
    {
        showMessageDialog(parentComponent, msg, title, messageType, (Icon) null);
    }

    public static void showMessageDialog(Component parentComponent, Object msg, String title, int messageType, Icon icon)
    {
        JOptionPane pane = getNarrowOptionPane(50);
        pane.setMessage(msg);
        pane.setMessageType(messageType);

        if(icon != null)
        {
            pane.setIcon(icon);
        }
        // createDialog gets an empty string instead of a null title.
        if(title == null)
        {
            title = "";
        }
        JDialog dialog = pane.createDialog(parentComponent, title);
        // show blocks until the modal dialog is closed.
        dialog.show();
    }

    public static int showConfirmDialog(Component parentComponent, Object message)
    {
        // Defaults: no title, yes/no/cancel buttons and the question icon.
        return Util.showConfirmDialog(parentComponent, message, null, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
    }

    public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType)
    {
        return Util.showConfirmDialog(parentComponent, message, title, optionType, JOptionPane.QUESTION_MESSAGE, null);
    }

    public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType, int messageType)
    {
        return Util.showConfirmDialog(parentComponent, message, title, optionType, messageType, null);
    }

    public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon)
    {
        return showOptionDialog(parentComponent, message, title, optionType, messageType, icon, null, null);
    }

    /**
     * Returns -1 when the dialog is closed without a choice. With no custom options, it returns
     * the Integer option constant the pane holds, such as JOptionPane.YES_OPTION. With custom
     * options, it returns the chosen one's index, so options {"Save", "Discard"} and a click on
     * Discard give 1.
     */
    public static int showOptionDialog(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options, Object initialValue)
        throws HeadlessException
    {
        JOptionPane pane = getNarrowOptionPane(50);
        pane.setMessage(message);
        pane.setOptions(options);
        pane.setInitialValue(initialValue);
        pane.setMessageType(messageType);
        pane.setOptionType(optionType);
        if(icon != null)
        {
            pane.setIcon(icon);
        }
        pane.setInitialValue(initialValue);
        // Layout direction follows the parent, or the shared root frame when there is no parent.
        pane.setComponentOrientation((parentComponent == null ? JOptionPane.getRootFrame() : parentComponent).getComponentOrientation());
        int style = styleFromMessageType(messageType);
        JDialog dialog = pane.createDialog(parentComponent, title);
        if(JDialog.isDefaultLookAndFeelDecorated())
        {
            boolean supportsWindowDecorations = UIManager.getLookAndFeel().getSupportsWindowDecorations();
            if(supportsWindowDecorations)
            {
                // Only when the look and feel draws the frame itself; createDialog has already
                // made the dialog undecorated, and the root pane gets a decoration style that
                // matches the message type.
                pane.getRootPane().setWindowDecorationStyle(style);
            }
        }
        pane.selectInitialValue();
        dialog.show();
        dialog.dispose();
        // The pane keeps its value after the dialog is disposed, so it can still be read here.
        Object selectedValue = pane.getValue();
        if(selectedValue == null)
        {
            return -1;
        }
        if(options == null)
        {
            if(selectedValue instanceof Integer)
            {
                return ((Integer) selectedValue).intValue();
            } else
            {
                return -1;
            }
        }
        // Matches by equals, so with duplicate options the first equal entry's index is returned.
        int maxCounter = options.length;
        for(int counter = 0; counter < maxCounter; counter++)
        {
            if(options[counter].equals(selectedValue))
            {
                return counter;
            }
        }

        return -1;
    }

    /**
     * Maps a message type to the matching root pane decoration style; any other type, such as
     * PLAIN_MESSAGE, gets PLAIN_DIALOG.
     */
    private static int styleFromMessageType(int messageType)
    {
        switch(messageType)
        {
        case JOptionPane.ERROR_MESSAGE:
            return JRootPane.ERROR_DIALOG;

        case JOptionPane.QUESTION_MESSAGE:
            return JRootPane.QUESTION_DIALOG;

        case JOptionPane.WARNING_MESSAGE:
            return JRootPane.WARNING_DIALOG;

        case JOptionPane.INFORMATION_MESSAGE:
            return JRootPane.INFORMATION_DIALOG;
        }
        return JRootPane.PLAIN_DIALOG;
    }

    /**
     * Returns true only for "Y" or "Yes" in any letter case; null, "true" or "1" give false.
     */
    public static boolean getBoolean(final String s)
    {
        boolean b = false;
        // Comparison should be valid in all locales
        if("Y".equalsIgnoreCase(s) || "Yes".equalsIgnoreCase(s))
            b = true;
        return b;
    }
}
