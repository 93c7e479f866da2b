/*
 * A code editor that adds find, go-to-line and a File submenu to the inherited popup menu. The
 * File submenu holds open, save-as, print and print-preview items. Each constructor calls setup,
 * which turns off the unsaved-data prompt and builds the extra menu entries. actionPerformed tells
 * the menu items apart by identity and opens the file dialogs against the parent frame. dispose
 * releases the popup and editor resources and unhooks the items, and it runs only once.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.graphics.util.PrintSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;

public class EMCodeEditor extends CodeEditor implements ActionListener {

    /**
     * Shared by all instances, but used only by the no-argument constructor.
     */
    private static CodeEditorDefaults _defaults = new CodeEditorDefaults(
            (String) null);

    private boolean _disposed = false;

    private JMenuItem m_open, m_print, m_saveAs, m_printPreviewItem;

    /**
     * Defaults to the main window, and is replaced only by the JFrame constructor. It is the owner
     * for the save-as and open dialogs, and dispose sets it to null.
     */
    private JFrame parent = (JFrame) Main.window;

    private JPopupMenu popup;

    private static Logger logger = Logger.getLogger(EMCodeEditor.class);

    /**
     * Constructs this object...
     */
    public EMCodeEditor() {
        super(_defaults);
        setup();
    } // EMCodeEditor

    /**
     * Constructs this object...
     */
    public EMCodeEditor(JDialog d) {
        super(d);
        setup();
    } // EMCodeEditor(JDialog)

    /**
     * Constructs this object...
     */
    public EMCodeEditor(JFrame f) {
        super(f);
        parent = f;
        setup();
    } // EMCodeEditor(JFrame)

    public void actionPerformed(ActionEvent ae) {

        // determine the source of action event.
        Object source = ae.getSource();

        // An IOException from save-as is shown to the user as an error message; any other failure
        // goes to ExceptionHandler.
        if (source == m_saveAs) {
            try {
                dlgSaveAs(parent);
            } catch (java.io.IOException e) {
                JOptionPane.showMessageDialog(this, e.getMessage(),
                        RB.getString("titles.error.txt"),
                        JOptionPane.ERROR_MESSAGE);
            } catch (Throwable e) {
                ExceptionHandler.handle(e);
            }
        } else if (source == m_print) {
            printDlg();
        } else if (source == m_open) {
            // Open appends the chosen file's contents to the editor; it is handled by dlgAppend.
            dlgAppend(parent);
        } else if (source == m_printPreviewItem) {
            printPreview();
        }
    } // actionPerformed

    /**
     * Find and go-to-line are appended at the end after a separator. The File submenu is then
     * inserted at index 0 with a separator at index 1, so it appears first in the popup.
     */
    private void addAdditionalPopupMenu() {
        popup = getPopupMenu();
        popup.addSeparator();
        JMenuItem item = new JMenuItem(getAction("find-dialog"));
        VisualUtilities.setup(item, RB
                .getString("menus.emCodeEditor.findandreplace.txt"));
        popup.add(item);
        item = new JMenuItem(getAction("goto-line"));
        VisualUtilities.setup(item, RB
                .getString("menus.emCodeEditor.gotoline.txt"));
        popup.add(item);
        JMenu file = new JMenu();
        VisualUtilities.setup(file, RB.getString("menus.emCodeEditor.file.txt"));
        item = new JMenuItem();
        VisualUtilities.setup(item, RB.getString("menus.emCodeEditor.open.txt"));
        item.addActionListener(this);
        m_open = item;
        file.add(item);
        item = new JMenuItem();
        VisualUtilities.setup(item, RB.getString("menus.emCodeEditor.saveas.txt"));
        item.addActionListener(this);
        file.add(item);
        m_saveAs = item;
        item = new JMenuItem();
        VisualUtilities.setup(item, RB.getString("menus.emCodeEditor.print.txt"));
        item.addActionListener(this);
        m_print = item;
        file.add(item);
        item = new JMenuItem();
        // The item is stored before setup, unlike the other items; the identity comparison in
        // actionPerformed works either way.
        m_printPreviewItem = item;
        VisualUtilities.setup(item, RB.getString("menus.main.printPreview.txt"));
        item.addActionListener(this);
        file.add(item);
        popup.insert(file, 0);
        popup.insert(new JPopupMenu.Separator(), 1);
    }

    /**
     * Releases the popup menu, the editor resources and the menu item
     * listeners. Calling it again has no effect.
     */
    public void dispose() {
        // The _disposed flag makes a second call return at once, so cleanup runs only once.
        if (_disposed) {
            return;
        }

        if (popup != null) {
            VisualUtilities.nullActions(popup);
            popup = null;
        }

        // A failure in cleanup is printed rather than thrown, so the menu item listeners are still
        // removed and the flag is still set.
        try {
            cleanup();
        } catch (Throwable t) {
            t.printStackTrace(System.err);
        }

        if (m_print != null) {
            m_print.removeActionListener(this);
            m_print = null;
        }

        if (m_open != null) {
            m_open.removeActionListener(this);
            m_open = null;
        }

        if (m_saveAs != null) {
            m_saveAs.removeActionListener(this);
            m_saveAs = null;
        }

        if (m_printPreviewItem != null) {
            m_printPreviewItem.removeActionListener(this);
            m_printPreviewItem = null;
        }
        parent = null;
        _disposed = true;
    } // dispose

    /**
     * Shows a print preview of the editor contents.
     */
    public void printPreview() {
        // Focus is requested on the editor pane before the print component is set and the preview
        // is shown over the main window.
        getEditorPane().requestFocus();
        com.ralnoro.graphics.util.PrintSupport ps = new com.ralnoro.graphics.util.PrintSupport();
        ps.setComponent(getEditorPane());
        ps.previewDialog(Main.window);
    } // printPreview

    private void setup() {
    	logger.debug("EMCodeEditor - setup start");
        // Turns off the unsaved-data prompt and adds the extra popup entries. It runs after the
        // super constructor, so the popup already exists when getPopupMenu is called.
        enablePromptForUnsavedData(false);
        addAdditionalPopupMenu();
        logger.debug("EMCodeEditor - setup end");
    }
} // class EMCodeEditor
