/*
 * A code editor used as a viewer. Each constructor passes the shared defaults and an owner window
 * to CodeEditor, then calls setup. setup turns off the unsaved-data prompt, replaces the popup
 * menu with save as, print, copy, find and goto line items, and turns on line numbers. Save as and
 * print go through actionPerformed. Copy, find and goto line use the editor's own named actions.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.visuals.common.io.Util;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/** Displays SAS code with a popup menu for saving, printing, copying and searching.
  */
public class CodeViewer extends CodeEditor implements ActionListener {

    /** The defaults model instance to use. */
    private static CodeEditorDefaults _defaults = new CodeEditorDefaults((String)null);

    /** Was this object disposed. */
    private boolean _disposed = false;

    /** Open menu item. */
    private JMenuItem m_open;

    /** Print menu item. */
    private JMenuItem m_print;

    /** Save as menu item. */
    private JMenuItem m_saveAs;

    /** Pop-up menu. */
    private JPopupMenu popup;

    /** Default Constructor. */
    public CodeViewer() {
        // Without an explicit owner, the application's main window is used.
        super(Main.window, _defaults);
        setup();
    }
    public CodeViewer(JDialog d) {
        super(d, _defaults);
        setup();
    }
    public CodeViewer(JFrame f) {
        super(f, _defaults);
        setup();
    }

	private void doSaveAs() throws Exception {
        JFileChooser fd = new JFileChooser();
        fd.setMultiSelectionEnabled(false);
        fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
        String ext = "sas";
        String extDescription = RB.getString("labels.filters.sas.txt");
        // The current text is passed to the shared save dialog helper with the sas extension and
        // its localized filter description.
        Util.saveDialog(this, getText(), ext, extDescription);
	}
	/**
	 * Only the save as and print items register this listener. An IOException from saving shows
	 * its message in an error dialog, and any other failure goes to the common handler.
	 */
	public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        if(source == m_saveAs) {
                 try               { doSaveAs(); }
            catch(IOException e)   {
                JOptionPane.showMessageDialog(this, e.getMessage(), RB.getString("titles.error.txt"),
                                              JOptionPane.ERROR_MESSAGE);
            }
            catch(Throwable e)     { ExceptionHandler.handle(e); }
        }
        else if(source == m_print)   { printDlg(); }
    }
    /** Adds additional items to the code editor popup menu. */
    private void addAdditionalPopupMenu() {
        // The popup from the superclass is emptied, so only the items added below appear.
        popup = getPopupMenu();
        popup.removeAll();
        JMenuItem item;

        // SaveAs
        item = new JMenuItem(new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("Save.gif", 16)));
        VisualUtilities.setup(item, RB.getString("menus.emCodeEditor.saveas.txt"));
        item.addActionListener(this);
        popup.add(item);
        m_saveAs = item;

        // Print
        item = new JMenuItem(new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("Printer.gif", 16)));
        VisualUtilities.setup(item, RB.getString("menus.emCodeEditor.print.txt"));
        item.addActionListener(this);
        m_print = item;
        popup.add(item);

        // Separator
        popup.addSeparator();

        // Copy
        item = new JMenuItem(getAction("copy-to-clipboard"));
        VisualUtilities.setup(item, RB.getString("menus.main.copy.txt"));
        popup.add(item);

        // Separator
        popup.addSeparator();

        // Find
        item = new JMenuItem(getAction("find-dialog"));
        VisualUtilities.setup(item, RB.getString("menus.emCodeEditor.find.txt"));
        popup.add(item);

        // Goto line
        item = new JMenuItem(getAction("goto-line"));
        VisualUtilities.setup(item, RB.getString("menus.emCodeEditor.gotoline.txt"));
        popup.add(item);
    }
    /** Disposes of resources. */
	public void dispose() {
        // A second call returns at once because of the flag set at the end.
        if(_disposed) return;

        // Remove stuff from popup menu
        if(popup != null) {
            // Actions are detached from the popup before the superclass cleanup.
            VisualUtilities.nullActions(popup);
            popup = null;
        }

        // A cleanup failure is printed but does not stop the listener removal below.
        try                    { cleanup(); }
        catch(Throwable t)     { t.printStackTrace(System.err); }

        // Remove the listeners and null the instances variables.
        if(m_print != null)  {
            m_print.removeActionListener(this);
            m_print = null;
        }
        if(m_open != null) {
            m_open.removeActionListener(this);
            m_open = null;
        }
        if(m_saveAs != null) {
            m_saveAs.removeActionListener(this);
            m_saveAs = null;
        }
        _disposed = true;
    }
    private void setup() {
        // The unsaved-data prompt is turned off before the menu is rebuilt and line numbers are
        // turned on.
        enablePromptForUnsavedData(false);
        addAdditionalPopupMenu();

        setLineNumbers(true, true);
    }
}   // End of CodeViewer class
