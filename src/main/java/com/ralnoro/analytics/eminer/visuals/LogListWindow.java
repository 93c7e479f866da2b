/*
 * Shows SAS log lines from a SASLogModel in a LogListViewer inside an internal frame, and replaces
 * the viewer's own popup menu with file, edit, search and font entries. Subclasses supply the
 * viewer through getLogListViewer, which the constructor calls before loading the model's current
 * new log. Later log chunks arrive through refresh, which turns each LinesResponseType into
 * parallel text and line-type arrays and appends them to the viewer. Menu clicks return to
 * actionPerformed, edit commands run the viewer's named actions, and dispose releases the search
 * panel, viewer and listeners in a fixed order.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.impl.SASLogModel;
import com.ralnoro.analytics.eminer.visuals.common.TextSearchPanel;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.editor.CodeEditorPane;
import com.ralnoro.editor.LogListHolder;
import com.ralnoro.editor.LogListViewer;
import com.ralnoro.graphics.util.PrintSupport;
import com.ralnoro.svcs.saslog.client.types.LineTypeEnum;
import com.ralnoro.svcs.saslog.client.types.LineTypesType;
import com.ralnoro.svcs.saslog.client.types.LinesType;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Internal frame that shows SAS log lines in a LogListViewer, with a popup
 * menu for saving, printing, copying, searching and changing the font size.
 * 
 */
public abstract class LogListWindow extends DMSWindow implements ActionListener 
{

	/**
	 * The constructor turns line numbers on here before the viewer is built, so subclasses that
	 * pass these defaults to their viewer get numbered lines.
	 */
	protected CodeEditorDefaults m_Defaults = new CodeEditorDefaults((String)null);
	/**
	 * Set through getLogListViewer and cleared by dispose; closeFindDialog checks it for null.
	 */
	protected LogListViewer m_output;
	private JMenuItem m_printItem;
	private JMenuItem m_printPreviewItem;
	protected MiningProject m_project;
	private JMenuItem m_saveAsItem;
	
	private JMenu m_font;
	private JMenuItem m_font_large;
	private JMenuItem m_font_medium;
	private JMenuItem m_font_small;
	
	// Search Panel objects for text search
	private TextSearchPanel txtSrchPanel;
	
	private SASLogModel model; 
	
	public LogListWindow() {
		this(new SASLogModel());
	}
	
	
	public LogListWindow(SASLogModel _model) 
	{
		super("", true, true, true, true);
		
		model = _model;
		
		m_Defaults.setShowLineNumbers(true, false);

		// getLogListViewer runs inside the superclass constructor of any subclass, so a subclass
		// implementation still sees its own fields unset and can rely only on fields of this class
		// such as m_Defaults.
		if (m_output == null)
			m_output = getLogListViewer();
			
		m_output.enablePromptForUnsavedData(false);
		getContentPane().add(m_output, BorderLayout.CENTER);

		// set viewer drop target
		setEMDropTarget(m_output.getEditorPane());

		JPopupMenu popup = m_output.getPopupMenu();
		popup.removeAll(); // clear out the preconfigured popup menu
		JMenu file = new JMenu();
		
		VisualUtilities.setup(file, RB.getString("menus.programeditor.file.txt"));
		JMenuItem item = new JMenuItem();
		VisualUtilities.setup(item, RB.getString("menus.main.saveas.txt")); 
		m_saveAsItem = item;
		item.addActionListener(this);
		file.add(item);
		
		item = new JMenuItem();
		VisualUtilities.setup(item, RB.getString("menus.main.print.txt")); 
		m_printItem = item;
		item.addActionListener(this);
		file.add(item);
		
		item = new JMenuItem();
		VisualUtilities.setup(item, RB.getString("menus.main.printPreview.txt")); 
		m_printPreviewItem = item;
		item.addActionListener(this);
		file.add(item);
		
		popup.add(file); 
		popup.addSeparator();

		// Copy, select-all and clear-all reuse the viewer's own named actions, so these items run
		// the same code as the matching edit methods below.
		item = new JMenuItem(m_output.getAction("copy-to-clipboard"));
		VisualUtilities.setup(item, RB.getString("menus.main.copy.txt")); 
		popup.add(item);
		item = new JMenuItem(m_output.getAction("select-all"));
		VisualUtilities.setup(item, RB.getString("menus.main.selectAll.txt")); 
		popup.add(item);
		item = new JMenuItem(m_output.getAction("clear-all"));
		VisualUtilities.setup(item, RB.getString("menus.main.clearAll.txt")); 
		popup.add(item);
		
		popup.addSeparator();
		item = new JMenuItem(m_output.getAction("find-dialog"));
		VisualUtilities.setup(item, RB.getString("menus.main.findandreplace.txt")); 
		popup.add(item);
		// Ctrl+F is set as this item's accelerator; findReplace below triggers the same
		// find-dialog action.
		KeyStroke findReplaceKey = KeyStroke.getKeyStroke(KeyEvent.VK_F,
				InputEvent.CTRL_MASK);
		item.setAccelerator(findReplaceKey);
		
		item = new JMenuItem(m_output.getAction("goto-line"));
		KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_G,
				InputEvent.CTRL_MASK);
		item.setAccelerator(key);
		VisualUtilities.setup(item, RB.getString("menus.main.gotoline.txt")); 
		popup.add(item);
		
		// Initialize text search panel
		txtSrchPanel = new TextSearchPanel(m_output);

		popup.addSeparator();
		// All three font items report to actionPerformed, which maps them to 20, 15 and 11 points.
		m_font = new JMenu();
		VisualUtilities.setup(m_font, RB.getString("menus.main.font.txt")); 
		item = new JMenuItem();
		VisualUtilities.setup(item, RB.getString("menus.main.font.large.txt")); 
		m_font_large = item;
		item.addActionListener(this);
		m_font.add(item);
		item = new JMenuItem();
		VisualUtilities.setup(item, RB.getString("menus.main.font.medium.txt")); 
		m_font_medium = item;
		item.addActionListener(this);
		m_font.add(item);
		item = new JMenuItem();
		m_font_small = item;
		VisualUtilities.setup(item, RB.getString("menus.main.font.small.txt")); 
		item.addActionListener(this);
		m_font.add(item);
		popup.add(m_font);

		// A null result from the model leaves the viewer empty, because refresh returns at once on
		// null.
		refresh(model.getNewLog()); 
		// Both the closing and the closed events close the find dialog, so it does not stay open
		// after this window goes away; the other events are ignored.
		addInternalFrameListener(new InternalFrameListener() {
			public void internalFrameActivated(InternalFrameEvent e) {
			}

			public void internalFrameClosed(InternalFrameEvent e) {
				closeFindDialog();
			}

			public void internalFrameClosing(InternalFrameEvent e) {
				closeFindDialog();
			}

			public void internalFrameDeactivated(InternalFrameEvent e) {
			}

			public void internalFrameDeiconified(InternalFrameEvent e) {
			}

			public void internalFrameIconified(InternalFrameEvent e) {
			}

			public void internalFrameOpened(InternalFrameEvent e) {
			}
			});
	}

	@Override
    public void actionPerformed(ActionEvent ae) 
    {
		Object source = ae.getSource();
		
		// size starts as the editor pane's current size, so save, print and preview clicks also
		// run the font steps below and reapply that same size; only the font items change it, for
		// example medium turns 11 into 15.
		float size = m_output.getEditorPane().getFont().getSize();
		
		if (source == m_saveAsItem) {
			saveAs();
		} else if (source == m_printItem) {
			m_output.printDlg();
		} else if (source == m_printPreviewItem) {
			printPreview();
		
        // set the new font to display the output
		} else if (source == m_font_large) {
			size = 20;
		} else if (source == m_font_medium) {
			size = 15;
		} else if (source == m_font_small) {
			size = 11;
		}

		m_output.setFont(m_output.getFont().deriveFont(size));
		m_output.repaint();
		// all the fonts must be changed dynamically, not only the view font
		m_output
				.getEditorPane()
				.getElementAttributeMap()
				.addFontAttributes(
						m_output.getEditorPane().getFont().deriveFont(size));

		// The pane font is read back from the attribute map after addFontAttributes updated it, so
		// this step has to stay after that call.
		m_output.getEditorPane().setFont(
				m_output.getEditorPane().getElementAttributeMap()
				.getFontAttributes().deriveFont(size));
		m_output.getEditorPane().repaint();

	}
	
	@Override
    public boolean canCopy() 
    { 
		// Moves focus to the editor pane as a side effect of the query.
		m_output.getEditorPane().requestFocus();
		
		return m_output.canCopy(); 
	}
	
	@Override
    public boolean canCut() { 
		// Cutting is offered exactly when copying is.
		return canCopy(); 
	}	
	
	@Override
    public void clearAll() {
		m_output.getEditorPane().requestFocus();
		m_output.getEditorPane().getCodeEditorDocument().doClearAll();
	}
	
	@Override
    public void copy() {
		// Unlike the other edit commands, focus goes to the viewer itself rather than its editor
		// pane; the action runs with a null event.
		m_output.requestFocus();
		m_output.getAction("copy-to-clipboard").actionPerformed(null);
	}
	
	@Override
    public void cut() 
    {
		m_output.requestFocus();
		m_output.getAction("cut-to-clipboard").actionPerformed(null);
	}
	
	@Override
    public void dispose() 
    {
		// Order matters here: the search panel goes first, clearAll runs while m_output is still
		// set because it dereferences it, and both popup menus are destroyed before the viewer is
		// cleaned up and dropped.
		if (txtSrchPanel != null)
		{
			txtSrchPanel.dispose();
			txtSrchPanel = null;
		}
		
		if (m_output != null)
		{
			clearAll();
			
			VisualUtilities.destroyPopupMenu(m_output.getPopupMenu());
			VisualUtilities.destroyPopupMenu(m_output.getEditorPane().getPopupMenu());		    
			
			m_output.cleanup();
			m_output = null;
		}
			    
		// Each menu item drops this window as a listener, so the items keep no reference to it
		// after disposal.
		if (m_saveAsItem != null) m_saveAsItem.removeActionListener(this);
		m_saveAsItem = null;
		
		if (m_printItem != null) m_printItem.removeActionListener(this);
		m_printItem = null;
		
		if (m_printPreviewItem != null) m_printPreviewItem.removeActionListener(this);
		m_printPreviewItem = null;
		
		VisualUtilities.removeMenuActions(m_font);
		
		if (m_font_large != null) m_font_large.removeActionListener(this);
		m_font_large = null;
		
		if (m_font_medium != null) m_font_medium.removeActionListener(this);
		m_font_medium = null;
		
		if (m_font_small != null) m_font_small.removeActionListener(this);
		m_font_small = null;	

		super.dispose();
	}
	
	@Override
    public void findReplace()
    {
		m_output.getEditorPane().requestFocus();
		m_output.getAction("find-dialog").actionPerformed(null);
	}
	
	protected abstract LogListViewer getLogListViewer();

	@Override
    public void gotoLine() 
    {
		m_output.getEditorPane().requestFocus();
		m_output.getAction("goto-line").actionPerformed(null);
	}
	
	@Override
    public void print() { m_output.printDlg(); }	
	
	@Override
    public void printPreview() {
		m_output.getEditorPane().requestFocus();
		PrintSupport ps = new PrintSupport();
		ps.setComponent(m_output.getEditorPane());
		// The preview dialog is owned by Main.window and shows the editor pane rather than the
		// whole viewer.
		ps.previewDialog(Main.window); 
	}	

	
	/**
	 * Builds a LogListHolder of parallel arrays: entry i of the line-type list, mapped through
	 * VisualUtilities.getLineType, gives the type of log line i. The type list must be at least as
	 * long as the line list; otherwise get(i) throws, the error goes to ExceptionHandler, and
	 * nothing is appended.
	 */
	public void refresh(LinesResponseType l) {
		
		if (l == null){
			return;
		}

		try {
			String[] logLines = null;
			Integer[] lineTypes = null;
			LogListHolder listholder = null;

			LinesType lines = l.getLines();
			LineTypesType type = l.getLineTypes();
			
			int size = lines.getLogLine().size();
			logLines = new String[size];
			lineTypes = new Integer[size];
			int i = 0;

			for (String line : lines.getLogLine()) {
				logLines[i] = line;
				lineTypes[i] = VisualUtilities.getLineType((LineTypeEnum) type.getLineType().get(i));
				i++;
			}

			listholder = new LogListHolder(logLines, lineTypes);

			// Lines are appended only to an existing viewer; when none exists, a new one is built
			// in place of appending.
			if (m_output == null) {
				m_output = getLogListViewer();
			} else {
				m_output.append(listholder);
			}

			listholder = null;
			l = null;// flag for GC
			lines = null;
			type = null;
			System.gc();

		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}

	}
	
	/**
	 * Responses are applied in list order, and the single-item refresh handles its own errors, so
	 * one failing chunk does not stop the rest; this catch covers the loop itself, such as a null
	 * list.
	 */
	public void refresh(List<LinesResponseType> allLog) {
		try { 
			
			for(LinesResponseType l : allLog){			
			    refresh(l);
			}
			
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}
	}
	
	@Override
    protected String getText() { return m_output.getText(); }
	
	@Override
    public void selectAll() {
		m_output.getEditorPane().requestFocus();
		m_output.getAction("select-all").actionPerformed(null);
	}	
	
	
	/**
	 * The null check on m_output matters because the frame events that call this may arrive after
	 * dispose has cleared it; the find dialog is fetched statically from CodeEditorPane, not from
	 * this window's pane.
	 */
	public void closeFindDialog(){
		if (m_output != null)
		{
			if (m_output.getEditorPane() != null){
				m_output.getEditorPane().focusGained(null);
			
			}
			if (CodeEditorPane.getFindDialog() != null)
				CodeEditorPane.getFindDialog().OnClose();
		}
		}
}
