/*
 * A modal dialog built on RuleDialog that edits one outcome value, either in a text field (when
 * selectedIndex is negative) or in an editable combo box over the outcome table model. Callers
 * pass an outcome with setOutcome, show the dialog and then read getOutcome. doDataExchange fills
 * the text field from the outcome on load. On save it checks the value's byte length in the SAS
 * Java encoding against the model's column length and that the value is a valid SAS token, then
 * replaces the outcome with a new OutcomeImpl.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui;

import com.ralnoro.analytics.eminer.visuals.LimitDocumentText;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.common.rule.OutcomeImpl;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.OutcomeTableModel;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The outcome dialog shows up the outcome value in text field. It produces an OutcomeImpl object.
 *
 */
public class OutcomeValueDialog extends RuleDialog {

	private static final long serialVersionUID = -2724472550496909526L;
	private JTextField _outcomeTextField = null;
	private JComboBox cmbOutcome = null;
	/**
	 * -1 means text-field mode; any index of 0 or more switches to the combo box preloaded with
	 * that row.
	 */
	private int _selectedIndex = -1;
	private boolean _isEditOutcome = false;

	private final String BORDER_TITLE = RB.getString("label.outcomevaluedialog.outcomeimplvalue.txt");
	static int idCount = 0;

	/**
	 * The default is replaced in the constructor by the model's column length and is compared with
	 * the encoded byte count, not the character count.
	 */
	private int databaseOutcomeLength = 32;

	/**
	 * Constructor, construct the UI of the dialog for add/edit
	 * @param parent Window instance
	 * @param isEditOutcome boolean value 
	 * @param tblModel
	 * @param selectedIndex int 
	 */
	public OutcomeValueDialog(Window parent, boolean isEditOutcome, OutcomeTableModel tblModel, int selectedIndex) {
		// The parent window must be a Dialog, because it is cast before being passed up.
		super((Dialog) parent);

		_outcomeTextField = new JTextField(15);
		// Limit the length of outcome to databaseOutcomeLength characters.
		databaseOutcomeLength = tblModel.getDatabaseOutcomeColumnLength();
		_outcomeTextField.setDocument(new LimitDocumentText(tblModel.getDatabaseOutcomeColumnLength()));
		_selectedIndex = selectedIndex;
		if (selectedIndex >= 0) {
			// The table model also serves as the combo's model, so it is refreshed before the
			// combo is built on it.
			tblModel.fireTableDataChanged();
			cmbOutcome = new JComboBox<>(tblModel);
			cmbOutcome.setPreferredSize(new Dimension(160, 20));
			cmbOutcome.setEditable(true);
			((JTextField) cmbOutcome.getEditor().getEditorComponent()).setDocument(new ComboxDocument(tblModel.getDatabaseOutcomeColumnLength()));
			cmbOutcome.getEditor().setItem(tblModel.getOutcome(_selectedIndex));
		}
		_isEditOutcome = isEditOutcome;
		// center runs while the size is 260x155 and pack then resizes, so the centring is based on
		// that fixed size, not the packed size.
		updateButtonPanel();
		_layoutWidgets();

		setModal(true);
		setSize(new Dimension(260, 155));
		center(this);
		pack();
	}

	/**
	 * layout the UI in the panel
	 */
	public void _layoutWidgets() {

		JPanel pnlName = new JPanel(new FlowLayout(FlowLayout.LEFT));
		if (_selectedIndex >= 0) {
			pnlName.add(cmbOutcome);
		} else {
			pnlName.add(_outcomeTextField);
		}
		pnlName.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), BORDER_TITLE));
		mainPanel.add(pnlName);

		if (_isEditOutcome) {
			editSetting();
		} else {
			addSetting();
		}
	}

	@Override
	protected List<JButton> getButtons() {
		List<JButton> list = new ArrayList<JButton>();
		list.add(btnOk);
		list.add(btnCancel);
		return list;
	}

	/**
	 * Set the title for Add outcome action
	 * */
	public void addSetting() {
		setTitle(RB.getString("label.outcomevaluedialog.addoutcomeimplvalue.txt"));
	}

	/**
	 * Set the title for edit outcome action
	 * */
	public void editSetting() {
		setTitle(RB.getString("label.outcomevaluedialog.editoutcomeimplvalue.txt"));
	}


	private OutcomeImpl _outcome;

	public OutcomeImpl getOutcome() {
		return _outcome;
	}

	public void setOutcome(OutcomeImpl outcome) {
		_outcome = outcome;
	}

	/**
	 * data exchange process
	 * @see RuleDialog#doDataExchange(boolean)
	 * @param saveToModel
	 */
	@Override
	protected boolean doDataExchange(boolean saveToModel) {
		if (!saveToModel) {
			_outcomeTextField.setText(_outcome.getValue());
			_outcomeTextField.requestFocus();
			_outcomeTextField.selectAll();
		} else {
			String outText = null;
			try {
				String outcomeValue = _outcomeTextField.getText();
				// The limit counts bytes: with a limit of 32, eleven characters that each take 3
				// bytes encode to 33 bytes and are refused.
				byte[] buf = outcomeValue.getBytes(VisualUtilities.getSASJavaEncoging());
				int length = buf.length;
				if (length > databaseOutcomeLength) {
					JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(this), "The outcome byte length exceeds the capacity", "Outcome Length Exceeding", JOptionPane.DEFAULT_OPTION);
			
					// Returning false keeps the dialog's save from going through, and the outcome
					// is left as it was.
					return false;
				}

			} catch (UnsupportedEncodingException e) {
			}

			if (_selectedIndex < 0) {
				outText = _outcomeTextField.getText();

				// Blank text returns true without building a new outcome, so getOutcome() still
				// returns the object that was passed in.
				if (outText.trim().equals("")) {
					return true;
				}

				// In text-field mode the value must be a valid SAS token; in combo mode the same
				// check runs below.
				if (!VisualUtilities.isValidSASToken(outText)) {
					JOptionPane.showMessageDialog(this, RB.getString("message.outcomepanel.validcharacters.txt"));
					_outcomeTextField.setText("");
					_outcomeTextField.requestFocus();
					return false;
				}

			} else {
				try {
					String outcomeValue = cmbOutcome.getEditor().getItem().toString();
					byte[] buf = outcomeValue.getBytes(VisualUtilities.getSASJavaEncoging());
					int length = buf.length;
					if (length > databaseOutcomeLength) {
						JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(this), RB.getString("message.outcomevalue.outcomelengthexceeds.txt"),
								RB.getString("titles.outcomevalue.lengthexceeding.txt"), JOptionPane.DEFAULT_OPTION);
						return false;

					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				outText = cmbOutcome.getEditor().getItem().toString();
				// In combo mode, blank text is rejected along with invalid tokens, unlike
				// text-field mode.
				if (outText.trim().equals("") || !VisualUtilities.isValidSASToken(outText)) {
					JOptionPane.showMessageDialog(this, RB.getString("message.outcomepanel.validcharacters.txt"));
					return false;
				}
			}

			// A new object replaces the one given to setOutcome, so the caller's original outcome
			// is left untouched.
			_outcome = new OutcomeImpl(outText);

		}

		// Returns false after loading and true after a save that passed every check.
		return saveToModel;
	}

	/**
	 * The dialog is centered of the screen
	 * @param dlg the dialog object
	 */
	public void center(JDialog dlg) {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		// Integer centring: on a 1920x1080 screen a 260x155 dialog goes to (830, 462).
		int x = (screenSize.width - dlg.getWidth()) / 2;
		int y = (screenSize.height - dlg.getHeight()) / 2;
		dlg.setLocation(x, y);
	}

	/**
	 * Plain document that limits the number of characters, used as the editor of the combo box.
	 */
	static class ComboxDocument extends PlainDocument {
		private static final long serialVersionUID = -515288891846898558L;
		int limit;

		public ComboxDocument(int limit) {

			this.limit = limit;
		}

		/*
		 * (non-Javadoc)
		 * @see javax.swing.text.Document#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
		 */
		@Override
		public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException {
			System.out.println("insertString insertString insertString " + limit); // debug
			// An insert is accepted whole or refused whole: with a limit of 32 and 30 characters
			// present, pasting 3 characters is refused with a beep, not cut short.
			if (getLength() + str.length() <= limit) {
				super.insertString(offset, str, attributes);
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}

		public void removeUpdate(DocumentEvent e) {
		}

		public void changedUpdate(DocumentEvent e) {
		}

	}

}
