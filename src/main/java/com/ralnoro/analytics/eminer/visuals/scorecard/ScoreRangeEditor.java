/*
 * Presents the score range model in a dialog whose only editable column holds the cutoffs. init
 * reads the precision property, builds the model for the current node and workspace, and sets up
 * the table with a select-all editor and row-shaded rendering for that column. A Reset button
 * discards the model's edits. doDataExchange(true) commits the open edit and saves through the
 * model behind a wait message, and term closes the model without saving.
 */
package com.ralnoro.analytics.eminer.visuals.scorecard;

import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.common.TableColumnAdjuster;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class ScoreRangeEditor extends CustomEditor {

	private static final long serialVersionUID = 7769127167930784357L;
	private ScoreRangeEditingModel _model;
	private JTable _table;
	private JButton _btnReset;
	
	private static final int DEFAULT_PRECISION = 3;

	public boolean init() {

		setResizable(true);

		Map properties = getProperties();

		// Precision falls back to 3 unless the precision property holds an Integer.
		int precision = 3;
		if (properties.containsKey("precision")) {
			try {
				if (properties.get("precision") instanceof Integer) {
					precision = ((Integer) properties.get("precision")).intValue();
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		try {
			_model = ScoreRangeEditingModel.newInstance(NodeAction.node, WorkspaceAction.getWorkspace(), precision, this);
		} catch (ScoreRangeModelNeedsRunException e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
			
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					NodeAction.RUN.execute();
				}
			});
			return false;
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
			return false;
		}

		if (_model == null) {
			return false;
		}

		_table = new JTable(_model);
		_table.setRowSelectionAllowed(false);
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		mainPanel.setLayout(new BorderLayout());

		mainPanel.add(new JScrollPane(_table), BorderLayout.CENTER);
		new TableColumnAdjuster(_table);

		final JTextField tf = new JTextField();

		((DefaultTableCellRenderer) _table.getDefaultRenderer(Object.class)).setBackground(Color.lightGray);

		// Column 2 is the model's cutoff column, the only editable one.
		TableColumn tc = _table.getColumnModel().getColumn(2);

		DefaultCellEditor ce = new DefaultCellEditor(tf) {
			private static final long serialVersionUID = 5082227964502647486L;

			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

				Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);

				// Selection is deferred until the text field has been loaded and shown, so typing
				// replaces the whole value.
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						tf.selectAll();

					}
				});

				return c;
			}

			// A click count of 0 lets any mouse click on a cutoff cell begin editing.
			public int getClickCountToStart() {
				return 0;
			}
		};
		ce.setClickCountToStart(0);

		tc.setCellEditor(ce);

		DefaultTableCellRenderer whiteBackgroundRenderer = new DefaultTableCellRenderer() {

			private static final long serialVersionUID = -7181037737651440177L;

			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				// Both branches set the colour because one renderer component is shared by every
				// cell. Row 0 stays gray because it cannot be edited.
				if (row == 0) {
					c.setBackground(Color.lightGray);
				} else {
					c.setBackground(Color.white);
				}
				return c;
			}
		};

		tc.setCellRenderer(whiteBackgroundRenderer);

		setTitle(getPropertyDescriptor().getDisplayName());

		return true;
	}

	protected List<JButton> getButtons() {
		// The button is created only once, so repeated calls return the same button and add no
		// second listener.
		if (_btnReset == null) {
			_btnReset = new JButton(VisualUtilities.RB.getString("buttons.common.reset.txt"));
			_btnReset.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// stop any active edit before discarding the user edits
					TableCellEditor editor = _table.getCellEditor();
					if (editor != null) 
						editor.stopCellEditing();
					
					_model.reset();
				}
			});
		}
		
		List<JButton> list = new ArrayList<JButton>();
		list.add(_btnReset);
		list.add(btnOk);
		list.add(btnCancel);
		
		return list;
	}
	

	public void term() {
		if (_model != null) {
			try {
				_model.close();
			} catch (Throwable t) {
				ExceptionHandler.handle(t);
			}
			// Cleared so that a later term does not close the model again.
			_model = null;
		}
		super.term();
	}

	public boolean doDataExchange(boolean save) {
		if (save) {
			// Pushes any value still in the editor through setValueAt before saving, so the last
			// typed cutoff is included.
			_table.editingStopped(new ChangeEvent(this));

			if (_model == null) {
				return true;
			}

			// The save runs through ProcessRunner behind a wait message, and its result becomes
			// this method's result.
			return ProcessRunner.run(new com.ralnoro.analytics.eminer.visuals.Process() {
				public void run() throws Throwable {
					_model.close(true);
				}
			}, RB.getString("scorerange.wait.message.txt"), this);
		}
		return true;
	}
}
