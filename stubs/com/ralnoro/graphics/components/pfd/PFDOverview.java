// Stand-in for the platform's diagram overview: a small view that shows the whole diagram of a main view scaled to fit.
package com.ralnoro.graphics.components.pfd;

import java.awt.Dimension;

public class PFDOverview extends PFDView {

	private final PFDView main;

	public PFDOverview(PFDView main) {
		this.main = main;
		setModel(main.getModel());
		setScaleToFit(true);
		setMouseEnabled(false);
		setKeyboardEnabled(false);
		setPopupMenuEnabled(false);
		setPreferredSize(new Dimension(160, 120));
	}

	public PFDView getMainView() {
		return main;
	}
}
