/*
 * Wizard page where the user picks a value and an operator for the first selected variable, to
 * build an interval or class rule. It runs a grouped SQL query against the sample table to load
 * each distinct value with its count or summed frequency into an SgDataModel. That model feeds
 * both a hidden-column grid of values and a chart: a histogram with a draggable reference line for
 * interval variables, or a bar chart whose selection fills the value field for class variables.
 * showPage and hidePage swap the matching value field in and out of the layout and save or restore
 * the chosen rule and operator between visits.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ruleswizard;

import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.common.rule.ClassRule;
import com.ralnoro.analytics.eminer.visuals.common.rule.ClassRuleImpl;
import com.ralnoro.analytics.eminer.visuals.common.rule.IntervalRule;
import com.ralnoro.analytics.eminer.visuals.common.rule.IntervalRuleImpl;
import com.ralnoro.analytics.eminer.visuals.common.rule.Rule;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RBUtility;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui.VariablesTable;
import com.ralnoro.graphics.silk.BarComponent;
import com.ralnoro.graphics.silk.HistogramComponent;
import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.graphics.silk.data.SGDataFilter;
import com.ralnoro.graphics.silk.data.SelectionIterator;
import com.ralnoro.graphics.silk.histogram.AbstractComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.RangeModel;
import com.ralnoro.graphics.silk.util.ReferenceRange;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.table.TableSorter;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.ObsPropertyEvent;
import com.ralnoro.sg.datamodel.ObsPropertyListener;
import com.ralnoro.sg.datamodel.ObsPropertyModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * This class represents the Panel in Rules Wizard to choose variable and its
 * corresponding values.
 */
public class VariableValuePage extends BaseWizardPage {
	/**
	 * Built in hidePage from the numeric field when leaving with direction 2, and read back in
	 * showPage(2) to restore the value.
	 */
	private IntervalRule intervalRule = null;
	/**
	 * Rebuilt by the bar chart's selection listener from the selected categories, and read back in
	 * showPage(2) to reselect grid rows and refill the text field.
	 */
	private ClassRule classRule = null;
	/**
	 * Distinct category values from the latest bar chart selection, in selection order; null until
	 * a selection is made.
	 */
	private List lstValues = null;
	/**
	 * Table name placed into the {2} slot of the distinct-value queries.
	 */
	private String _sampleTable = null;
	/**
	 * Range model of the histogram's X axis, set by addMoveableRefLines; its ranges drive the
	 * numeric value field.
	 */
	private RangeModel rmX = null;
	/**
	 * First non-null variable value read by getSgDataModelForIntervalVar, or the edited rule's
	 * comparison value in edit mode.
	 */
	private String initialValue;
	private RulesWizard rulesWizard; 
	
	public VariableValuePage(Wizard wizard) {
		this(wizard, null, null);
	}

	public VariableValuePage(Wizard wizard, String name, String dataTable) {
		super(wizard, name);
		// The page depends on RulesWizard for the selected variables, frequency attribute and edit
		// state, so any other Wizard fails with a ClassCastException here.
		rulesWizard = (RulesWizard)wizard; 
		_sampleTable = dataTable;
		initComponents();
	}

	private void initComponents() {
		// Runs before any widget is built because the grid and the chart below are bound to
		// m_dataModel and _vars, which this call fills.
		createData();
		pnlVariableTable = new JPanel();
		lblVariableName = new JLabel();
		lblVariableValue = new JLabel();
		lblOperator = new JLabel();
		lblValue = new JLabel();
		tfdValue = new JTextField();
		ftxtValue = new JFormattedTextField(NumberFormat.getInstance());
		pnlHistogram = new JPanel();

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		pnlVariableTable.setLayout(new GridBagLayout());
		pnlVariableTable.setPreferredSize(new java.awt.Dimension(360, 50));
		lblVariableName.setText(RB.getString("label.variablevaluepage.variablename.txt"));
		lblVariableValue.setPreferredSize(new java.awt.Dimension(40, 20));
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 20, 0, 10);
		pnlVariableTable.add(lblVariableName, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 20, 0, 10);
		pnlVariableTable.add(lblVariableValue, gridBagConstraints);
		
		lblOperator.setText(RB.getString("label.variablevaluepage.operator.txt"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 10);
		pnlVariableTable.add(lblOperator, gridBagConstraints);

		cmbOperator = new JComboBox();
		cmbOperator.setPreferredSize(new java.awt.Dimension(90, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.insets = new Insets(5, 0, 0, 30);
		pnlVariableTable.add(cmbOperator, gridBagConstraints);

		// The value field for column 2 is added later by showPage, because which field appears
		// depends on the variable type.
		pnlVariableTable.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), RB.getString("label.variablevaluepage.variableinformation.txt") ));

		lblValue.setText(RB.getString("label.variablevaluepage.value.txt"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 10);
		pnlVariableTable.add(lblValue, gridBagConstraints);

		tfdValue.setPreferredSize(new java.awt.Dimension(90, 20));
		ftxtValue.setPreferredSize(new java.awt.Dimension(90, 20));
		
		// Opens a popup list of the distinct values for multi-selection; showPage shows it only
		// for class variables.
		btnTableDisplay = new JButton("..."); 
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);

		pnlVariableTable.add(btnTableDisplay, gridBagConstraints);
		add(pnlVariableTable);

		pnlHistogram.setLayout(new FlowLayout(FlowLayout.LEFT));
		m_sgGrid = new JTableComponent();
		m_sgGrid.setDataSource(m_dataModel);
		
		TableColumnModel colModel = m_sgGrid.getTable().getColumnModel();
		TableSorter tableSorter = (TableSorter) m_sgGrid.getTable().getModel();
		// Column 1 holds the frequency; it is removed from the view and marked hidden in the
		// sorter so the grid lists only the variable values.
		colModel.removeColumn(colModel.getColumn(1));
		tableSorter.setHiddenColumn(1);
		
		m_sgGrid.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_sgGrid.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// Copies only the first selected row's value into the text field;
						// getSelectedRow returns -1 when the selection is cleared, which is
						// skipped.
						if (m_sgGrid.getTable().getSelectedRow() != -1){
							tfdValue.setText(m_sgGrid.getTable().getValueAt(m_sgGrid.getTable().getSelectedRow(), 0).toString());
						}
					}
				});
		_histogramPanel = new JPanel();
		_histogramPanel.setLayout(new BorderLayout());
		_histogramPanel.setPreferredSize(new java.awt.Dimension(420, 225));
		
		btnTableDisplay.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Popup height grows by 16 pixels per row with a floor of 240, e.g. 10 rows give
				// 160, raised to 240, and 30 rows give 480.
				int height = ((TableSorter) m_sgGrid.getTable().getModel()).getRowCount() * 16;
				if (height < 240)
					height = 240;
				// provide one pop up for user to select multiple values at one 
				m_sgGrid.getTable().setPreferredSize(new java.awt.Dimension(125, height));
				m_sgGrid.getTable().setSelectionForeground(Color.BLACK);
				// The popup writes its result back into tfdValue.
				VariablesTable table = new VariablesTable(tfdValue, m_sgGrid);
				table.setVisible(true);
			}
		});
		showDistributions();		
		pnlHistogram.add(_histogramPanel);
		
		add(pnlHistogram);

	}
	@Override
	public void showPage(int direction) {
		
		// New data model when moving forward (direction 1)
		if(direction == 1){			
			// With direction 1 the data is reloaded for the currently selected variable and the
			// grid rebound; the new model brings back the frequency column, so it is removed
			// again.
			createData();
			m_sgGrid.setDataSource(m_dataModel);
			TableColumnModel colModel = m_sgGrid.getTable().getColumnModel();
			colModel.removeColumn(colModel.getColumn(1));	
		}
		
		// Shows the variable name in the label cell under the variable-name heading.
		lblVariableValue.setText(_vars[0]);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 0, 0, 10);
		// Adds the numeric field for interval variables or the read-only text field for class
		// variables; hidePage removes whichever was added so the next call starts from an empty
		// cell.
		if (isIntervalType()) {
			pnlVariableTable.add(ftxtValue, gridBagConstraints);
			cmbOperator.setModel(new DefaultComboBoxModel(cmbIntervalItems));
			// With direction 2 the value saved by hidePage is restored; selectedOperator is
			// non-null here because hidePage always assigns it before returning true.
			if (intervalRule != null && direction == 2) {
				ftxtValue.setValue(new Float(intervalRule.getComparisonValue()));
				if(!selectedOperator.equals("")){
					cmbOperator.setSelectedItem(selectedOperator);
				}
				setRowSelected(String.valueOf(intervalRule.getComparisonValue()));
			}
			//If the slider is not there then we have to show data in Textbox.
			else if(((Axes)_histogram.getAxis("X")).getRangeSlider()==null){
				String val = m_dataModel.getValue(0, 0).toString();
				if(!val.equals("NaN")){
					ftxtValue.setValue(m_dataModel.getValue(0, 0));
				}else{
					ftxtValue.setText("");
				}
				
			}else{
				ftxtValue.setText("");
			}
			// In edit mode for the same variable (name compared ignoring case) the rule being
			// edited overrides whatever was restored above; its value is also added as a range on
			// the X axis range model.
			if (rulesWizard.isEdit() 
					&& rulesWizard.getEditableVariableName().equalsIgnoreCase(_vars[0])
					 && rulesWizard.getRuleItem().getData() instanceof IntervalRule ) {
				String value = String.valueOf(((IntervalRule) rulesWizard.getRuleItem().getData()).getComparisonValue());
				ftxtValue.setValue(new Float (value));
				initialValue = String.valueOf(((IntervalRule) rulesWizard.getRuleItem().getData()).getComparisonValue());
				rmX.add(new Double(value));
				cmbOperator.setSelectedItem(((Rule) rulesWizard.getRuleItem().getData()).getOperator());
				setRowSelected(value);
			}
			btnTableDisplay.setVisible(false);
		} else {
			pnlVariableTable.add(tfdValue, gridBagConstraints);
			cmbOperator.setModel(new DefaultComboBoxModel(cmbClassItems));
			// Reselects every saved category in the grid and shows them in the text field in the
			// form produced by RBUtility.getStringRepresentation.
			if (classRule != null && direction == 2) {
				ArrayList classValues = classRule.getValues();
				if(!selectedOperator.equals("")){
					cmbOperator.setSelectedItem(selectedOperator);
				}
				for (int i = 0; i < classValues.size(); i++) {
					setRowSelected(classValues.get(i).toString());
				}
				tfdValue.setText(RBUtility.getStringRepresentation(classValues));
			} else {
				tfdValue.setText("");
			}
			if (rulesWizard.isEdit() 
					&& rulesWizard.getEditableVariableName().equalsIgnoreCase(_vars[0]) && rulesWizard.getRuleItem().getData() instanceof ClassRule) {
				ArrayList classValues = ((ClassRule) rulesWizard.getRuleItem().getData()).getValues();
				cmbOperator.setSelectedItem(((Rule) rulesWizard.getRuleItem().getData()).getOperator());
				for (int i = 0; i < classValues.size(); i++) {
					setRowSelected(classValues.get(i).toString());
				}
				tfdValue.setText(RBUtility.getStringRepresentation(classValues));
			}
			// The class value can only be changed through the grid popup or the bar chart
			// selection, never typed.
			tfdValue.setEditable(false);
			btnTableDisplay.setVisible(true);
			tfdValue.setCaretPosition(0);
		}
		// Rebuilds the chart so it matches the variable type and the model just loaded.
		showDistributions();
	}

	public String getSelectedOperator() {
		return cmbOperator.getSelectedItem().toString();

	}

	/**
	 * Interval values come from the formatted field's parsed value, class values from the text
	 * field's displayed text.
	 */
	public String getSelectedValue() {
		if (isIntervalType()){
			return ftxtValue.getValue().toString();		
		}
		return tfdValue.getText();
	}

	/**
	 * This function checks for variable type.
	 * 
	 * @return true if interval type
	 */
	public boolean isIntervalType() {
		// Only the first selected variable decides the type; any others are ignored by this page.
		return rulesWizard.getSelectedVariables()[0].isIntervalType();
		
	}

	/**
	 * Creates data i.e Selects Distinct values. Also their corresponding number
	 * of occurencies is selected.
	 */
	public void createData() {
		// The array is sized to the selected-variable count, but only index 0 is ever filled and
		// used.
		_vars = new String[rulesWizard.getSelectedVariables().length];
		_vars[0] = rulesWizard.getSelectedVariables()[0].getName();
		try {
			if (isIntervalType()){
				m_dataModel = getSgDataModelForIntervalVar();
			}				
			else{
				m_dataModel = getSgDataModelForClassVar();
			}
				
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Static, so it is shared by every instance; it is reassigned on each
	 * getSgDataModelForIntervalVar call.
	 */
	protected static String INTERVAL_VAR_DATA_QUERY = ""; 
    
    /**
     * Returns the data model for the specific table and variable ( VariableInfo). 
     * @return SgDataModel
     * @throws Throwable
     */

    protected SgDataModel getSgDataModelForIntervalVar() throws Throwable {
		String colName = "";
		String countArg = "";	
		String frequencyAttribute = (( RulesWizard) wizard).getFrequencyAttribute();
		// The frequency attribute is summed and names the count column; without one, rows are
		// counted into a column named FREQUENCY. E.g. variable AGE on table T without an attribute
		// gives "select distinct AGE, COUNT(*) as FREQUENCY from T GROUP BY AGE".
		if (frequencyAttribute != null) {
			countArg = frequencyAttribute;
			colName = frequencyAttribute;
			INTERVAL_VAR_DATA_QUERY = "select distinct {0}, SUM({1})  as "
					+ colName + "  from {2} GROUP BY {3}";
		} else {
			INTERVAL_VAR_DATA_QUERY = "select distinct {0}, COUNT({1}) as FREQUENCY from {2} GROUP BY {3}";
			colName = "FREQUENCY";
			countArg = "*";
		}
		// The variable name fills both {0} and {3}, so the query groups on the selected column.
		String query = MessageFormat.format(INTERVAL_VAR_DATA_QUERY, _vars[0], // variable name i.e. select distinct name
				countArg,// count attribute i.e. SUM(count) or COUNT(*)
				_sampleTable,// input table
				_vars[0]);// variable name i.e. group by name
		
		ResultSet rs = null;
		List list = new ArrayList();
		rs =  WorkspaceAction.getWorkspace().submitSQLQuery(query);
        
        // Each row holds two cells: the variable value and its frequency.
        int CHAT_COLUMN_COUNT  = 2;
        SgDataModel model = new SgDataModel();
        model.addVars(0, 1, "Numeric Variable");
        model.setVarName(0, _vars[0]);
        model.addVars(1, 1, "Numeric Variable");
        model.setVarName(1, colName);
        try {
            while (rs.next()) {
                Object[] row = new Object[CHAT_COLUMN_COUNT];
                try {
                    // A value that fails to convert becomes NaN instead of aborting the load;
                    // showPage treats a leading "NaN" value as empty.
                    row[0] = rs.getObject(_vars[0]);
                } catch (NumberFormatException nfe) {
                    row[0] = new Double(Double.NaN);
                }
                // The frequency cell must come back as a Double; a different numeric type from the
                // driver fails this cast.
                row[1] = (Double) rs.getObject(colName);// FREQUENCY
 
                list.add(row);
            }
        } finally {
            if (rs != null) {
                try {
                    // Close errors are ignored so they cannot hide an exception thrown while
                    // reading the rows.
                    rs.close();
                } catch (Throwable closeError) {
                }
            }
        }//finally

        // The rows are copied in full before the model is filled, so the model is built only after
        // the result set is closed.
        Object[][] data = (Object[][]) list.toArray(new Object[list.size()][CHAT_COLUMN_COUNT]);
        for (int i = 0; i < list.size(); i++) {
            model.addObs(i, 1);
            int cols = data[i].length;
            for (int j = 0; j < cols; j++) {
                Object dataValue = data[i][j];
                if (dataValue == null) {
                    ;
                } else {                   
                    // Remembers the first non-null variable value unless an edit has already set
                    // initialValue.
                    if (initialValue == null && j==0 ){
                        initialValue = String.valueOf(dataValue);
                    }
                    // Double and Integer values are stored as primitive doubles so the histogram
                    // can bin them; any other type is stored as the object itself.
                    if (dataValue instanceof Double) {
                        model.setValue(j, i, ((Double) dataValue).doubleValue());
                    } else if (dataValue instanceof Integer) {
                        model.setValue(j, i, ((Integer) dataValue).doubleValue());
                    } else {
                        model.setValue(j, i, dataValue);
                    }
                }
            }
        }

        return model;
	}
	
	/**
	 * Static and shared by every instance; reassigned on each getSgDataModelForClassVar call, like
	 * the interval query.
	 */
	protected static String CLASS_VAR_DATA_QUERY = null; 
    
    /**
     * Returns the data model for the specific table and variable ( VariableInfo). 
     * @return SgDataModel
     * @throws Throwable
     */
    protected SgDataModel getSgDataModelForClassVar() throws Throwable {
		String colName = "";
		String countArg = "";	
		String frequencyAttribute = (( RulesWizard) wizard).getFrequencyAttribute();
		// Same choice of SUM over the frequency attribute or COUNT(*) as FREQUENCY as for interval
		// variables.
		if (frequencyAttribute != null) {
			countArg = frequencyAttribute;
			colName = frequencyAttribute;
			CLASS_VAR_DATA_QUERY = "select distinct {0}, SUM({1})  as "
					+ colName + " from {2} GROUP BY {3}";
		} else {
			CLASS_VAR_DATA_QUERY = "select distinct {0}, COUNT({1}) as FREQUENCY from {2} GROUP BY {3}";
			colName = "FREQUENCY";
			countArg = "*";
		}
		String query = MessageFormat.format(CLASS_VAR_DATA_QUERY, _vars[0], // variable name i.e. select distinct name
				countArg,// count attribute i.e. SUM(count) or COUNT(*)
				_sampleTable,// input table
				_vars[0]);// variable name i.e. group by name
		
		ResultSet rs = null;
		List list = new ArrayList();
		rs =  WorkspaceAction.getWorkspace().submitSQLQuery(query);
        
        int CHAT_COLUMN_COUNT  = 2;
        SgDataModel model = new SgDataModel();
        model.addVars(0, 1, "Charater Variable");
        model.setVarName(0, _vars[0]);
        model.addVars(1, 1, "Numeric Variable");
        model.setVarName(1, colName);
        try {
            while (rs.next()) {
                Object[] row = new Object[CHAT_COLUMN_COUNT];
                try {
                    // String.valueOf turns a null category into the text "null", so column 0 is
                    // never null for class variables.
                    row[0] = String.valueOf(rs.getObject(_vars[0]));
                } catch (NumberFormatException nfe) {
                    row[0] = "";
                }
                row[1] = (Double) rs.getObject(colName);
 
                list.add(row);
            }
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Throwable closeError) {
                }
            }
        }//finally

        Object[][] data = (Object[][]) list.toArray(new Object[list.size()][CHAT_COLUMN_COUNT]);
        int rows = list.size();
        for (int i = 0; i < rows; i++) {
            model.addObs(i, 1);
            int cols = data[i].length;
            for (int j = 0; j < cols; j++) {
                Object dataValue = data[i][j];
                // Null frequencies are left unset in the model instead of being stored.
                if (dataValue == null) {
                    ;
                } else {
                    model.setValue(j, i, dataValue);
                }
            }
        }

        return model;
	}
	

	/**
	 * Shows the Bar Charts for class variables and Histograms for
	 * interval variables.
	 */
	public void showDistributions() {
		// Clears the old chart first, so the panel stays empty when _vars is null.
		_histogramPanel.removeAll();

		if (_vars == null)
			return;
		
		new ImageIcon(VariableValuePage.class.getResource(
		"/com/ralnoro/analytics/eminer/visuals/common/images/BarGraph.gif")).getImage();

		int len = _vars.length;
		boolean showMsg = false;
		if (len > 20) {
			len = 20;
			showMsg = true;
		}

		if (isIntervalType()) {
			logger.debug("histogram displayed ");
			_histogram = new HistogramComponent();
			_histogram.setDataSource(m_dataModel);

			_histogram.setPropertyValue(34, Boolean.TRUE);
			_histogram.setPropertyValue(37, Boolean.TRUE);
			// The X role takes the variable column and the response role takes the same frequency
			// column name that the query produced.
			_histogram.setRole(_vars[0], RoleInterface.ROLE_X);
			String frequencyAttribute = (( RulesWizard) wizard).getFrequencyAttribute();
			if (frequencyAttribute != null) {
				_histogram.setRole(frequencyAttribute,
						RoleInterface.ROLE_RESPONSE);
			} else {
				_histogram.setRole("FREQUENCY", RoleInterface.ROLE_RESPONSE);
			}
			// Adds the draggable reference line that writes its position into the numeric value
			// field.
			addMoveableRefLines((HistogramComponent) _histogram, initialValue);
			
			_histogram.setActionMode(6);
			_histogram.setActionEnabled("EXCLUSIVE_SELECT",
				true);

			_histogram
					.setActionEnabled("ACTION_MENU",
							false);

			_histogram.applyPropertyChanges();

		} else {
			logger.debug("Bar Compoenent displayed ");
			// The previous chart is disposed before a new bar chart is bound to the current model.
			if (_histogram != null) {
				_histogram.dispose();
				_histogram = null;
			}
			_histogram = new BarComponent(); 
			_histogram.setDataSource(m_dataModel);
			// Each distinct value is one bar, with height taken from the frequency column.
			_histogram.setRole(_vars[0], "Category");

			String frequencyAttribute = (( RulesWizard) wizard).getFrequencyAttribute();
			if (frequencyAttribute != null) {
				_histogram.setRole(frequencyAttribute,
						RoleInterface.ROLE_RESPONSE);
			} else {
				_histogram.setRole("FREQUENCY", RoleInterface.ROLE_RESPONSE);
			}

			_histogram.setActionMode(6);
			// Listens to observation selection on the data model, so bar clicks and grid
			// selections both rebuild the class value.
			ObsPropertyModel selectionModel = m_dataModel.getObsPropertyModel("Obs Selection");
			selectionModel.addObsPropertyListener(new ObsPropertyListener() {
                public void obsPropertyChanged(ObsPropertyEvent event) {
                 				
						SGDataFilter filter = (SGDataFilter) _histogram.getFilter();
						SelectionIterator selIt = filter.getSelections();
						// An empty selection clears the text field, which makes hidePage refuse to
						// continue.
						if (!selIt.hasMoreSelections()) {
							tfdValue.setText("");
							return;
						}
						StringBuffer sbrValue = new StringBuffer();
						String prevValue = " ";
						sbrValue.append("(");
						lstValues = new ArrayList();
						while (selIt.hasMoreSelections()) {
							int index = selIt.nextSelectedIndex();
							// A value is skipped when it equals the one just added, so consecutive
							// duplicates are not repeated in the list.
							if (!prevValue.equals(String.valueOf(m_dataModel
									.getValue(0, index)))) {
								// Embedded double quotes are doubled and each value is quoted,
								// e.g. selecting A and B gives ("A","B").
								String editedValue = m_dataModel.getValue(0,
										index).toString().replaceAll("\"",
										"\"\"");
								sbrValue.append("\"" + editedValue + "\"");
								prevValue = editedValue;
								sbrValue.append(",");
								lstValues.add(prevValue);

							}
							// The rule and the text field are rebuilt after every selected index,
							// so both end up holding the complete selection.
							classRule = new ClassRuleImpl();
							classRule.setValues((ArrayList)lstValues);
							if (sbrValue != null) {
								// Drops the trailing comma and closes the parenthesis:
								// "(\"A\",\"B\"," becomes "(\"A\",\"B\")".
								String value = sbrValue.toString().substring(
										0,
										sbrValue.toString().lastIndexOf(","))
										+ ")";
								tfdValue.setText(value);
								tfdValue.setCaretPosition(0);
							}

						}
					}
				});
		}
		
		_histogram.setPreferredSize(new java.awt.Dimension(300, 225));
		_histogramPanel.add(_histogram);

		_histogramPanel.revalidate();
		_histogramPanel.repaint();
	}

	public boolean hidePage(int direction) {
		if (direction == 2) {
			if (isIntervalType()) {
				// The text is checked rather than the parsed value, and an empty field keeps the
				// user on the page.
				if (ftxtValue.getText().equals("")) {
					JOptionPane.showConfirmDialog(SwingUtilities.windowForComponent(VariableValuePage.this), RB.getString("message.variablevaluepage.selectavalue.txt"), RB.getString("label.variablevaluepage.selectavalue.txt"),
							JOptionPane.DEFAULT_OPTION);
					return false;
				}
				intervalRule = new IntervalRuleImpl();
				// Parses the formatted field's value into the comparison value that showPage(2)
				// restores.
				intervalRule.setComparisonValue(Double
						.parseDouble(getSelectedValue()));
			} else {
				// For class variables no rule is built here; classRule comes from the bar chart's
				// selection listener.
				if (getSelectedValue().equals("")) {
					JOptionPane.showConfirmDialog(SwingUtilities.windowForComponent(VariableValuePage.this), RB.getString("message.variablevaluepage.selectavalue.txt"), RB.getString("label.variablevaluepage.selectavalue.txt"),
							JOptionPane.DEFAULT_OPTION);
					return false;
				}
			}
		}
		// Removes whichever value field showPage added, so the next showPage can add the one
		// matching the current variable type.
		if(ftxtValue.isDisplayable()){
			pnlVariableTable.remove(ftxtValue);
		}
		if(tfdValue.isDisplayable()){
			pnlVariableTable.remove(tfdValue);
		}
		// Saved for every direction and reapplied by showPage(2).
		selectedOperator = cmbOperator.getSelectedItem().toString();
		return true;
	}

	/**
	 * Returns the category list from the latest bar selection, or null if none was made.
	 */
	public List getLstValues() {
		return lstValues;
	}

	/**
	 * Selects the grid rows matching an already chosen value when the user
	 * navigates in the wizard.
	 * 
	 * @param value the value whose rows are selected
	 */
	private void setRowSelected(String value) {
		String modelValue = null;
		for (int i = 0; i < m_sgGrid.getTable().getModel().getRowCount(); i++) {
			modelValue = m_sgGrid.getTable().getModel().getValueAt(i, 0).toString();
			// Grid values are cut to their first 8 characters before an exact match: a cell
			// "12.345678" becomes "12.34567", so it matches the value "12.34567" but not
			// "12.345678". Each matching row is added to the selection without clearing earlier
			// ones.
			if (modelValue.length() > 8) {
				modelValue = modelValue.substring(0, 8);
			}
			if (value.equals(modelValue)) {
				m_sgGrid.getTable().addRowSelectionInterval(i, i);
			}
		}
	}

	private void addMoveableRefLines(HistogramComponent hist, String value) {
		ReferenceRange rrX = new ReferenceRange();
		// Takes the X axis range model; when present the histogram is built first and one range is
		// added at 0.0 as the starting reference line.
		rmX = (RangeModel) hist.getAxis("X").getRangeModel(true);
		if (rmX != null) {
			hist.build(null);
			rrX = rmX.add(Double.valueOf("0.0"));
		}
		rmX
				.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
					public void propertyChange(
							java.beans.PropertyChangeEvent evt) {
						// On any range change the field takes each range's low value in turn, so
						// the last non-null range wins.
						if (rmX != null) {
							for (int i = 0; i < rmX.ranges(); i++) {
								ReferenceRange rr = (ReferenceRange) rmX.getRangeAt(i);
								if (rr != null) {
									ftxtValue.setValue(new Double(String.valueOf((Object) rr
											.getLowValue())));
									
									
								}
							}

						}
					}

				});
		// The slider is limited to dragging the existing line: click-to-create, the popup menu,
		// focus and tooltips are turned off.
		if(((Axes)hist.getAxis("X")).getRangeSlider()!=null){
			((Axes)hist.getAxis("X")).getRangeSlider().setClickCreate(false);
			((Axes)hist.getAxis("X")).getRangeSlider().setPopupMenu(null);
			((Axes)hist.getAxis("X")).getRangeSlider().setFocusable(false);
			((Axes)hist.getAxis("X")).getRangeSlider().setToolTipText(null);
		}
		

	}

	@Override
	public void cleanup() {
		// Releases widgets, the chart and the grid, and detaches the data model from the charting
		// library before the base class cleans up; each reference is nulled so the page cannot be
		// reused after this.
		if(cmbOperator != null)
			cmbOperator.removeAllItems();
		cmbOperator = null;
		
		if(pnlHistogram != null)
			pnlHistogram.removeAll();
		pnlHistogram = null;
		
		if(pnlVariableTable != null)
			pnlVariableTable.removeAll();
		pnlVariableTable = null;
		
		if(m_sgGrid != null)
			m_sgGrid.dispose();
		m_sgGrid = null;
		
		_vars = null;
		
		if(_histogram != null){
			_histogram.dispose();
			_histogram = null;
		}
		
		rmX = null;
		
		if(_histogramPanel != null)
			_histogramPanel.removeAll();
		_histogramPanel = null;
		
		if (m_dataModel != null) {
            // SgDataModel is checked against DataModel before detaching from the charting library.
            if (m_dataModel instanceof DataModel) {
                SILKUtilities.detachFromDataModel(m_dataModel);
            }
        }
		m_dataModel = null;
		
		super.cleanup();
	}

	/**
	 * The value set here is replaced on the next getSgDataModelForClassVar call, which assigns the
	 * query text itself.
	 */
	public static void setCLASS_VAR_DATA_QUERY(String quer) {
		CLASS_VAR_DATA_QUERY = quer;
	}
	
	/**
	 * The value set here is replaced on the next getSgDataModelForIntervalVar call, which assigns
	 * the query text itself.
	 */
	public static void setINTERVAL_VAR_DATA_QUERY(String quer) {
		INTERVAL_VAR_DATA_QUERY = quer;
	}

	private JComboBox cmbOperator;
	private JButton btnTableDisplay;
	private JLabel lblOperator;
	private JLabel lblValue;
	private JLabel lblVariableName;
	private JLabel lblVariableValue;
	private JPanel pnlHistogram;
	private JPanel pnlVariableTable;
	protected JTextField tfdValue;
	private JTableComponent m_sgGrid;
	/**
	 * Two-column model of distinct values and frequencies shared by the grid and the chart;
	 * replaced by createData.
	 */
	private SgDataModel m_dataModel;
	/**
	 * Only index 0, the selected variable's name, is used.
	 */
	private String[] _vars;
	/**
	 * Histogram for interval variables, bar chart for class variables; replaced on every
	 * showDistributions call.
	 */
	protected AbstractComponent _histogram;
	
	/**
	 * Operators offered for interval variables; the class list offers set membership instead.
	 */
	private String[] cmbIntervalItems = {">", "<"};
	private String[] cmbClassItems = { "IN", "NOT IN" };
	
	private static Logger logger = Logger.getLogger(VariableValuePage.class);
	private JPanel _histogramPanel = null;
	private JFormattedTextField ftxtValue = null;
	/**
	 * Null until the first hidePage; later holds the operator chosen when the page was last left.
	 */
	private String selectedOperator = null;	
}
