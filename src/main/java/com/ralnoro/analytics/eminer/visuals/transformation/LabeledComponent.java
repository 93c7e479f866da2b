package com.ralnoro.analytics.eminer.visuals.transformation;

import com.ralnoro.swing.visuals.util.LayoutConstants;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.visuals.AutoSizingGridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * LabeledComponent is a component which contains a label and a component which is labeled.
 */
public class LabeledComponent extends JComponent implements LayoutConstants, SwingConstants {

	/**
	 * Holds a label and one child component, laid out side by side or stacked.
	 */
	private JLabel _label;

	private JComponent _component;

	private int _orientation;

	/**
	 * Creates a labeled component whose orientation is HORIZONTAL.
	 */
	public LabeledComponent() {
		this(null, null, HORIZONTAL);
	}

	/**
	 * Creates a labeled component for the specified orientation.
	 * 
	 * @param label the text for the label.
	 * @param orientation either VERTICAL or HORIZONTAL
	 */
	public LabeledComponent(String label, int orientation) {
		this(label, null, orientation);
	}

	/**
	 * Creates a labeled component for the specified component and orientation.
	 * 
	 * @param label the text for the label.
	 * @param component the child component that is labeled.
	 * @param orientation either VERTICAL or HORIZONTAL
	 */
	public LabeledComponent(String label, JComponent component, int orientation) {
		// Orientation is set first because createGUI builds its layout from it.
		this.setOrientation(orientation);
		if (component == null) {
			// A missing child is replaced with an empty panel, so getComponent never returns null
			// after construction.
			component = new JPanel();
		}

		createGUI(label, component);
	}

	/**
	 * Creates the labeled component and adds the label and the child component.
	 */
	protected void createGUI(String label, JComponent component) {
		this.setLayout(createLayout());
		_component = component;
		initLabel();

		if( _component != null) {
			_label.setLabelFor( _component );
		}
        Util.configureMnemonicForLabel(_label , label);
        this.add( getLabel() );
		// Text areas are wrapped in a scroll pane so long text scrolls instead of growing the
		// layout.
		if (_component instanceof JTextArea) {
			this.add( new JScrollPane( _component ) );
		} else {
			this.add( _component );
		}
	}

    /**
	 * @return the layout for this component that lays out a label and a component.
	 */
	private AutoSizingGridLayout createLayout() {
		AutoSizingGridLayout asgl;

		if (_orientation == HORIZONTAL) {
			// Horizontal: one row, label then component, with column 2 taking any extra width.
			asgl = new AutoSizingGridLayout( 1, 0, 5, 5, true, false, true );
			asgl.setRemainderColumn( 2 );
		} else {// VERTICAL
			asgl = new AutoSizingGridLayout( 2, 1, 5, 5, true, false, true );
		}

		asgl.setDefaultCellGravity( 5 );
		return asgl;
	}

	/**
	 * Creates the label and initializes it.
	 */
	protected void initLabel() {
		_label = new JLabel();
		_label.setVerticalAlignment( SwingConstants.TOP );
		_label.setLabelFor( getComponent() );
	}

	protected JLabel createLabel() {
		return new JLabel();
	}

	/**
	 * Gets the label of this component, which never is null.
	 * 
	 * @see #getComponent()
	 */
	public final JLabel getLabel() {
		if (_label == null) {
			_label = createLabel();
		}
		return _label;
	}

	/**
	 * @return the child component that is labeled.
	 */
	public final JComponent getComponent() {
		return _component;
	}

	/**
	 * @return HORIZONTAL or VERTICAL.
	 */
	public final int getOrientation() {
		return _orientation;
	}

	/**
	 * Sets the orientation of this component to be VERTICAL or HORIZONTAL.
	 */
	public void setOrientation(int newValue) {
		// Returning early for an unchanged value also skips the range check, so calling again with
		// the current value never throws.
		if (this.getOrientation() == newValue) {
			return;
		}

		if (newValue != HORIZONTAL && newValue != VERTICAL) {
			throw new IllegalArgumentException( "Orientation must be either HORIZONTAL or VERTICAL." );
		}

		_orientation = newValue;
		// Replacing the layout while children are present needs revalidate so they are laid out
		// again.
		this.setLayout( createLayout() );

		this.revalidate();
	}

}
