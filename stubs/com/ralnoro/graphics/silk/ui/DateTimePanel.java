// Stand-in for the platform's date/time chooser: a spinner over platform date/time values shown through a named format.
package com.ralnoro.graphics.silk.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

public class DateTimePanel extends JPanel {

	/** milliseconds from 1960-01-01 to 1970-01-01 */
	private static final long EPOCH_OFFSET_MS = 3653L * 24 * 60 * 60 * 1000;

	private final SpinnerDateModel spinnerModel = new SpinnerDateModel();
	private final JSpinner spinner = new JSpinner(spinnerModel);
	private SASFormat format;

	public DateTimePanel() {
		super(new BorderLayout());
		add(spinner, BorderLayout.CENTER);
		spinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				fireAction();
			}
		});
	}

	public void setFormat(SASFormat format) {
		this.format = format;
	}

	private boolean isDate() {
		return format != null && format.isDateFormat();
	}

	/** Sets the platform value (days for date formats, seconds otherwise). */
	public void setValue(double value) {
		long ms = isDate() ? SASDateTimeFormat.SASDateToJavaDate(value) : SASDateTimeFormat.SASDateTimeToJavaDate(value);
		spinnerModel.setValue(new Date(ms));
	}

	/** The platform value chosen. */
	public double getValue() {
		long ms = ((Date) spinnerModel.getValue()).getTime() + EPOCH_OFFSET_MS;
		return isDate() ? Math.floor(ms / 86400000d) : ms / 1000d;
	}

	/** The chosen value as the format shows it. */
	public String getFormattedValue() {
		double v = getValue();
		return format != null ? format.format(v).trim() : String.valueOf(v);
	}

	public void addActionListener(ActionListener l) {
		listenerList.add(ActionListener.class, l);
	}

	public void removeActionListener(ActionListener l) {
		listenerList.remove(ActionListener.class, l);
	}

	private void fireAction() {
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "valueChanged");
		for (ActionListener l : listenerList.getListeners(ActionListener.class))
			l.actionPerformed(e);
	}
}
