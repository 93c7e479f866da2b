package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.Decision;
import com.ralnoro.analytics.eminer.Target;
import com.ralnoro.analytics.eminer.TargetLevel;
import com.ralnoro.analytics.eminer.TargetProfileWIP;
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
import javax.swing.BoxLayout;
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

/** 
 * This is the target profile costs tab
 */
public class TargetProfileCostPaneWIP 
extends JPanel 
implements ActionListener, SettingsValidator {

	/**
	 * The Class CostTableModel.
	 */
	class CostTableModel extends AbstractTableModel {

		/** The Constant serialVersionUID. */
		private static final long serialVersionUID = 3257003263382729012L;
		
		/** The headers. */
		private String[] headers = { 
			"", 
			"",
			"",
			""
		};

		/** The current decisions */
		private Decision[] m_decisions;
		
		/** The target profile */
		private TargetProfileWIP m_targetProfile;

		
		/**
		 * Instantiates a new cost table model.
		 */
		public CostTableModel() {
			headers[0] = RB.getString("labels.targetprofile.tableheaderdecname.txt");
			headers[1] = RB.getString("labels.targetprofile.tableheaderdeclabel.txt");
			headers[2] = RB.getString("labels.targetprofile.tableheaderdeccostvar.txt");
			headers[3] = RB.getString("labels.targetprofile.tableheaderdecconstant.txt");
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount() {
			return headers.length;
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
		 */
		public String getColumnName(int c) {
			return headers[c];
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount() {
			if (m_decisions != null) {
				return m_decisions.length;
			} else {
				return 0;
			}
		}
		
		/**
		 * Gets the target profile.
		 * 
		 * @return the target profile
		 */
		public TargetProfileWIP getTargetProfile() {
			return m_targetProfile;
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int row, int col) {
			// Column order is name, label, cost variable, cost. This must match the headers and
			// the editors installed on columns 0 to 3.
			Decision d = m_decisions[row];
			switch (col) {
			case 0:return d.getName();	
			case 1:return d.getLabel();	
			case 2:return d.getCostVariable();	
			case 3:
				double num = d.getCost();
				// A missing (NaN) cost is shown as ".".
				if (Double.isNaN(num)) return ".";
				return new Double(num);	
			default:return null;
			}
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#isCellEditable(int, int)
		 */
		public boolean isCellEditable(int row, int col) {
			return true;
		}
		
		/**
		 * Sets the current target profile.
		 * 
		 * @param tp the new target profile
		 */
		public void setTargetProfile(TargetProfileWIP tp) {
			m_targetProfile = tp;
			// The table shows the profile's decision array as it was when this method was called.
			// It has to be called again after the profile's decisions change.
			m_decisions = m_targetProfile.getDecisions();
			fireTableDataChanged();
		}
		
		/**
		 * return the current decisions for the weights
		 */
		public Decision[] getCurrentDecisions() {
			return m_decisions;
		}
		
		
		 /* (non-Javadoc)
	     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	     */
	    public void setValueAt(Object value, int row, int col) {
	        // Null edits and edits on rows that no longer exist are ignored.
	        if (value == null) {
	            return;
	        }
	        if (row >= m_decisions.length) {
	            return;
	        }

	        Decision decision = m_decisions[row];
	        // Names are compared trimmed and in upper case against every other row. A duplicate or
	        // an invalid SAS variable name shows an error and keeps the old name. The value that
	        // is stored is the one the user typed, not trimmed.
	        if (col == 0) { // Decision var name
	            // First, fill an aux Vector with the current var names in the decisions,
	            // to check for repeated names.
	            m_varNameVector.clear();

	            for (int i = 0; i < m_decisions.length; i++) {
	                if (i == row) continue;
	                else {
	                    String decVarName = m_decisions[i].getName().trim().toUpperCase();
	                    m_varNameVector.add(decVarName);
	                }
	            }

	            // Check if value is not repeated
	            String varName = value.toString().trim().toUpperCase();
	            if (m_varNameVector.contains(varName)) {
	                JOptionPane.showMessageDialog(currentTargetProfileEditor,
	                        RB.getString("messages.targetprofile.duplicatedname.txt"),
	                        RB.getString("titles.error.txt"),
	                        JOptionPane.ERROR_MESSAGE);
	                return;
	            }
	            if (!VisualUtilities.isValidSASVarName(varName)) {
	                JOptionPane.showMessageDialog(currentTargetProfileEditor,
	                        RB.getString("messages.targetprofile.invalidSASvarname.txt"),
	                        RB.getString("titles.error.txt"),
	                        JOptionPane.ERROR_MESSAGE);
	                return;
	            }
	            decision.setName(value.toString());
	            
	            
	            // Add the new var name to the Vector, so repeated names are NOT allowed just as
	            // they are being typed in.
	            m_varNameVector.add(varName);        
	        }
	        // Labels follow the same duplicate rule as names, but there is no check on their
	        // format.
	        if (col == 1) { // Decision label
	        	  // First, fill an aux Vector with the current var labels in the decisions,
	            // to check for repeated labels.
	            m_varLabelVector.clear();

	            for (int i = 0; i < m_decisions.length; i++) {
	                if (i == row) continue;
	                else {
	                    String decVarLabel = m_decisions[i].getLabel().trim().toUpperCase();
	                    m_varLabelVector.add(decVarLabel);
	                }
	            }

	            // Check if value is not repeated
	            String varLabel = value.toString().trim().toUpperCase();
	            if (m_varLabelVector.contains(varLabel)) {
	                JOptionPane.showMessageDialog(currentTargetProfileEditor,
	                        RB.getString("messages.targetprofile.duplicateddeclabel.txt"),
	                        RB.getString("titles.error.txt"),
	                        JOptionPane.ERROR_MESSAGE);
	                return;
	            }
	          
	            decision.setLabel(value.toString());
	            
	            // Add the new var name to the Vector, so repeated labels are NOT allowed just as
	            // they are being typed in.
	            m_varLabelVector.add(varLabel);        
	        }
  
	        
	        if (col == 2) { // Decision cost var
	            decision.setCostVariable(value.toString());
	        }
	        if (col == 3) { // Decision cost
	            // A negative or unparsable cost is dropped without changing the decision, so the
	            // previous cost stays in place.
	            double d = 0.0d;
	            try {
	                d = Double.parseDouble(value.toString());
	                if (d < 0) {
	                    return; // no negatives!!
	                }
	            }
	            catch (Exception ee) {
	                d = Double.NaN;
	                return;
	            }
	            decision.setCost(d);
	        }
	       
	        // Only reached when the edit was accepted. Rejected edits return earlier without
	        // firing an update.
	        fireTableCellUpdated(row, col);
	    }
	}

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 3546356236678148407L;
	
	/** The error message. */
	private String m_errorMsg = "";
	
	/** The target profile. */
	private TargetProfileWIP m_targetProfile;
	
	/** The Add button. */
	private JButton m_btnAdd;

	/** The Delete button. */
	private JButton m_btnDelete;

	/** The Reset button. */
	private JButton m_btnReset;
	
	/** The Delete All button. */
	private JButton m_btnDeleteAll;
	
	/** The reset default button. */
	private JButton m_btnResetDefault;

	/** The reset inverse prior button. */
	private JButton m_btnResetInversePrior;

	/** The choice of 'Use decision weights?' on the Target Profile. */
	private JRadioButton m_btnNo = new JRadioButton(); ;
	private JRadioButton m_btnYes = new JRadioButton(); ;
	/** The data model for the cost table. */
    private CostTableModel m_costTableModel;
	
	/** The JTable with all the decisions. */
    private JTable m_costTable;

    /** The selected decision rows. */
    private int[] selectedDecRows;
    
    private Vector  m_varNameVector = new Vector();
	private Vector  m_varLabelVector = new Vector();

    public TargetProfileEditorWIP currentTargetProfileEditor;
	
    //here it stores the initial target profile, at the beginning it is null
    private TargetProfileWIP m_initialTargetProfile;
    
    /**
     * This flag is static, so it is shared by every pane. While it is true, the Reset button
     * behaves like Reset Default.
     */
    public static boolean isResetDefault =  false;
    /**
     * Sets whether the Reset button restores the default decisions instead of the initial ones
     */
   public static void setIsResetDefault(boolean newIsResetDefault){
	   isResetDefault = newIsResetDefault;
	   
   }
   
	/**
	 * Instantiates a new target profile cost pane.
	 * 
	 * @param costVariables the available cost variables offered in the cost variable column.
	 */
	public TargetProfileCostPaneWIP(final String[] costVariables) {
		
		//Creates table model and sets it for the table
		m_costTableModel = new CostTableModel();
		m_costTable = new JTable(m_costTableModel);
		JComboBox comboBox;
		TableColumn tc;
        m_costTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Delete is enabled only while at least one row is selected. The selected rows are cached
        // here for removeDecision.
        m_costTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent lse) {
                    	selectedDecRows = m_costTable.getSelectedRows();
                        if (selectedDecRows.length > 0) {
                            m_btnDelete.setEnabled(true);
                        } else {
                            m_btnDelete.setEnabled(false);
                        }
                    }
                });

		// The cost-variable column is edited through a combo box holding the variables passed to
		// the constructor.
		comboBox = new JComboBox(costVariables);
		tc = m_costTable.getColumnModel().getColumn(2);
		tc.setCellEditor(new TargetProfileCellEditor(comboBox));

		
		// Border and layout for this tab
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setLayout(new BorderLayout());
		
		
		tc = m_costTable.getColumnModel().getColumn(0);
		tc.setCellEditor(new TargetProfileCellEditor(new TargetProfileTextCell()));

		tc = m_costTable.getColumnModel().getColumn(1);
		tc.setCellEditor(new TargetProfileCellEditor(new TargetProfileTextCell()));

		
		// Layout for the central pane (message and table with decisions)
		
		JPanel jp = new JPanel();

		JTextArea ta = new JTextArea();
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		ta.setBackground(jp.getBackground());
		ta.setFont(new JLabel("dummy").getFont());
		ta.setEditable(false);
		ta.setText(RB.getString("labels.targetprofile.usedecisionmsg.txt"));

        
		// Radio panel for Yes or No and Reset Inverse Prior Button
        JPanel buttonPanel = createRadioButtonPane();
		buttonPanel.setPreferredSize(new Dimension(400, 40));		
		
		jp.setLayout(new BorderLayout());
		jp.add(ta, BorderLayout.NORTH);
		jp.add(buttonPanel, BorderLayout.CENTER);

		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout());
		tablePanel.add(new JScrollPane(jp), BorderLayout.NORTH);
		tablePanel.add(new JScrollPane(m_costTable), BorderLayout.CENTER);

		add(tablePanel, BorderLayout.CENTER);

		// Layout for the add-remove buttons pane
		add(createAddRemovePane(), BorderLayout.EAST);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getActionCommand().equals("Add")) {
			addDecision();			
        }
        if (ae.getActionCommand().equals("Delete")) {
			removeDecision();			
        }
		// Reset checks the static flag at the moment of the click.
		if (ae.getActionCommand().equals("Reset")) {
			if(isResetDefault){
				resetDefaultDecision();				
			}else{
				resetDecision();
			}
        }
		if (ae.getActionCommand().equals("DeleteAll")) {
			removeAllDecisions();			
        }
		if (ae.getActionCommand().equals("ResetDefault")) {
			resetDefaultDecision();			
        }
		if (ae.getActionCommand().equals("Yes")) {
			// Both the Yes and No actions store whether Yes is selected, so the flag always
			// follows the Yes button.
			m_targetProfile.setUsed(m_btnYes.isSelected());			
        }
		if (ae.getActionCommand().equals("No")) {
			m_targetProfile.setUsed(m_btnYes.isSelected());			
        }
		if (ae.getActionCommand().equals("ResetInversePrior")) {
			resetInversePriorDecision();			
        }
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.SettingsValidator#getValidationMessage()
	 */
	public String getValidationMessage() {
		return m_errorMsg;
	}

	/**
	 * Sets the target profile to show in this tab.
	 * 
	 * @param tp the new target profile
	 */
	public void setTargetProfile(TargetProfileWIP tp) {
		m_targetProfile = tp;
		m_costTableModel.setTargetProfile(tp);
		
		//Set the cost cell editor
		m_costTable.getColumnModel().getColumn(3).setCellEditor(
				new TargetProfileCellEditor(
				new TargetProfileTextCell()));
		
		//if this is the first time we setup this target profile then we make
		//a copy of it to use in resetDecisions:
		if(m_initialTargetProfile == null){
			m_initialTargetProfile = (TargetProfileWIP) m_targetProfile.clone();
		}
		
        // Keeps the two radio buttons in step with the profile's "used" flag.
        m_btnYes.setSelected(m_targetProfile.isUsed());
        m_btnNo.setSelected(!m_targetProfile.isUsed());			

		
	}


	/**
	 * Creates the add remove pane.
	 * 
	 * @return the JPanel with the add/remove/reset buttons
	 */
	private JPanel createAddRemovePane() {
		m_btnAdd = new JButton();
		VisualUtilities.setup(m_btnAdd, RB.getString("buttons.targetprofile.decision.add.txt"));
		m_btnAdd.setActionCommand("Add");
		m_btnDelete = new JButton();
		VisualUtilities.setup(m_btnDelete, RB.getString("buttons.targetprofile.decision.delete.txt"));
		m_btnDelete.setActionCommand("Delete");
		m_btnDeleteAll = new JButton();
		VisualUtilities.setup(m_btnDeleteAll, RB.getString("buttons.targetprofile.decision.deleteall.txt"));
		m_btnDeleteAll.setActionCommand("DeleteAll");
		m_btnReset = new JButton();
		VisualUtilities.setup(m_btnReset, RB.getString("buttons.targetprofile.decision.reset.txt"));
		m_btnReset.setActionCommand("Reset");
		m_btnResetDefault = new JButton();
		VisualUtilities.setup(m_btnResetDefault, RB.getString("buttons.targetprofile.decision.resetdefault.txt"));
		m_btnResetDefault.setActionCommand("ResetDefault");
		

		
		m_btnDelete.setEnabled(false);
		
		// Layout
		JPanel buttonPanel = new JPanel();
		buttonPanel.setPreferredSize(new Dimension(125, 50));
		buttonPanel.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(1, 6, 1, 3);
		buttonPanel.add(m_btnAdd, gridBagConstraints);

		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(1, 6, 1, 3);
		buttonPanel.add(m_btnDelete, gridBagConstraints);

		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(1, 6, 1, 3);
		buttonPanel.add(m_btnDeleteAll, gridBagConstraints);
		
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new Insets(1, 6, 1, 3);
		buttonPanel.add(m_btnReset, gridBagConstraints);
		
		gridBagConstraints.gridy = 4;
		gridBagConstraints.insets = new Insets(1, 6, 1, 3);
		buttonPanel.add(m_btnResetDefault, gridBagConstraints);
		

		// Action listener logic for the buttons
		m_btnAdd.addActionListener(this);
		m_btnDelete.addActionListener(this);
		m_btnReset.addActionListener(this);
		m_btnDeleteAll.addActionListener(this);
		m_btnResetDefault.addActionListener(this);	
		
		return buttonPanel;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.SettingsValidator#validateSettings()
	 */
	public int validateSettings() {
		// Clears any earlier message so that a passing validation reports an empty string.
		m_errorMsg = "";
		// Commits a cell that is still being edited, so a value typed but not yet confirmed is
		// checked and stored before the decisions are read.
		m_costTable.editingStopped(new ChangeEvent(this));
		
		Decision[] decisions = m_targetProfile.getDecisions();
		
		// Copies the radio choice into the profile before the check below, so the "used" rule is
		// tested against what the user currently sees.
		m_targetProfile.setUsed(m_btnYes.isSelected());


		// Decision weights can only be switched on when at least one decision exists. The method
		// returns 1 on any error and 0 when everything is valid.
		if (m_targetProfile.isUsed() && decisions.length < 1) {
			m_errorMsg = RB.getString("messages.targetprofile.invaliddecisionuse.txt");
			return 1;
		}

		boolean badCost = false;
		// Stops at the first NaN cost. NaN stands for a missing cost and is shown as "." in the
		// table.
		for (int i = 0; i < decisions.length && !badCost; i++) {
			badCost = Double.isNaN(decisions[i].getCost());
		}
		if (badCost) {
			m_errorMsg = RB.getString("messages.targetprofile.invalidnumcost.txt");
			return 1;
		}
		
			
		return 0;
	}
	
	
	
	
	/**
	 * Adds a decision to the Target Profile
	 */
	private void addDecision() 
	{
		// Get current decisions values for weights
		Decision[] currentDecisions = m_costTableModel.getCurrentDecisions();
		
		// First, fill an aux Vector with the current var names and labels in the decisions, to check for repeated names
		m_varNameVector.clear();
		m_varLabelVector.clear();
     
        for (int i = 0; i < currentDecisions.length; i++) {
            String decVarName = currentDecisions[i].getName().trim().toUpperCase();
            String decVarLabel = currentDecisions[i].getLabel().trim().toUpperCase();
            
            m_varNameVector.add(decVarName);
            m_varLabelVector.add(decVarLabel);
        }
		
		// create a new decision
        // Loop until a valid name is found
		int augNum = currentDecisions.length+1;
		String newDecName = "DECISION";
		String newDecLabel = "DECISION";
		
		// The search gives up at DECISION4999. If every candidate is taken, the name stays the
		// bare "DECISION".
		for (int k=augNum; k<5000; k++)
		{
		    String strName = "DECISION"+Integer.toString(k);
		    if (!m_varNameVector.contains(strName)) {
		    	newDecName = strName;
		    	break;
		    }
		}

		// The label normally equals the new name. If that label is already in use, a suffix is
		// added. For example, if DECISION4 is taken as a label, DECISION4_1 is tried next, then
		// DECISION4_2.
		if (m_varLabelVector.contains(newDecName)) {
			for (int k=1; k<5000; k++)
			{
				String strLabel = newDecName+"_"+Integer.toString(k);
				if (!m_varLabelVector.contains(strLabel)) {
			    	newDecLabel = strLabel;
			    	break;
			    }
			}
			
		}
		else
			newDecLabel = newDecName;
	    	
       // now add the new decision
       Decision newDecision = new Decision(newDecName);
       newDecision.setLabel(newDecLabel);
       // New decisions start with no cost variable.
       newDecision.setCostVariable(Target.NONELOCAL);
       TargetLevel[] levels = m_targetProfile.getLevels();
       // A weight of 0 is set for every target level, so the new decision has a weight entry for
       // each level.
       for (int i=0; i<levels.length; i++)
			newDecision.setWeight(levels[i], 0.0);
       m_targetProfile.add(newDecision);
       // The editor's other tab is refreshed first, then this pane. setTargetProfile also resets
       // the table model and the Yes/No buttons.
       currentTargetProfileEditor.m_jtbp.setTargetProfile(m_targetProfile);
       setTargetProfile(m_targetProfile);
	}



	/**
	 * Removes a decision from the Target Profile
	 */
	private void removeDecision() 
	{

		// The decisions are read once, before anything is removed, so each selected row index
		// still points at the row the user saw. Reading them again inside the loop would shift the
		// indices after the first removal.
		Decision[] decisions = m_targetProfile.getDecisions();
		for (int i=0; i<selectedDecRows.length; i++)
		{
		    int selRowNum = selectedDecRows[i];
		    m_targetProfile.remove(decisions[selRowNum]);
		}
		currentTargetProfileEditor.m_jtbp.setTargetProfile(m_targetProfile);
		setTargetProfile(m_targetProfile);

	}

	/**
	 * Removes all decisions from the Target Profile
	 */
	private void removeAllDecisions() 
	{
		// Nothing is removed unless the user answers Yes.
		if(JOptionPane.showConfirmDialog(currentTargetProfileEditor,RB.getString("messages.targetprofile.deleteConfirm.txt"),RB.getString("titles.confirmDialog.delete.txt"),JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION){
			return;
		}
		Decision[] decisions = m_targetProfile.getDecisions();
		for (int i=0; i<decisions.length; i++)
		{
		    int selRowNum = i;
		    m_targetProfile.remove(decisions[selRowNum]);
		}
		currentTargetProfileEditor.m_jtbp.setTargetProfile(m_targetProfile);
		setTargetProfile(m_targetProfile);

	}

	/**
	 * Resets a decision to what it was before making any changes.
	 */
	private void resetDecision() 
	{
		// Restores the copy taken the first time a profile was set on this pane. Each decision is
		// deep-copied, so later edits never change the saved copy. Before any profile has been
		// set, this does nothing.
		if(m_initialTargetProfile!=null){
			// repopulate the m_targetProfile from its initial set.
			Decision[] decisions = m_targetProfile.getDecisions();
			for (int i=0; i<decisions.length; i++)
			{
			    m_targetProfile.remove(decisions[i]);
			}

			decisions = m_initialTargetProfile.getDecisions();
			for (int i=0; i<decisions.length; i++)
			{
				 Decision tmpDecision = (Decision) Objects.deepCopy(decisions[i]);
			     m_targetProfile.add(tmpDecision);
			}
			currentTargetProfileEditor.m_jtbp.setTargetProfile(m_targetProfile);
			setTargetProfile(m_targetProfile);
		}
	
	}
	
	
	/**
	 * Resets the target profile weights so for each level of the binary response,
	 * zero is the weight of all the decistions EXCEPT for the particular
	 * decision corresponding to this response. This decision will have unit
	 * weight.
	 */
	private void resetDefaultDecision() 
	{
		
		// First eliminate all current decisions
		Decision[] decisions = m_targetProfile.getDecisions();
		for (int i=0; i<decisions.length; i++)
		{
		    m_targetProfile.remove(decisions[i]);
		}
		
		
		// then create the decisions with the default
		TargetLevel[] m_targetLevel = m_targetProfile.getLevels();
		
		// Builds one decision per target level, in level order, named DECISION1, DECISION2 and so
		// on. The k-th decision gets weight 1 for the k-th level and 0 for every other level,
		// which gives an identity matrix.
		for (int k=0; k<m_targetLevel.length; k++)
		{
			TargetLevel tLevel = m_targetLevel[k];
			String strLabel = tLevel.getValue().toString();
			String strName = "DECISION"+Integer.toString(k+1);
			Decision newDecision = new Decision(strName);
			// A level whose value prints as an empty string falls back to the decision name as its
			// label.
			if (strLabel.equals(""))
			{
				newDecision.setLabel(strName);
			}
			else
			{
				newDecision.setLabel(strLabel);
			}
			
			newDecision.setCostVariable(Target.NONELOCAL);
			for (int i=0; i<m_targetLevel.length; i++)
			{
				if (i==k)
					newDecision.setWeight(m_targetLevel[i], 1.0);
				else	
					newDecision.setWeight(m_targetLevel[i], 0.0);
			}
			m_targetProfile.add(newDecision);
		}
		
		currentTargetProfileEditor.m_jtbp.setTargetProfile(m_targetProfile);
		setTargetProfile(m_targetProfile);		
	}


	/**
	 * Resets the target profile weights so that for each level of the binary response,
	 * the weight zero is assigned to all the decisions EXCEPT for the particular
	 * decision corresponding to this response. This decision will have either 
	 * 1/prior or 1/adjPrior.
	 */
	private void resetInversePriorDecision() 
	{
		// First, make sure all priors are valid (non-zero)
		boolean m_isAdjustedPrior = m_targetProfile.isAdjustedPriorUsed();		
		TargetLevel[] m_targetLevel = m_targetProfile.getLevels();
		double m_tmpPrior;
		// Every prior is checked before anything is removed. If any prior is zero, an error is
		// shown and the profile is left untouched. This also avoids a division by zero further
		// down.
		for (int k=0; k<m_targetLevel.length; k++)
		{
			// The adjusted priors are used when the profile says so; otherwise the data priors are
			// used. The same choice is made again when the weights are computed below.
			if (m_isAdjustedPrior)
				m_tmpPrior  = m_targetLevel[k].getAdjustedPrior();
			else
				m_tmpPrior = m_targetLevel[k].getDataPrior();
			
			if (m_tmpPrior == 0) 
			{
				JOptionPane.showMessageDialog(currentTargetProfileEditor,
							RB.getString("messages.targetprofile.zeroprior.txt"),
							RB.getString("titles.error.txt"),
							JOptionPane.ERROR_MESSAGE);
					return;
			}
		}
		
		// Now we can continue:
		// First eliminate all current decisions
		Decision[] decisions = m_targetProfile.getDecisions();
		for (int i=0; i<decisions.length; i++)
		{
		    m_targetProfile.remove(decisions[i]);
		}
		
		
		// then create the decisions with the inverse prior in the respective diagonal element
		for (int k=0; k<m_targetLevel.length; k++)
		{
			TargetLevel tLevel = m_targetLevel[k];
			String strLabel = tLevel.getValue().toString();
			String strName = "DECISION"+Integer.toString(k+1);
			Decision newDecision = new Decision(strName);
			if (strLabel.equals(""))
			{
				newDecision.setLabel(strName);
			}
			else
			{
				newDecision.setLabel(strLabel);
			}
			
			newDecision.setCostVariable(Target.NONELOCAL);
			for (int i=0; i<m_targetLevel.length; i++)
			{
				if (i==k)
				{
					double m_usedPrior;
					if (m_isAdjustedPrior)
						m_usedPrior  = m_targetLevel[i].getAdjustedPrior();
					else
						m_usedPrior = m_targetLevel[i].getDataPrior();
					
					// Only the diagonal element gets the inverse prior. For example, a prior of
					// 0.25 gives a weight of 4.0, and a prior of 0.5 gives 2.0.
					double m_invPrior = 1/m_usedPrior;
					newDecision.setWeight(m_targetLevel[i], m_invPrior);
					
				}
				else
					newDecision.setWeight(m_targetLevel[i], 0.0);
			}
			m_targetProfile.add(newDecision);
		}
		
		currentTargetProfileEditor.m_jtbp.setTargetProfile(m_targetProfile);
		setTargetProfile(m_targetProfile);		
	}

	
	/**
	 * Creates the Yes / No radio button panel
	 * 
	 * @return the radio button panel
	 */
	private JPanel createRadioButtonPane() {
		
		// Sets up the buttons for the radio button pane and gives them the Yes No Labels
		VisualUtilities.setup(m_btnYes, RB.getString("buttons.targetProfile.yes.txt"));
		// The Yes and No action commands are the localized labels with their mnemonic markers
		// removed.
		m_btnYes.setActionCommand(Util.getLabelWithoutMnemonic(RB.getString("buttons.targetProfile.yes.txt")));
		
		VisualUtilities.setup(m_btnNo, RB.getString("buttons.targetProfile.no.txt"));
		m_btnNo.setActionCommand(Util.getLabelWithoutMnemonic(RB.getString("buttons.targetProfile.no.txt")));

		// Adds the actual buttons to a button group
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(m_btnYes);
		buttonGroup.add(m_btnNo);
		
		// Adds button group to a panel
		JPanel radioPanel = new JPanel();
		radioPanel.setLayout(new BoxLayout(radioPanel, BoxLayout.X_AXIS));
					
		radioPanel.add(m_btnYes);
		radioPanel.add(m_btnNo);
		
		// Use as a panel to center the Reset Inverse Prior Button
		JPanel InvPriorPanel = new JPanel();
		InvPriorPanel.setPreferredSize(new Dimension(350, 40));
		
		// Creates the Reset Inverse Prior Button
		m_btnResetInversePrior = new JButton();
		VisualUtilities.setup(m_btnResetInversePrior, RB.getString("buttons.targetprofile.decision.resetinverseprior.txt"));
		m_btnResetInversePrior.setActionCommand("ResetInversePrior");
		m_btnResetInversePrior.addActionListener(this);
		
		// Adds button to a panel
		InvPriorPanel.add(m_btnResetInversePrior);
		radioPanel.add(InvPriorPanel);
		
		m_btnYes.addActionListener(this);
		m_btnNo.addActionListener(this);
		return radioPanel;
	}


	

}
