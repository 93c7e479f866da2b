package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.events.SASLogChangeEvent;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.impl.SASLogChangeListener;
import com.ralnoro.analytics.eminer.impl.SASLogModel;
import com.ralnoro.analytics.eminer.visuals.common.EMEditorInterface;
import com.ralnoro.analytics.eminer.visuals.common.TextSearchPanel;
import com.ralnoro.analytics.spkviewer.common.pool.WorkerThreadPool;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.editor.CodeEditorPane;
import com.ralnoro.editor.LogListDocument;
import com.ralnoro.editor.LogListHolder;
import com.ralnoro.editor.LogListViewer;
import com.ralnoro.editor.LogStorageConfigDataInterface;
import com.ralnoro.editor.LogTemporaryRollingFileStorageConfigData;
import com.ralnoro.graphics.util.PrintSupport;
import com.ralnoro.svcs.saslog.client.types.LineTypeEnum;
import com.ralnoro.svcs.saslog.client.types.LineTypesType;
import com.ralnoro.svcs.saslog.client.types.LinesType;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 * Defines a panel for viewing output and log messages from the SAS Server.
 * <p>
 * The basic frame for this panel is as follows:
 * <p>
 * +----------------------+ <br>
 * | | <br>
 * | <code>CodeEditorPane</code> | <br>
 * | | <br>
 * +----------------------+ <br>
 * <p>
 *
 */
public class LogListPanel extends JPanel implements ActionListener, EMEditorInterface {

	/**
	 * Holds a reference to the <code>DropTarget</code> to be used by this
	 * Component.
	 */
	private DropTarget dropTarget;

	/**
	 * Holds a reference to the <code>DropTargetListener</code> to be used by
	 * this panel.
	 */
	private DropTargetListener m_dtl;

	/** Known at construction time. **/
	protected CodeEditorDefaults m_Defaults = new CodeEditorDefaults((String) null);

	/** Display for log, procedure output, spreadsheet output, etc **/
	protected LogListViewer m_output;

	/** Log holder handed to the viewer **/
	protected LogListHolder m_outputListHolder;

	private SASLogModel _model;

	/**
	 * Item on the popup menu to save output as a separate file.
	 */
	private JMenuItem m_saveAsItem;

	/**
	 * Item on the popup menu for printing the output window.
	 */
	private JMenuItem m_printItem;

	/**
	 * Item on the popup menu for print previewing the output window.
	 */
	private JMenuItem m_printPreviewItem;

	/**
	 * Output window text search panel.
	 */
	private TextSearchPanel output_TextSearch;

	/**
	 * Log lines from the last refresh.
	 **/
	private String[] logLines;

	/**
	 * Line types from the last refresh.
	 **/
	private Integer[] lineTypes;

	/** View mode: 5 for the log, 6 for the listing **/
	private int logOrList = 5;

	private JMenu m_font;

	private JMenuItem m_font_large;

	private JMenuItem m_font_medium;

	private JMenuItem m_font_small;

	static Logger logger = Logger.getLogger(LogListPanel.class.getName());

	private transient SASLogChangeListener m_sasLogChangeListener = null;

	private Window _parent;

	/**
	 * LogListPanel constructor
	 * @param model - SASLogModel instance
	 * @param parent - Window parent to this panel
	 */
	public LogListPanel(SASLogModel model, Window parent) {
		this(model, parent, true);
	}

	/**
	 * LogListPanel constructor
	 * @param model - SASLogModel instance
	 * @param parent - Window parent to this panel
	 * @param processEditorListener - boolean - if the listener is to be added
	 */
	public LogListPanel(SASLogModel model, Window parent, boolean processEditorListener) {
		_model = model;
		// add listener to model so it can update the panel when the log changes
		if (processEditorListener) {
			m_sasLogChangeListener = new SASLogChangeListener() {
				@Override
				public void logChangePerformed(SASLogChangeEvent evt) {
					// The field is read on every change event, not captured when the listener is
					// made. View mode 5 pulls only the new log lines from the model, and any other
					// mode pulls the listing output.
					if (logOrList == 5) {
						refresh(_model.getNewLog());
					} else {
						refresh(_model.getOutput());
					}
				}
			};
			// Registration happens only when processEditorListener is true. dispose() removes the
			// listener again, but only while the model is not yet disposed.
			_model.addSASLogChangeListener(m_sasLogChangeListener);
		}
		_parent = parent;
		m_Defaults.setShowLineNumbers(true, false);
		LogListHolder listHolder = null;
		if (m_output == null) {
			// This call is made from the constructor, so an override runs before any subclass
			// field initializers have run. _parent must already be set by then if the default
			// viewer is used.
			m_output = getLogListViewer(); // allow subclass to override
		}
		m_output.enablePromptForUnsavedData(false);

		setLayout(new BorderLayout());
		add(m_output, BorderLayout.CENTER);

		updatePopupMenu();
		output_TextSearch = new TextSearchPanel(m_output);

		additionalPopup();
	}

	/**
	 * LogListPanel constructor.
	 * @param model - SASLogModel instance
	 * @param parent - Window parent to this panel
	 * @param logOrList - int - 5 for the log view, 6 for the listing view
	 * @param processEditorListener - boolean - if the listener is to be added
	 */
	public LogListPanel(SASLogModel model, Window parent, int logOrList, boolean processEditorListener) {
		this(model, parent, processEditorListener);
		// The delegated constructor has already run when this assignment happens, so the viewer
		// and popup were built while logOrList still held its default of 5. The change listener,
		// the save extension and its description read the field at call time, so they see the
		// value set here.
		this.logOrList = logOrList;
	}

	/**
	 * If the log panel needs to be refreshed; run this code to get the latest log.
	 */
	public void refreshLogPanel() {
		// The model read and the append run on a pool worker thread, not the calling thread.
		// Exceptions are routed to ExceptionHandler instead of being lost on that thread.
		Runnable task = new Runnable() {

			public void run() {
				try {
					refresh(_model.getLog());
				} catch (Exception ex) {
					com.ralnoro.analytics.eminer.visuals.ExceptionHandler.handle(ex);
				}
			}
		};
		WorkerThreadPool.getInstance().execute(task);
	}

	/**
	 * Update the pop-up menu for the output pane.
	 */
	private void updatePopupMenu() {
		JPopupMenu popup = m_output.getEditorPane().getPopupMenu();
		// The editor pane's existing popup entries are cleared first, so the menu holds only the
		// items built below. Calling this again does not duplicate them.
		popup.removeAll();
		JMenu file = new JMenu();
		VisualUtilities.setup(file, RB.getString("menus.main.file.txt"));
		JMenuItem item = null;
		item = new JMenuItem();
		m_saveAsItem = item;
		VisualUtilities.setup(m_saveAsItem, RB.getString("menus.main.saveas.txt"));
		m_saveAsItem.addActionListener(this);
		file.add(m_saveAsItem);
		// The print item wraps the viewer's own "print" action and also reports to this listener.
		// actionPerformed does not match it as a save or preview source, so that path only
		// re-applies the current font size.
		item = new JMenuItem(m_output.getAction("print"));
		m_printItem = item;
		VisualUtilities.setup(m_printItem, RB.getString("menus.main.print.txt"));
		item.addActionListener(this);
		file.add(m_printItem);
		popup.add(file);
		item = new JMenuItem();
		VisualUtilities.setup(item, RB.getString("menus.main.printPreview.txt"));
		m_printPreviewItem = item;
		item.addActionListener(this);
		file.add(item);
		popup.addSeparator();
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
		KeyStroke findReplaceKey = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK);
		item.setAccelerator(findReplaceKey);
		popup.add(item);
		item = new JMenuItem(m_output.getAction("goto-line"));
		VisualUtilities.setup(item, RB.getString("menus.main.logoutput.gotoline.txt"));
		KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK);
		item.setAccelerator(key);
		popup.add(item);
	}

	/**
	 * Generates the font information on the popup menu.
	 *
	 */
	private void additionalPopup() {
		JPopupMenu popup = m_output.getPopupMenu();

		m_font = new javax.swing.JMenu();
		m_font_large = new javax.swing.JMenuItem();
		m_font_medium = new javax.swing.JMenuItem();
		m_font_small = new javax.swing.JMenuItem();

		VisualUtilities.addTextFontMenus(popup, m_font, m_font_large, m_font_medium, m_font_small, this);
	}

	/**
	 * Displays the preview dialog for printing.
	 */
	public void printPreview() {
		m_output.getEditorPane().requestFocus();
		PrintSupport ps = new PrintSupport();
		ps.setComponent(m_output.getEditorPane());
		ps.previewDialog(Main.window);
	}

	/**
	 * Handles the save, print preview and font size menu items.
	 *
	 * @param ae
	 *            <code>ActionEvent</code>
	 */
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		if (source == m_saveAsItem) {
			saveAs();
		} else if (source == m_printPreviewItem) {
			printPreview();
		}

		// The size starts at the current editor font size. For events that are not font items,
		// such as save or print preview, the font is re-derived at the same size, for example 15
		// stays 15.
		float size = m_output.getEditorPane().getFont().getSize();
		if (source == m_font_large) {
			size = 20.0F;
		} else if (source == m_font_medium) {
			size = 15.0F;
		} else if (source == m_font_small) {
			size = 11.0F;
		}

		// The new size is applied to the viewer, to the editor pane's attribute map and to the
		// pane itself. All three are set so the rendered text and the pane font agree.
		m_output.setFont(m_output.getFont().deriveFont(size));
		m_output.repaint();
		m_output.getEditorPane().getElementAttributeMap().addFontAttributes(
		m_output.getEditorPane().getFont().deriveFont(size));
		m_output.getEditorPane().setFont(
		m_output.getEditorPane().getElementAttributeMap().getFontAttributes().deriveFont(size));
		m_output.getEditorPane().repaint();

	}

	/**
	 * Set the input focus back on the log panel.
	 */
	public void requestLogPanelFocus() {
		m_output.requestFocus();
		m_output.getEditorPane().requestFocus();
	}

	/**
	 * @return <code>boolean</code>
	 */
	public boolean canPaste() {
		return false;
	}

	/**
	 * @return <code>boolean</code>
	 */
	public boolean canRedo() {
		return false;
	}

	/**
	 * @return <code>boolean</code>
	 */
	public boolean canUndo() {
		return false;
	}

	/**
	 * Does nothing.
	 */
	public void paste() {
	}

	/**
	 * Does nothing.
	 */
	public void redo() {
	}

	/**
	 * @return <code>boolean</code>
	 */
	public boolean canCopy() {
		// Focus is moved to the editor pane first, so the copy check applies to that pane.
		m_output.getEditorPane().requestFocus();
		return m_output.canCopy();
	}

	/**
	 * @return <code>boolean</code>
	 */
	public boolean canCut() {
		// Cutting is reported as available exactly when copying is, since the same check is used
		// for both.
		return canCopy();
	}

	/**
	 * Delegates to <code>LogListViewer</code>.
	 */
	public void clearAll() {
		m_output.getEditorPane().requestFocus();
		(m_output.getEditorPane().getCodeEditorDocument()).doClearAll();
	}

	/**
	 * Delegates to <code>LogListViewer</code>.
	 */
	public void copy() {
		// The copy and cut actions are fired with a null event, so they must not depend on the
		// event's contents.
		m_output.requestFocus();
		m_output.getAction("copy-to-clipboard").actionPerformed(null);
	}

	/**
	 * Delegates to <code>LogListViewer</code>.
	 */
	public void cut() {
		m_output.requestFocus();
		m_output.getAction("cut-to-clipboard").actionPerformed(null);
	}

	/*===========================================================
	 Method:        dispose
	 Description:   Clean up all resources held by this class.
	 Parameters:    None.
	 Return Value:  none.
	 ============================================================*/
	public void dispose() {

		if (m_saveAsItem != null) {
			VisualUtilities.removeMenuItemActions(m_saveAsItem);
			m_saveAsItem.removeActionListener(this);
		}

		m_saveAsItem = null;

		if (m_printPreviewItem != null) {
			VisualUtilities.removeMenuItemActions(m_printPreviewItem);
			m_printPreviewItem.removeActionListener(this);
		}

		m_printPreviewItem = null;

		if (m_printItem != null) {
			VisualUtilities.removeMenuItemActions(m_printItem);
			m_printItem.removeActionListener(this);
		}

		m_printItem = null;
		m_outputListHolder = null;

		try {
			// A failure while detaching the drop listener is ignored so that the rest of the
			// teardown still runs.
			if ((dropTarget != null) && (m_dtl != null)) {
				dropTarget.removeDropTargetListener(m_dtl);
			}
		} catch (Exception e) {
		}

		dropTarget = null;
		m_dtl = null;

		if (output_TextSearch != null) {
			output_TextSearch.dispose();
			output_TextSearch = null;
		}

		// The document is cleared and the find dialog closed while the editor pane is still
		// reachable, before the viewer is cleaned up and detached from this panel.
		if (m_output != null) {
			clearAll();
			JPopupMenu popup = m_output.getEditorPane().getPopupMenu();
			VisualUtilities.destroyPopupMenu(popup);
			closeFindDialog();
			m_output.getEditorPane().getElementAttributeMap().clear();
			m_output.cleanup();
			m_output.removeAll();
			this.remove(m_output);
		}

		removeAllPropertyChangeListeners();
		removeAllFocusListeners();
		removeAllContainerListeners();

		// A disposed model is not asked to remove the listener. In that case the reference is kept
		// rather than cleared.
		if ((m_sasLogChangeListener != null) && (!_model.isModelDisposed())) {
			_model.removeSASLogChangeListener(m_sasLogChangeListener);
			m_sasLogChangeListener = null;
		}

		// The font menu's actions are removed before each font item drops this panel as a
		// listener. These items were created in additionalPopup and are never null after
		// construction.
		VisualUtilities.removeMenuActions(m_font);

		if (m_font_large != null) {
			m_font_large.removeActionListener(this);
		}

		m_font_large = null;

		if (m_font_medium != null) {
			m_font_medium.removeActionListener(this);
		}

		m_font_medium = null;

		if (m_font_small != null) {
			m_font_small.removeActionListener(this);
		}

		m_font_small = null;
		_parent = null;
	}

	private void removeAllContainerListeners() {
		ContainerListener[] containerListeners = getContainerListeners();
		if (containerListeners != null) {
			for (int listenerIndex = 0; listenerIndex < containerListeners.length; listenerIndex++) {
				ContainerListener listener = containerListeners[listenerIndex];
				removeContainerListener(listener);
				containerListeners[listenerIndex] = null;
			}
		}
	}

	private void removeAllFocusListeners() {
		FocusListener[] focusListeners = getFocusListeners();
		if (focusListeners != null) {
			for (int listenerIndex = 0; listenerIndex < focusListeners.length; listenerIndex++) {
				FocusListener listener = focusListeners[listenerIndex];
				removeFocusListener(listener);
				focusListeners[listenerIndex] = null;
			}
		}
	}

	private void removeAllPropertyChangeListeners() {
		PropertyChangeListener[] propChangeListeners = getPropertyChangeListeners();
		if (propChangeListeners != null) {
			for (int listenerIndex = 0; listenerIndex < propChangeListeners.length; listenerIndex++) {
				PropertyChangeListener propChangeListener = propChangeListeners[listenerIndex];
				removePropertyChangeListener(propChangeListener);
				propChangeListeners[listenerIndex] = null;
			}
		}
	}

	/**
	 * Close the Find and Replace Dialog
	 */
	public void closeFindDialog() {

		if (m_output != null) {

			// A null event is passed because the pane's focus handling is triggered here directly,
			// with no real focus change behind it.
			if (m_output.getEditorPane() != null)
				m_output.getEditorPane().focusGained(null);

			if (CodeEditorPane.getFindDialog() != null)
				CodeEditorPane.getFindDialog().OnClose();
		}
	}

	/**
	 * Invokes the find and replace dialog action.
	 */
	public void findReplace() {
		m_output.getEditorPane().requestFocus();
		m_output.getAction("find-dialog").actionPerformed(null);
	}

	/**
	 * Invokes the gotoLine from the output window.
	 */
	public void gotoLine() {
		m_output.getEditorPane().requestFocus();
		m_output.getAction("goto-line").actionPerformed(null);
	}

	/**
	 * Does nothing.
	 */
	public void performUpdate() {
	}

	/**
	 * Print the viewable pane selected.
	 */
	public void print() {
		m_output.printDlg();
	}

	/**
	 * Save the viewable pane selected.
	 */
	public void saveAs() {

		try {
			save();
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
	}

	/**
	 * Gets the drop target for this dnd view.
	 *
	 * @return always <code>null</code>.
	 */
	public Component getDndDropTarget() {
		return null;
	}

	/**
	 * Returns the <code>DropTarget</code> that was set for this class through
	 * the <code>setEMDropTarget</code> method.
	 *
	 * @return <code>DropTarget</code> object reference.
	 */
	public DropTarget getDropTarget() {
		return dropTarget;
	}

	/**
	 * Places EnterPrise Miner specific <code>DropTargetListener</code> over the
	 * given Component
	 *
	 * @param c
	 *            <code>Component</code> object reference.
	 */
	public void setEMDropTarget(Component c) {
		// A null component leaves any earlier drop target and listener in place.
		if (c == null)
			return;

		/*
		 * Create an instance of our DropTargetListener so we can intercept the
		 * drop
		 */
		m_dtl = new EMDropTargetAdapter();
		dropTarget = new DropTarget();
		dropTarget.setComponent(c);

		try {
			dropTarget.addDropTargetListener(m_dtl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected LinesResponseType getLogList() throws PlatformException {
		return null;
	}

	/**
	 * Cleans up resources held exclusively by the panel.
	 */
	public void cleanup() {
		// Unlike dispose, this leaves menus, listeners and the model registration in place. It
		// only releases the viewer and sets m_output to null.
		if (m_output != null) {
			clearAll();
			closeFindDialog();
			m_output.cleanup();
			m_output = null;
		}
	}

	/**
	 * Sets the parent window of this panel.
	 * @param parent - Window parent to this panel
	 */
	public void setParent(Window parent) {
		_parent = parent;
	}

	/**
	 * Returns the log list viewer for this panel to use.
	 * <p>
	 * This method can be overridden to provide a different viewer for this
	 * panel if necessary.
	 *
	 * @return <code>LogListViewer</code>
	 */
	protected LogListViewer getLogListViewer() {
		// The parent window's own parent is cast to JFrame. It must be a JFrame or null, or this
		// throws ClassCastException during construction.
		LogListViewer viewer = new LogListViewer((JFrame) _parent.getParent(), logOrList, m_outputListHolder, m_Defaults);

		LogStorageConfigDataInterface data = null;

		try {
			// init log storage parameters
			int maxlogline = VisualUtilities.getMaxLogLine();
			// The document uses temporary rolling file storage sized by the configured maximum log
			// line count. If that setup throws IOException, it is only logged at debug level, and
			// the viewer is returned with its default storage.
			data = new LogTemporaryRollingFileStorageConfigData(maxlogline, 10);
			((LogListDocument) viewer.getEditorPane().getCodeEditorDocument()).setStorageParameters(data);

		} catch (IOException e) {
			logger.debug(e.getMessage());
		}

		return viewer;
	}

	/**
	 * Appends each of the given log responses to the viewer.
	 * @param allLog - the log responses to append
	 */
	public void refresh(List<LinesResponseType> allLog) {
		try {
			// Responses are appended in list order. A failure in one response is caught inside
			// refresh(LinesResponseType), so the loop goes on with the rest.
			for (LinesResponseType l: allLog){
				refresh(l);
			}
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}
	}
	
	/**
	 * Appends the lines of the given log response to the viewer.
	 * @param l - the log response to append
	 */
	public void refresh(LinesResponseType l) {

		try {
			if (l != null) {
				LinesType lines = l.getLines();
				LineTypesType type = l.getLineTypes();

				// The line types list is indexed by the same counter as the log lines, so it must
				// hold at least as many entries as there are lines. A shorter list throws inside
				// the loop, and the catch below hands the error to ExceptionHandler.
				int size = lines.getLogLine().size();
				// These arrays are replaced on every call, so they hold only the most recent
				// batch, not the whole log.
				logLines = new String[size];
				lineTypes = new Integer[size];

				int i = 0;
				for (String line : lines.getLogLine()) {
					logLines[i] = line;
					lineTypes[i] = VisualUtilities.getLineType((LineTypeEnum) type.getLineType().get(i));
					i++;
				}

				LogListHolder listholder = new LogListHolder(logLines, lineTypes);

				// A batch is appended only when a viewer already exists. When m_output is null,
				// this call creates the viewer and nothing is appended from this response.
				if (m_output == null) {
					m_output = getLogListViewer(); // allow subclass to override
				} else {
					m_output.append(listholder);
				}

				listholder = null;
				l = null;
				System.gc();
			}
		} catch (Throwable e) {
			com.ralnoro.analytics.eminer.visuals.ExceptionHandler.handle(e);
		}
	}

	/**
	 * Selects all editable text within the <code>LogListViewer</code> of the
	 * Panel.
	 */
	public void selectAll() {
		m_output.getEditorPane().requestFocus();
		// The caret is moved to the beginning first, so the selection is anchored at the start of
		// the document.
		m_output.getAction("caret-begin").actionPerformed(null);
		m_output.getAction("select-all").actionPerformed(null);
	}

	/**
	 * Launches a save dialog window.
	 *
	 * @throws IOException cannot write to the file.
	 */
	protected void save() throws IOException {

		JFileChooser fd = new JFileChooser();
		fd.setMultiSelectionEnabled(false);
		fd.setFileSelectionMode(JFileChooser.FILES_ONLY);

		// getSaveFileExtension returns null for any mode other than 5 or 6. Calling toLowerCase on
		// it then throws, and saveAs reports that through ExceptionHandler.
		String ext = this.getSaveFileExtension().toLowerCase();
		SimpleFileFilter filter = new SimpleFileFilter(new String[] { ext }, getSaveFileExtensionDescription());
		fd.addChoosableFileFilter(filter);
		fd.setAcceptAllFileFilterUsed(false);

		if (Main.lastFileIOPath != null) {
			fd.setCurrentDirectory(new File(Main.lastFileIOPath));
		}

		int rc = fd.showSaveDialog(this);

		if (rc == JFileChooser.APPROVE_OPTION) {

			File file = fd.getSelectedFile();

			if (file == null) {
				return;
			}

			// The remembered directory path is stored before the extension is added. The chooser
			// reopens from this path next time.
			Main.lastFileIOPath = file.getAbsolutePath();

			// A missing extension is appended, so "report" becomes "report.log" in log mode or
			// "report.lst" in listing mode. The overwrite check below then tests the adjusted
			// name.
			if (!file.getName().toLowerCase().endsWith(ext)) {
				file = new File(file.getAbsolutePath() + '.' + ext);
			}

			if (file.exists()) {
				int res = JOptionPane.showConfirmDialog(Main.window, MessageFormat.format(RB
						.getString("messages.diagram.saveOverwrite.fmt.txt"), file.getName()), RB
						.getString("titles.messageDialog.confirm.txt"), JOptionPane.YES_NO_OPTION);
				// Anything other than an explicit Yes, including closing the dialog, leaves the
				// existing file untouched.
				if (res != JOptionPane.YES_OPTION) {
					return;
				}
			}
			write(file);
		}
	}

	/**
	 * @return String
	 */
	public String getText() {
		return m_output.getText();
	}

	/**
	 * @param file
	 * @throws IOException
	 */
	protected void write(File file) throws IOException {
		// The writer uses the platform default charset. Closing the buffered writer flushes it and
		// closes the underlying stream.
		OutputStream stream = new FileOutputStream(file);
		OutputStreamWriter writer = new OutputStreamWriter(stream);
		BufferedWriter bwriter = new BufferedWriter(writer);
		bwriter.write(getText());
		bwriter.close();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.eminer.visuals.common.EMEditorInterface#getSaveFileExtension()
	 */
	public String getSaveFileExtension() {
		// Mode 5 saves as "log", mode 6 as "lst", and any other value yields null.
		switch (logOrList) {
			case 5:
				return "log";
			case 6:
				return "lst";
			default:
				return null;
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.analytics.eminer.visuals.common.EMEditorInterface#getSaveFileExtensionDescription()
	 */
	public String getSaveFileExtensionDescription() {
		switch (logOrList) {
			case 5:
				return RB.getString("labels.filters.log.txt");
			case 6:
				return RB.getString("labels.filters.lst.txt");
			default:
				return null;
		}
	}

}
