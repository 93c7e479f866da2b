/*
 * Shows the SAS code stored as a mining project's "USER" file in an internal window built around
 * an EMCodeEditor, and writes it back on request. load records the project and file name and then
 * reads the file through a SAS session; store writes the text through another session, and unload
 * clears the text and forgets both. The edit commands the parent class declares focus the editor
 * pane and then run the editor's named actions. A font submenu added to the editor's popup menu
 * resizes the editor and its pane through actionPerformed.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.visuals.common.TextSearchPanel;
import com.ralnoro.editor.CodeEditorPane;

import java.awt.BorderLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.InternalFrameEvent;

public class ProgramEditor extends DMSWindow implements ActionListener {

    /**
     * Created with the window and set to null by dispose.
     */
    EMCodeEditor m_editor = new EMCodeEditor();

    /**
     * Null until load finds the project's file, and null again after unload; store does nothing
     * while it is null or empty.
     */
    String m_filename;

    /**
     * Compared by identity in load, so passing the project that is already loaded skips the
     * reload.
     */
    MiningProject m_project;

    private JMenu m_font;

    /**
     * The three size items are kept so that actionPerformed can tell which one fired by comparing
     * references.
     */
    private JMenuItem m_font_large;

    private JMenuItem m_font_medium;

    private JMenuItem m_font_small;

    /**
     * Bound to m_editor when built and released first in dispose.
     */
    private TextSearchPanel txtSrchPanel;

    public ProgramEditor() {
        super(RB.getString("titles.programEditor.txt"), true, true, true, true);

        // set up editor panel
        m_editor.enablePromptForUnsavedData(false);

        m_editor.setLineNumbers(true, true);

        getContentPane().add(m_editor, BorderLayout.CENTER);

        txtSrchPanel = new TextSearchPanel(m_editor);

        setFrameIcon(new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("ProgramEditor.gif",
                16)));

        // register as a drop target to allow someone to drag a dataset
        // onto the program editor
        setEMDropTarget(m_editor.getEditorPane());

        // The separator goes after the editor's own popup entries, so the font submenu sits below
        // them.
        JPopupMenu popup = m_editor.getPopupMenu();
        JMenuItem item = new JMenuItem();
        popup.addSeparator();

        // add menu to change FONT size
        m_font = new JMenu();
        VisualUtilities.setup(m_font, RB.getString("menus.main.font.txt"));
        item = new JMenuItem();
        VisualUtilities.setup(item, RB
                .getString("menus.main.font.large.txt"));
        // The item is stored in its field before the next new JMenuItem replaces the shared local
        // variable.
        m_font_large = item;
        item.addActionListener(this);
        m_font.add(item);
        item = new JMenuItem();
        VisualUtilities.setup(item, RB
                .getString("menus.main.font.medium.txt"));
        m_font_medium = item;
        item.addActionListener(this);
        m_font.add(item);
        item = new JMenuItem();
        m_font_small = item;
        VisualUtilities.setup(item, RB.getString("menus.main.font.small.txt"));
        item.addActionListener(this);
        m_font.add(item);
        popup.add(m_font);
    } // ProgramEditor

    @Override
    public void actionPerformed(ActionEvent ae) {

        Object source = ae.getSource();
        // Starts from the pane's current size, so an event from any other source reapplies that
        // size unchanged; the large item, for example, gives 20 points.
        float size = m_editor.getEditorPane().getFont().getSize();

        if (source == m_font_large) {
            size = 20;
        } else if (source == m_font_medium) {
            size = 15;
        } else if (source == m_font_small) {
            size = 11;
        }

        // change font in editor
        m_editor.setFont(m_editor.getFont().deriveFont(size));
        m_editor.repaint();

        // change font in editor panel
        m_editor.getEditorPane().getElementAttributeMap().addFontAttributes(
                m_editor.getEditorPane().getFont().deriveFont(size));
        // The pane font is read back from the attribute map just updated, so the pane and its
        // element attributes end up at the same size.
        m_editor.getEditorPane().setFont(
                m_editor.getEditorPane().getElementAttributeMap()
                        .getFontAttributes().deriveFont(size));
        m_editor.getEditorPane().repaint();

    }

    @Override
    public boolean canCopy() {
        // Each edit query and command in this class focuses the editor pane before handing the
        // work to the editor.
        m_editor.getEditorPane().requestFocus();
        return (m_editor.canCopy());
    } // canCopy

    @Override
    public boolean canCut() {
        m_editor.getEditorPane().requestFocus();
        return (m_editor.canCut());
    } // canCut

    @Override
    public boolean canPaste() {

        // Unlike the other queries, this one looks only at the shared clipboard and does not focus
        // the editor.
        Transferable clipData = null;

        try {
            // Any failure to read the clipboard counts as nothing to paste.
            clipData = MainWindow.clipboard.getContents(MainWindow.clipboard);
        } catch (Throwable e) {
            return (false);
        }

        if (clipData == null) {
            return (false);
        }

        // check to assure data is recognizible
        try {
            // The returned data is discarded; the call only tests that the contents can be read as
            // a string.
            clipData.getTransferData(DataFlavor.stringFlavor);
        } catch (Throwable ee) {
            return (false);
        }

        // we will assume data will be recognized
        return (true);
    } // canPaste

    @Override
    public boolean canRedo() {
        m_editor.getEditorPane().requestFocus();
        return (m_editor.canRedo());
    } // canRedo

    @Override
    public boolean canUndo() {
        m_editor.getEditorPane().requestFocus();
        return (m_editor.canUndo());
    } // canUndo

    /*******************************************************************************************************************
     * implementation of method from the parent class
     ******************************************************************************************************************/
    @Override
    public void clearAll() {
        m_editor.getEditorPane().requestFocus();
        // Clears through the pane's document rather than through a named editor action.
        m_editor.getEditorPane().getCodeEditorDocument().doClearAll();

    } // clearAll

    /*******************************************************************************************************************
     * implementation of method from the parent class
     ******************************************************************************************************************/
    @Override
    public void copy() {
        m_editor.getEditorPane().requestFocus();
        // Editor actions are looked up by name and run with a null event.
        m_editor.getAction("copy-to-clipboard").actionPerformed(null);
    } // copy

    /*******************************************************************************************************************
     * implementation of method from the parent class
     ******************************************************************************************************************/
    @Override
    public void cut() {
        m_editor.getEditorPane().requestFocus();
        m_editor.getAction("cut-to-clipboard").actionPerformed(null);
    } // cut

    @Override
    public void dispose() {
        // The search panel is released before the editor it was built on, and the parent window
        // last.
        if (txtSrchPanel != null) {
            txtSrchPanel.dispose();
            txtSrchPanel = null;
        }
        if (m_editor != null) {
            m_editor.dispose();
            m_editor = null;
        }
        super.dispose();
    }

    private void fetchCode() {

        // Without both a project and a file name there is nothing to read, so the editor keeps its
        // current text.
        if ((m_project == null) || (m_filename == null))
            return;

        loadText();
    } // fetchCode

    /*******************************************************************************************************************
     * get the text editor pane, which is base text editor component
     ******************************************************************************************************************/
    public CodeEditorPane getEditorPane() {
        return (m_editor.getEditorPane());
    } // getEditorPane

    /*******************************************************************************************************************
     * implementation of method from the parent class
     ******************************************************************************************************************/
    @Override
    protected String getSaveFileExtension() {
        // Given without a dot; openDialog lowercases it to build the file filter.
        return "sas";
    }

    /*******************************************************************************************************************
     * implementation of method from the parent class
     ******************************************************************************************************************/
    @Override
    protected String getSaveFileExtensionDescription() {
        return RB.getString("labels.filters.sas.txt");
    }

    public String getSelectedText() {
        return (m_editor.getEditorPane().getSelectedText());
    } // getSelectedText

    /*******************************************************************************************************************
     * return current text; should be SAS code
     ******************************************************************************************************************/
    @Override
    public String getText() { 
        
        
        return (m_editor.getText()); 
    } // getText

    @Override
    public void gotoLine() {
        m_editor.getEditorPane().requestFocus();
        m_editor.getAction("goto-line").actionPerformed(null);
    } // gotoLine

    public void internalFrameClosing(InternalFrameEvent e) {
    } // internalFrameClosing

    /*******************************************************************************************************************
     * load text from provided mining model source
     * 
     * @param p
     ******************************************************************************************************************/
    public void load(MiningProject p) {
        // A null argument while nothing is loaded also returns here, because both references are
        // null.
        if (m_project == p)
            return;

        m_project = p;

        try {
            // The file name is taken before fetchCode runs, since loadText reads it.
            m_filename = m_project
                    .getProjectFileName("USER");
            fetchCode();
        } catch (Throwable e) {
            // Any failure while finding or reading the file is reported here rather than thrown to
            // the caller.
            ExceptionHandler.handle(e);
        }
    } // load

    /*******************************************************************************************************************
     * load text from project
     ******************************************************************************************************************/
    private void loadText() {

        try {
            // The reader comes from a fresh SAS session and uses the encoding set on the project
            // path.
            BufferedReader in = new BufferedReader(
                    m_project.beginSASSession().getReader(m_filename, "", -1,
                            m_project.getProjectPath().getSASEncoding()));
            StringBuffer txt = new StringBuffer();
            String line;
            while ((line = in.readLine()) != null) {
                // Every line gets a trailing newline, so lines "a" and "b" become "a\nb\n".
                txt.append(line).append("\n");
            }
            in.close();
            m_editor.setText(txt.toString());

        } catch (Exception e) {
            // A failed read leaves the editor empty rather than holding partial text.
            m_editor.setText("");
            ExceptionHandler.handle(e);
        } finally {
            // The session begun for the read is ended whether the read succeeded or failed.
            m_project.endSASSession();
        }
    } // loadText

    /*******************************************************************************************************************
     * opens a file dialog containing files of type appropriate for this window and appends the chosen file to the
     * editor
     ******************************************************************************************************************/
    public void openDialog() {

        JFileChooser fd = new JFileChooser();
        fd.setMultiSelectionEnabled(false);
        fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
        String ext = getSaveFileExtension().toLowerCase();

        // Only files with the save extension are offered, with the description from the resource
        // bundle.
        SimpleFileFilter filter = new SimpleFileFilter(new String[] { ext },
                getSaveFileExtensionDescription());
        fd.addChoosableFileFilter(filter);

        // The last path used for file input or output is shared through Main, so the dialog opens
        // where the previous one finished.
        if (Main.lastFileIOPath != null) {
            fd.setCurrentDirectory(new File(Main.lastFileIOPath));
        }

        int rc = fd.showOpenDialog(this);
        // Cancel or a dialog error leaves the editor untouched.
        if (rc != JFileChooser.APPROVE_OPTION) {
            return;
        }

        File file = fd.getSelectedFile();
        if (file == null) {
            return;
        }

        // The full file path, not only its directory, is stored for the next dialog.
        Main.lastFileIOPath = file.getAbsolutePath();

        try {
            // The chosen file is appended to the text already in the editor rather than replacing
            // it.
            m_editor.appendFile(file.getAbsolutePath());

        } catch (Throwable t) {
            ExceptionHandler.handle(t);
        }
    }

    /*******************************************************************************************************************
     * implementation of method from the parent class
     ******************************************************************************************************************/
    @Override
    public void paste() {
        m_editor.getEditorPane().requestFocus();
        m_editor.getAction("paste-from-clipboard").actionPerformed(null);
    } // paste

    /*******************************************************************************************************************
     * implementation of method from the parent class
     ******************************************************************************************************************/
    @Override
    public void print() {
        m_editor.getEditorPane().requestFocus();
        m_editor.printDlg();
    }

    /*******************************************************************************************************************
     * implementation of method from the parent class
     ******************************************************************************************************************/
    @Override
    public void redo() {
        m_editor.getEditorPane().requestFocus();
        m_editor.getAction("redo").actionPerformed(null);
    } // redo

    /*******************************************************************************************************************
     * write SAS code to server
     ******************************************************************************************************************/
    public void store() {
        String s;

        // A window that has no project file loaded has nowhere to write, so nothing is sent.
        if ((m_filename == null) || (m_filename.length() < 1))
            return;

        s = m_editor.getText();

        if (s == null)
            return;
        // String.split drops trailing empty strings, so "a\nb\n" becomes ["a", "b"] and the
        // trailing newline that loadText adds does not turn into an extra blank line.
        List<String> lines = Arrays.asList(s.split("\n"));
        try {
            // A write failure is reported. The session is ended afterwards whether or not the
            // write succeeded.
            m_project.beginSASSession().writeTextFile(m_filename, lines);
        } catch (ApplicationException ex) {
            ExceptionHandler.handle(ex);
        }
        m_project.endSASSession();
    } // store

    /*******************************************************************************************************************
     * implementation of method from the parent class
     ******************************************************************************************************************/
    @Override
    public void selectAll() {
        m_editor.getEditorPane().requestFocus();
        m_editor.getAction("select-all").actionPerformed(null);
    } // selectAll

    public void setText(String code) {
        // Replaces only the text; the project and file name that store uses stay as they are.
        m_editor.setText(code);
    } // setText

    /*******************************************************************************************************************
     * implementation of method from the parent class
     ******************************************************************************************************************/
    @Override
    public void undo() {
        m_editor.getEditorPane().requestFocus();
        m_editor.getAction("undo").actionPerformed(null);
    } // undo

    public void unload() {
        // Forgetting the project afterwards lets a later load of the same project read its file
        // again instead of returning early.
        clearAll();
        m_project = null;
        m_filename = null;
    }

} // ProgramEditor
