package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.TargetLevel;
import com.ralnoro.analytics.eminer.TargetProfileInterface;
import com.ralnoro.analytics.eminer.visuals.SettingsValidator;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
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

/**
 * TargetProfilePriorPane displays a table with the target levels, their counts, the data priors
 * and, when adjusted priors are used, the adjusted priors. Only the adjusted prior column can be
 * edited by the user. An edited value that is not a number or is negative is replaced by the
 * previous value.
 * This is a pane in the TargetProfile Wizard.
 * The pane has two radio buttons that control whether adjusted priors are used.
 * <code>setTargetProfile</code> method is used to pass the data (target levels) to this panel from the wizard.
 * Wizard panels communicate by means of a target profile object.
 */

public class TargetProfilePriorPane extends JPanel implements ActionListener, SettingsValidator {

	private static final long serialVersionUID = 3258410612613658931L;

	// radio buttons to turn the adjusted priors off or on
	private JRadioButton              	 m_btnNo, m_btnYes;

	// button to set up equal priors
	private JButton 					 m_btnEqualPrior;

	private TargetLevel[]                m_levels;              // target levels passed from the wizard
	private String m_msg = ""; 								 	// message to screen

	private JTable                       m_priorTable;                  // control we use to edit prior values
	private PriorTableModel              m_priorTableModel = new PriorTableModel();  // table model for m_priorTable
	private TargetProfileInterface       m_targetProfile;                // object we share with the wizard

	/**
	 * Prior table model that displays target levels and allows the user to edit adjusted priors.
	 * An edited value that is not a number or is negative is replaced by the previous value.
	 */

	class PriorTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 4050761602590849328L;

		private String[] headers= {"Target Level", "Count", "Data", "Adjusted"};

		private TargetProfileInterface m_targetProfile;


		public PriorTableModel()
		{
			headers[0] = RB.getString("labels.targetprofile.targetlevel.txt");
			headers[1] = RB.getString("labels.targetprofile.datacount.txt");
			headers[2] = RB.getString("labels.targetprofile.dataprior.txt");
			headers[3] = RB.getString("labels.targetprofile.adjprior.txt");
		}

		/**
		 * The fourth column exists only while a profile is set and uses adjusted priors, so the
		 * header count drops from 4 to 3 otherwise; any change to that flag needs
		 * fireTableStructureChanged to rebuild the columns.
		 */
		public int getColumnCount() {return headers.length - (m_targetProfile != null &&
				      m_targetProfile.isAdjustedPriorUsed() ? 0:1);}
		public String getColumnName(int c) {return headers[c];}
		public int getRowCount()
		{
			if(m_levels!=null)
				return m_levels.length;
			return 0;
		}

		public void setEqualPrior()
		{
			int nRow = getRowCount();
			double total = 0.0;
			double adjPrior = 0;
			// With no levels there is nothing to share and no change event is fired.
			if(nRow!=0)
			{
				// Each level gets 1/nRow and the last one takes whatever is left, so the sum is
				// exactly 1 despite rounding; with 3 rows that is 1/3, 1/3 and 1 - 2/3.
				double d=1.0/nRow;
				for (int i = 0; i < nRow; i++) {
					TargetLevel level = m_levels[i];
					if(i==nRow-1)
						d = 1 - total;
					level.setAdjustedPrior(d);
					// The total is built from the value read back from the level rather than d, so
					// the last share makes up for any change setAdjustedPrior applies.
					adjPrior = level.getAdjustedPrior();
					total += adjPrior;
				}
				fireTableDataChanged();
			}
		}

		public Object getValueAt(int row, int col)
		{
			// Assumes m_levels is set and row is below getRowCount; it is called before any target
			// profile is passed in only when the row count is 0.
			TargetLevel level = m_levels[row];
			switch(col){
			case 0: return level.getValue();
			case 1: return level.getCount();
			case 2: return level.getDataPrior();
			case 3:
				return level.getAdjustedPrior();
			}
			return null;
		}

		// only the adjusted prior col can be modified
		public boolean isCellEditable(int row, int col)
		{
			if (col == 3)
				return true;
			return false;
		}

		/**
		 * The flag itself is read from the target profile in getColumnCount, so this only has to
		 * rebuild the columns.
		 */
		public void setAdjustedPriorUsed(boolean adjustedPriorUsed)
		{
			fireTableStructureChanged();
		}

		public void setTargetProfile(TargetProfileInterface tp)
		{
			m_targetProfile = tp;
			fireTableStructureChanged();
		}

		public void setValueAt(Object value, int row, int col)
		{
			if(col != 3)
				return;

			double d = 0.0, adjustedPriorDoubleValue = 0;
			// The current value is read back as text so it can serve as the fallback when the new
			// entry is rejected.
			adjustedPriorDoubleValue = Double.parseDouble(getValueAt(row,col).toString());

			d = getAdjustedPriorValue(value, adjustedPriorDoubleValue);

			TargetLevel level = m_levels[row];
			level.setAdjustedPrior(d);
			fireTableDataChanged();
		}

		/**
		 * Returns the parsed entry, or the previous value when the entry is not a String, not a
		 * number, or negative; values above 1 pass through here and are only rejected by
		 * validateSettings.
		 */
		protected double getAdjustedPriorValue(Object value, double adjustedPriorDoubleValue)
		{
			double d=0.0;
			try
			{
				d = Double.parseDouble((String) value);
				// Double.compare treats -0.0 as less than 0.0, so a typed "-0" is also replaced by
				// the previous value.
				if(Double.compare(d, 0.0)<0)
				{
						d = adjustedPriorDoubleValue;
				}
			}
			catch(Exception e)
			{
				d = adjustedPriorDoubleValue;
			}
			return d;
		}
	}

	/**
	 *Contructor sets radio buttons and create table
	 */

	public TargetProfilePriorPane()
	{
		m_priorTable = new JTable(m_priorTableModel);
		m_priorTable.setBackground(Color.lightGray);
		setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		setLayout(new BorderLayout());
		JPanel jp = new JPanel();
		jp.setPreferredSize(new Dimension(600,60));
		jp.setLayout(new BorderLayout());

		JTextArea ta = new JTextArea();
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		ta.setBackground(jp.getBackground());
		ta.setFont(new JLabel("dummy").getFont());
		ta.setEditable(false);
		ta.setText(RB.getString("labels.targetprofile.adjpriormsg.txt"));

		JPanel buttonPanel = createRadioButtonPane();

		jp.add(ta, BorderLayout.NORTH);
		jp.add(buttonPanel, BorderLayout.WEST);

		JPanel tablePanel = new  JPanel();
		tablePanel.setPreferredSize(new Dimension(675,440));
		tablePanel.setLayout(new BorderLayout());
		JScrollPane sp = new JScrollPane(m_priorTable);
		sp.setSize(new Dimension(675,440));
		tablePanel.add(jp, BorderLayout.NORTH);
		tablePanel.add(sp, BorderLayout.CENTER);
		add(tablePanel, BorderLayout.CENTER);
	}

	/**
	 * Action listeners for the radio button group. Informs the table model if it should display
	 * and allow the user to update the adjusted priors
	 */

	public void actionPerformed(ActionEvent ae)
	{
		boolean useAdjusted = m_btnYes.isSelected();
		// The profile is updated first because the model's column count reads the flag from it
		// during the structure change.
		m_targetProfile.setAdjustedPriorUsed(useAdjusted);
		m_priorTableModel.setAdjustedPriorUsed(useAdjusted);
		if (useAdjusted)
		{
			// the adjusted prior column gets an editable text cell and a white renderer
			TableColumn tc = m_priorTable.getColumnModel().getColumn(3);
			tc.setCellEditor(new TargetProfileCellEditor(new TargetProfileTextCell()));
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setBackground(Color.white);
            tc.setCellRenderer(renderer);
            m_priorTable.setEditingColumn(3);
            // Starts editing the first adjusted prior so the user can type at once; this needs at
            // least one level.
            m_priorTable.editCellAt(0, 3);
            m_btnEqualPrior.setEnabled(true);
        }
        else
        	m_btnEqualPrior.setEnabled(false);
	}

	/** Create radio button pane for the prior settings with two radio buttons: yes and no.
	 * Selecting yes means that adjusted priors are used.
	 * @return JPanel
	 */
	private JPanel createRadioButtonPane()
	{
        // button to turn adjusted priors on
        m_btnYes = new JRadioButton();
        VisualUtilities.setup(m_btnYes, RB.getString("buttons.targetProfile.yes.txt"));
        m_btnYes.setActionCommand(Util.getLabelWithoutMnemonic(RB.getString("buttons.targetProfile.yes.txt")));


        m_btnNo = new JRadioButton();
        VisualUtilities.setup(m_btnNo, RB.getString("buttons.targetProfile.no.txt"));
        m_btnNo.setActionCommand(Util.getLabelWithoutMnemonic(RB.getString("buttons.targetProfile.no.txt")));

        m_btnEqualPrior = new JButton();
        VisualUtilities.setup(m_btnEqualPrior, RB.getString("buttons.targetProfile.equalprior.txt"));
        m_btnEqualPrior.setActionCommand(Util.getLabelWithoutMnemonic(RB.getString("buttons.targetProfile.equalprior.txt")));

        ButtonGroup buttonGroup = new ButtonGroup();
         buttonGroup.add(m_btnYes);
        buttonGroup.add (m_btnNo);

        JPanel radioPanel = new JPanel();


        // This resets the layout of the pane itself, not of radioPanel.
        setLayout (new BorderLayout());

        radioPanel.add(m_btnYes);
        radioPanel.add(m_btnNo);

        JPanel jbtnPan2 = new JPanel();
        jbtnPan2.setPreferredSize(new Dimension(300,40));

        jbtnPan2.add(m_btnEqualPrior);
        radioPanel.add(jbtnPan2);

        m_btnYes.addActionListener(this);
        m_btnNo.addActionListener(this);
        m_btnEqualPrior.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent ae) {
				 m_priorTableModel.setEqualPrior();
			}

        });

        return radioPanel;
	}

	/**
	 * Implementation of SettingValidator interface.
	 * Returns validation message to controller (the wizard) in terms of text label
	 * @return String
	 */
	public String getValidationMessage()
	{
		return m_msg;
	}

	/**
	 * Sets target profile which gets called from the wizard
	 * @param tp
	 */
	public void setTargetProfile(TargetProfileInterface tp)
	{
		m_targetProfile = tp;
		// The table shows and edits these level objects directly, so edits change the levels of
		// the shared profile.
		m_levels = m_targetProfile.getLevels();
		m_priorTableModel.setTargetProfile(m_targetProfile);

		boolean useAdjusted = m_targetProfile.isAdjustedPriorUsed();

		// Column 3 is present only when adjusted priors are used, so the editor and renderer can
		// only be attached in that case.
		if (useAdjusted)
		{
			// the adjusted prior column gets an editable text cell and a white renderer
			TableColumn tc = m_priorTable.getColumnModel().getColumn(3);
			tc.setCellEditor(new TargetProfileCellEditor(new TargetProfileTextCell()));
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setBackground(Color.white);
            tc.setCellRenderer(renderer);
        }
		m_btnYes.setSelected(useAdjusted);
		m_btnNo.setSelected(!useAdjusted);
		m_btnEqualPrior.setEnabled(useAdjusted);
		m_priorTable.setEditingColumn(3);
		m_priorTable.setRowSelectionAllowed(false);
		// Called whether or not adjusted priors are used; editCellAt does nothing when the cell is
		// missing or not editable.
		m_priorTable.editCellAt(0, 3);
	}

	/**
	 * Validates prior ditribution. Adjusted priors must be in range of 0 and 1 and must sum up to 1.
	 * Returns 0 when there is no message and 1 on an error.
	 */
	public int validateSettings()
	{
		m_msg = "";
		if (m_btnNo.isSelected())
		{
			// not using adjusted priors, need nothing, return no validation message
	    	return 0;
		}

		// Tell the table we want to stop editing
		m_priorTable.editingStopped(new ChangeEvent(this));
				// Validate the prior to make sure they add up to 1.0
		boolean bad = false;
		double total = 0.0;
		for (int i=0; i< m_levels.length && !bad; i++)
		{
			double d = m_levels[i].getAdjustedPrior();

			// NaN would pass the range test below, since every comparison with NaN is false, so it
			// is caught first with its own message.
			if(Double.isNaN(d))
			{
				m_msg = RB.getString("messages.targetprofile.invalidnumprior.txt");
				return 1;
			}
			if(d < 0 || d > 1)
			{
				m_msg = RB.getString("messages.targetprofile.invalidpriormsg.txt");
				return 1;
			}
			total += d;
		}
		// A small tolerance allows for rounding; for example 0.333, 0.333 and 0.334 sum to 1
		// within it.
		if(Math.abs(1-total) > 0.00001)
	    {
			m_msg = RB.getString("messages.targetprofile.invalidsumprior.txt");
	    	return 1;
	    }
		return 0;
	}
}
