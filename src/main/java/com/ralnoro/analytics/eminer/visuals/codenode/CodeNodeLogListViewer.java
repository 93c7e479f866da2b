/*
 * Shows a code node's log or output text in a viewer built on LogListViewer. The constructor sets
 * rolling-file storage on the document and then rebuilds the popup menu: the editing entries are
 * removed, and Save As, Print, Find/Replace and Go to Line are added. Text arrives in two ways.
 * refresh appends batches of lines, each with a line type, from a workspace response; loadLogText
 * reads a node file inside a ProcessRunner, capped by maxLines, and replaces the whole text. Both
 * end by scrolling to the end, and cleanup closes the shared find dialog and the popup before the
 * superclass cleanup.
 */
package com.ralnoro.analytics.eminer.visuals.codenode;

import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.results.EMToolResultViewHelper;
import com.ralnoro.analytics.eminer.visuals.util.Util;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.editor.CodeEditorPane;
import com.ralnoro.editor.LogListDocument;
import com.ralnoro.editor.LogListHolder;
import com.ralnoro.editor.LogListViewer;
import com.ralnoro.editor.LogStorageConfigDataInterface;
import com.ralnoro.editor.LogTemporaryRollingFileStorageConfigData;
import com.ralnoro.svcs.saslog.client.types.LineTypeEnum;
import com.ralnoro.svcs.saslog.client.types.LineTypesType;
import com.ralnoro.svcs.saslog.client.types.LinesType;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public class CodeNodeLogListViewer extends LogListViewer {

    private static final String LOG_FILE_EXTENSION = "log";

    private static final String OUTPUT_FILE_EXTENSION = "out";

    /**
     * Line cap used by loadLogText: "ALL" reads the whole file, while "1000", "5000", "10000" or
     * "50000" stop after that many lines.
     */
    String maxLines = EMToolResultViewHelper.MAXLINESVAL;

    /**
     * Viewer type, also passed to the superclass; kept here only to choose the save extension,
     * where the value 5 selects the log extension.
     */
    protected int type;

    

    public CodeNodeLogListViewer(final JFrame frame, final int type, final LogListHolder logData, final CodeEditorDefaults defaults) {
        super(frame, type, logData, defaults);
        this.type = type;

        // Initialize the Log 
        LogStorageConfigDataInterface data = null;
        // Storage parameters are set on the document before the menus are built; on IOException
        // they are simply not set and construction carries on.
        try {
            int maxlogline = VisualUtilities.getMaxLogLine();
            data = new LogTemporaryRollingFileStorageConfigData(maxlogline, 10);
            ((LogListDocument) getEditorPane().getCodeEditorDocument()).setStorageParameters(data);
            
        } catch (final IOException e) {

        }

        initComponents();
    }

    /**
     * initComponents
     */
    protected void initComponents() {
        setupMenus();
    }

    /**
     * For example, type 5 gives "log", and any other type, such as 3, gives "out".
     */
    public String getSaveFileExtension() {
        return (type == 5 ? LOG_FILE_EXTENSION : OUTPUT_FILE_EXTENSION);
    }

    public String getSaveFileExtensionDescription() {
        return (type == 5 ? RB.getString("log.file.description.txt") : RB.getString("output.file.description.txt"));
    }
    
    
    /**
     * Each insert at index 0 goes above the previous one, so the popup ends up reading from the
     * top: Save As, separator, Print, the remaining inherited items, then a separator,
     * Find/Replace (Ctrl+F) and Go to Line (Ctrl+G).
     */
    private void setupMenus() {
        JPopupMenu popup = getPopupMenu();
        //remove undo, redo, cut and paste
        removePopups(popup); 
        JMenuItem item = new JMenuItem(getAction("print"));
        Util.setup(item, RB.getString("menus.print.txt"));
        popup.insert(item, 0);
        popup.insert(new JPopupMenu.Separator(), 0);
        item = new JMenuItem();
        item.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                saveAs();
            }
        });
        
        Util.setup(item, RB.getString("menus.saveas.txt"));
        popup.insert(item, 0);
        popup.addSeparator();
        item = new JMenuItem(getAction("find-dialog"));
        VisualUtilities.setup(item, RB.getString("menus.findreplace.txt"));
        KeyStroke findReplaceKey = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK);
        item.setAccelerator(findReplaceKey);
        popup.add(item);

        item = new JMenuItem(getAction("goto-line"));
        Util.setup(item, RB.getString("menus.gotoline.txt"));
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK);
        item.setAccelerator(key);
        popup.add(item);

    }
    
    /**
     * Matches menu items by the Name value of their action. Matches are collected first and
     * removed in a second pass, because removing inside the indexed loop would shift the later
     * components and skip some of them.
     */
    private void removePopups(JPopupMenu popup) {
        ArrayList<Component> popupsToBeRemoved = new ArrayList<Component>();
        final int popupCount = popup.getComponentCount();
        for(int iCount = 0; iCount < popupCount; iCount++) {
            Component component = popup.getComponent(iCount);
            if(component instanceof JMenuItem) {
                Action action = ((JMenuItem)component).getAction();
                String actionName = (String)action.getValue("Name");
                if(actionName.equals("undo") ||
                        actionName.equals("redo") ||
                        actionName.equals("cut-to-clipboard") ||
                        actionName.equals("paste-from-clipboard")) {
                    popupsToBeRemoved.add(component);
                }
            }
        }
        
        final int iSize = popupsToBeRemoved.size();
        for(int i = 0; i < iSize; i++) {
            popup.remove(popupsToBeRemoved.get(i));
        }
    }
    
    /**
     * Passes the whole current text, the lower-cased extension and its description to the common
     * save dialog; any failure, unchecked ones included, is shown to the user as a message box
     * with its message.
     */
    public void saveAs() {
        try {
            JFileChooser fd = new JFileChooser();
            fd.setMultiSelectionEnabled(false);
            fd.setFileSelectionMode(JFileChooser.FILES_ONLY);

            String ext = getSaveFileExtension().toLowerCase();
            String extDescription = getSaveFileExtensionDescription();

            com.ralnoro.analytics.eminer.visuals.common.io.Util.saveDialog(this, getText(), ext, extDescription);
        } catch (final Throwable t) {
            JOptionPane.showMessageDialog(this, t.getMessage());
        }
    }
    

    @Override
    public void cleanup() {
        closeFindDialog();
        VisualUtilities.destroyPopupMenu(getPopupMenu());
        super.cleanup();
    }

    /**
     * The find dialog is reached through a static accessor on CodeEditorPane, so this viewer does
     * not own it; it is closed only when one exists.
     */
    public void closeFindDialog() {
        if (getEditorPane() != null) {
            getEditorPane().focusGained(null);
        }
        if (CodeEditorPane.getFindDialog() != null) {
            CodeEditorPane.getFindDialog().OnClose();
        }

    }

    /**
     * Builds parallel arrays from the response: line i gets the type converted from entry i of the
     * line-type list, so that list must be at least as long as the line list. For example, two
     * lines and their types become one LogListHolder, which is appended after the existing text. A
     * null response appends nothing, errors go to ExceptionHandler, and the view scrolls to the
     * end in every case.
     */
    public void refresh(LinesResponseType linesResponseType) {
        
        try {
            if(linesResponseType != null) { 
                final LinesType lines = linesResponseType.getLines();
                final LineTypesType type = linesResponseType.getLineTypes();
                
                final int size = lines.getLogLine().size();
                final String logLines[] = new String[size];
                final Integer lineTypes[] = new Integer[size];
                int i = 0;
                for (final String line : lines.getLogLine()) {
                    logLines[i] = line;
                    lineTypes[i] = VisualUtilities.getLineType((LineTypeEnum)type.getLineType().get(i));
                    i++;
                }
                LogListHolder listholder =  new LogListHolder(logLines, lineTypes);
                append(listholder);
                listholder = null;
                linesResponseType = null;
                System.gc();
            }
        } catch (Throwable e) {
           ExceptionHandler.handle(e);
        }

        scrollToEnd();
    }
    
    /**
     * Scrolls to the rectangle for the offset equal to the document length, which is just past the
     * last character; if the conversion fails, the view stays where it was.
     */
    private void scrollToEnd(){
        CodeEditorPane editorPane = getEditorPane();
        try {
            if(editorPane != null) {
                int pt = editorPane.getDocument().getLength();
                Rectangle rec = editorPane.modelToView(pt);

                editorPane.scrollRectToVisible(rec);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The read runs inside a ProcessRunner titled as a download and collects its text in a
     * StringBuffer that the process captures; the editor text is replaced only after runProcess
     * returns, so the pane shows the file all at once.
     */
    public void loadLogText(final String node, final String m_filename) throws Exception {

        final StringBuffer txt = new StringBuffer();

        com.ralnoro.analytics.eminer.visuals.Process process = new com.ralnoro.analytics.eminer.visuals.Process() {

            public void run() throws Throwable {

                // get an instance of the current workspace
                final MiningWorkspace ws = WorkspaceAction.getWorkspace();
                // now get the node using its name
                final MiningNode mn = ws.getGraph().getNode(node);

                // The workspace reader is opened as UTF-8 and then buffered again with an 8 KB
                // buffer; both wrappers are closed after reading.
                final BufferedReader reader = new BufferedReader(ws.getReader(mn, m_filename, null, -1, "UTF-8"));

                final BufferedReader in = new BufferedReader(reader, 8 * 1024);

                String line;

                int linesRead = 0;
                if (maxLines.equals("ALL")) {

                    while ((line = in.readLine()) != null) {
                        txt.append(line).append("\n");
                    }
                    in.close();

                    if (reader != null) {
                        reader.close();
                    }

                } else {
                    int lineNumber;
                    try {
                        lineNumber = Integer.parseInt(maxLines);
                    } catch (final Exception e) {
                        lineNumber = 10000;
                    }

                    // Example: with "5000" and a 7000-line file, 5000 lines are kept, the loop
                    // breaks on the next read, and a three-line notice naming the file is
                    // appended.
                    if (maxLines.equals("1000") || maxLines.equals("5000") || maxLines.equals("10000") || maxLines.equals("50000")) {

                        while ((line = in.readLine()) != null) {
                            if (linesRead >= lineNumber) {
                                break;
                            }
                            txt.append(line).append("\n");
                            linesRead++;
                        }

                        if (linesRead >= lineNumber) {
                            txt.append(RB.getString("messages.log.truncated1.txt")).append("\n");

                            line = MessageFormat.format(RB.getString("messages.log.truncated2.fmt.txt"), new Object[] { m_filename });
                            txt.append(line).append("\n");
                            txt.append(RB.getString("messages.log.truncated1.txt")).append("\n");
                        }

                        in.close();

                        if (reader != null) {
                            reader.close();
                        }

                    }
                }

            }

        };

        // Checked exceptions from the run pass through unchanged; any other Throwable is rethrown
        // as an Exception that carries only its message.
        try {
            final ProcessRunner pr = new ProcessRunner(process, RB.getString("titles.data.downloading.txt"), this);
            pr.runProcess();
        } catch (final Exception e) {
            throw e;
        } catch (final Throwable t) {
            throw new Exception(t.getMessage());
        }

        // Replaces the whole text, unlike refresh, which appends.
        m_EditPane.setText(txt.toString());
        scrollToEnd();
    }

}
