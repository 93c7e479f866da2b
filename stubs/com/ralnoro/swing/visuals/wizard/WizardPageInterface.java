// Stand-in for the platform's wizard page contract: what a wizard asks of each page it steps through.
package com.ralnoro.swing.visuals.wizard;

import java.awt.Component;

public interface WizardPageInterface {

	/** set in the flags passed to showPage the first time the page is shown */
	int FIRST_TIME = 1;
	/** the wizard moves forward (Next) */
	int FORWARD = 2;
	/** the wizard moves back (Back) */
	int BACKWARD = 4;

	/** Called when the page becomes the current page; flags is a mix of FIRST_TIME, FORWARD, BACKWARD. */
	void showPage(int direction);

	/** Called before the page is left; returning false keeps the wizard on this page. */
	boolean hidePage(int direction);

	/** Resource path of the image shown beside the page, or null. */
	String getStatusImage();

	/** Title of the page. */
	String getPageTitle();

	/** The component that shows the page. */
	Component getPageComponent();
}
