package com.ralnoro.analytics.eminer.visuals.princomp;

import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Process;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.graphics.silk.LinePlotComponent;
import com.ralnoro.sg.datamodel.ObsPropertyEvent;
import com.ralnoro.sg.datamodel.ObsPropertyListener;
import com.ralnoro.sg.datamodel.impl.SgObsBooleanProp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Array;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Data Exchange Dialog for PrinComp node
 */
public class PrincipalComponentsSelector extends CustomEditor implements ItemListener {

	private static final long serialVersionUID = -3575023445690103735L;
	private JPanel m_plotPanel;
	private JPanel m_plotComboBoxPanel;
	private JComboBox m_plotComboBox;
	private JFormattedTextField tf;
	protected JSpinner m_exportedCountSpinner;
	
	// Reference to the PrincipalComponentsSelectorModel
	private PrincipalComponentsSelectorModel m_prinSelectorModel;

	private PrincipalComponentPlotFactory m_plotFactory;
	private SgObsBooleanProp m_sgObsBooleanProp;
	private ObsListener _obsListener;
	private SpinnerNumberModel m_spinnerNumberModel;
	private SpinnerChangeListener _spinnerChangeListener;
	private SpinnerEditorListener _spinnerEditorListener;
	private boolean isPlotToSpinner = false;
	private boolean isSpinnerToPlot = false;
	private Component m_toolBar;

	private Component m_oldPlotComponent;
	private Component m_newPlotComponent;
	private boolean isValidationError = false;

	/** Maximum possible value for the spinner */
	private int maxValue;

	/**
	 * Creates a resizable dialog of default size.
	 */
	public PrincipalComponentsSelector() {
		setResizable(true);
		setSize(520, 420);
	}

	/**
	 * Overrides the super's init(). Sets the required properties and
	 * initializes the dialog.
	 */
	public boolean init() {
		try {
			m_prinSelectorModel = new PrincipalComponentsSelectorModel(this, WorkspaceAction.getWorkspace(),
					NodeAction.node, this);
			
			setTitle( RB.getString("properties.princomp.interactive.dialogtitle.txt"));
			
			m_plotComboBox = new JComboBox();
			m_plotComboBox.addItem(RB.getString("properties.princomp.interactive.plotname.eigenvalue.txt"));
			m_plotComboBox.addItem(RB.getString("properties.princomp.interactive.plotname.propeigenvalue.txt"));
			m_plotComboBox.addItem(RB.getString("properties.princomp.interactive.plotname.cumpropeigenvalue.txt"));
			m_plotComboBox.addItem(RB.getString("properties.princomp.interactive.plotname.logeigenvalue.txt"));
			m_plotComboBox.addItem(RB.getString("properties.princomp.interactive.table.txt"));

			m_plotComboBox.setSelectedIndex(0);
			m_plotComboBox.addItemListener(this);
			m_plotComboBoxPanel = new JPanel();
			JLabel comboBoxLabel = new JLabel();
			comboBoxLabel.setFont(comboBoxLabel.getFont().deriveFont(Font.BOLD));
			comboBoxLabel.setText(RB.getString("properties.princomp.interactive.plotselectioncomboboxlabel.txt"));
			m_plotComboBoxPanel.add(comboBoxLabel);
			m_plotComboBoxPanel.add(m_plotComboBox);

			// Start with the eigenvalue plot
			m_plotPanel = new JPanel(new BorderLayout());
			m_plotFactory = new PrincipalComponentPlotFactory(m_prinSelectorModel);
			m_plotPanel.add(m_plotFactory.createEigenValuePlot());
			
			mainPanel.setLayout(new BorderLayout());
			mainPanel.add(m_plotComboBoxPanel, BorderLayout.NORTH);
			mainPanel.add(m_plotPanel, BorderLayout.CENTER);

			JPanel m_numberPanel = new JPanel();
			JLabel nnumberPanelLabel = new JLabel();
			nnumberPanelLabel.setFont(nnumberPanelLabel.getFont().deriveFont(Font.BOLD));
			nnumberPanelLabel.setText(RB.getString("properties.princomp.interactive.exportedlabel.txt"));
			m_numberPanel.add(nnumberPanelLabel);

			maxValue = m_prinSelectorModel.getMaxPrincipalComponentsCount();
			m_spinnerNumberModel = new SpinnerNumberModel(
					m_prinSelectorModel.getPrincipalComponentsCount(),//currentValue
					1,//minimumValue
					maxValue,  //max value
					1);//stepsize
			
			m_exportedCountSpinner = new JSpinner(m_spinnerNumberModel);
			
			tf = ((JSpinner.DefaultEditor) m_exportedCountSpinner.getEditor()).getTextField();
		    // COMMIT keeps the typed text as the value on focus loss instead of reverting it.
		    tf.setFocusLostBehavior(JFormattedTextField.COMMIT);
		    
		    Document doc = tf.getDocument();
		    		    
			_spinnerChangeListener = new SpinnerChangeListener();
			_spinnerEditorListener = new SpinnerEditorListener();
			
			m_exportedCountSpinner.addChangeListener(_spinnerChangeListener);
			doc.addDocumentListener(_spinnerEditorListener);

			m_numberPanel.add(m_exportedCountSpinner);
			mainPanel.add(m_numberPanel, BorderLayout.SOUTH);

			// Same selection property the model set at start, so the plot opens with the exported
			// count selected.
			m_sgObsBooleanProp = (SgObsBooleanProp) m_prinSelectorModel.getDataModel().getObsPropertyModel(
					"Obs Selection");
			_obsListener = new ObsListener();

			// Register the observation listener for plots.
			m_sgObsBooleanProp.addObsPropertyListener(_obsListener);

			return true;

		} catch (Throwable t) {
			ExceptionHandler.handle(t);
			return false;
		}
	}

	/**
	 * ObsListener class. Handles the necessary changes to the UI based upon
	 * observation selection event
	 * 
	 */
	class ObsListener implements ObsPropertyListener {

		/**
		 * Selection can arrive as a set of indices; the last one is taken and shifted by one, so
		 * observation index 2 becomes component count 3.
		 */
		public void obsPropertyChanged(ObsPropertyEvent event) {
			if ( event.getObsIndices() == null ) {
				return;
			}

			// When the change came from the spinner, the plot and spinner are not updated again,
			// which stops the two listeners from feeding each other.
			if ( !isSpinnerToPlot ) {
				int obsIndex[] = event.getObsIndices();
				int selValue = obsIndex[Array.getLength(obsIndex) - 1] + 1;
				
				if ( m_plotPanel.getComponent(0) instanceof LinePlotComponent ) {
                	LinePlotComponent lc = (LinePlotComponent)m_plotPanel.getComponent(0);
					
                    // Removes the existing reference line and adds a new
					// line at the selected position
					m_plotFactory.removeReferenceLine(lc);
					m_plotFactory.setReferenceLine(lc, selValue);
				}
				// Set before setValue so the spinner listener sees the change came from the plot
				// and skips writing the selection back.
				isPlotToSpinner = true;
				m_exportedCountSpinner.setValue(selValue);
			}

			// Cleared on every event so only the one event raised by a spinner change is skipped.
			isSpinnerToPlot = false;
		}

	}

	/**
	 * SpinnerChangelistener class.
	 * 
	 */
	class SpinnerChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent ce) {

			// Spinner values are component counts starting at 1, while observation indices start
			// at 0, hence the minus one below.
			int selSpinnerValue = (Integer) m_exportedCountSpinner.getValue();
			// Marks the coming selection event as raised by the spinner so the observation
			// listener ignores it.
			isSpinnerToPlot = true;


			if ( !isPlotToSpinner ) {
				try {

					// Cleared first so only one observation stays selected.
					m_sgObsBooleanProp.clearAll();
					// Reset/Set the data model when the spinner position gets changed

					m_sgObsBooleanProp.set(selSpinnerValue - 1);
										
					if ( m_plotPanel.getComponent(0) instanceof LinePlotComponent ) {
	                	LinePlotComponent lc = (LinePlotComponent)m_plotPanel.getComponent(0);
						
	                    // Removes the existing reference line and adds a new
						// line at the selected position
						m_plotFactory.removeReferenceLine(lc);
						m_plotFactory.setReferenceLine(lc, selSpinnerValue);
					}

				} catch (Throwable t) {
					ExceptionHandler.handle(t);
				}
			}

			// Cleared on every change so only the one change raised by the plot is skipped.
			isPlotToSpinner = false;
		}
	}

	/**
	 * Invoked when an item state changes. Handles the plot type selection
	 * events.
	 */
	public void itemStateChanged(ItemEvent ie) {
		// A combo change fires a deselect and a select; only the select is handled.
		if ( ie.getStateChange() == ItemEvent.DESELECTED ) {
			return;
		}

		JComboBox combo_Jcb = (JComboBox) ie.getSource();

		if ( combo_Jcb.equals(m_plotComboBox) ) {

			// Must be read before the swap, since the panel holds one view at index 0.
			m_oldPlotComponent = m_plotPanel.getComponent(0);

			processPlotTypeSelection();

			if ( m_newPlotComponent instanceof LinePlotComponent ) {
				// The line plot keeps its reference line while shown; only when coming back from
				// the table is it redrawn at the spinner value.
				if ( m_oldPlotComponent instanceof JTableComponent ) {
					int selSpinnerValue = (Integer) m_exportedCountSpinner.getValue();
					
					m_plotFactory.removeReferenceLine((LinePlotComponent)m_newPlotComponent);
					m_plotFactory.setReferenceLine((LinePlotComponent)m_newPlotComponent, selSpinnerValue);
				}
			}
		}
	}

	/**
	 * SpinnerEditorListener
	 * Listener for the JSpinner Editor
	 * Handles the validation of spinner model for invalid entries
	 *
	 */
	class SpinnerEditorListener implements DocumentListener {

		public void changedUpdate(DocumentEvent e) {

		}

		/**
		 * Checks each edit, so a partial or out-of-range entry shows the error dialog at once; the
		 * spinner value itself is not changed here.
		 */
		public void insertUpdate(DocumentEvent e) {
			boolean isError = false;
			try {

				String text = tf.getText();
				int spinnerValue = Integer.parseInt(text);

				if ( spinnerValue < 1 || spinnerValue > maxValue ) {
					isError = true;
				}

			} catch (NumberFormatException nfe) {
				isError = true;
			}
			if ( isError ) {
				JOptionPane.showMessageDialog(tf, MessageFormat.format( 
						RB.getString("properties.princomp.interactive.invalidentry.spin.txt"),
						maxValue ),
						RB.getString("properties.princomp.interactive.invalidentry.title.spin.txt"),
						JOptionPane.ERROR_MESSAGE );
			}

		}

		public void removeUpdate(DocumentEvent e) {

		}

	}

	/**
	 * Based upon the plot selection of eigen value, proportional eigen value,
	 * cumulative proportional eigen values, log eigen value or table,
	 * the appropriate view is shown.
	 */
	private void processPlotTypeSelection() {

		// Case order must match the order items are added to the combo box in init.
		switch (m_plotComboBox.getSelectedIndex()) {
		case 0:
			m_newPlotComponent = m_plotFactory.createEigenValuePlot();
			break;
		case 1:
			m_newPlotComponent =  m_plotFactory.createProportionalEigenValuePlot();
			break;
		case 2:
			m_newPlotComponent =  m_plotFactory.createCummulativeProportionalEigenvaluePlot();
			break;
		case 3:
			m_newPlotComponent =  m_plotFactory.createLogEigenValuePlot();
			break;
		case 4:
			m_newPlotComponent =  m_plotFactory.createTable();
			break;
		}

		// The line plots share one component, so switching between plots removes and re-adds the
		// same instance.
		m_plotPanel.remove(m_oldPlotComponent);
		m_plotPanel.add(m_newPlotComponent);
		m_plotPanel.revalidate();

		repaint();

	}

	/**
	 * Overrides doDataExchange to set the value of the exportedComponentCount.
	 */
	public boolean doDataExchange(boolean fToModel) {

		if ( fToModel ) {
			Process process = new Process() {
				public void run() throws Throwable {

					// Runs inside ProcessRunner; the count is stored in the model and then sent to
					// the server.
					int userSel = (Integer) m_exportedCountSpinner.getValue();

					m_prinSelectorModel.setPrincipalComponentCount(userSel);

					m_prinSelectorModel.save();
				}
			};
			return ProcessRunner.run(process, RB.getString("properties.princomp.interactive.waitwindow.text.txt"), 
					this);
		}

		return true;

	}

	/**
	 * Returns the name of the appropriate online help file correctly
	 * identified by an anchor name.
	 */
	protected String getHelpFile() {
		return "princompinteractive_1";
	}

	/**
	 * Overrides super's getButtons(). Returns Ok and Cancel buttons
	 */
	protected List<JButton> getButtons() {
		List<JButton> list = new ArrayList<>();
		list.add(btnOk);
		list.add(btnCancel);
		return list;
	}

	/**
	 * Overrides super's term.
	 */
	public void term() {

		if ( m_plotComboBox != null ) {
			m_plotComboBox.removeAllItems();
			m_plotComboBox.removeItemListener(this);
		}
		if ( m_plotPanel != null ) {
			m_plotPanel.removeAll();
		}
		m_plotPanel = null;
		if ( m_plotComboBoxPanel != null ) {
			m_plotComboBoxPanel.removeAll();
		}
		m_plotComboBoxPanel = null;

		if ( m_plotComboBox != null ) {
			m_plotComboBox.removeAll();
		}
		m_plotComboBox = null;

		if ( m_exportedCountSpinner != null ) {
			m_exportedCountSpinner.removeChangeListener(_spinnerChangeListener);

			m_exportedCountSpinner.removeAll();
		}
		_spinnerChangeListener = null;
		m_exportedCountSpinner = null;

		// Dispose the model
		if ( m_prinSelectorModel != null ) {
			m_prinSelectorModel.dispose();
		}
		m_prinSelectorModel = null;

		if ( m_plotFactory != null ) {
			m_plotFactory.dispose();
		}
		m_plotFactory = null;

		// The listener is removed before clearing so that clearing the selection fires nothing
		// back into this dialog.
		if ( m_sgObsBooleanProp != null ) {
			m_sgObsBooleanProp.removeObsPropertyListener(_obsListener);
			m_sgObsBooleanProp.clearAll();
		}
		_obsListener = null;
		m_sgObsBooleanProp = null;
		m_spinnerNumberModel = null;

		m_toolBar = null;
		m_oldPlotComponent = null;
		m_newPlotComponent = null;

		super.term();
	}

	/**
	 * Overrides the super's onOK. 
	 */
	public void onOK() {
		// Moving focus commits the editor text only later, so the text is also committed to the
		// spinner here before the value is read.
		tf.transferFocus();
		try {
			tf.commitEdit();
		} catch (ParseException pe) {
			// Invalid text is reported by the check below.
		}
		
		// An invalid entry keeps the dialog open and puts focus back on the text field.
		if ( isErrorValidateSpinnerText() ) {
			JOptionPane.showMessageDialog(tf, MessageFormat.format( RB.getString("properties.princomp.interactive.invalidentry.spin.txt"),
					maxValue ), 
					RB.getString("properties.princomp.interactive.invalidentry.title.spin.txt"),
					JOptionPane.ERROR_MESSAGE );
			tf.requestFocus();
		} else
			super.onOK();

	}

	/**
	 * Checks whether the spinner edit box text is invalid.
	 * 
	 * @return true if the text is empty, not a number or out of range
	 */
	private boolean isErrorValidateSpinnerText() {
		try {
			String value = tf.getText();
			isValidationError = false;

			// Empty or blank text counts as an error without being parsed.
			if ( value == null || value.trim().equals("") ) {
				return true;
			}
			
			int spinnerValue = Integer.parseInt(value);

			if ( spinnerValue < 1 || spinnerValue > maxValue ) {
				isValidationError = true;
			}
		} catch (NumberFormatException nfe) {
			isValidationError = true;
		}

		return isValidationError;
	}

}
