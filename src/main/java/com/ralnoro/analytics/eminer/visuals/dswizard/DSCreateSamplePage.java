/*
 * Builds a wizard page that asks whether to draw a sample from the new table and, if so, how
 * large, either as a percentage or as a row count. Construction lays out three groups of controls
 * in a grid inside a scroll pane. The No button starts selected, which disables the size controls
 * until Yes is chosen. Key listeners copy what the user types into cached string fields; the type
 * combo uses these to restore a field's text when it is switched back. Each time the page is shown
 * the row total is refreshed from the wizard's table metadata, and leaving with direction 2 and
 * Yes chosen checks the inputs and, if they are valid, hands a property map to the wizard.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * <CODE>DSCreateSamplePage</CODE> is a page of the Data Source Creation
 * Wizard. This page is used to ask user whether sample needs to be created after
 * table is created. Sample options can be entered in this page.
 *
 */
public class DSCreateSamplePage extends BaseWizardPage {

	/** Serial ID. */
	private static final long serialVersionUID = 1L;

	private JPanel centrePanel;
	private JScrollPane scrollPanel;
	private JLabel columnLabel;

	private JLabel columnsValueLabel;

	private JLabel confirmationLabel;

	private JTextField percentTextField;
	private JTextField rowsTextField;
	private JLabel percentLabel;
	private JRadioButton rdoNo;

	private JRadioButton rdoYes;

	private JLabel rowNosLabel;
	private JLabel rowsLabel;

	private JLabel rowsValueLabel;

	private JLabel sampleSizeLabel;

	private JLabel tableInfoLabel;

	private JComboBox typeCombo;
	private JLabel typeLabel;

	private ButtonGroup radioButtonGroup;

	/**
	 * Constructor.
	 * @param wizard owner object
	 */
	public DSCreateSamplePage(Wizard wizard) {
		super(wizard);
		// initialize runs only after super(...) returns, so the instance field initializers at the
		// bottom of the class, such as the two combo labels and the cached values, have already
		// run when it reads them.
		initialize();
	}

	/**
	 * Constructor.
	 * @param wizard owner object
	 * @param name name of the page
	 */
	public DSCreateSamplePage(Wizard wizard, String name) {
		super(wizard, name);
		initialize();
	}

    /**
     * Builds the controls first, since every later step uses the fields initComponents creates.
     * The rows field starts read-only because a new DefaultComboBoxModel selects its first item,
     * the percent label.
     */
    private void initialize() {
        initComponents();
        this.rowsTextField.setEditable(false);
        this.radioButtonGroup = new ButtonGroup();

        // The combo items are the display labels, not the PERCENT and ROWS codes; validateInputs
        // maps the selected label back to a code.
        String[] items = new String[] { PERCENT, ROWS };
        this.typeCombo.setModel(new DefaultComboBoxModel<>(items));
        // An item change fires this listener for both the deselected and the newly selected item.
        // It reads the current selection rather than the event, so both calls leave the same
        // state. The active field gets its cached value back and the other is cleared, so
        // switching from a typed 35 percent to rows and back shows 35 again.
        this.typeCombo.addItemListener(new ItemListener() {
          @Override
		public void itemStateChanged(final ItemEvent ev) {
            if (DSCreateSamplePage.this.typeCombo.getSelectedItem().equals(DSCreateSamplePage.this.PERCENT)) {
              DSCreateSamplePage.this.percentTextField.setEditable(true);
              DSCreateSamplePage.this.percentTextField.setText(DSCreateSamplePage.this.percentValue);
              DSCreateSamplePage.this.rowsTextField.setText("");
              DSCreateSamplePage.this.rowsTextField.setEditable(false);
            } else {
              DSCreateSamplePage.this.percentTextField.setEditable(false);
              DSCreateSamplePage.this.percentTextField.setText("");
              DSCreateSamplePage.this.rowsTextField.setEditable(true);
              DSCreateSamplePage.this.rowsTextField.setText(DSCreateSamplePage.this.rowsValue);
            }
          }
        });
        // Grouping makes Yes and No exclusive, so selecting Yes deselects No and fires No's item
        // listener, which enables the size controls.
        this.radioButtonGroup.add(this.rdoNo);
        this.radioButtonGroup.add(this.rdoYes);

        // The column count is set once here from the NCOLS metadata entry, which must be present,
        // while the row count is refreshed on each showing by setObsValue.
        this.columnsValueLabel.setText(((DSWizard)this.wizard).tableMeta.get("NCOLS").toString());
      }

	/**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        this.confirmationLabel = new JLabel();
        this.rdoNo = new JRadioButton();
        this.rdoYes = new JRadioButton();
        this.tableInfoLabel = new JLabel();
        this.columnLabel = new JLabel();
        this.rowsLabel = new JLabel();
        this.columnsValueLabel = new JLabel();
        this.rowsValueLabel = new JLabel();
        this.sampleSizeLabel = new JLabel();
        this.typeLabel = new JLabel();
        this.percentLabel = new JLabel();
        this.rowNosLabel = new JLabel();
        this.typeCombo = new JComboBox<>();
        this.rowsTextField = new JTextField();
        this.percentTextField = new JTextField();
        this.centrePanel = new JPanel();
        this.scrollPanel = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPanel.setBorder(null);

        setLayout(new BorderLayout());

        centrePanel.setLayout(new GridBagLayout());
        // The helpers fill the grid in row order: rows 0 and 1 for the confirmation, rows 2 to 4
        // for table info, and rows 6 to 9 for sample size. Nothing sits in row 5, so the gaps
        // between groups come from top insets.
        this.initConfirmationPanel();
        this.initTableInfoPanel();
        this.initSampleSizePanel();

        // The grid panel sits inside a scroll pane so the form scrolls instead of being clipped
        // when the page is smaller than it.
        this.scrollPanel.setViewportView(centrePanel);
        this.scrollPanel.validate();
        this.add(scrollPanel, BorderLayout.CENTER);


    }

    /**
     * Places the prompt across both columns in row 0 and the two radio buttons side by side in row
     * 1. One constraints object is reused, so each placement resets only what it changes; the
     * LINE_START anchor set for the prompt also applies to both radio buttons.
     */
    private GridBagConstraints initConfirmationPanel() {
        confirmationLabel.setFont(new Font("Dialog", 0, 12));
        confirmationLabel.setText(RB.getString("createSample.label.confirm.txt"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth=2;
        gridBagConstraints.weightx=1;
        gridBagConstraints.weighty=0;
        gridBagConstraints.anchor=GridBagConstraints.LINE_START;
        centrePanel.add(confirmationLabel, gridBagConstraints);
        gridBagConstraints.gridwidth=1;
        // The listener is attached before No is selected below, so that setSelected call fires it
        // and the size controls start disabled.
        rdoNo.addItemListener(new ItemListener() {
          @Override
		public void itemStateChanged(final ItemEvent evt) {
            activateSampleFields(!DSCreateSamplePage.this.rdoNo.isSelected());
          }
        });
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx=0;
        gridBagConstraints.weighty=0;
        centrePanel.add(rdoNo, gridBagConstraints);
        rdoNo.setSelected(true);

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx=0;
        gridBagConstraints.weighty=0;
        centrePanel.add(rdoYes, gridBagConstraints);

        VisualUtilities.setup(rdoYes, RB.getString("createSample.rdoYes.txt"));
        VisualUtilities.setup(rdoNo, RB.getString("createSample.rdoNo.txt"));
        return gridBagConstraints;
    }

    /**
     * Labels go in column 0 and their values in column 1 of rows 3 and 4. The bold header in row 2
     * gets a 20-pixel top inset to separate it from the radio row, and the rest use 5 pixels.
     */
    private void initTableInfoPanel() {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        tableInfoLabel.setFont(new Font("Dialog", 1, 11));
        tableInfoLabel.setHorizontalAlignment(SwingConstants.LEFT);
        tableInfoLabel.setText(RB.getString("createSample.label.tableinfo.txt"));
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets=new Insets(20,0,0,0);
        gridBagConstraints.weightx=0;
        gridBagConstraints.weighty=0;
        centrePanel.add(tableInfoLabel, gridBagConstraints);

        columnLabel.setFont(new Font("Dialog", 0, 12));
        columnLabel.setText(RB.getString("createSample.label.columns.txt"));
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.weightx=0;
        gridBagConstraints.weighty=0;
        gridBagConstraints.insets=new Insets(5,0,0,0);
        centrePanel.add(columnLabel, gridBagConstraints);

        rowsLabel.setFont(new Font("Dialog", 0, 12));
        rowsLabel.setText(RB.getString("createSample.label.rows.txt"));
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.weightx=0;
        gridBagConstraints.weighty=0;
        gridBagConstraints.insets=new Insets(5,0,0,0);
        centrePanel.add(rowsLabel, gridBagConstraints);

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.weightx=0;
        gridBagConstraints.weighty=0;
        gridBagConstraints.insets=new Insets(5,0,0,0);
        centrePanel.add(columnsValueLabel, gridBagConstraints);

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.weightx=0;
        gridBagConstraints.weighty=0;
        gridBagConstraints.insets=new Insets(5,0,0,0);
        centrePanel.add(rowsValueLabel, gridBagConstraints);
    }

    /**
     * The single constraints object carries its insets and anchor from one placement to the next.
     * The 10-pixel top inset set for the type label therefore also spaces the percent and rows
     * labels and all three input controls, and the anchor is LINE_START from the combo onward.
     */
    private void initSampleSizePanel() {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        sampleSizeLabel.setFont(new Font("Dialog", 1, 11));
        sampleSizeLabel.setHorizontalAlignment(SwingConstants.LEFT);
        sampleSizeLabel.setText(RB.getString("createSample.label.samplesize.txt"));
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.weightx=0;
        gridBagConstraints.weighty=0;
        gridBagConstraints.insets=new Insets(20,0,0,0);
        centrePanel.add(sampleSizeLabel, gridBagConstraints);

        typeLabel.setFont(new Font("Dialog", 0, 12));
        typeLabel.setText(RB.getString("createSample.label.type.txt"));
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.weightx=0;
        gridBagConstraints.weighty=0;
        gridBagConstraints.insets=new Insets(10,0,0,0);
        centrePanel.add(typeLabel, gridBagConstraints);

        percentLabel.setFont(new Font("Dialog", 0, 12));
        percentLabel.setText(RB.getString("createSample.percent.txt"));
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.weightx=0;
        gridBagConstraints.weighty=0;
        centrePanel.add(percentLabel, gridBagConstraints);

        rowNosLabel.setFont(new Font("Dialog", 0, 12));
        rowNosLabel.setText(RB.getString("createSample.label.rows.txt"));
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.weightx=0;
        gridBagConstraints.weighty=0;
        centrePanel.add(rowNosLabel, gridBagConstraints);

        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        // Weight 1 in column 1 gives all spare width to the input column, and fill NONE keeps each
        // control at its preferred 200 by 25 size.
        gridBagConstraints.weightx=1;
        gridBagConstraints.weighty=0;
        typeCombo.setPreferredSize(new Dimension(200,25));
        gridBagConstraints.anchor=GridBagConstraints.LINE_START;
        centrePanel.add(typeCombo, gridBagConstraints);

        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.weightx=1;
        gridBagConstraints.weighty=0;
        percentTextField.setPreferredSize(new Dimension(200,25));
        gridBagConstraints.anchor=GridBagConstraints.LINE_START;
        centrePanel.add(percentTextField, gridBagConstraints);

        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.weightx=1;
        gridBagConstraints.weighty=0;
        rowsTextField.setSize(150, 25);
        rowsTextField.setPreferredSize(new Dimension(200,25));
        gridBagConstraints.anchor=GridBagConstraints.LINE_START;
        centrePanel.add(rowsTextField, gridBagConstraints);
        // The document must be installed before the text is set, because setDocument replaces the
        // field's content. Setting 20 afterwards puts it into the filtering document and matches
        // the initial cached percentValue.
        this.percentTextField.setDocument(new IntegerDocument("PERCENT"));
        this.percentTextField.setText("20");

        // The rows field gets the same digit filter without the three-character limit, so its
        // value is bounded only by what Integer.parseInt accepts.
        this.rowsTextField.setDocument(new IntegerDocument("ROWS"));
        // Caches the trimmed text after each key release. setSampleProperties sends these cached
        // strings rather than the fields' current text, and the combo listener restores them.
        this.percentTextField.addKeyListener(new KeyListener(){

          @Override
		public void keyReleased(final KeyEvent e) {
            DSCreateSamplePage.this.percentValue= DSCreateSamplePage.this.percentTextField.getText().trim();
          }

          @Override
		public void keyPressed(final KeyEvent e) {

          }

          @Override
		public void keyTyped(final KeyEvent e) {

          }});
        // Same caching for the rows field, read back by the combo listener and by
        // setSampleProperties.
        this.rowsTextField.addKeyListener(new KeyListener(){

          @Override
		public void keyReleased(final KeyEvent e) {
            DSCreateSamplePage.this.rowsValue=DSCreateSamplePage.this.rowsTextField.getText().trim();
          }

          @Override
		public void keyPressed(final KeyEvent e) {

          }

          @Override
		public void keyTyped(final KeyEvent e) {

          }});
    }

	/**
	 * The direction is ignored; the row total label is rebuilt from the current metadata every
	 * time the page appears.
	 */
	@Override
	public void showPage(int forwardorbackward) {
		setObsValue();
	}

	/**
	 * Validation and storing happen only when the direction value is exactly 2 and Yes is chosen,
	 * and a failed check returns false after its warning dialog. Any other direction, or No,
	 * returns true and stores nothing, so the wizard's setSampleProperties is never called with No
	 * selected.
	 */
	public boolean hidePage(int forwardorbackward) {
		if ((forwardorbackward == 2) && this.rdoYes.isSelected()) {
			// validateInputs must run first because it sets sizeType, which setSampleProperties
			// reads to choose the size value.
			if (validateInputs()) {
				setSampleProperties();
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Enables or disables all three size controls together; the radio listener passes true
	 * whenever No is not selected.
	 */
	private void activateSampleFields(final boolean activate){
		this.percentTextField.setEnabled(activate);
		this.rowsTextField.setEnabled(activate);
		this.typeCombo.setEnabled(activate);
	}


	/**
	 * Builds the map passed to the wizard. It is reached only from hidePage with Yes selected, so
	 * DOSAMPLE is Y on that path. DATA is the table name from the metadata, and the input and
	 * output names are fixed strings.
	 */
	private void setSampleProperties(){
		Map<String, Object> map = new HashMap<String, Object>();
	    map.put("DOSAMPLE", this.rdoYes.isSelected() ? "Y" : "N");
		map.put("DATA", ((DSWizard) wizard).tableMeta.get("NAME"));
		map.put("OUTPUT", "WORK.DS_SAMPLE");
		map.put("METADATA", "WORK.COLUMNMETABAK");

		map.put("SIZETYPE", this.sizeType);
		// sizeType holds a fixed code rather than the combo's display label, so this test does not
		// depend on label text. SIZE is the cached string, for example 20 for an untouched percent
		// field.
		if(this.sizeType.equals("PERCENT")){
			map.put("SIZE",this.percentValue);
		}
		else{
			map.put("SIZE",this.rowsValue);
		}
		((DSWizard)wizard).setSampleProperties(map);
	}

	/**
	 * Picks the branch by comparing the selected display label, records the matching code in
	 * sizeType, then checks the active field in order: blank, then zero or below, then, for
	 * percent only, above 100. Each failure shows a warning and returns false.
	 */
	private boolean validateInputs(){
		if (this.typeCombo.getSelectedItem().equals(this.PERCENT)) {
			this.sizeType=PERCENT_TYPE;
			if (this.percentTextField.getText() == null || this.percentTextField.getText().trim().length() == 0) {
				// The blank-entry text is a MessageFormat pattern whose argument is the display
				// label of the active type.
				JOptionPane.showMessageDialog(this, MessageFormat.format(RB.getString("createSample.message.blankentry.txt"), PERCENT),
						RB.getString("createSample.title.wrongentry.txt"), JOptionPane.WARNING_MESSAGE);
				return false;
			}
			int perct = Integer.parseInt(this.percentTextField.getText().trim());
			// Zero is rejected as well as negatives, so the smallest accepted sample is 1 percent
			// or 1 row.
			if (perct <= 0) {
				JOptionPane.showMessageDialog(this, MessageFormat.format(RB.getString("createSample.message.entry.txt"), PERCENT),
						RB.getString("createSample.title.wrongentry.txt"), JOptionPane.WARNING_MESSAGE);
				return false;
			}

			// The document lets up to three digits through, so values from 101 to 999 reach this
			// check; for example 150 is rejected here, while 100 passes.
			if (perct > 100) {
				JOptionPane.showMessageDialog(this, RB.getString("messages.datasource.correctpercentvalue.txt"),
									RB.getString("createSample.title.wrongentry.txt"), JOptionPane.WARNING_MESSAGE);
				// Focus returns to the percent field so the user can correct the value.
				this. percentTextField.requestFocus();
				this. percentTextField.getSelectedText();

				return false;
			}
		} else {
			this.sizeType=ROWS_TYPE;
			if (this.rowsTextField.getText() == null || this.rowsTextField.getText().trim().length() == 0) {
				JOptionPane.showMessageDialog(this, MessageFormat.format(RB.getString("createSample.message.blankentry.txt"), ROWS),
						RB.getString("createSample.title.wrongentry.txt"), JOptionPane.WARNING_MESSAGE);
				return false;
			}
			// Rows have no upper bound here, and the value is not compared with the row total
			// shown on the page.
			int rows = Integer.parseInt(this.rowsTextField.getText().trim());
			if (rows <= 0) {
				JOptionPane.showMessageDialog(this, MessageFormat.format(RB.getString("createSample.message.entry.txt"), ROWS),
						RB.getString("createSample.title.wrongentry.txt"), JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads NOBS from the table metadata, where -1 marks an unknown count. In advanced mode an
	 * unknown count is replaced by the wizard's advised count, and a value still equal to -1 is
	 * shown as Unknown. For example, NOBS -1 with an advised 5000 shows 5000, while without
	 * advanced mode it shows Unknown.
	 */
	private void setObsValue() {
		DSWizard wiz = ((DSWizard)this.wizard);
		this.totalObs=wiz.tableMeta.get("NOBS").toString().trim();
		if(wiz.isAdvanced()){
			// The advised value is used only when NOBS is -1; a real count is kept even in
			// advanced mode.
			this.totalObs = (this.totalObs.equals("-1"))? wiz.getAdviseObs().trim() : this.totalObs;
		}
		this.totalObs = (this.totalObs.equals("-1"))? "Unknown" : this.totalObs;
		this.rowsValueLabel.setText(this.totalObs);
	}
	/**
	 * Display labels used as the combo items and as arguments in warning messages.
	 */
	private String PERCENT = RB.getString("createSample.percent.txt");
	private String ROWS = RB.getString("createSample.rows.txt");
	/**
	 * Mirrors the initial text 20 set on the percent field, so the combo restores 20 and
	 * setSampleProperties sends it if the user never types there.
	 */
	private String percentValue= "20";
	/**
	 * Stays empty until the user types in the rows field.
	 */
	private String rowsValue="";
	private String totalObs ="0";
	/**
	 * Overwritten by validateInputs before setSampleProperties reads it; it holds either
	 * PERCENT_TYPE or ROWS_TYPE.
	 */
	private String sizeType = "PERCENT";
	private final static String PERCENT_TYPE = "PERCENT";
	private final static String ROWS_TYPE = "ROWS";

    /**
     * Admits an insertion only if the whole resulting text parses as an int; the type string turns
     * on an extra length limit for percent.
     */
    static class IntegerDocument extends PlainDocument {

		private static final long serialVersionUID = 1L;
		private String type;

        public IntegerDocument(final String sizeType) {
            this.type = sizeType;
        }

        @Override
		public void insertString(final int offset, final String string, final AttributeSet attributes) throws BadLocationException {
            // A null insertion is dropped silently.
            if (string == null) {
                return;
            }
            String newValue;
            int length = getLength();
            // With an empty document the inserted string is the whole candidate. Otherwise it is
            // spliced into the current text at the offset, so typing 5 in front of 12 checks 512
            // rather than 5 alone.
            if (length == 0) {
                newValue = string;
            } else {
                String currentContent = getText(0, length);
                StringBuffer currentBuffer = new StringBuffer(currentContent);
                currentBuffer.insert(offset, string);
                newValue = currentBuffer.toString();
            }
            try {
                // The parse serves only as a check. Text that does not parse, such as a letter or
                // a value past Integer.MAX_VALUE like 2147483648 in the rows field, is refused
                // with a beep.
                Integer.parseInt(newValue);
                //If the type is percentage then reject input once three characters are present
                if(type.equals("PERCENT") && length>2){
                	// This refusal makes no beep, unlike non-numeric input; with 100 present, a
                	// fourth digit is simply dropped.
                	return;
                }
                super.insertString(offset, string, attributes);
            } catch (NumberFormatException exception) {
                Toolkit.getDefaultToolkit().beep();
            }
        }

    }
}
