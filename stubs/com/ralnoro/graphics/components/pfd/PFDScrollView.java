// Stand-in for the platform's diagram scroll view: a scroll pane around a diagram view that follows its size, scale and moves.
package com.ralnoro.graphics.components.pfd;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;

public class PFDScrollView extends JScrollPane implements PFDViewListener, PFDModelListener, PropertyChangeListener {

	private final PFDView view;

	public PFDScrollView(PFDView view) {
		super(view);
		this.view = view;
		getVerticalScrollBar().setUnitIncrement(16);
		getHorizontalScrollBar().setUnitIncrement(16);
		view.addPFDViewListener(this);
		view.addPropertyChangeListener(this);
		if (view.getModel() != null)
			view.getModel().addPFDModelListener(this);
	}

	public PFDView getView() {
		return view;
	}

	private void refresh() {
		view.revalidate();
		revalidate();
		repaint();
	}

	public void viewChanged(PFDViewEvent e) {
		refresh();
	}

	public void modelChanged(PFDModelEvent e) {
		refresh();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		refresh();
	}
}
