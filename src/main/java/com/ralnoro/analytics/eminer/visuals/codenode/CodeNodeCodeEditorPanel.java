/*
 * Swing panel for editing code and viewing its output and logs. A program editor with a name label
 * sits above a tabbed pane of searchable output, log and results-log viewers, divided by a
 * vertical split. Each of the four text panes is given a fixed name, and a keyboard-focus listener
 * uses those names to track which pane was last focused and to clear selections in the others;
 * copy, selectAll and clearAll act on that tracked pane. print, saveAs and findReplace ask a
 * view-selection dialog which views to act on. dispose releases every child and deregisters the
 * focus listener, and must be the last call on the panel.
 */
package com.ralnoro.analytics.eminer.visuals.codenode;

import com.ralnoro.analytics.eminer.LogList;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.visuals.common.ProgramEditor;
import com.ralnoro.analytics.eminer.visuals.common.TextSearchPanel;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.editor.CodeEditorPane;
import com.ralnoro.editor.LogListHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * The four text panes are named with the constants below. Focus tracking and the edit actions both
 * compare against these names, so renaming a pane affects both.
 */
public class CodeNodeCodeEditorPanel extends JPanel {
	protected MiningProject miningProject;
	protected PropertyChangeListener focusOwnerListener;
	protected String name;
	protected CodeEditorDefaults defaults;
	/**
	 * appendLog sets logListHolder only while one append runs and clears it afterwards.
	 */
	protected LogListHolder outputListHolder, logListHolder;
	protected CodeNodeLogListViewer outputViewer, resultsLogViewer, logViewer;
	protected JPanel pePanel;
	protected JLabel peLabel;
	protected ProgramEditor programEditor;
	protected JSplitPane splitPane;
	protected JTabbedPane tabPane;
	protected JFrame parent;

	protected static final String OUTPUT_VIEWER = "OUTPUT_VIEWER";
	protected static final String LOG_VIEWER = "LOG_VIEWER";
	protected static final String RESULTS_LOG_VIEWER = "RESULTS_LOG_VIEWER";
	protected static final String PROGRAM_EDITOR = "PROGRAM_EDITOR";
	/**
	 * Holds the last of the four named panes to gain keyboard focus. It is null before any is
	 * tracked, or once focus goes to a named component that is not one of the four.
	 */
	protected JComponent currentFocusedComp;
	/**
	 * log4j logger for this class.
	 */
	private static final Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
	private TextSearchPanel outputTxtSrchPanel;
	private TextSearchPanel logTxtSrchPanel;
	private TextSearchPanel resultsLogTxtSrchPanel;

	/**
	 * initComponents must run before updateEditorMenu, which reads the popup menu of the program
	 * editor built there.
	 */
	public CodeNodeCodeEditorPanel(JFrame parent, MiningProject miningProject, String name) {
		super();
		this.parent = parent;
		this.miningProject = miningProject;

		this.name = name;
		initComponents();
		updateEditorMenu();
	}
	
	protected void initComponents() {

		setLayout(new BorderLayout());

		defaults = new CodeEditorDefaults((String) null);
		defaults.setShowLineNumbers(true, false);

		logViewer = new CodeNodeLogListViewer(parent, 5, logListHolder, defaults);
		logViewer.setText("");
		outputViewer = new CodeNodeLogListViewer(parent, 6, outputListHolder, defaults);
		outputViewer.setText("");
		resultsLogViewer = new CodeNodeLogListViewer(parent, 2, null, defaults);
		resultsLogViewer.setText("");
		resultsLogViewer.EnableLogListColoring(true);

		// The ProgramEditor and its inner editor pane get the same name. Focus events report the
		// inner pane, while copy and the other actions read the name from currentFocusedComp,
		// which holds the ProgramEditor itself.
		programEditor = new ProgramEditor(parent);
		programEditor.getDelegate().getEditorPane().setName(CodeNodeCodeEditorPanel.PROGRAM_EDITOR);
	    programEditor.setName(CodeNodeCodeEditorPanel.PROGRAM_EDITOR);
		programEditor.setLineNumbers(true);
		// Only changedUpdate reacts, returning focus to the editor. Swing calls it for attribute
		// changes such as restyling, not for typed inserts or removals.
		programEditor.getDelegate().getDocument().addDocumentListener(new DocumentListener(){

				/**
				 * @see javax.swing.event.DocumentListener#insertUpdate(
				 * javax.swing.event.DocumentEvent)
				 */
				public void insertUpdate(DocumentEvent e) {
				}

				/**
				 * @see javax.swing.event.DocumentListener#removeUpdate(
				 * javax.swing.event.DocumentEvent)
				 */
				public void removeUpdate(DocumentEvent e) {
				}

				/**
				 * @see javax.swing.event.DocumentListener#changedUpdate(
				 * javax.swing.event.DocumentEvent)
				 */
				public void changedUpdate(DocumentEvent e) {
					setCaretInDocument();
				}
        });
		pePanel = new JPanel();
		pePanel.setLayout(new BorderLayout());
		peLabel = new JLabel(name);
		peLabel.setPreferredSize(new Dimension(10, 20));
		peLabel.setBorder(new EmptyBorder(2,2,2,2));

		pePanel.add(peLabel, BorderLayout.NORTH);
		pePanel.add(programEditor, BorderLayout.CENTER);

		splitPane = new JSplitPane();
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerSize(10);
		splitPane.setVisible(true);
		// A resize weight of 1 gives all extra height to the editor on top, so the tabbed viewers
		// keep their size when the panel grows.
		splitPane.setResizeWeight(1);

		tabPane = new JTabbedPane();
		tabPane.setTabPlacement(JTabbedPane.TOP);
		
		// Each viewer is wrapped in a TextSearchPanel, and these fields keep the wrappers so
		// dispose can release them.
		outputTxtSrchPanel  = new TextSearchPanel(outputViewer, true);
		tabPane.add(RB.getString("code.editor.output.txt"), outputTxtSrchPanel);
		
		logTxtSrchPanel = new TextSearchPanel(logViewer, true);
		tabPane.add(RB.getString("code.editor.log.txt"), logTxtSrchPanel);
		
		resultsLogTxtSrchPanel = new TextSearchPanel(resultsLogViewer, true);
		tabPane.add(RB.getString("code.editor.resultlog.txt"), resultsLogTxtSrchPanel);
		
		// Names are set on both each viewer and its editor pane, for the same reason as with the
		// program editor.
		outputViewer.getEditorPane().setName(CodeNodeCodeEditorPanel.OUTPUT_VIEWER);
		logViewer.getEditorPane().setName(CodeNodeCodeEditorPanel.LOG_VIEWER);
		resultsLogViewer.getEditorPane().setName(CodeNodeCodeEditorPanel.RESULTS_LOG_VIEWER);
		outputViewer.setName(CodeNodeCodeEditorPanel.OUTPUT_VIEWER);
		logViewer.setName(CodeNodeCodeEditorPanel.LOG_VIEWER);
		resultsLogViewer.setName(CodeNodeCodeEditorPanel.RESULTS_LOG_VIEWER);

		splitPane.setBottomComponent(tabPane);

		splitPane.setTopComponent(pePanel);

		add(splitPane, BorderLayout.CENTER);


		KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		// Watches the global focus owner. When a component named after a pane gains focus, it
		// becomes currentFocusedComp and the other panes' selections are collapsed with
		// select(-1,-1), so only one pane shows highlighted text. An unnamed component leaves the
		// tracking unchanged, and any other name clears it.
		PropertyChangeListener focusOwnerListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Manage focus owner change per keyboard focus manager
				if ("focusOwner".equals(evt.getPropertyName()) &&
					evt.getNewValue() instanceof JComponent) {
					JComponent comp = (JComponent) evt.getNewValue();
					String compName = comp.getName();
					if (compName != null) {
						if (compName.equals(CodeNodeCodeEditorPanel.PROGRAM_EDITOR)) {
							currentFocusedComp =  programEditor;
							outputViewer.getEditorPane().select(-1,-1);
						}
						else if (compName.equals(CodeNodeCodeEditorPanel.OUTPUT_VIEWER)) {
							currentFocusedComp =  outputViewer;
							programEditor.getDelegate().getEditorPane().select(-1,-1);
							logViewer.getEditorPane().select(-1,-1);
							resultsLogViewer.getEditorPane().select(-1,-1);
						}
						else if (compName.equals(CodeNodeCodeEditorPanel.LOG_VIEWER)) {
							currentFocusedComp =  logViewer;
							programEditor.getDelegate().getEditorPane().select(-1,-1);
							outputViewer.getEditorPane().select(-1,-1);
							resultsLogViewer.getEditorPane().select(-1,-1);
						}
						else if (compName.equals(CodeNodeCodeEditorPanel.RESULTS_LOG_VIEWER)) {
							currentFocusedComp =  resultsLogViewer;
							programEditor.getDelegate().getEditorPane().select(-1,-1);
							outputViewer.getEditorPane().select(-1,-1);
							logViewer.getEditorPane().select(-1,-1);
						}
						else {
							currentFocusedComp = null;
						}
					}
				}
			}
		};
		// The focus manager outlives this panel, so it holds only the wrapper. The wrapper reaches
		// the inner listener, which captures this panel, through a soft reference, letting the
		// panel be reclaimed and the wrapper deregister itself on the next event.
		wkPropChangeLst = new WeakPropertyChangeListener(focusOwnerListener, focusManager);
		 focusManager.addPropertyChangeListener(wkPropChangeLst);
	}

	 /**
	  * The null initializer runs before the constructor body, so the wrapper stored by
	  * initComponents is not overwritten.
	  */
	 WeakPropertyChangeListener wkPropChangeLst = null;
	 /**
	 * Gets the source code contained in the program editor.
	 * 
	 * @return String the code in the editor
	 */
	protected String getSource() {

		return programEditor.getText();

	}
	
	/**
	 * Gives the program editor focus and keeps its caret at the current position.
	 */
	private void setCaretInDocument(){
		// Setting the caret to its current offset moves both dot and mark there, which drops any
		// selection while keeping the caret where it was.
		CodeEditorPane codeEditor= programEditor.getDelegate().getEditorPane();
		codeEditor.grabFocus();
		codeEditor.setCaretPosition(codeEditor.getCaretPosition());

	}

	/**
	 * Gets the selected source code in the program editor, or all of it
	 * when nothing is selected.
	 * 
	 * @return String the selected code, or the whole code in the editor
	 */
	protected String getSelectedSource() {

		// getSelectedText returns null when nothing is selected, and in that case the whole
		// program text is returned.
		if (programEditor.getDelegate().getSelectedText() ==  null)
			return programEditor.getText();
		else
			return programEditor.getDelegate().getSelectedText();

	}

	/**
	 * Gets code editor.
	 * 
	 * @return the code editor
	 */
	protected ProgramEditor getProgramEditor() {
		return programEditor;
	}




	protected void updateEditorMenu() {
		JPopupMenu popup = programEditor.getDelegate().getPopupMenu();
		Component[] menuItems = popup.getComponents();
		for (int i = 0; i < menuItems.length; i++) {
			if (menuItems[i] instanceof JMenuItem) {
				
				JMenuItem menu = (JMenuItem)menuItems[i];
				
			}
		}
	}

	/**
	 * Perform a cut action (i.e. remove the text and copy to the system
	 * clipboard).
	 */
	protected void cut() {
		programEditor.getDelegate().getEditorPane().cut();
	}

	/**
	 * Perform a copy action from the hilited component
	 */
	protected void copy() {
		// Copies from whichever pane last held focus; when no pane is tracked, nothing is copied.
		if (this.currentFocusedComp !=null){
			String compName = this.currentFocusedComp.getName();
			if (compName != null) {
				if (compName.equals(CodeNodeCodeEditorPanel.PROGRAM_EDITOR)) {
					programEditor.getDelegate().getEditorPane().copy();
					repaint();
				}
				else if (compName.equals(CodeNodeCodeEditorPanel.OUTPUT_VIEWER)){
					outputViewer.getEditorPane().copy();
					repaint();
				}
				else if (compName.equals(CodeNodeCodeEditorPanel.LOG_VIEWER)){
					logViewer.getEditorPane().copy();
					repaint();
				}
				else if (compName.equals(CodeNodeCodeEditorPanel.RESULTS_LOG_VIEWER)){
					resultsLogViewer.getEditorPane().copy();
					repaint();
				}
			}
		}
	}

	/**
	 * Perform a paste action (i.e. paste the clipboard over the selected text).
	 */
	protected void paste() {
		programEditor.getDelegate().getEditorPane().paste();
	}

	/**
	 * Perform a select all from the currently focused component
	 */
	protected void selectAll() {
		// Uses the same dispatch by pane name as copy, and repaint makes the new selection visible
		// at once.
		if (this.currentFocusedComp !=null){
			String compName = this.currentFocusedComp.getName();			
			if (compName != null) {
				if (compName.equals(CodeNodeCodeEditorPanel.PROGRAM_EDITOR)) {
					programEditor.getDelegate().getEditorPane().selectAll();
					repaint();
				}
				else if (compName.equals(CodeNodeCodeEditorPanel.OUTPUT_VIEWER)){
					outputViewer.getEditorPane().selectAll();
					repaint();
				}
				else if (compName.equals(CodeNodeCodeEditorPanel.LOG_VIEWER)){
					logViewer.getEditorPane().selectAll();
					repaint();
				}
				else if (compName.equals(CodeNodeCodeEditorPanel.RESULTS_LOG_VIEWER)){
					resultsLogViewer.getEditorPane().selectAll();
					repaint();
				}
			}
		}
	}

	/**
	 * Perform a clear all  action on the currently focused component action. This
	 * will remove all the text in editor.
	 */
	protected void clearAll() {
		
		// Empties only the tracked pane; with focus last in the log viewer, for example, only the
		// log text is cleared. Nothing happens when no pane is tracked.
		if (this.currentFocusedComp !=null){
			String compName = this.currentFocusedComp.getName();
			if (compName != null) {
				if (compName.equals(CodeNodeCodeEditorPanel.PROGRAM_EDITOR)) {
					programEditor.setText("");
				}
				else if (compName.equals(CodeNodeCodeEditorPanel.OUTPUT_VIEWER)){
					outputViewer.setText("");
				}
				else if (compName.equals(CodeNodeCodeEditorPanel.LOG_VIEWER)){
					 logViewer.setText("");
				}
				else if (compName.equals(CodeNodeCodeEditorPanel.RESULTS_LOG_VIEWER)){
					resultsLogViewer.setText("");
				}
			}
		}
	}

	/**
	 * Displays the view selection dialog and prints the selected views.
	 */
	protected void print() {

		CodeNodeSelectViewDialog dialog = new CodeNodeSelectViewDialog(parent, true);
		dialog.showCheckBox();
		dialog.show();
		// Only dialog status 1 proceeds. The selection is tested bit by bit, so 5 (1|4) prints the
		// editor and the log, each through its own print dialog.
		if (dialog.getStatus() == 1) {
			int selection = dialog.getSelection();
			// selection bits: 1 editor, 2 output, 4 log, 8 results log
			if ((selection & 1) == 1)
				programEditor.getDelegate().printDlg();
			if ((selection & 2) == 2)
				outputViewer.printDlg();
			if ((selection & 4) == 4)
				logViewer.printDlg();
			if ((selection & 8) == 8)
				resultsLogViewer.printDlg();

		}

	}

	/**
	 * Displays the view selection dialog and saves the selected views.
	 */
	protected void saveAs() {

		CodeNodeSelectViewDialog dialog = new CodeNodeSelectViewDialog(parent, true);  
		dialog.showCheckBox();
		dialog.show();
		if (dialog.getStatus() == 1) {
			// Bits are tested independently, so 10 (2|8) saves the output and the results log.
			int selection = dialog.getSelection();
			// A failing editor save is reported and the remaining selected views are still saved.
			if ((selection & 1) == 1)
				try {
					programEditor.save();
				} catch (IOException e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(parent, e.toString(), null, JOptionPane.ERROR_MESSAGE);
				}
			if ((selection & 2) == 2)
				outputViewer.saveAs();
			if ((selection & 4) == 4)
				logViewer.saveAs();
			if ((selection & 8) == 8)
				resultsLogViewer.saveAs();

		}
	}

	/**
	 * Displays the view selection dialog and opens the find dialog of the
	 * selected view.
	 */
	protected void findReplace() {

		CodeNodeSelectViewDialog dialog = new CodeNodeSelectViewDialog(parent, true);
        dialog.showRadioButton();
		dialog.show();
		if (dialog.getStatus() == 1) {
			int selection = dialog.getSelection();
			// Bits are tested in the order 1, 2, 4, and the first set bit opens its pane's find
			// dialog. A selection with none of these bits does nothing.
			if ((selection & 1) == 1)
				programEditor.getDelegate().getEditorPane().dlgFind();
			else if ((selection & 2) == 2)
				outputViewer.getEditorPane().dlgFind();
			else if ((selection & 4) == 4)
				logViewer.getEditorPane().dlgFind();
		}
	}

	/**
	 * Append the lines to the log viewer.
	 * 
	 * @param logList 
	 *            the list of log lines to append
	 */
	protected void appendLog(LogList logList) {
		// Wraps the list's lines, carriage controls and line types into one holder for the viewer.
		// The field is cleared right after the append so the holder is not kept.
		StringSeqHolder ssh = logList.getLines();
		LineTypeSeqHolder ltsh = logList.getLineTypes();
		CarriageControlSeqHolder ccsh = logList.getCarriageControls();
		logListHolder = new LogListHolder(ssh, ccsh, ltsh);
		logViewer.append(logListHolder);
		logListHolder = null;
		ssh = null;
		ccsh = null;
	}

	/**
	 * Refresh the log list with new set of lines
	 * 
	 * @param linesResponseType the new set of log lines 
	 */
	public void refreshLog(LinesResponseType linesResponseType ) {
		// Both refresh methods pass the new lines straight to the target viewer's refresh.
		refreshLogList(logViewer, linesResponseType);
	}

	

	/**
	 * Refresh the output list with new set of lines
	 * 
	 * @param linesResponseType  the new set of output lines
	 */
	public void refreshOutput(LinesResponseType  linesResponseType ) {
		refreshLogList(outputViewer, linesResponseType);
	}


	/**
	 * Refresh a particular log list with a set of next log lines.
	 * 
	 * @param viewer the viewer to refresh
	 * @param linesResponseType the next set of log lines
	 */
	
	private void refreshLogList(CodeNodeLogListViewer viewer,LinesResponseType  linesResponseType ) {

		viewer.refresh(linesResponseType);

	}

	public JComponent getCurrentFocusedComp() {
		return currentFocusedComp;
	}

	/**
	 * dispose will clear the contents of the Splitpane and the TabbedPane
	 */
	public void dispose() {
		// Releases the search panels first, then the three viewers, then the editor, then the
		// containers, and finally the focus listener. Each step nulls its field, so after dispose
		// no other method here may be called.
		if(this.outputTxtSrchPanel != null) {
			this.outputTxtSrchPanel.dispose();
			this.outputTxtSrchPanel = null;
		}
		if(this.logTxtSrchPanel != null) {
			this.logTxtSrchPanel.dispose();
		 this.logTxtSrchPanel = null;
		}
		if(this.resultsLogTxtSrchPanel != null) {
			this.resultsLogTxtSrchPanel.dispose();
			this.resultsLogTxtSrchPanel = null;
		}
		
		if (logViewer != null ){
			logViewer.cleanup();
			logViewer = null;
		}
		if (outputViewer != null ){
			outputViewer.cleanup();
			outputViewer = null;
		}
		if (resultsLogViewer != null ){
			resultsLogViewer.cleanup();
			resultsLogViewer = null;
		}
		if (programEditor != null ){
			programEditor.dispose();
			programEditor.removeAll();
			programEditor = null;
			
		}
		pePanel.removeAll();
		tabPane.removeAll();
		splitPane.removeAll();
		// The outer class may call the wrapper's private removeListener. Doing so unregisters the
		// wrapper from the focus manager, so no further focus events reach this panel.
		if(this.wkPropChangeLst != null){
			wkPropChangeLst.removeListener();
		}
		
		wkPropChangeLst = null;
		focusOwnerListener = null;
		removeAll();
	}
	

	/**
	 * Forwards property changes to a softly referenced listener and removes itself from src once
	 * that listener has been reclaimed.
	 */
	static public class WeakPropertyChangeListener 
	    implements PropertyChangeListener {
	    SoftReference  listenerRef;
	    Object  src;

	    public WeakPropertyChangeListener(PropertyChangeListener listener,	Object src) {
	        this.listenerRef  = new SoftReference(listener);
	       this.src = src;
	    }
       
	    public void propertyChange(PropertyChangeEvent evt) { 
	    	
	       PropertyChangeListener listener = (PropertyChangeListener) listenerRef.get(); 
	       if (listener == null) { 
	        removeListener();
	       } else {
	           listener.propertyChange(evt); 
	       } 
	    } 
	    
	    private void removeListener(){
	        try {
	            // Looks up removePropertyChangeListener by reflection, so any source with that
	            // public method works. A lookup or invoke failure is printed and the wrapper stays
	            // registered.
	            Method method = src.getClass().getMethod("removePropertyChangeListener", PropertyChangeListener.class);
	            method.invoke(src, this);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	
		
	}
	


public void updateResultsLog(String node, String filename) {
    try {
		// Any Throwable from loading the results log, including errors, is printed and not
		// rethrown to the caller.
		resultsLogViewer.loadLogText(node, filename);
	} catch (Throwable e) {
		
		e.printStackTrace();
	}
}


}
