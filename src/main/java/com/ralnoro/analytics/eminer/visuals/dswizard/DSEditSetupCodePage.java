/*
 * The page lets the user view and edit the setup code that the DSWizard holds as work in progress.
 * showPage loads the wizard's current setup code into the editor. hidePage writes the edited text
 * back, and it keeps the user on the page if the wizard returns false or throws.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;

public class DSEditSetupCodePage extends BaseWizardPage {
	public DSEditSetupCodePage(Wizard wizard) {
		super(wizard);
		this.initialize();
	}

	public DSEditSetupCodePage(Wizard wizard, String Name) {
		super(wizard, Name);
		this.initialize();
	}

	private javax.swing.JTextArea txtLabel;
	private com.ralnoro.analytics.eminer.visuals.common.dms.ProgramEditor txtCode;

	public String getStatusImage() {
		return "com/ralnoro/analytics/eminer/visuals/images/EditCodePage.gif";
	}

	@Override
	public void showPage(int direction) {
		// The text is reloaded only when bit value 1 is set in direction; otherwise the editor
		// keeps its earlier content.
		if ((direction & 1) == 0)
			return;
		try {
			String codeline = ((DSWizard) this.wizard).readSetupCodeWIP();
			this.txtCode.setText(codeline);
		} catch (Throwable e) {
			ExceptionHandler.handle(e, this);
		}
	}

	public boolean hidePage(int direction) {
		// When bit value 2 is clear, the page is left without writing the edit back.
		if ((direction & 2) == 0)
			return true;

		DSWizard dswiz = (DSWizard) this.wizard;

		try {
			boolean b = dswiz.setSetupCodeWIP(this.txtCode.getText());
			if (b)
				return true;

			// A false result shows a message and returns false, so the user stays on this page.
			ExceptionHandler.handle(RB
					.getString("error.couldnotreadtable.txt"), this);
			return false;
		} catch (Throwable t) {
			ExceptionHandler.handle(t, this);
			return false;
		}
	}

	private void initialize() {

		this.setLayout(new java.awt.BorderLayout());

		txtLabel = new javax.swing.JTextArea();
		this.txtLabel.setText(RB.getString("editcode.msg.txt"));
		// Disabling the area stops edits to the instructions; the panel background and the black
		// disabled text let it read like a label.
		this.txtLabel.setEnabled(false);
		this.txtLabel.setLineWrap(true);
		this.txtLabel.setWrapStyleWord(true);
		this.txtLabel.setBackground(this.getBackground());
		this.txtLabel.setDisabledTextColor(java.awt.Color.black);

		this.txtCode = new com.ralnoro.analytics.eminer.visuals.common.dms.ProgramEditor(
				this.wizard);
		this.add(this.txtLabel, BorderLayout.NORTH);
		this.add(this.txtCode, BorderLayout.CENTER);
	}

}
