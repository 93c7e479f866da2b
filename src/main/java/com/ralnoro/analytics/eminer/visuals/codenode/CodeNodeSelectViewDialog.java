/*
 * Shows a modal dialog where the user picks code node views, either as independent check boxes
 * with a select-all box or as one exclusive radio group. The pick is reported as a bit mask built
 * from the CODE, OUTPUT, LOG and RESULTSLOG constants. The check-box panel fills the center at
 * construction, and showRadioButton or showCheckBox swaps which panel occupies the center. After
 * the modal dialog returns, the caller reads getSelection, which gives a selected radio button
 * priority over any check boxes.
 */
package com.ralnoro.analytics.eminer.visuals.codenode;

import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Dialog letting the user choose which code node views (code, output, log,
 * results log) to work with, either as check boxes or as radio buttons.
 */
public class CodeNodeSelectViewDialog extends EMDialog {

  /**
   * View flags each take a distinct bit, so adding them gives the same result as OR-ing them; for
   * example, code plus log is 1 + 4 = 5.
   */
  public static final int NONE = 0x0;

  public static final int CODE = 0x1;

  public static final int OUTPUT = 0x2;

  public static final int LOG = 0x4;

  public static final int RESULTSLOG = 0x8;

  private JCheckBox allCheckBox;

  private JCheckBox codeCheckBox;

  private JRadioButton codeRadioButton;

  private JPanel checkBoxControlPanel;

  private JPanel radioControlPanel;

  private JCheckBox logCheckBox;

  private JCheckBox resultsLogCheckBox;

  private JRadioButton logRadioButton;

  private JRadioButton resultsLogRadioButton;

  private JCheckBox outputCheckBox;

  private JRadioButton outputRadioButton;

  private JPanel placeholderPanel;

  private JLabel titleLabel;

  private JLabel radioTitleLabel;

  private ButtonGroup group;

  /**
   * Constructor. The dialog is always modal.
   * 
   * @param parent Windows parent
   * @param modal not used
   */
  public CodeNodeSelectViewDialog( Frame parent, boolean modal ) {
    super(parent);
    setModal(true);
    setEqualSizeButton(false);
    initComponents();
    // The size is set before center() runs, because center() uses the dialog's current bounds to
    // work out its offset.
    setSize(300, 210);
    center();
  }

  @Override
  protected List<JButton> getButtons() {
    List<JButton> list = new ArrayList<JButton>();
    list.add(btnOk);
    list.add(btnCancel);
    return list;
  }

  private void onOk() {
    super.onOK();
    setVisible(false);
  }

  /**
   * Clearing the check boxes after cancelling keeps their earlier state out of getSelection; the
   * radio buttons are left as they were.
   */
  @Override
  protected void onCancel() {
    super.onCancel();
    selectAll(false);
    setVisible(false);
  }

  protected void initComponents() {
    checkBoxControlPanel = new JPanel();
    radioControlPanel = new JPanel();
    titleLabel = new JLabel();
    radioTitleLabel = new JLabel();
    allCheckBox = new JCheckBox();
    codeCheckBox = new JCheckBox();
    outputCheckBox = new JCheckBox();
    logCheckBox = new JCheckBox();
    resultsLogCheckBox = new JCheckBox();
    placeholderPanel = new JPanel();

    codeRadioButton = new JRadioButton(RB.getString("selectview.code.txt"));
    logRadioButton = new JRadioButton(RB.getString("selectview.log.txt"));
    outputRadioButton = new JRadioButton(RB.getString("selectview.output.txt"));
    resultsLogRadioButton = new JRadioButton(RB.getString("selectview.resultslog.txt"));

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    // Six rows, with the column count derived: the check-box panel fills them with the title,
    // select-all and four boxes, while the radio panel's title and four buttons leave its sixth
    // row empty.
    checkBoxControlPanel.setLayout(new GridLayout(6, 0, 5, 5));
    checkBoxControlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    titleLabel.setText(RB.getString("selectview.titlelabel.txt"));
    checkBoxControlPanel.add(titleLabel);
    radioControlPanel.setLayout(new GridLayout(6, 0, 5, 5));
    radioControlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    radioTitleLabel.setText(RB.getString("selectview.titlelabel.txt"));
    radioControlPanel.add(radioTitleLabel);

    allCheckBox.setText(RB.getString("selectview.selectall.txt"));
    allCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    allCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
    // Select-all copies its own state onto the four view check boxes through selectAll; ticking
    // single boxes does not change it.
    allCheckBox.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed( java.awt.event.ActionEvent evt ) {
        selectAll(allCheckBox.isSelected());
      }

    });
    checkBoxControlPanel.add(allCheckBox);

    codeCheckBox.setText(RB.getString("selectview.code.txt"));
    codeCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    codeCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
    checkBoxControlPanel.add(codeCheckBox);

    // The action command is the same localized label shown on the button.
    codeRadioButton.setActionCommand(RB.getString("selectview.code.txt"));
    codeRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    codeRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
    radioControlPanel.add(codeRadioButton);

    outputCheckBox.setText(RB.getString("selectview.output.txt"));
    outputCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    outputCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
    checkBoxControlPanel.add(outputCheckBox);

    outputRadioButton.setActionCommand(RB.getString("selectview.output.txt"));
    outputRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    outputRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
    radioControlPanel.add(outputRadioButton);

    logCheckBox.setText(RB.getString("selectview.log.txt"));
    logCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    logCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
    checkBoxControlPanel.add(logCheckBox);

    resultsLogCheckBox.setText(RB.getString("selectview.resultslog.txt"));
    resultsLogCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    resultsLogCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
    checkBoxControlPanel.add(resultsLogCheckBox);

    logRadioButton.setActionCommand(RB.getString("selectview.log.txt"));
    logRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    logRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
    radioControlPanel.add(logRadioButton);

    resultsLogRadioButton.setText(RB.getString("selectview.resultslog.txt"));
    resultsLogRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    resultsLogRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
    radioControlPanel.add(resultsLogRadioButton);

    // The group lets at most one radio button be selected. None is selected initially, so until
    // the user picks one, getSelection falls back to the check-box values.
    group = new ButtonGroup();
    group.add(codeRadioButton);
    group.add(outputRadioButton);
    group.add(logRadioButton);
    group.add(resultsLogRadioButton);

    // The check-box mode is the default; the radio panel appears only after showRadioButton.
    getContentPane().add(checkBoxControlPanel, java.awt.BorderLayout.CENTER);
    selectAll(false);
    setTitle(RB.getString("selectview.title.txt"));
    
  }

  /**
   * Cancel, not OK, is reported as the default button.
   */
  @Override
  protected JButton getDefaultButton() {
    return btnCancel;
  }
  
  /**
   * Check boxes are summed first, and then any selected radio button replaces that total. For
   * example, with code and log ticked and no radio button selected the result is 1 + 4 = 5; if the
   * output radio button is selected, the result is 2 whatever the check boxes say.
   */
  public int getSelection() {
    int selection = NONE;
    if (this.codeCheckBox.isSelected()) {
      // Adding 1 here equals adding CODE, since the sum starts at NONE (0).
      selection++;
    }
    if (this.outputCheckBox.isSelected()) {
      selection += OUTPUT;
    }
    if (this.logCheckBox.isSelected()) {
      selection += LOG;
    }
    if (this.resultsLogCheckBox.isSelected()) {
      selection += RESULTSLOG;
    }
    if (this.codeRadioButton.isSelected()) {
      selection = CODE;
    }
    if (this.outputRadioButton.isSelected()) {
      selection = OUTPUT;
    }
    if (this.logRadioButton.isSelected()) {
      selection = LOG;
    }
    if (this.resultsLogRadioButton.isSelected()) {
      selection = RESULTSLOG;
    }
    return selection;
  }

  /**
   * Sets only the four view boxes; allCheckBox itself is not changed here.
   */
  private void selectAll( boolean select ) {
    codeCheckBox.setSelected(select);
    outputCheckBox.setSelected(select);
    logCheckBox.setSelected(select);
    resultsLogCheckBox.setSelected(select);
  }

  /**
   * Centers the dialog over its parent.
   */
  protected void center() {
    // The top-left corner is placed so that both centers line up, using integer halves. For an
    // owner at x=100 and width 800 with a dialog width of 300, x = 100 + 400 - 150 = 350.
    Rectangle rectOwner = getParent().getBounds();
    Rectangle rectDialog = getBounds();
    setLocation(rectOwner.x + (rectOwner.width / 2) - (rectDialog.width / 2), rectOwner.y + (rectOwner.height / 2) - (rectDialog.height / 2));
  }

  /**
   * Each call removes the other panel and puts this one at CENTER, so only one selection mode is
   * visible at a time.
   */
  public void showCheckBox() {
    getContentPane().remove(radioControlPanel);
    getContentPane().add(checkBoxControlPanel, java.awt.BorderLayout.CENTER);
  }

  public void showRadioButton() {
    getContentPane().remove(checkBoxControlPanel);
    getContentPane().add(radioControlPanel, java.awt.BorderLayout.CENTER);
  }

}
