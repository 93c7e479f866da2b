/*
 * Shows the original and new Gini and information values of the current variable, a fine or coarse
 * detail-level choice and a role chooser with an apply button, all in one scrollable form.
 * initComponents builds and lays out the widgets, initLocalModels fills the role list, and
 * initListeners wires the buttons. initModelListener adopts the results model and refreshes the
 * fields on every update event. initListeners and initLocalModels touch widgets that only
 * initComponents creates, so they must run after it.
 */
package com.ralnoro.analytics.eminer.visuals.binning.components;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.FormLayout;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultDTO;
import com.ralnoro.analytics.eminer.visuals.binning.RB;
import com.ralnoro.analytics.eminer.visuals.binning.model.GroupingNodeResultsModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class GroupingNodeVariableStatisticsViewer extends VariableStatisticsViewer {
    
    private static final long serialVersionUID = -8061360495564318559L;
    
    /**
     * Set by initModelListener; updateStatLabels reads it, so the model listener must be installed
     * before any refresh.
     */
    private GroupingNodeResultsModel resultsModel;
     
    private JScrollPane valuesPanelscrollPane;
    
    private JPanel valuesPanel;
    
    private JComponent valueTitleSeparator;
    
    private JLabel giniLabel;
    
    private JTextField originalGini;
    
    private JLabel newGiniLabel;
    
    private JTextField newGini;
    
    private JLabel ivLabel;
    
    private JTextField originalIV;
    
    private JLabel newIvLabel;
    
    private JTextField newIV;
    
    private JComponent detailsSeparator;
    
    private JRadioButton fineButton;

    private JRadioButton coarseButton;
    
    private JComponent separator1;
    
    /**
     * Holds the three localized role names; its selected text is what the apply button sends.
     */
    private JComboBox defaultRoleChooser;
    
    private JButton applyButton;

    /**
     * Both detail-level buttons go to the same detailLevelChanged handler. The role combo has no
     * listener of its own, so only pressing apply sends the chosen role.
     */
    @Override
    protected void initListeners() {
        this.coarseButton.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                detailLevelChanged(e);
            }
        });
        this.fineButton.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                detailLevelChanged(e);
            }
        });
        this.applyButton.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                defaultRoleChanged(e);
            }
        });
    }
    
    @Override
    public void initModelListener() {
        // The cast expects the model held by the superclass to be a GroupingNodeResultsModel; any
        // other type fails here with a ClassCastException.
        this.resultsModel = (GroupingNodeResultsModel) super.getResultsModel();
        this.resultsModel.addTableModelListener(new TableModelListener(){
            @Override
            public void tableChanged(TableModelEvent e) {
                // Only UPDATE events refresh the fields; inserts, deletes and other types fall to
                // the default branch and do nothing.
                switch(e.getType()){
                    default:
                        break;
                    case TableModelEvent.UPDATE:
                        updateStatLabels();
                        break;
                }
            }          
        });
    }
    
    @Override
    protected void initLocalModels() {
        // Entry order is rejected, input, default. updateStatLabels selects entries by these same
        // localized strings, so both places must use the same keys.
        DefaultComboBoxModel roleModel = new DefaultComboBoxModel(new String[]{RB.getString("Common.text.rejected.txt"), RB.getString("Common.text.input.txt"), RB.getString("Common.text.default.txt")});
        this.defaultRoleChooser.setModel(roleModel);
    }
    
    @Override
    protected void defaultRoleChanged(ActionEvent e) {
        // Forwards the selected entry's localized text, not a fixed role code. A
        // DefaultComboBoxModel built from a non-empty array starts with its first entry selected,
        // so a selection exists once initLocalModels has run.
        DefaultRoleChanged event = new DefaultRoleChanged(e.getSource());
        this.fireDefaultRoleChanged(event, this.defaultRoleChooser.getSelectedItem().toString());
    }

    @Override
    protected void initComponents() {
        // The JGoodies factory supplies the three titled section separators and the new-Gini
        // label.
        final DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
        this.valuesPanelscrollPane = new JScrollPane();
        this.valuesPanel = new JPanel();
        this.valueTitleSeparator = compFactory.createSeparator(RB.getString("VariableStatsViewer.varstatistics.text.txt"));
        this.giniLabel = new JLabel();
        this.originalGini = new JTextField();
        this.newGiniLabel = compFactory.createLabel("");
        this.newGini = new JTextField();
        this.ivLabel = new JLabel();
        this.originalIV = new JTextField();
        this.newIvLabel = new JLabel();
        this.newIV = new JTextField();
        this.detailsSeparator = compFactory.createSeparator(RB.getString("VariableStatsViewer.detaillevel.text.txt"));
        this.fineButton = new JRadioButton();
        this.coarseButton = new JRadioButton();
        this.separator1 = compFactory.createSeparator(RB.getString("VariableStatsViewer.variablerole.text.txt"));
        this.defaultRoleChooser = new JComboBox();
        this.applyButton = new JButton();

        //======== this ========
        this.setLayout(new FormLayout("default:grow", "default:grow"));

        //======== this.valuesPanelscrollPane ========
        {
            this.valuesPanelscrollPane.setEnabled(false);
            this.valuesPanelscrollPane.setBorder(null);
        }

        //======== this.valuesPanel ========
        {
            // Labels sit right-aligned in column 1, values in column 3, and column 5 is a narrow
            // spacer. Components fill the odd rows 1 to 19 with gaps between them. Rows 10 and 16
            // are wider unrelated gaps, which set off the detail-level and role sections; the
            // separators span columns 1 to 3.
            this.valuesPanel.setLayout(new FormLayout(
                    "right:pref:grow, $lcgap, pref:grow, $lcgap, [10dlu,default]",
                    "4*(default, $lgap), default, $ugap, 2*(default, $lgap), default, $ugap, default, $lgap, default"));
            this.valuesPanel.add(this.valueTitleSeparator, CC.xywh(1, 1, 3, 1));

            //---- this.giniLabel ----
            this.giniLabel.setText(RB.getString("Model.column.originalgini.txt"));
            this.valuesPanel.add(this.giniLabel, CC.xy(1, 3));

            //---- this.originalGini ----
            this.originalGini.setEditable(false);
            this.originalGini.setHorizontalAlignment(SwingConstants.RIGHT);
            this.valuesPanel.add(this.originalGini, CC.xy(3, 3));

            //---- this.newGiniLabel ----
            this.newGiniLabel.setText(RB.getString("Common.text.newgini.txt") );
            this.valuesPanel.add(this.newGiniLabel, CC.xy(1, 5));

            //---- this.newGini ----
            this.newGini.setEditable(false);
            this.newGini.setHorizontalAlignment(SwingConstants.RIGHT);
            this.valuesPanel.add(this.newGini, CC.xy(3, 5));

            //---- this.ivLabel ----
            this.ivLabel.setText(RB.getString("Common.text.origininfo.txt"));
            this.valuesPanel.add(this.ivLabel, CC.xy(1, 7));

            //---- this.originalIV ----
            this.originalIV.setEditable(false);
            this.originalIV.setHorizontalAlignment(SwingConstants.RIGHT);
            this.valuesPanel.add(this.originalIV, CC.xy(3, 7));

            //---- this.newIvLabel ----
            this.newIvLabel.setText(RB.getString("Common.text.newinfo.txt"));
            this.valuesPanel.add(this.newIvLabel, CC.xy(1, 9));

            //---- this.newIV ----
            this.newIV.setEditable(false);
            this.newIV.setHorizontalAlignment(SwingConstants.RIGHT);
            this.valuesPanel.add(this.newIV, CC.xy(3, 9));
            this.valuesPanel.add(this.detailsSeparator, CC.xywh(1, 11, 3, 1));

            //---- this.fineButton ----
            this.fineButton.setText(RB.getString("Common.text.fine.txt"));
            // Fine starts selected, and the button group added at the end keeps the two choices
            // exclusive.
            this.fineButton.setSelected(true);
            this.valuesPanel.add(this.fineButton, CC.xy(3, 13));

            //---- this.coarseButton ----
            this.coarseButton.setText(RB.getString("Common.text.coarse.txt"));
            this.valuesPanel.add(this.coarseButton, CC.xy(3, 15));
            this.valuesPanel.add(this.separator1, CC.xywh(1, 17, 3, 1));
            this.valuesPanel.add(this.defaultRoleChooser, CC.xy(1, 19));

            //---- this.applyButton ----
            this.applyButton.setText(RB.getString("Common.text.apply.txt"));
            this.valuesPanel.add(this.applyButton, CC.xy(3, 19));
        }
        // The whole form scrolls as one view placed in the single growing cell of this panel's
        // one-by-one layout.
        this.valuesPanelscrollPane.setViewportView(this.valuesPanel);
        this.add(this.valuesPanelscrollPane, CC.xy(1, 1));

        //---- buttonGroup1 ----
        final ButtonGroup buttonGroup1 = new ButtonGroup();
        // Selecting one radio button deselects the other, so only one detail level is selected at
        // a time.
        buttonGroup1.add(this.fineButton);
        buttonGroup1.add(this.coarseButton);
    }

    /**
     * Copies the four statistic strings from the model as they are, with no formatting here.
     */
    @Override
    public void updateStatLabels(){
        // Gini
        this.originalGini.setText(this.resultsModel.getOriginalGini());
        this.newGini.setText(this.resultsModel.getNewGini());
        
        // IV
        this.originalIV.setText(this.resultsModel.getOriginalInfoValue());
        this.newIV.setText(this.resultsModel.getNewInfoValue());
        
        // Reads the role of the model's current selection row: Input and Rejected map to their
        // labels, and any other value shows the default entry. The combo has no listener, so
        // setting it here does not send a role change.
        NodeResultDTO resultDTO = this.resultsModel.getRowValue(this.resultsModel.getCurrentSelection());
        if(resultDTO.getNewRole().equals("Input"))
            this.defaultRoleChooser.setSelectedItem(RB.getString("Common.text.input.txt"));
        else if(resultDTO.getNewRole().equals("Rejected"))
            this.defaultRoleChooser.setSelectedItem(RB.getString("Common.text.rejected.txt"));
        else
            this.defaultRoleChooser.setSelectedItem(RB.getString("Common.text.default.txt"));
    }
    
    /**
     * Reports the radio state directly; because of the button group, at most one of this and
     * getCoarseButtonSelected is true.
     */
    @Override
    public boolean getFineButtonSelected(){
        return this.fineButton.isSelected();
    }
    
    @Override
    public boolean getCoarseButtonSelected(){
        return this.coarseButton.isSelected();
    }
}
