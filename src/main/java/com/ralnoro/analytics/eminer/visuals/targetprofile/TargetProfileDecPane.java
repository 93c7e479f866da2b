/*
 * Shows a target profile's decision weights as an editable grid, with one row per target level, a
 * read-only level column, and one column per decision. A maximize/minimize radio pair is bound to
 * the profile's maximum-profit flag. The nested table model reads and writes weights directly
 * through the Decision objects returned by the profile, so cell edits land on those objects.
 * setTargetProfile must run before a button is clicked or validateSettings is called, since both
 * use the stored profile. validateSettings commits any open cell edit, then fails if any decision
 * lacks a weight for any level.
 */
package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.Decision;
import com.ralnoro.analytics.eminer.TargetLevel;
import com.ralnoro.analytics.eminer.TargetProfile;
import com.ralnoro.analytics.eminer.visuals.SettingsValidator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TargetProfileDecPane extends JPanel 
	implements ActionListener, SettingsValidator {
	
	/**
	 * Adapts levels and decisions to a JTable: column 0 holds the level value and column c (c ≥ 1)
	 * holds decision c-1. For example, row 2, column 3 shows the weight of decision 2 at level 2.
	 */
	static class DecTableModel extends AbstractTableModel {
		
		private static final long serialVersionUID = 3257284725440590900L;
		
		private Decision[] m_decisions;
		/**
		 * Column titles: the level header first, then one name per decision, so its size is the
		 * column count.
		 */
		private ArrayList m_headers = new ArrayList();
		private TargetLevel[] m_targetLevels;
		private TargetProfile m_targetProfile;
		
		public int getColumnCount() {
			return m_headers.size();
		}
		
		public String getColumnName(int c) {
			return (String)m_headers.get(c);
		}
		
		public int getRowCount() {
			// Zero rows until a profile is set, which lets the empty table render at construction.
			if (m_targetLevels != null) return m_targetLevels.length;
			else return 0;
		}
		
		public Object getValueAt(int row, int col) {
			TargetLevel level = m_targetLevels[row];
			if (col == 0) return level.getValue(); 
			Decision decision = m_decisions[col - 1];
			double weight = decision.getWeight(level);
			// A NaN weight means no value has been entered yet, and it is displayed as "." rather
			// than a number.
			if (Double.isNaN(weight)) return ".";
			return new Double(weight);
		}
		
		@Override
		public boolean isCellEditable(int row, int col) {
			if (col == 0) return false;
			return true;
		}
		
		public void setTargetProfile(TargetProfile tp) {
			m_targetProfile = tp;
			m_targetLevels = m_targetProfile.getLevels();
			m_decisions = m_targetProfile.getDecisions();
			// Cleared first so that setting a second profile does not append to the previous
			// profile's columns.
			m_headers.clear();
			m_headers.add(RB.getString("labels.targetprofile.targetlevel.txt"));
			for (int i = 0; i < m_decisions.length; i++) {
				m_headers.add(m_decisions[i].getName());
			}
			// A structure change makes the JTable rebuild its columns from the model, which drops
			// any renderer or editor set on the old columns.
			fireTableStructureChanged();
		}
		
		@Override
		public void setValueAt(Object value, int row, int col) {
			TargetLevel level = m_targetLevels[row];
			Decision decision = m_decisions[col - 1];
			double d = 0;
			// Unparsable text, a null value, or a non-String value all land in the catch and are
			// stored as NaN. Clearing a cell therefore marks the weight as missing, and it later
			// fails validation.
			try {
				d = Double.parseDouble((String)value);
			} catch (Exception e) {
				d = Double.NaN;
			}
			decision.setWeight(level, d);
			fireTableCellUpdated(row, col);
		}
	}
	private static final long serialVersionUID = 3546075869753062966L;
	
	public TargetProfileEditor currentTargetProfileEditor;
	
	private JRadioButton m_btnMax, m_btnMin;
	private JTable m_decTable;
	private DecTableModel m_decTableModel = new DecTableModel();
	private String m_errorMsg;
	private TargetProfile m_targetProfile;
	
	public TargetProfileDecPane() {
		super();
		
		this.m_decTable = new JTable(m_decTableModel);
		this.m_decTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.m_decTable.setRowSelectionAllowed(false);
		
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setLayout(new BorderLayout());
		
		JPanel jp = new JPanel();
		JTextArea ta = new JTextArea();
		
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		ta.setBackground(jp.getBackground());
		// Borrows a label's font so the read-only text area reads like a label rather than an
		// input field.
		ta.setFont(new JLabel("dummy").getFont());
		ta.setEditable(false);
		ta.setText(RB.getString("labels.targetprofile.seldecision.txt"));
		
		JPanel buttonPanel = createRadioButtonPane();
		
		jp.setLayout(new BorderLayout());
		jp.add(ta, BorderLayout.CENTER);
		jp.add(buttonPanel, BorderLayout.NORTH);
		
		add(jp, BorderLayout.NORTH);
		add(new JScrollPane(m_decTable), BorderLayout.CENTER);
	}
	
	/**
	 * Both radio buttons call this; because they share a ButtonGroup, reading m_btnMax alone gives
	 * the chosen mode.
	 */
	public void actionPerformed(ActionEvent ae) {
		m_targetProfile.setMaximumProfitUsed(m_btnMax.isSelected());
	}
	
	private JPanel createRadioButtonPane() {
		m_btnMax = new JRadioButton(RB.getString("labels.targetprofile.maximize.txt"));
		m_btnMax.setMnemonic(KeyEvent.VK_M);
		m_btnMax.setActionCommand(RB.getString("labels.targetprofile.maximize.txt"));
		
		m_btnMin = new JRadioButton(RB.getString("labels.targetprofile.minimize.txt"));
		m_btnMin.setMnemonic(KeyEvent.VK_I);
		m_btnMin.setActionCommand(RB.getString("labels.targetprofile.minimize.txt"));
		
		ButtonGroup group = new ButtonGroup();
		group.add(m_btnMax);
		group.add(m_btnMin);
		
		JPanel containerPanel = new JPanel();
		containerPanel.setLayout(new GridLayout(2,1));
		containerPanel.add(new JLabel(RB.getString("labels.targetprofile.seldecvalue.txt")));
		JPanel radioPanel = new JPanel();
		radioPanel.setLayout(new GridLayout(1, 0));
		radioPanel.add(m_btnMax);
		radioPanel.add(m_btnMin);
		
		containerPanel.add(radioPanel);
		
		m_btnMax.addActionListener(this);
		m_btnMin.addActionListener(this);
		
		return containerPanel;
	}
	
	public String getValidationMessage() {
		return m_errorMsg;
	}
	
	public void setTargetProfile(TargetProfile tp) {
		m_targetProfile = tp;
		m_decTableModel.setTargetProfile(m_targetProfile);
		m_btnMax.setSelected(m_targetProfile.isMaximumProfitUsed());
		m_btnMin.setSelected(!m_targetProfile.isMaximumProfitUsed());
		
		// This column setup must follow the model update, because the structure change has just
		// replaced every TableColumn. Column 0 gets a gray renderer marking it read-only, and each
		// decision column gets its own editor instance.
		TableColumnModel tcm = m_decTable.getColumnModel();
		TableColumn tc = tcm.getColumn(0);
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setBackground(Color.lightGray);
		tc.setCellRenderer(renderer);
		int numcols = m_decTableModel.getColumnCount();
		for (int i = 1; i < numcols; i++) {
			tcm.getColumn(i).setCellEditor(new TargetProfileCellEditor(new TargetProfileTextCell()));
		}
	}
	
	/**
	 * Returns 0 when every decision has a weight at every level, which includes the case of no
	 * decisions or no levels. Otherwise it returns 1 and sets a message; the loops stop at the
	 * first NaN found.
	 */
	public int validateSettings() {
		// Reset so that a passing check does not leave a stale message from an earlier failure.
		m_errorMsg = "";
		
		//stop table editing if we are leaving this panel
		m_decTable.editingStopped(new ChangeEvent(this));
		
		//make sure all values are entered
		Decision[] decisions = m_targetProfile.getDecisions();
		TargetLevel[] levels = m_targetProfile.getLevels();
		boolean badDecision = false;
		for (int i = 0; i < decisions.length && !badDecision; i++) {
			for (int j = 0; j < levels.length && !badDecision; j++) {
				double d = decisions[i].getWeight(levels[j]);
				badDecision = Double.isNaN(d);
			}
		}
		if (badDecision) {
			m_errorMsg = RB.getString("messages.targetprofile.invalidnumdec.txt");
			return 1;
		}
		return 0;
	}
	
}
