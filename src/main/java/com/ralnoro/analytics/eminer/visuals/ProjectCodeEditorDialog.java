/*
 * Dialog for editing a project's startup or exit SAS code, chosen by the property descriptor's
 * name. The editor and a SAS log panel sit as tabs in a splittable tabbed pane; layoutWidgets and
 * init expect addEditor to have created that pane. Run submits the text on a worker thread to a
 * new project SAS session and to every open workspace, then always submits cleanup code and ends
 * the session. Stop asks for confirmation, then stops the run in its own session. The split state
 * is read from the user prefs at layout and written back on each data exchange.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.visuals.common.TextSearchPanel;
import com.ralnoro.analytics.spkviewer.common.pool.WorkerThreadPool;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorPane;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * class to display a dialog to edit the project startup code
 *
 */
public class ProjectCodeEditorDialog extends CodeEditorDialog implements ActionListener {

	private static final long serialVersionUID = -2380161150123502474L;

	private SplittableTabbedPane m_mainSplitTabbedPane;

	private LogListPanel m_logListPanel;

	private JButton m_btnSubmit;
	private JButton m_btnStopCode;
	/**
	 * HTML template whose {0} is filled by MessageFormat with the startup or exit message.
	 */
	static final String MULTILINE_LABEL = "<html><body><br><font color=\"BLACK\" size=\"3\" face=\"sans-serif\">{0}</font></body></html>";
	
	protected JPanel messagePanel = null;

	private TextSearchPanel textSearch;

	private JMenu m_font;
	private JMenuItem m_font_large;
	private JMenuItem m_font_medium;
	private JMenuItem m_font_small;
	/**
	 * Submitted after every run or stop to end any open comment, quoted string or step and to
	 * reset syscc to 0.
	 */
	private static final String cleanupSASCode = "/*; *\"; *'; */; quit; %let syscc=0;";

	protected void layoutWidgets() {

		super.layoutWidgets();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(m_mainSplitTabbedPane, BorderLayout.CENTER);
		
		Map prefs = Main.getUserPrefs();
		String myPref = (String) prefs.get("ProjectCodeEditor.splitpane.state");
		// If the pref is missing or empty, a state that selects tab 0 is used.
		if (myPref == null || myPref.length() == 0) {
			// splitpane state does not exist in the user prefs => initialize
			myPref = "<Splits selectedTab=\"0\"></Splits>";
		}
		m_mainSplitTabbedPane.setState(myPref);


	}

	protected String getCodeMessage() {
		
		String messagePreview = null;
		// The name "StartupCode" in any letter case selects the startup message; any other name
		// gets the exit message.
		if (getPropertyDescriptor().getName().equalsIgnoreCase("StartupCode")) {
			messagePreview =  com.ralnoro.analytics.eminer.visuals.codenode.RB.getString("messages.project.startup.code.txt");
		} else {
			messagePreview =  com.ralnoro.analytics.eminer.visuals.codenode.RB.getString("messages.project.exit.code.txt");
		}
		return messagePreview;
	}
	/**
	 * Overridden to add a message panel above the editor
	 */
	public boolean init() {

		boolean rtn = super.init();

		// Run stays disabled until the document listener sees text that isn't blank.
		m_btnSubmit.setEnabled(false);
		

		String codeMessage = getCodeMessage();
		
		if (codeMessage != null) {
			messagePanel = new JPanel();
			messagePanel.setLayout(new BorderLayout());
			
			String messagePreview = MessageFormat.format(MULTILINE_LABEL, codeMessage);
			
			JLabel messageLabel = new JLabel(messagePreview);
			messagePanel.add(messageLabel , BorderLayout.CENTER);
			mainPanel.add(messagePanel, BorderLayout.NORTH);
		}
		// Selects the first tab, which is the code editor, because addEditor adds it before the
		// log.
		if (m_mainSplitTabbedPane != null) {
			if (m_mainSplitTabbedPane.getTabCount() > 0) {
				m_mainSplitTabbedPane.setSelectedTab(m_mainSplitTabbedPane.getTabAt(0));
			}
		}
		return rtn;
	}

	protected void addEditor(com.ralnoro.analytics.eminer.visuals.common.dms.ProgramEditor editor) {

		m_mainSplitTabbedPane = new SplittableTabbedPane();
		editor.getDelegate().getEditorPane().setLineNumbers(true);

		// add the text search
		textSearch = new TextSearchPanel(editor.getDelegate());

		// The code tab is added first so that it is tab 0.
		m_mainSplitTabbedPane.addTab(com.ralnoro.analytics.eminer.visuals.codenode.RB
				.getString("labels.project.startup.splitpaneheader.code.txt"), editor);

		// add the popup menu for font
		additionalPopup();

		// If the log panel can't be built, the error is printed and the dialog carries on with
		// only the code tab.
		try {
			addLogListPanel();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void addLogListPanel() throws Throwable {
		// The log panel is bound to the active project's SAS log model.
		m_logListPanel = new LogListPanel(Main.getActiveProject().getSASLogModel(), this, 5, true);
		m_mainSplitTabbedPane.addTab(VisualUtilities.RB.getString("labels.project.startup.splitpaneheader.log.txt"),
				m_logListPanel);
	}

	private void additionalPopup() {
		
		CodeEditor delegate = editor.getDelegate();
		JPopupMenu popup = delegate.getPopupMenu();
		m_font = new JMenu();
		m_font_large = new JMenuItem();
		m_font_medium = new JMenuItem();
		m_font_small = new JMenuItem();

		// The dialog is registered as the font items' listener, so a choice reaches the final else
		// branch of actionPerformed.
		VisualUtilities.addTextFontMenus(popup, m_font, m_font_large, m_font_medium, m_font_small, this);
	}

	/**
	 * Execute given command.
	 * 
	 * @param ae
	 *            event describing command
	 */
	public void actionPerformed(ActionEvent ae) {

		Object source = ae.getSource();
		
		if (source == m_btnSubmit) {
			
			// Runs on the worker pool so the dialog stays responsive while SAS executes.
			Runnable task = new Runnable() {
				public void run() {
					// During the run only Stop is enabled; Run, OK and Cancel are disabled.
					enableButtons(true);
					editor.getDelegate().getEditorPane().setEnabled(false);
					mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					
					String txt = getText();
					try {
						StringBuffer codeBuff = new StringBuffer();
						codeBuff.append(txt);
						String code = codeBuff.toString();
						SASService runningSasService = null;
						try {
							// The inner finally always submits the cleanup code and ends this
							// session, whether or not the submit succeeded.
							runningSasService = Main.getActiveProject().beginSASSession();
							runningSasService.getSASLog();
							VisualUtilities.submitSASCode(runningSasService, code);
							// Only workspaces whose isOpen returns true receive the same code;
							// closed ones are skipped.
							MiningWorkspace[] workspaces = Main.getActiveProject().getWorkspaces(false);
							if (workspaces != null) {
								for (int i = 0; i < workspaces.length; i++) {
									MiningWorkspace workspace = workspaces[i];
									if (workspace.isOpen()) {
										workspace.submitSASCode(code);
									}
								}
							}
						
						} catch (Exception e) {
							// Submit errors are reported with the submit-error title; the outer
							// catch handles anything else, including failures raised from the
							// inner finally.
							ExceptionHandler.handle(e.getLocalizedMessage(),
									VisualUtilities.RB.getString("titles.submiterror.txt"), ProjectCodeEditorDialog.this);
						}  finally {
							VisualUtilities.submitSASCode(runningSasService, cleanupSASCode);
							Main.getActiveProject().endSASSession();
						}
					} catch (Throwable e) {
						ExceptionHandler.handle(e);
					} finally {
						// Restores the buttons, the editor and the cursor whatever the outcome.
						enableButtons(false);
						editor.getDelegate().getEditorPane().setEnabled(true);
						mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				}
			};

			WorkerThreadPool.getInstance().execute(task);
		}   else if (source == m_btnStopCode) {
		
		try {
			if (JOptionPane.showConfirmDialog(this,
					com.ralnoro.analytics.eminer.visuals.codenode.RB.getString("messages.codenode.stopcode.txt"),
					com.ralnoro.analytics.eminer.visuals.codenode.RB.getString("titles.stopprocess.txt"),
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				// The stop is sent only after the user answers Yes.
				submitStopRun();
			}
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	} else {
			// Handles the font items; any other source keeps the current size. Large, medium and
			// small map to 20, 15 and 11 points.
			CodeEditor delegate = editor.getDelegate();
			float size = delegate.getEditorPane().getFont().getSize();
			if (source == m_font_large) {
				size = 20;
			} else if (source == m_font_medium) {
				size = 15;
			} else if (source == m_font_small) {
				size = 11;
			}
			delegate.setFont(delegate.getFont().deriveFont(size));
			delegate.repaint();

			// The size goes into the pane's attribute map, and the pane font is then derived from
			// that map so the two stay consistent.
			delegate.getEditorPane().getElementAttributeMap()
					.addFontAttributes(delegate.getEditorPane().getFont().deriveFont(size));
			delegate.getEditorPane().setFont(
					delegate.getEditorPane().getElementAttributeMap().getFontAttributes().deriveFont(size));
			delegate.getEditorPane().repaint();
		}
	}
	
	/**
	 * Opens its own session to stop the run and submit the cleanup code; any failure is swallowed,
	 * and the session is always ended.
	 */
	private void submitStopRun() throws ApplicationException {
		try {
			SASService stopSASService = Main.getActiveProject().beginSASSession();
			stopSASService.stopRun();
			VisualUtilities.submitSASCode(stopSASService, cleanupSASCode);
		} catch(Throwable e) {
			return;
		} finally {
			Main.getActiveProject().endSASSession();
		}
	}

	/**
	 * Returns Run, Stop, OK and Cancel in that order, and reads editor, so the editor must exist
	 * before this is called.
	 */
	protected List<JButton> getButtons() {

		List<JButton> list = new ArrayList<JButton>();

		m_btnSubmit = new JButton();
		VisualUtilities.setup(m_btnSubmit, com.ralnoro.analytics.eminer.visuals.codenode.RB.getString("buttons.code.run.txt"));
		m_btnSubmit.addActionListener(this);
		m_btnSubmit.setEnabled(false);

		CodeEditor ce = editor.getDelegate();
		CodeEditorPane cp = ce.getEditorPane();

		// All three change kinds apply the same rule: Run is enabled only when the trimmed text is
		// non-empty, so "   " leaves it disabled.
		cp.getCodeEditorDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				if (!getText().trim().equals(""))
					m_btnSubmit.setEnabled(true);
				else
					m_btnSubmit.setEnabled(false);
			}

			public void insertUpdate(DocumentEvent e) {
				if (!getText().trim().equals(""))
					m_btnSubmit.setEnabled(true);
				else
					m_btnSubmit.setEnabled(false);
			}

			public void removeUpdate(DocumentEvent e) {
				if (!getText().trim().equals(""))
					m_btnSubmit.setEnabled(true);
				else
					m_btnSubmit.setEnabled(false);
			}
		});
		
		m_btnStopCode = new JButton();
		// Stop stays disabled until a run starts.
		m_btnStopCode.setEnabled(false);
		VisualUtilities.setup(m_btnStopCode, com.ralnoro.analytics.eminer.visuals.codenode.RB.getString("buttons.code.stop.txt"));
		m_btnStopCode.addActionListener(this);
		
		list.add(m_btnSubmit);
		list.add(m_btnStopCode);
		list.add(btnOk);
		list.add(btnCancel);
		return list;
	}

	/**
	 * The inherited value is discarded; the result is the WIP file name for "Startup" or "Exit",
	 * or a single space if that lookup throws.
	 */
	protected Object getPropertyValue() {
		Object o = super.getPropertyValue();
		// The inherited value is replaced by the file key of the property being edited.
		o = getPropertyDescriptor().getName().equalsIgnoreCase("StartupCode") ? "Startup" : "Exit";
		try {
			return Main.getActiveProject().getWIPProjectFileName(o.toString());
		} catch (Exception e) {
			return " ";
		}
	}

	/**
	 * Store the split pane state in the user preferences, then perform the
	 * inherited data exchange.
	 * 
	 * @param saveToModel
	 *            <code>true</code> to transfer data (if changed), otherwise
	 *            <code>false</code>
	 * @return the result of the inherited data exchange
	 */
	protected boolean doDataExchange(boolean saveToModel) {

		// The split state is saved even when saveToModel is false, so cancelling still keeps the
		// layout.
		String state = m_mainSplitTabbedPane.getState();
		Main.getUserPrefs().put("ProjectCodeEditor.splitpane.state", state);
		
		return super.doDataExchange(saveToModel);
	}

	/**
	 * Terminate content and discard references to related objects.
	 */
	public void term() {

		m_btnSubmit.removeActionListener(this);

		if (textSearch != null) {
			textSearch.dispose();
			textSearch = null;
		}
		if (m_logListPanel != null) {
			m_logListPanel.dispose();
			m_logListPanel = null;
		}
		// Tabs are removed only after their panels have been disposed, and before the inherited
		// term runs.
		if (m_mainSplitTabbedPane != null) {
			m_mainSplitTabbedPane.removeAll();
		}

		super.term();
	}

	/**
	 * true means code is running: Stop is enabled and Run, OK and Cancel are disabled; false
	 * reverses all four.
	 */
	private void enableButtons(boolean isCodeRunning) {
		m_btnSubmit.setEnabled(!isCodeRunning);
		m_btnStopCode.setEnabled(isCodeRunning);

		btnOk.setEnabled(!isCodeRunning);
		btnCancel.setEnabled(!isCodeRunning);
	}

	public void dispose() {

		VisualUtilities.removeMenuActions(m_font);
		// Each font item is null-checked because additionalPopup may not have run; the fields are
		// then cleared.
		if (m_font_large != null)
			m_font_large.removeActionListener(this);
		m_font_large = null;
		if (m_font_medium != null)
			m_font_medium.removeActionListener(this);
		m_font_medium = null;
		if (m_font_small != null)
			m_font_small.removeActionListener(this);
		m_font_small = null;

		super.dispose();
	}
}
