/*
 * Shows a scorecard as a four-column table in which only the last column takes typed numbers, and
 * sends the changed rows to the workspace when the dialog is confirmed. init prepares the node and
 * builds a ScoreCardEditingModel, and every cell edit goes into that model. Reset discards the
 * pending edits. OK commits the open cell and calls close(true) under a progress runner. term
 * closes the model without saving if it is still held.
 */
package com.ralnoro.analytics.eminer.visuals.scorecard;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.WorkspaceFrame;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class InteractiveScoreCardEditor extends CustomEditor {
	private static final long serialVersionUID = -5586850023399577953L;
	private ScoreCardEditingModel _model;
	private JTable _table;
	private JButton _btnReset;

	@Override
	public boolean init() {
		this.setResizable(true);
		MiningWorkspace workspace = NodeAction.getWorkspace();
		try
		{
			// If the variable set table named in the node properties does not exist, the node is
			// updated before the scorecard is read.
			String variablesTable = (String)this.getProperties().get("VariableSet");
			if (!workspace.doesTableExist(variablesTable))
				VisualUtilities.updateNode();
		
			WorkspaceFrame wf = Main.window.getDesktop().getWorkspaceFrame(workspace);
			wf.getDiagram().save();
			
			_model = ScoreCardEditingModel.newInstance(NodeAction.node, workspace);
		} catch (Throwable t)
		{
			// A failure in any step above is reported, and init returns false with _model possibly
			// still null.
			ExceptionHandler.handle(t);
			return false;
		}
		
		_table = new JTable(_model);
		this.mainPanel.setLayout(new BorderLayout());
		mainPanel.add(new JScrollPane(_table), BorderLayout.CENTER);
		// The header indexes 0 to 3 assume the model supplies at least four columns.
		_table.getColumnModel().getColumn(0).setHeaderValue(RB.getString("labels.scorecard.column1.txt"));
		_table.getColumnModel().getColumn(1).setHeaderValue(RB.getString("labels.scorecard.column2.txt"));
		_table.getColumnModel().getColumn(2).setHeaderValue(RB.getString("labels.scorecard.column3.txt"));		
		_table.getColumnModel().getColumn(3).setHeaderValue(RB.getString("labels.scorecard.column4.txt"));
		
		final JTextField tf = new JTextField();
		TableColumn tc = _table.getColumnModel().getColumn(3);
		
		// Editor for the score column, which selects the whole text when editing starts so typing
		// replaces the old value. The selection is deferred with invokeLater so it runs after the
		// table has finished starting the edit.
		DefaultCellEditor ce = new DefaultCellEditor(tf)
		{
			private static final long serialVersionUID = 525506762407990197L;

			@Override
			public Component getTableCellEditorComponent(JTable table,
					Object value, boolean isSelected, int row, int column)
			{
				Component c = super.getTableCellEditorComponent(table, value,
						isSelected, row, column);
				
				SwingUtilities.invokeLater(new Runnable(){

					@Override
					public void run()
					{
						tf.selectAll();						
					}
				});
				
				return c;
			}
		};
		
		// A start count of 0 is met by any click, so a single click starts editing.
		ce.setClickCountToStart(0);
		tc.setCellEditor(ce);		
		
		DefaultTableCellRenderer whiteBackgroundRenderer = new DefaultTableCellRenderer();
		whiteBackgroundRenderer.setBackground(Color.white);
		
		// Read-only columns use the shared default renderer in light gray and the edit column gets
		// its own white renderer. With row selection off, no cell is drawn as selected, so these
		// colours stay visible.
		_table.setRowSelectionAllowed(false);
		((DefaultTableCellRenderer)_table.getDefaultRenderer(Object.class)).setBackground(Color.lightGray);
		
		tc.setCellRenderer(whiteBackgroundRenderer);
		
		setTitle(RB.getString("titles.scorecard.editor.txt"));
				
		return true;
	}

	@Override
	protected List<JButton> getButtons() {
		// The Reset button is created once and reused on later calls.
		if (_btnReset == null)
		{
			_btnReset = new JButton(VisualUtilities.RB.getString("buttons.common.reset.txt"));
			_btnReset.addActionListener(new ActionListener(){

				@Override
				public void actionPerformed(ActionEvent ae) {
					_model.reset();	
				}});			
		}
		
		List<JButton> list = new ArrayList<JButton>();
		
		list.add(_btnReset);		
		
		list.add(this.btnOk);
		list.add(this.btnCancel);
		
		return list;
	}
	
	@Override
	public void term() {
		if (_model != null)
		{
			try
			{
				// The close does not save, and an error here still lets super.term run.
				_model.close();
			} catch (Throwable t)
			{
				ExceptionHandler.handle(t);
			}
			_model = null;
		}
		
		super.term();
	}

	@Override
	public boolean doDataExchange(boolean save) 
	{
		if (save)
		{
			// Stops any edit in progress so the text still in the editor field reaches setValueAt
			// before the save.
			_table.editingStopped(new ChangeEvent(this));
			
 		if (_model == null)
 			return true;
 		
 		// The edits are posted through ProcessRunner with a wait message, and its result becomes
 		// the result of the save.
 		return ProcessRunner.run(new com.ralnoro.analytics.eminer.visuals.Process(){
          					
 			@Override
 			public void run() throws Throwable {
 	        	_model.close(true);					
 			}
 			
 		}, RB.getString("scorepoints.wait.message.txt"), this);		
		}
		
		return true;
	}
}
