/*
 * Edits the decisions of a TargetProfile as a four-column table of name, label, cost variable and
 * cost constant. Buttons add, delete, restore or regenerate decisions, and Yes/No radio buttons
 * set whether the profile uses decisions. The inner table model reads the profile's decision array
 * and writes accepted cell edits straight into those Decision objects, checking names and labels
 * for uniqueness first. Each button action changes the shared profile, then calls setTargetProfile
 * on the editor's m_jtbp and on this pane so both refetch the decision array. validateSettings
 * reports problems as a message plus a nonzero code.
 */
package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.Decision;
import com.ralnoro.analytics.eminer.Target;
import com.ralnoro.analytics.eminer.TargetLevel;
import com.ralnoro.analytics.eminer.TargetProfile;
import com.ralnoro.analytics.eminer.util.Objects;
import com.ralnoro.analytics.eminer.visuals.SettingsValidator;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class TargetProfileCostPane extends JPanel implements ActionListener, SettingsValidator {
	private static final long serialVersionUID = 3546356236678148407L;
	/**
	 * Static, so shared by every pane: when true, the Reset button regenerates the per-level
	 * default decisions instead of restoring the snapshot.
	 */
	public static boolean isResetDefault = false;
	/**
	 * Prefix for generated decision names; a number is appended, such as DECISION1.
	 */
	private String DECISION = "DECISION";

	/**
	 * Rows are the elements of the decision array fetched in setTargetProfile. Because that array
	 * is cached, the model must be given the profile again after decisions are added or removed,
	 * or rows would point at the old array.
	 */
	class CostTableModel extends AbstractTableModel {
		// return the name, label, cost variable, and the constant for the
		// decision.
		private static final long serialVersionUID = 3257003263382729012L;
		private String[] headers = new String[] { "", "", "", "" };
		private Decision[] m_decisions;

		private TargetProfile m_targetProfile;

		public CostTableModel() {
			headers[0] = RB.getString("labels.targetprofile.tableheaderdecname.txt");
			headers[1] = RB.getString("labels.targetprofile.tableheaderdeclabel.txt");
			headers[2] = RB.getString("labels.targetprofile.tableheaderdeccostvar.txt");
			headers[3] = RB.getString("labels.targetprofile.tableheaderdecconstant.txt");
		}

		public int getColumnCount() {
			return headers.length;
		}

		public String getColumnName(int c) {
			return headers[c];
		}

		/**
		 * Zero rows until a profile has been set.
		 */
		public int getRowCount() {
			if (m_decisions != null)
				return m_decisions.length;
			else
				return 0;
		}

		public TargetProfile getTargetProfile() {
			return m_targetProfile;
		}

		/**
		 * The cost column shows "." for a NaN cost, the same state validateSettings rejects; a
		 * column index outside 0 to 3 yields null.
		 */
		public Object getValueAt(int row, int col) {

			Decision d = m_decisions[row];
			switch (col) {
			case 0:
				return d.getName();
			case 1:
				return d.getLabel();
			case 2:
				return d.getCostVariable();
			case 3:
				double num = d.getCost();
				if (Double.isNaN(num))
					return ".";
				else
					return new Double(num);
			}
			return null;
		}

		/**
		 * Every cell is editable; bad values are rejected in setValueAt rather than by blocking
		 * editing.
		 */
		public boolean isCellEditable(int row, int col) {
			return true;
		}

		/**
		 * Refetches the decisions and fires a full data change so the table redraws every row; tp
		 * must not be null.
		 */
		public void setTargetProfile(TargetProfile tp) {
			m_targetProfile = tp;
			m_decisions = m_targetProfile.getDecisions();

			fireTableDataChanged();

		}

		public Decision[] getCurrentDecisions() {
			return m_decisions;
		}

		/**
		 * Null values and rows past the cached array are ignored. Each column is checked
		 * differently, and a rejected value returns early, leaving the decision unchanged and
		 * firing no update event.
		 */
		public void setValueAt(Object value, int row, int col) {

			if (value == null)
				return;
			if (row >= m_decisions.length)
				return;
			Decision decision = m_decisions[row];
			if (col == 0) {

				// Look for valid SAS valid name
				// Make sure the name is unique
				m_varNameVector.clear();
				// Names are compared trimmed and upper-cased against every other row, skipping the
				// edited row so re-entering its own name passes. For example, an existing
				// "Decision1" rejects " decision1 ", while an accepted name is stored as the raw
				// text typed.
				for (int i = 0; i < m_decisions.length; i++) {
					if (i == row)
						continue;
					String decVarName = m_decisions[i].getName().trim()
							.toUpperCase();
					m_varNameVector.add(decVarName);
				}
				String varName = value.toString().trim().toUpperCase();
				// Make sure it is not a duplicated name
				if (m_varNameVector.contains(varName)) {
					JOptionPane
							.showMessageDialog(
									currentTargetProfileEditor,
									RB
											.getString("messages.targetprofile.duplicatedname.txt"),
									RB.getString("titles.error.txt"),
									JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Make sure it is not an invalid SAS name
				if (!VisualUtilities.isValidSASVarName(varName)) {
					JOptionPane
							.showMessageDialog(
									currentTargetProfileEditor,
									RB
											.getString("messages.targetprofile.invalidSASvarname.txt"),
									RB.getString("titles.error.txt"),
									JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Reached only after both checks pass; the duplicate check runs first, so a name
				// that is both duplicated and invalid shows only the duplicate message.
				decision.setName(value.toString());
				m_varNameVector.add(varName);
			}

			if (col == 1) {

				// Make sure the label is unique
				m_varLabelVector.clear();
				// Labels follow the same trimmed, case-insensitive uniqueness rule as names but
				// get no syntax check.
				for (int i = 0; i < m_decisions.length; i++) {
					if (i == row)
						continue;
					String decVarLabel = m_decisions[i].getLabel().trim()
							.toUpperCase();
					m_varLabelVector.add(decVarLabel);
				}
				String varLabel = value.toString().trim().toUpperCase();
				// Make sure it is not a duplicated label
				if (m_varLabelVector.contains(varLabel)) {
					JOptionPane
							.showMessageDialog(
									currentTargetProfileEditor,
									RB
											.getString("messages.targetprofile.duplicateddeclabel.txt"),
									RB.getString("titles.error.txt"),
									JOptionPane.ERROR_MESSAGE);
					return;
				}
				decision.setLabel(value.toString());
				m_varLabelVector.add(varLabel);
			}
			if (col == 2) {
				// The cost variable comes from the combo box editor installed on this column in
				// the constructor, so it is not checked here.
				decision.setCostVariable(value.toString());
			}
			if (col == 3) {
				// A negative or unparsable cost is dropped and the old cost kept: "2.5" stores
				// 2.5, while "-1" or "abc" change nothing.
				double d = 0;
				try {
					d = Double.parseDouble(value.toString());
					if (d < 0)
						return; // no negatives

				} catch (Exception ee) {
					d = Double.NaN;
					return;
				}

				decision.setCost(d);
			}
			// Fired only for accepted edits, so the table repaints the stored value.
			fireTableCellUpdated(row, col);
		}

	}

	private String m_errorMsg = "";
	private JTable m_costTable;
	private CostTableModel m_costTableModel;
	private TargetProfile m_targetProfile;

	private JButton m_btnAdd;
	private JButton m_btnDelete;

	private JButton m_btnReset;
	private JButton m_btnDeleteAll;
	private JButton m_btnResetDefault;
	private JButton m_btnResetInversePrior;
	private JRadioButton m_btnNo = new JRadioButton();
	private JRadioButton m_btnYes = new JRadioButton();

	/**
	 * Row indices from the last selection event; removeDecision reads them.
	 */
	private int[] selectedDecRows;
	/**
	 * Scratch lists of upper-cased names and labels, refilled by the model's setValueAt and by
	 * addDecision before each uniqueness check.
	 */
	private Vector m_varNameVector = new Vector();
	private Vector m_varLabelVector = new Vector();

	/**
	 * Assigned from outside and used as dialog parent and to reach m_jtbp, so it must be non-null
	 * before any button action that refreshes or shows a dialog.
	 */
	public  TargetProfileEditor currentTargetProfileEditor;
	/**
	 * Deep copy of the first profile passed to setTargetProfile; Reset restores decisions from it.
	 */
	private TargetProfile m_initialTargetProfile;

	/**
	 * Builds the table, its cell editors and the panels; column 3 gets its editor later, in
	 * setTargetProfile.
	 */
	public TargetProfileCostPane(String[] costVariables) {
		m_costTableModel = new CostTableModel();
		m_costTable = new JTable(m_costTableModel);
		m_costTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_costTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					public void valueChanged(ListSelectionEvent lse) {
						// Keeps the selection for removeDecision and enables Delete only while at
						// least one row is selected.
						selectedDecRows = m_costTable.getSelectedRows();
						if (selectedDecRows.length > 0)
							m_btnDelete.setEnabled(true);
						else
							m_btnDelete.setEnabled(false);

					}
				});

		// Column 2 edits pick from the given cost variable names.
		JComboBox comboBox = new JComboBox(costVariables);
		TableColumn tc = m_costTable.getColumnModel().getColumn(2);
		TargetProfileCellEditor cellEditor = new TargetProfileCellEditor(
				comboBox);

		tc.setCellEditor(cellEditor);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setLayout(new BorderLayout());

		// Text cell editors for the name and label columns
		tc = m_costTable.getColumnModel().getColumn(0); // decisionName
		tc.setCellEditor(new TargetProfileCellEditor(
				new TargetProfileTextCell()));
		tc = m_costTable.getColumnModel().getColumn(1); // dec label
		tc.setCellEditor(new TargetProfileCellEditor(
				new TargetProfileTextCell()));

		// Create the intro label and "are you using decisions?" question
		JPanel jp = new JPanel();
		jp.setPreferredSize(new Dimension(350, 60));
		jp.setLayout(new BorderLayout());

		JTextArea ta = new JTextArea();
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		ta.setBackground(jp.getBackground());
		ta.setFont(new JLabel("dummy").getFont());
		ta.setEditable(false);

		ta.setText(RB.getString("labels.targetprofile.usedecisionmsg.txt"));

		JPanel buttonPanel = createRadioButtonPane(); // the panel that has the
		// 2 buttons
		buttonPanel.setSize(new Dimension(350, 60));

		createAddRemovePane().setPreferredSize(new Dimension(300, 400));

		jp.add(ta, BorderLayout.NORTH);
		jp.add(buttonPanel, BorderLayout.WEST);

		// Add all components to the panel.
		JPanel tablePanel = new JPanel();
		tablePanel.setPreferredSize(new Dimension(640, 400));
		tablePanel.setLayout(new BorderLayout());
		JScrollPane sp = new JScrollPane(m_costTable);
		sp.setSize(new Dimension(350, 325));

		tablePanel.add(jp, BorderLayout.NORTH);
		tablePanel.add(sp, BorderLayout.CENTER);
		// createAddRemovePane reassigns the button fields on each call, so after this call they
		// refer to the buttons in the panel that is displayed.
		tablePanel.add(createAddRemovePane(), BorderLayout.EAST);

		this.add(tablePanel, BorderLayout.CENTER);

	}

	/**
	 * Dispatches on the action command; at most one branch matches per event. Reset consults the
	 * static isResetDefault flag. The Yes and No branches match only when the radio buttons'
	 * action commands, taken from their localized labels, equal these literals; both set the used
	 * flag from the Yes button.
	 */
	public void actionPerformed(ActionEvent ae) {
		// Decide which button was pushed
		if (ae.getActionCommand().equals("Add"))
			addDecision();
		if (ae.getActionCommand().equals("Delete"))
			removeDecision();
		if (ae.getActionCommand().equals("Reset"))
			if (isResetDefault)
				resetDefaultDecision();
			else
				resetDecision();
		if (ae.getActionCommand().equals("DeleteAll"))
			removeAllDecisions();
		if (ae.getActionCommand().equals("ResetDefault"))
			resetDefaultDecision();
		if (ae.getActionCommand().equals("Yes"))
			m_targetProfile.setUsed(m_btnYes.isSelected());
		if (ae.getActionCommand().equals("No"))
			m_targetProfile.setUsed(m_btnYes.isSelected());
		if (ae.getActionCommand().equals("ResetInversePrior"))
			resetInversePriorDecision();

	}

	public String getValidationMessage() {
		return m_errorMsg;
	}

	/**
	 * Model has row = decision
	 * 
	 * @param tp
	 */
	public void setTargetProfile(TargetProfile tp) {
		// Called after every action to refresh the table, the column 3 editor and the radio
		// buttons from the profile.
		m_targetProfile = tp;
		m_costTableModel.setTargetProfile(tp);
		// Setup table cell actions
		m_costTable.getColumnModel().getColumn(3).setCellEditor(
				new TargetProfileCellEditor(new TargetProfileTextCell()));
		// Only the first profile is copied, so Reset returns to that state even after later calls
		// with the same or another profile.
		if (m_initialTargetProfile == null) {
			m_initialTargetProfile = (TargetProfile)m_targetProfile.cloneByDeepCopy();
		}
		m_btnYes.setSelected(m_targetProfile.isUsed());
		m_btnNo.setSelected(!m_targetProfile.isUsed());
	}

	/**
	 * Creates fresh buttons on each call, overwriting the button fields, and registers this pane
	 * as their listener; Delete starts disabled until a row is selected.
	 */
	private JPanel createAddRemovePane() {
		// Create the Add and Remove buttons
		m_btnAdd = new JButton();
		VisualUtilities.setup(m_btnAdd, RB
				.getString("buttons.targetprofile.decision.add.txt"));
		m_btnAdd.setActionCommand("Add");

		m_btnDelete = new JButton();
		VisualUtilities.setup(m_btnDelete, RB
				.getString("buttons.targetprofile.decision.delete.txt"));
		m_btnDelete.setActionCommand("Delete");

		m_btnDeleteAll = new JButton();
		VisualUtilities.setup(m_btnDeleteAll, RB
				.getString("buttons.targetprofile.decision.deleteall.txt"));
		m_btnDeleteAll.setActionCommand("DeleteAll");

		m_btnReset = new JButton();
		VisualUtilities.setup(m_btnReset, RB
				.getString("buttons.targetprofile.decision.reset.txt"));
		m_btnReset.setActionCommand("Reset");

		m_btnResetDefault = new JButton();
		VisualUtilities.setup(m_btnResetDefault, RB
				.getString("buttons.targetprofile.decision.resetdefault.txt"));
		m_btnResetDefault.setActionCommand("ResetDefault");

		// We don't have a newly added row, so make delete disabled
		m_btnDelete.setEnabled(false);

		// Lay out the buttons vertically in a panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setPreferredSize(new Dimension(125, 50));
		buttonPanel.setLayout(new GridBagLayout());
		// Each button sits in its own row of a one-column grid, stretched to the column width.
		GridBagConstraints gridBagConstraints = new  GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(1, 6, 1, 3);
		
		buttonPanel.add(m_btnAdd, gridBagConstraints);
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(1, 6, 1, 3);
		buttonPanel.add(m_btnDelete,gridBagConstraints);
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(1, 6, 1, 3);
		buttonPanel.add(m_btnDeleteAll,gridBagConstraints);
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new Insets(1, 6, 1, 3);
		buttonPanel.add(m_btnReset,gridBagConstraints);
		gridBagConstraints.gridy = 4;
		gridBagConstraints.insets = new Insets(1, 6, 1, 3);
		buttonPanel.add(m_btnResetDefault,gridBagConstraints);

		// Add listeners to the buttons
		// Lets the buttons respond to being pressed
		m_btnAdd.addActionListener(this);
		m_btnDelete.addActionListener(this);
		m_btnReset.addActionListener(this);
		m_btnDeleteAll.addActionListener(this);
		m_btnResetDefault.addActionListener(this);

		return buttonPanel;
	}

	
	/**
	 * Checks to see if cost is set for the Decisions.
	 */
	public int validateSettings() {
		// This catches the case where the user had clicked a cell
		// of the table to enter edit mode and then clicked one of the actions
		// buttons
		m_errorMsg = "";
		// Commits an open cell editor through setValueAt so the checks below see the last typed
		// value.
		m_costTable.editingStopped(new ChangeEvent(this));

		// The radio state is written into the profile here too, so it holds even if no radio event
		// reached actionPerformed. Returns 1 with m_errorMsg set on the first failed check,
		// otherwise 0.
		Decision[] decisions = m_targetProfile.getDecisions();
		m_targetProfile.setUsed(m_btnYes.isSelected());

		// Require at least one decision to use decisions
		if (m_targetProfile.isUsed() && decisions.length < 1) {
			m_errorMsg = RB.getString("messages.targetprofile.invaliddecisionuse.txt");
			return 1;
		}

		// Look for costs that are only numbers
		boolean badCost = false;
		// Stops at the first NaN cost; a profile with no decisions that is not in use passes and
		// returns 0.
		for (int i = 0; i < decisions.length && !badCost; i++) {
			badCost = Double.isNaN(decisions[i].getCost());
		}

		if (badCost) {
			m_errorMsg = RB.getString("messages.targetprofile.invalidnumcost.txt");
			return 1;
		}

		return 0;
	}

	private void addDecision() {

		// Collects existing names and labels upper-cased so generated ones can be checked for
		// clashes.
		Decision[] currentDecisions = m_costTableModel.getCurrentDecisions();
		m_varNameVector.clear();
		m_varLabelVector.clear();
		for (int i = 0; i < currentDecisions.length; i++) {
			String decVarName = currentDecisions[i].getName().trim()
					.toUpperCase();
			String decVarLabel = currentDecisions[i].getLabel().trim()
					.toUpperCase();
			m_varNameVector.add(decVarName);
			m_varLabelVector.add(decVarLabel);
		}

		// Trial numbering starts after the current count: with three decisions DECISION4 is tried
		// first, then DECISION5 and so on below 5000; if all are taken the name stays plain
		// DECISION.
		int augNum = currentDecisions.length + 1;
		String newDecName = DECISION;
		String newDecLabel = DECISION;
		String strName;
		String strLabel;
		for (int k = augNum; k < 5000; k++) {
			strName = DECISION + Integer.toString(k);
			if (!m_varNameVector.contains(strName)) {
				newDecName = strName;
				break;
			}
		}
		// The label equals the name unless some label already matches it; then a suffix is added,
		// trying DECISION4_1, DECISION4_2 and so on.
		if (m_varLabelVector.contains(newDecName)) {
			for (int k = 1; k < 5000; k++) {
				strLabel = newDecName + "_" + Integer.toString(k);
				if (!m_varLabelVector.contains(strLabel)) {
					newDecLabel = strLabel;
					break;
				}
			}
		} else {
			newDecLabel = newDecName;
		}

		Decision newDecision = new Decision(newDecName);

		newDecision.setLabel(newDecLabel);
		// A new decision gets the NONELOCAL cost variable and a zero weight for every target
		// level.
		newDecision.setCostVariable(Target.NONELOCAL);

		TargetLevel[] levels = m_targetProfile.getLevels();
		for (int i = 0; i < levels.length; i++) {
			newDecision.setWeight(levels[i], 0.0);
		}

		// add this decision to the list
		m_targetProfile.add(newDecision);
		// Both the editor's m_jtbp and this pane refetch the profile so they show the new
		// decision.
		currentTargetProfileEditor.m_jtbp.setTargetProfile(m_targetProfile);
		setTargetProfile(m_targetProfile);

	}

	private void removeDecision() {

		// The array is fetched before any removal and decisions are removed as objects, so each
		// selected index still points at the right decision while earlier ones are removed.
		Decision[] decisions = m_targetProfile.getDecisions();
		for (int i = 0; i < selectedDecRows.length; i++) {
			int selRowNum = selectedDecRows[i];
			m_targetProfile.remove(decisions[selRowNum]);
		}

		currentTargetProfileEditor.m_jtbp.setTargetProfile(m_targetProfile);
		setTargetProfile(m_targetProfile);
	}

	/**
	 * Asks for confirmation; any answer other than Yes, including closing the dialog, leaves the
	 * decisions unchanged.
	 */
	private void removeAllDecisions() {

		if (JOptionPane.showConfirmDialog(currentTargetProfileEditor, 
				RB.getString("messages.targetprofile.deleteConfirm.txt"), 
				RB.getString("titles.confirmDialog.delete.txt"), 
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
		    return ;
		}
				
		Decision[] decisions = m_targetProfile.getDecisions();
		for (int i = 0; i < decisions.length; i++) {
			m_targetProfile.remove(decisions[i]);
		}

		currentTargetProfileEditor.m_jtbp.setTargetProfile(m_targetProfile);
		setTargetProfile(m_targetProfile);
	}

	/**
	 * Does nothing if no profile has been set yet.
	 */
	private void resetDecision() {

		if (m_initialTargetProfile != null) {
			Decision[] decisions = m_targetProfile.getDecisions();
			for (int i = 0; i < decisions.length; i++) {
				m_targetProfile.remove(decisions[i]);
			}
			decisions = m_initialTargetProfile.getDecisions();
			for (int i = 0; i < decisions.length; i++) {
				// Each decision is deep-copied so later edits do not change the snapshot and Reset
				// can be used again.
				Decision tmpDecision = (Decision) Objects.deepCopy(decisions[i]);
				m_targetProfile.add(tmpDecision);
			}
			currentTargetProfileEditor.m_jtbp.setTargetProfile(m_targetProfile);
			setTargetProfile(m_targetProfile);
		}

	}

	/**
	 * Replaces all decisions with one per target level, in level order, weighting its own level 1
	 * and every other level 0. For levels A and B this yields DECISION1 labeled A with weights 1
	 * and 0, and DECISION2 labeled B with weights 0 and 1; an empty level value gives a label
	 * equal to the name.
	 */
	private void resetDefaultDecision() {

		Decision[] decisions = m_targetProfile.getDecisions();
		for (int i = 0; i < decisions.length; i++) {
			m_targetProfile.remove(decisions[i]);
		}

		TargetLevel[] m_targetLevel = m_targetProfile
				.getLevels();

		String strName;
		String strLabel;

		for (int k = 0; k < m_targetLevel.length; k++) {
			TargetLevel tLevel = m_targetLevel[k];
			strLabel = tLevel.getValue().toString();
			strName = DECISION + Integer.toString(k + 1);
			Decision newDecision = new Decision(strName);
			if (strLabel.equals(""))
				newDecision.setLabel(strName);
			else
				newDecision.setLabel(strLabel);
			newDecision.setCostVariable(Target.NONELOCAL);
			for (int i = 0; i < m_targetLevel.length; i++) {
				if (i == k) {
					newDecision.setWeight(m_targetLevel[i], 1.0);
				} else {
					newDecision.setWeight(m_targetLevel[i], 0.0);
				}
			}
			m_targetProfile.add(newDecision);
		}

		currentTargetProfileEditor.m_jtbp.setTargetProfile(m_targetProfile);
		setTargetProfile(m_targetProfile);
	}

	/**
	 * Like the default reset, but the weight on a decision's own level is the reciprocal of that
	 * level's prior, adjusted or data prior as the profile selects. For priors 0.2 and 0.8 the
	 * weights are 5.0 and 1.25.
	 */
	private void resetInversePriorDecision() {

		boolean m_isAdjustedPrior = m_targetProfile.isAdjustedPriorUsed();
		TargetLevel[] m_targetLevel = m_targetProfile
				.getLevels();
		double m_tmpPrior;
		
		// All priors are checked before any decision is removed, so a zero prior shows an error
		// and leaves the profile unchanged instead of dividing by zero.
		for (int k = 0; k < m_targetLevel.length; k++) {
		   if (m_isAdjustedPrior) {
				m_tmpPrior = m_targetLevel[k].getAdjustedPrior();
			} else {
				m_tmpPrior = m_targetLevel[k].getDataPrior();
			}
		   if (m_tmpPrior==0) {
		   	JOptionPane.showMessageDialog(currentTargetProfileEditor, 
		   			RB.getString("messages.targetprofile.zeroprior.txt"), 
		   			RB.getString("titles.error.txt"), 
					JOptionPane.ERROR_MESSAGE);
		   	return;
		   }
		}

		Decision[] decisions = m_targetProfile.getDecisions();
		for (int i = 0; i < decisions.length; i++) {
			m_targetProfile.remove(decisions[i]);
		}

		String strName;
		String strLabel;
		double m_usedPrior;
		double m_invPrior;
		for (int k = 0; k < m_targetLevel.length; k++) {
			TargetLevel tLevel = m_targetLevel[k];
			strLabel = tLevel.getValue().toString();
			strName = DECISION + Integer.toString(k + 1);
			Decision newDecision = new Decision(strName);
			if (strLabel.equals(""))
				newDecision.setLabel(strName);
			else
				newDecision.setLabel(strLabel);
			newDecision.setCostVariable(Target.NONELOCAL);
			for (int i = 0; i < m_targetLevel.length; i++) {
				if (i == k) {
					if (m_isAdjustedPrior) {
						m_usedPrior = m_targetLevel[i].getAdjustedPrior();
					} else {
						m_usedPrior = m_targetLevel[i].getDataPrior();
					}
					m_invPrior = 1.0 / m_usedPrior;
					newDecision.setWeight(m_targetLevel[i], m_invPrior);
				} else {
					newDecision.setWeight(m_targetLevel[i], 0.0);
				}
			}
			m_targetProfile.add(newDecision);
		}

		currentTargetProfileEditor.m_jtbp.setTargetProfile(m_targetProfile);
		setTargetProfile(m_targetProfile);
	}

	
	/**
	 * Puts Yes and No in one ButtonGroup so only one can be selected, and adds the inverse-prior
	 * button; all three report to this pane.
	 */
	private JPanel createRadioButtonPane() {

		VisualUtilities.setup(m_btnYes, RB.getString("buttons.targetProfile.yes.txt"));
        m_btnYes.setActionCommand(Util.getLabelWithoutMnemonic(RB.getString("buttons.targetProfile.yes.txt")));
		
		VisualUtilities.setup(m_btnNo, RB.getString("buttons.targetProfile.no.txt"));
        m_btnNo.setActionCommand(Util.getLabelWithoutMnemonic(RB.getString("buttons.targetProfile.no.txt")));
		
		ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(m_btnYes);
        buttonGroup.add(m_btnNo);			 
                
        JPanel radioPanel = new JPanel();

        // Sets the layout of the pane itself, not of radioPanel, which keeps its default layout.
        setLayout(new BorderLayout());
        radioPanel.add(m_btnYes);
        radioPanel.add(m_btnNo); 
        
        JPanel InvPriorPanel = new JPanel();
        InvPriorPanel.setPreferredSize(new Dimension(350, 40));       
        m_btnResetInversePrior = new JButton();
		VisualUtilities.setup(m_btnResetInversePrior, RB
				.getString("buttons.targetprofile.decision.resetinverseprior.txt"));
		m_btnResetInversePrior.setActionCommand("ResetInversePrior");		
		m_btnResetInversePrior.addActionListener(this);		
        InvPriorPanel.add(m_btnResetInversePrior);
        radioPanel.add(InvPriorPanel);
        
        
       
        m_btnYes.addActionListener(this);
        m_btnNo.addActionListener(this);
		
        return radioPanel; 
        
	}
	
	/**
	 * Affects the Reset button of every pane, since the flag is static.
	 */
	public static void setIsResetDefault(boolean newIsResetDefault) {
		isResetDefault = newIsResetDefault;
	}
}
