/*
 * Shows an outcome table model in a single-selection JTable beside a vertical toolbar of add, edit
 * and delete buttons, with column 2 drawn and edited as a "..." button that lists the rules using
 * that outcome. Add and edit open a modal OutcomeValueDialog and, when its status is 1, check the
 * value for blanks and duplicates before writing it through the model. Delete only removes an
 * outcome whose usage list is empty and otherwise shows that list. After an edit, the rules tree
 * panel is told the old and new value. The panel must sit inside a Dialog, because its window is
 * cast to Dialog whenever a dialog opens, and dispose drops every reference it holds.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui;

import com.ralnoro.analytics.eminer.visuals.common.rule.OutcomeImpl;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.OutcomeTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dialog;
import java.awt.Dimension;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

/**
 * Rules builder Outcome Panel. It shows up list of outcome. Driven by
 * OutcomeImpl
 * 
 * @see OutcomeImpl
 */
public class OutcomePanel extends JPanel {

	private JToolBar _toolbar = null;
	private JTable _table;
	private JButton btnAdd;
	private JButton btnDelete;
	private JButton btnEdit;
	private JScrollPane _outcomeTableSC;

	private static final ImageIcon ADD_OUTCOME = new ImageIcon(OutcomePanel.class.getResource("/com/ralnoro/analytics/eminer/visuals/common/images/RulesBuilder_Outcome_Add.gif"));
	private static final ImageIcon EDIT_OUTCOME = new ImageIcon(OutcomePanel.class.getResource("/com/ralnoro/analytics/eminer/visuals/common/images/RulesBuilder_Outcome_Edit.gif"));
	private static final ImageIcon DELETE_OUTCOME = new ImageIcon(OutcomePanel.class.getResource("/com/ralnoro/analytics/eminer/visuals/common/images/DeleteRowBox.gif"));

	private RulesBuilderUI _rulesBuilderUI;
	private OutcomeTableModel _outcomeModel = null;
	/**
	 * Taken from the RulesBuilderUI in init and cleared by dispose.
	 */
	private SelectionMediator mediator;

	/**
	 * Construct Outcome panel for the given table model.
	 * 
	 * @see OutcomeTableModel
	 * @param tblModel
	 *            table model to be bound with this outcome panel
	 */
	public OutcomePanel(OutcomeTableModel tblModel, RulesBuilderUI rulesBuilderUI) {
		// Both fields must be set before init(), which reads the UI's mediator and builds the
		// table from this model.
		_outcomeModel = tblModel;
		_rulesBuilderUI = rulesBuilderUI;
		init();
	}

	/**
	 * Initialise all sub modules for outcome panel.
	 * 
	 */
	private void init() {
		mediator = _rulesBuilderUI.getMediator();
		// The mediator receives this panel while _table is still null, because the table is only
		// created below.
		mediator.initTable(this);
		this.setLayout(new BorderLayout());

		_toolbar = new JToolBar(SwingConstants.VERTICAL);

		_table = new JTable(getOutcomeModel());
		// Single selection lets getSelectedRow name the one outcome that edit, delete and the
		// "..." button act on.
		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With auto-creation off, the columns built here, including the editor and renderer on
		// column 2, are kept when the model fires structure changes.
		_table.setAutoCreateColumnsFromModel(false);

		// The type "rules" is not "Value", so the editor shows the "..." button component rather
		// than a text field.
		_table.getColumnModel().getColumn(2).setCellEditor(new OutcomeTableCellEditor("rules"));
		_table.getColumnModel().getColumn(2).setCellRenderer(new ButtonCellRenderer());
		_outcomeTableSC = new JScrollPane(_table);
		this.add(_outcomeTableSC, BorderLayout.CENTER);

		// --------------------
		btnAdd = new JButton();
		setBtnAdd(btnAdd);
		getBtnAdd().setText(null);
		getBtnAdd().setIcon(ADD_OUTCOME);
		getBtnAdd().setToolTipText(RB.getString("rulesbuilder.Outcomepanel.Addtooltip.txt"));
		getBtnAdd().setPreferredSize(new Dimension(20, 5));
		getBtnAdd().addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// An empty outcome seeds the dialog; on a successful save the dialog swaps it for
				// a new OutcomeImpl built from the typed text.
				OutcomeImpl o = new OutcomeImpl("");
				// Index -1 puts the dialog in text-field mode, and false gives it the "add" title.
				OutcomeValueDialog addOutcomeDlg = new OutcomeValueDialog((Dialog) SwingUtilities.windowForComponent(OutcomePanel.this), false, getOutcomeModel(), -1);
				addOutcomeDlg.setOutcome(o);

				RuleDialog.showDialog(addOutcomeDlg);

				if (addOutcomeDlg.getStatus() == 1) {
					String outcomeValue = addOutcomeDlg.getOutcome().getValue();
					// A blank entry can reach here because the dialog's save returns true for
					// blank text without building a new outcome, so it is rejected here.
					if (outcomeValue.trim().equalsIgnoreCase("")) {
						JOptionPane.showConfirmDialog(SwingUtilities.windowForComponent(OutcomePanel.this), RB.getString("message.outcomepanel.cannotaddblank.txt"),
								RB.getString("label.outcomepanel.blankvalue.txt"), JOptionPane.DEFAULT_OPTION);
						return;

					} else if (getOutcomeModel().hasElement(outcomeValue)) {
						JOptionPane.showConfirmDialog(SwingUtilities.windowForComponent(OutcomePanel.this), RB.getString("message.outcomepanel.valuealreadyexist.txt"),
								RB.getString("label.outcomepanel.valuealreadyexist.txt"), JOptionPane.DEFAULT_OPTION);
						return;

					} else if (!getOutcomeModel().hasElement(outcomeValue)) {
						OutcomeImpl outcome = addOutcomeDlg.getOutcome();
						// New outcomes always enter the model with status "No".
						outcome.setStatus("No");
						getOutcomeModel().addOutcome(outcome);
						// Row 0 is selected after an add, wherever the model placed the new
						// outcome.
						_table.addRowSelectionInterval(0, 0);
					}
				}

			}
		});

		// --------------------
		btnDelete = new JButton();
		setBtnDelete(btnDelete);
		getBtnDelete().setText(null);
		getBtnDelete().setIcon(DELETE_OUTCOME);
		getBtnDelete().setToolTipText(RB.getString("rulesbuilder.Outcomepanel.Deletetooltip.txt"));
		getBtnDelete().setPreferredSize(new Dimension(20, 5));
		// Delete and edit start disabled; callers reach them through getBtnDelete and getBtnEdit.
		getBtnDelete().setEnabled(false);
		getBtnDelete().addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				int answer = 0;
				int selected = _table.getSelectedRow();

				// Deletion is offered only when a row is selected and the outcome's usage list is
				// empty, that is, no rule refers to it.
				if ((selected >= 0) && (((OutcomeImpl) getOutcomeModel().getOutcome(_table.getSelectedRow())).getList().size() == 0)) {
					answer = JOptionPane.showConfirmDialog(SwingUtilities.windowForComponent(OutcomePanel.this), RB.getString("message.outcomepanel.areyousure.txt"),
							RB.getString("label.outcomepanel.deletion.txt"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

					if (answer == JOptionPane.YES_OPTION) {
						getOutcomeModel().deleteOutcomeAt(selected);
						// Reselects a neighbour only while more than one row remains: with 4 rows,
						// deleting index 3 leaves 3 rows and selects index 2, while deleting index
						// 1 selects index 1, the row that moved up.
						if (getOutcomeModel().getSize() > 1) {
							if (selected >= getOutcomeModel().getSize()) {
								_table.addRowSelectionInterval(selected - 1, selected - 1);
							} else {
								_table.addRowSelectionInterval(selected, selected);
							}

						}
					}
				} else {
					// The outcome is still used by rules, so list them instead of deleting
					JList outcomeList = new JList(((OutcomeImpl) getOutcomeModel().getOutcome(_table.getSelectedRow())).getList());
					JScrollPane pane = new JScrollPane(outcomeList);
					pane.setPreferredSize(new Dimension(150, 60));

					JPanel pnlConfirmation = new JPanel();
					pnlConfirmation.setLayout(new BoxLayout(pnlConfirmation, BoxLayout.PAGE_AXIS));
					JLabel label1 = new JLabel(RB.getString("message.outcomepanel.usedoutcomes.txt"));
					JLabel label4 = new JLabel(RB.getString("message.outcomepanel.cannotdeleteoutcomes.txt"));
					pnlConfirmation.add(label1);
					pnlConfirmation.add(label4);

					pnlConfirmation.add(pane);

					JOptionPane.showConfirmDialog((Dialog) SwingUtilities.windowForComponent(OutcomePanel.this), pnlConfirmation,
							RB.getString("label.outcomepanel.valueused.txt"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
				}

			}
		});

		// --------------------
		btnEdit = new JButton();
		setBtnEdit(btnEdit);
		getBtnEdit().setEnabled(false);
		getBtnEdit().addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// The row is remembered so it can be reselected after the dialog and the tree
				// update.
				int selected = _table.getSelectedRow();

				OutcomeImpl o = (OutcomeImpl) getOutcomeModel().getOutcome(_table.getSelectedRow());
				String original = o.getValue();

				// true gives the "edit" title; -1 keeps text-field mode, and the dialog is loaded
				// from the table's own outcome object o.
				OutcomeValueDialog addOutcomeDlg = new OutcomeValueDialog((Dialog) SwingUtilities.windowForComponent(OutcomePanel.this), true, getOutcomeModel(), -1);
				addOutcomeDlg.setOutcome(o);
				RuleDialog.showDialog(addOutcomeDlg);
				// If the dialog saved, getOutcome() is a new OutcomeImpl holding the typed text; o
				// is still unchanged at this point.
				String changedValue = addOutcomeDlg.getOutcome().getValue();
				// The duplicate check applies only when the value actually changed, so saving
				// "High" unchanged passes even though the model holds "High".
				if (addOutcomeDlg.getStatus() == 1 && getOutcomeModel().hasElement(changedValue) && !original.equals(changedValue)) {
					JOptionPane.showConfirmDialog(SwingUtilities.windowForComponent(OutcomePanel.this), RB.getString("message.outcomepanel.valuealreadyexist.txt"),
							RB.getString("label.outcomepanel.valuealreadyexist.txt"), JOptionPane.DEFAULT_OPTION);
					// Resets the dialog's copy to the old value; o was never modified, so the
					// model row keeps its value.
					addOutcomeDlg.getOutcome().setValue(original);
					return;
				}

				if (addOutcomeDlg.getStatus() == 1) {
					// The value is copied into the existing object o, so the model row keeps the
					// same instance, which editOutcomeAt then stores at the selected row.
					o.setValue(addOutcomeDlg.getOutcome().getValue());
					getOutcomeModel().editOutcomeAt(o, _table.getSelectedRow());
				}
				// Once outcome value is changed, all the nodes
				// in the tree before this changes should be updated.
				String edited = o.getValue();
				// This runs even when the dialog was cancelled, in which case edited equals
				// original.
				_rulesBuilderUI.getRulesTreePanel().traverse(original, edited);
				_rulesBuilderUI.getRulesTreePanel().updateProgramEditor();

				_table.addRowSelectionInterval(selected, selected);
			}
		});

		getBtnAdd().setText(null);
		getBtnEdit().setIcon(EDIT_OUTCOME);
		getBtnEdit().setToolTipText(RB.getString("rulesbuilder.Outcomepanel.Edittooltip.txt"));
		getBtnEdit().setSize(new Dimension(20, 5));

		_toolbar.setFloatable(false);
		// The toolbar is set not floatable, disabled and bevel-bordered, and is placed on the west
		// side of the panel.
		_toolbar.setEnabled(false);
		_toolbar.add(getBtnAdd());
		_toolbar.add(getBtnEdit());
		_toolbar.add(getBtnDelete());

		_toolbar.setBorder(BorderFactory.createRaisedBevelBorder());
		_toolbar.setBorderPainted(true);
		this.add(_toolbar, BorderLayout.WEST);

	}

	/**
	 * Builds a new toolbar holding a "..." button on every call; the renderer and the editor both
	 * call it, so each paint and each edit gets fresh components.
	 */
	public JComponent getButtonComp() {
		JToolBar cellToolbar = new JToolBar();
		cellToolbar.setFloatable(false);
		JButton cellButton = new JButton("...");
		cellButton.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (_table.getSelectedRow() >= 0) {
					JList outcomeList = new JList(((OutcomeImpl) getOutcomeModel().getOutcome(_table.getSelectedRow())).getList());
					JScrollPane pane = new JScrollPane(outcomeList);
					pane.setPreferredSize(new Dimension(300, 90));

					JPanel panel1 = new JPanel(new BorderLayout());
					JPanel panel2 = new JPanel(new BorderLayout());

					panel1.add(new JLabel(RB.getString("label.outcomepanel.valuenotinuse.txt")), BorderLayout.CENTER);
					panel2.add(new JLabel(RB.getString("label.outcomepanel.valuebeingused.txt")), BorderLayout.NORTH);
					JPanel panel3 = new JPanel();
					panel3.add(pane);
					panel2.add(panel3, BorderLayout.SOUTH);

					// An empty usage list shows the "not in use" label alone; otherwise the label
					// sits above a scrollable list of the rules using the outcome.
					JOptionPane.showMessageDialog((Dialog) SwingUtilities.windowForComponent(OutcomePanel.this),
							((((OutcomeImpl) getOutcomeModel().getOutcome(_table.getSelectedRow())).getList()).size() == 0) ? panel1 : panel2,
							RB.getString("label.usedvaluesoptionpane.title.txt"), JOptionPane.INFORMATION_MESSAGE);

				}
			}
		});
		cellButton.setBorder(BorderFactory.createLineBorder(Color.black));
		cellButton.setPreferredSize(new Dimension(20, 5));
		// Right-to-left orientation pushes the button to the right edge of the cell.
		cellToolbar.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		cellToolbar.add(cellButton);
		return cellToolbar;
	}

	/**
	 * Table editor whose component depends on type; any type other than "Value" builds a fresh
	 * "..." button component on each edit.
	 */
	public class OutcomeTableCellEditor extends AbstractCellEditor implements TableCellEditor {
		String type;
		JComponent component;

		public OutcomeTableCellEditor(String type) {
			super();
			this.type = type;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int vColIndex) {
			// 'value' is value contained in the cell located at
			// (rowIndex, vColIndex)
			table.getModel().setValueAt((String) value, rowIndex, vColIndex);

			if (!type.equals("Value")) {
				component = getButtonComp();
			} else {
				((JTextField) component).setText((String) value);
			}

			// Unlike ButtonCellRenderer, a selected cell gets the table's normal colours here and
			// an unselected one the selection colours.
			component.setBackground(isSelected ? table.getBackground() : table.getSelectionBackground());
			component.setForeground(isSelected ? table.getForeground() : table.getSelectionForeground());

			return component;
		}

		@Override
		public Object getCellEditorValue() {
			// Text mode returns the typed string; otherwise the result is a newly built button
			// component, not a String.
			if (component instanceof JTextField) {
				return ((JTextField) component).getText();
			} else {
				return getButtonComp();
			}
		}
	}

	/**
	 * Renders every cell of its column as a new "..." button toolbar, coloured by selection state.
	 */
	class ButtonCellRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			JComponent comp = getButtonComp();
			comp.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			comp.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
			return comp;
		}
	}

	public void setSelected(String selectedOutcome) {
		// Selects the row the model reports for the given outcome value.
		_table.setRowSelectionInterval(getOutcomeModel().getIndexOf(selectedOutcome), getOutcomeModel().getIndexOf(selectedOutcome));
	}

	public void clearSelection() {
		_table.clearSelection();
	}

	/**
	 * Releases the mediator, toolbar, model, table and scroll pane references in turn, then
	 * removes every child of this panel; the model itself is only dereferenced, not altered.
	 */
	public void dispose() {
		if (mediator != null) {
			mediator = null;
		}

		if (_toolbar != null) {
			_toolbar.removeAll();
			_toolbar = null;
		}

		if (getOutcomeModel() != null) {
			_outcomeModel = null;
		}

		if (_table != null) {
			_table = null;
		}

		if (_outcomeTableSC != null) {
			_outcomeTableSC.removeAll();
			_outcomeTableSC = null;
		}

		removeAll();

	}

	/**
	 * @return the _outcomeModel
	 */
	public OutcomeTableModel getOutcomeModel() {
		return _outcomeModel;
	}

	public JTable getTable() {
		return _table;
	}

	/**
	 * @return the btnAdd
	 */
	public JButton getBtnAdd() {
		return btnAdd;
	}

	/**
	 * @param btnAdd
	 *            the btnAdd to set
	 */
	public void setBtnAdd(JButton btnAdd) {
		this.btnAdd = btnAdd;
	}

	/**
	 * @return the btnDelete
	 */
	public JButton getBtnDelete() {
		return btnDelete;
	}

	/**
	 * @param btnDelete
	 *            the btnDelete to set
	 */
	public void setBtnDelete(JButton btnDelete) {
		this.btnDelete = btnDelete;
	}

	/**
	 * @return the btnEdit
	 */
	public JButton getBtnEdit() {
		return btnEdit;
	}

	/**
	 * @param btnEdit
	 *            the btnEdit to set
	 */
	public void setBtnEdit(JButton btnEdit) {
		this.btnEdit = btnEdit;
	}

	/**
	 * states whether the outcome data have been modified
	 * 
	 * @return true if the outcome model reports changed data
	 */
	public boolean isOutcomeDataChanged() {

		// Delegates to the model's own change flag.
		return _outcomeModel.isDataChanged();
	}

}
