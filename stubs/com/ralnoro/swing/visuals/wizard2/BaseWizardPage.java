// Stand-in for the platform's base wizard page: a panel that belongs to one wizard and answers its show/hide calls.
package com.ralnoro.swing.visuals.wizard2;

import java.awt.Component;

import javax.swing.JPanel;

import com.ralnoro.swing.visuals.wizard.WizardPageInterface;

public class BaseWizardPage extends JPanel implements WizardPageInterface {

	/** the wizard this page belongs to */
	protected Wizard wizard;
	private String pageTitle;

	public BaseWizardPage(Wizard wizard) {
		this(wizard, null);
	}

	public BaseWizardPage(Wizard wizard, String name) {
		this.wizard = wizard;
		this.pageTitle = name;
	}

	public void showPage(int direction) {
	}

	public boolean hidePage(int direction) {
		return true;
	}

	public String getStatusImage() {
		return null;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public Component getPageComponent() {
		return this;
	}


	/** Releases the page's components when the wizard closes; subclasses release their own and call this. */
	public void cleanup() {
		removeAll();
	}
}
