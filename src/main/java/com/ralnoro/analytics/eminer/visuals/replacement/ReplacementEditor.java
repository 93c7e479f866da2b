/*
 * Lets the user edit replacement values for a node's variables in a table backed by the node's
 * output table. init builds the table name from the workspace id, the node id and the control's
 * "key" option. It refreshes the node once if that table is missing, sends the source request, and
 * then wraps the table in a ReplacementEditorModel shown in a JTable. Only column 6 takes edits.
 * The Reset button clears the model's pending edits, doDataExchange(true) saves them, and term
 * closes the model.
 */
package com.ralnoro.analytics.eminer.visuals.replacement;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.controls.DialogControl;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.common.WaitWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Allow user to replace missings or outlyers based on the information in the model table. 
 */
public class ReplacementEditor extends CustomEditor  {  
	
	private static final long serialVersionUID = 3257849895959475513L;
	private ReplacementEditorModel m_replacementEditorModel;
	private MiningWorkspace m_workspace;
	private String m_nodeid;
	/**
	 * Output table name built as library.nodeid_key; for example, workspace id W, node N2 and key
	 * REP give W.N2_REP.
	 */
	private String m_outclass;
	
	private JTable m_table; 
	private JButton _btnReset;
	
	/**
	 * Placeholders are filled in order with the trimmed key option, the trimmed emSubmitSource
	 * option and the output table name.
	 */
	private static final String CreateTableXML_TEMPLATE=
			"<Source Key=\"{0}\" SourceEntry=\"{1}\" OutTable=\"{2}\"/>";
	
	/**
	 * Constructor.
	 */
	public ReplacementEditor() {
		setResizable(true);
		setSize(600,500);
		
	}
	protected String getHelpFile() {
		return "replacementeditor_1";
	}
	
	/**
	 * Initialize editor by creating the table files from the node properties.
	 */
	public boolean init() {
		try {
			// Brings the node up to date before its properties and options are read.
			VisualUtilities.updateNode();
			
			m_workspace = WorkspaceAction.getWorkspace();
			m_nodeid = NodeAction.node;
			
			PropertyDescriptor m_properties=getPropertyDescriptor();
			DialogControl control = (DialogControl) m_properties.getControl();
			Map controlOptions = control.getOptions();
			
			String library=m_workspace.getId();
			// A missing "key" option fails here, and the catch below turns that into a handled
			// error and a false return.
			String keyOutDs =controlOptions.get("key").toString().trim();
			m_outclass=library +"." +m_nodeid+"_"+keyOutDs;		
			
			// The second updateNode gives the table one more chance to appear; if it is still
			// absent, init returns false without building the model.
			if (!m_workspace.doesTableExist(m_outclass)) {
				VisualUtilities.updateNode();
				if (!m_workspace.doesTableExist(m_outclass))  {
					return false;
				}
			}
			
			//create source table and make SourceNode filled down
			String _createTableSource=controlOptions.get("emSubmitSource").toString().trim();		    
			String strXML = MessageFormat.format(CreateTableXML_TEMPLATE, new Object[]{keyOutDs, _createTableSource, m_outclass});
			// This request is sent before the model is constructed, and the model opens the output
			// table's result set in its constructor.
			m_workspace.doRequest(m_nodeid, "EmSubmitSource", strXML); 
			
			m_replacementEditorModel = new ReplacementEditorModel(this, m_workspace, m_nodeid,m_outclass, this);
			
			setTitle(RB.getString("title.replacement.replacementeditor.txt"));
			
			m_table=new JTable(m_replacementEditorModel);
			m_table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
			m_table.setRowSelectionAllowed(false);
			
			final JTextField tf=new JTextField();
			// Index 6 matches the model's EDIT_COLUMN, the only column whose isCellEditable
			// returns true.
			TableColumn tc = m_table.getColumnModel().getColumn(6);
			DefaultCellEditor ce=new DefaultCellEditor(tf) {
				private static final long serialVersionUID = 3256728359756314420L;

				public Component getTableCellEditorComponent(JTable table,
						Object value, boolean isSelected,
						int row, int column) {
					Component c = super.getTableCellEditorComponent(
							table, value, isSelected, row, column);
					// The selection is deferred until after the JTable has installed the field, so
					// the old value is selected and typing replaces it.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							tf.selectAll();
						}
					});
					return c;
				}
			};
			
			// Start editing on any mouse event, without a click count.
			final int clicks = 0;
			ce.setClickCountToStart(clicks);
			tc.setCellEditor(ce);
			
			
			DefaultTableCellRenderer whiteBackgroundRenderer = new DefaultTableCellRenderer();
			whiteBackgroundRenderer.setBackground(Color.white);
			m_table.setRowSelectionAllowed(false);
			// gray background on the non-editable columns
			((DefaultTableCellRenderer) m_table.getDefaultRenderer(Object.class)).setBackground(Color.lightGray);
			
			
			// Every other column uses the shared Object renderer, now gray, so this white renderer
			// marks the single editable column.
			tc.setCellRenderer(whiteBackgroundRenderer);
			// The headers come from the resource bundle, and the table needs at least seven
			// columns.
			m_table.getColumnModel().getColumn(0).setHeaderValue(RB.getString("labels.replacement.column1.txt"));
			m_table.getColumnModel().getColumn(1).setHeaderValue(RB.getString("labels.replacement.column2.txt"));
			m_table.getColumnModel().getColumn(2).setHeaderValue(RB.getString("labels.replacement.column3.txt"));
			m_table.getColumnModel().getColumn(3).setHeaderValue(RB.getString("labels.replacement.column4.txt"));
			m_table.getColumnModel().getColumn(4).setHeaderValue(RB.getString("labels.replacement.column5.txt"));
			m_table.getColumnModel().getColumn(5).setHeaderValue(RB.getString("labels.replacement.column6.txt"));
			m_table.getColumnModel().getColumn(6).setHeaderValue(RB.getString("labels.replacement.column7.txt"));
			
			
			// Add components.
			mainPanel.setLayout(new BorderLayout());
			mainPanel.add(new JScrollPane(m_table), BorderLayout.CENTER);
			
			

			
		} catch( Throwable t ) {
			// The busy state is cleared on both the failure path and the success path.
			WaitWindow.setBusy(false);
			ExceptionHandler.handle(t.getLocalizedMessage());
			return false;
		}
		
		WaitWindow.setBusy(false);
		return true;
	}
	
	/**
	 * Creates a list containing the "Reset", "OK" and "Cancel" push buttons.
	 * 
	 * @return	list of buttons
	 */
	protected java.util.List <JButton> getButtons() {
		
		// The button and its listener are created only once, so repeated calls return the same
		// Reset button.
		if (_btnReset == null) {
			_btnReset = new JButton();
			VisualUtilities.setup(_btnReset, RB.getString("buttons.replacement.reset.txt"));
			
			_btnReset.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					m_replacementEditorModel.reset();
				}
			});
			
		}
		
		java.util.List <JButton> list = new ArrayList <JButton> ();
		list.add(_btnReset);
		list.add(btnOk);
		list.add(btnCancel);

		return list;
	}
	public void term() {
		if (m_replacementEditorModel != null) {
			try {
				// Failures are reported rather than thrown, so super.term still runs.
				m_replacementEditorModel.close();
			} catch(Throwable t) {
				ExceptionHandler.handle(t);
			}
			// Setting the model to null stops a second term call from closing it again.
			m_replacementEditorModel = null;
		}
		super.term();
	}

	/**
	 *	Exchanges data between widgets and editor.
	 *
	 *	@param save defines whether to save or restore content 
	 * 	@return <code>true</code> if succeeded, <code>false</code> otherwise.
	 */
	public boolean doDataExchange(boolean save) {
		if (save) {
			// Stopping the edit pushes any cell text still being typed into the model through
			// setValueAt; without this step that value would be left out of the save.
			m_table.editingStopped(new ChangeEvent(this));

			// The model is null when init failed or term already ran, so there is nothing to save.
			if  (m_replacementEditorModel == null)
				return true;
			
			// close(true) writes a data step from the recorded edits, submits it, and marks the
			// node as needing a run; this method returns ProcessRunner's result.
			return ProcessRunner.run(new com.ralnoro.analytics.eminer.visuals.Process() {
				public void run() throws Throwable {
					m_replacementEditorModel.close(true);
				}
			}, RB.getString("messages.replacement.closing.wait.txt"), this);
		} else {
			// Restoring needs no work because the model reads its values from the table.
			return true;
		}
		
	}

	
}
