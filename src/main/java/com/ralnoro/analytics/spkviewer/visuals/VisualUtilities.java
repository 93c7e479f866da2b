package com.ralnoro.analytics.spkviewer.visuals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * Small helpers of the viewer's windows: placing and sizing windows from a geometry string,
 * button texts with mnemonics, busy cursors, locale-independent case changes and the reading of
 * Date values.
 */
public class VisualUtilities
{
	/** The mnemonic marker of a label text: "&amp;File" shows "File" with F as mnemonic. */
	public static final char MNEMONIC_MARKER = '&';

	/** Dates count days, and datetimes seconds, from 1 January 1960. */
	private static final long SAS_EPOCH_MILLIS;
	static {
		// The epoch is taken in GMT with every field cleared, matching the GMT parsers below, so
		// that the zone offset cancels out.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		c.clear();
		c.set(1960, Calendar.JANUARY, 1);
		SAS_EPOCH_MILLIS = c.getTimeInMillis();
	}

	private VisualUtilities()
	{
	}

	public static boolean isNullOrEmptyString(String s)
	{
		// A string of only whitespace counts as empty.
		return s == null || s.trim().length() == 0;
	}

	/** Upper case that does not depend on the default locale (no Turkish dotless i). */
	public static String toLocaleSpecificUpperCase(String s)
	{
		return s == null ? null : s.toUpperCase(Locale.ENGLISH);
	}

	public static String toLocaleSpecificLowerCase(String s)
	{
		return s == null ? null : s.toLowerCase(Locale.ENGLISH);
	}

	/** Centers the window over its owner, or over the screen when it has none. */
	public static void center(Window window)
	{
		if (window == null)
			return;
		Dimension size = window.getSize();
		Rectangle bounds;
		Window owner = window.getOwner();
		if (owner != null && owner.isShowing())
			bounds = owner.getBounds();
		else
			bounds = screenBounds();
		int x = bounds.x + (bounds.width - size.width) / 2;
		int y = bounds.y + (bounds.height - size.height) / 2;
		// The left and top edges are kept at 0 or more when the window is larger than the area it
		// is centered over.
		window.setLocation(Math.max(0, x), Math.max(0, y));
	}

	/** Sets the text of a button or menu item; an '&amp;' in the text marks its mnemonic. */
	public static void setup(AbstractButton button, String text)
	{
		if (button == null || text == null)
			return;
		int index = text.indexOf(MNEMONIC_MARKER);
		// Only the first '&' counts. A '&' at the end has no character to mark, so the text is
		// shown as it is.
		if (index >= 0 && index < text.length() - 1) {
			String shown = text.substring(0, index) + text.substring(index + 1);
			button.setText(shown);
			// After the '&' is removed, the marked character sits at index in the shown text. For
			// example, "Save &As" shows "Save As" with mnemonic 'A' at index 5.
			button.setMnemonic(Character.toUpperCase(shown.charAt(index)));
			button.setDisplayedMnemonicIndex(index);
		} else {
			button.setText(text);
		}
	}

	/** Sets the text of a label; an '&amp;' in the text marks its mnemonic. */
	public static void setup(JLabel label, String text)
	{
		if (label == null || text == null)
			return;
		int index = text.indexOf(MNEMONIC_MARKER);
		if (index >= 0 && index < text.length() - 1) {
			String shown = text.substring(0, index) + text.substring(index + 1);
			label.setText(shown);
			label.setDisplayedMnemonic(Character.toUpperCase(shown.charAt(index)));
			label.setDisplayedMnemonicIndex(index);
		} else {
			label.setText(text);
		}
	}

	/** Shows (or clears) the wait cursor over the window that holds the component. */
	public static void setBusyCursor(Component c, boolean busy)
	{
		if (c == null)
			return;
		// The cursor goes on the whole window when there is one, otherwise on the component
		// itself.
		Window w = (c instanceof Window) ? (Window) c : SwingUtilities.getWindowAncestor(c);
		Component target = (w != null) ? w : c;
		Cursor cursor = busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor();
		target.setCursor(cursor);
		if (target instanceof RootPaneContainer) {
			// The visible glass pane covers the child components, whose own cursors would
			// otherwise show over the wait cursor.
			Component glass = ((RootPaneContainer) target).getGlassPane();
			glass.setCursor(cursor);
			glass.setVisible(busy);
		}
	}

	/**
	 * Sizes and places the window from a geometry string "WxH+X+Y" (or with '-' before X or Y).
	 * Sizes up to 1 are fractions of the screen; a position of -1 centers the window on that
	 * axis. For example "0.75x0.75-1-1" gives three quarters of the screen, centered.
	 */
	public static void setGeometry(Window w, String geometry)
	{
		if (w == null || isNullOrEmptyString(geometry))
			return;
		Rectangle screen = screenBounds();
		double[] v = parseGeometry(geometry);
		if (v == null)
			return;
		// A size of 1 or less is a fraction of the screen: 0.75 on a 1024-wide screen gives 768.
		// "1" means the whole screen, not 1 pixel.
		int width = (int) (v[0] <= 1 ? v[0] * screen.width : v[0]);
		int height = (int) (v[1] <= 1 ? v[1] * screen.height : v[1]);
		// Each size is kept between 50 and the screen's size.
		width = Math.min(Math.max(width, 50), screen.width);
		height = Math.min(Math.max(height, 50), screen.height);
		// Only exactly -1 centers. Any other negative position is clamped to 0 below.
		int x = (v[2] == -1) ? screen.x + (screen.width - width) / 2 : (int) v[2];
		int y = (v[3] == -1) ? screen.y + (screen.height - height) / 2 : (int) v[3];
		w.setBounds(Math.max(0, x), Math.max(0, y), width, height);
	}

	/** The geometry string of the window's present size and place, as read by setGeometry. */
	public static String getGeometry(Window w)
	{
		if (w == null)
			return null;
		Rectangle r = w.getBounds();
		return r.width + "x" + r.height + "+" + r.x + "+" + r.y;
	}

	/** Returns {width, height, x, y}; x and y are -1 when not given, or null for a bad string. */
	private static double[] parseGeometry(String geometry)
	{
		try {
			String g = geometry.trim();
			// Lower-casing lets "800X600" parse the same as "800x600".
			int xIndex = g.toLowerCase(Locale.ENGLISH).indexOf('x');
			if (xIndex < 0)
				return null;
			double width = Double.parseDouble(g.substring(0, xIndex));
			String rest = g.substring(xIndex + 1);
			int signIndex = -1;
			// The search starts at 1 so that a sign opening the height stays part of the number.
			// "800x600+10-20" gives height 600 and position "+10-20".
			for (int i = 1; i < rest.length(); i++) {
				char ch = rest.charAt(i);
				if (ch == '+' || ch == '-') {
					signIndex = i;
					break;
				}
			}
			double height;
			// A position that is not given stays -1, and setGeometry centers on that axis.
			double x = -1, y = -1;
			if (signIndex < 0) {
				height = Double.parseDouble(rest);
			} else {
				height = Double.parseDouble(rest.substring(0, signIndex));
				String pos = rest.substring(signIndex);
				int second = -1;
				// For "+10-20" the second sign is at 3, giving x = 10 and y = -20.
				for (int i = 1; i < pos.length(); i++) {
					char ch = pos.charAt(i);
					if (ch == '+' || ch == '-') {
						second = i;
						break;
					}
				}
				if (second < 0) {
					x = parseOffset(pos);
				} else {
					x = parseOffset(pos.substring(0, second));
					y = parseOffset(pos.substring(second));
				}
			}
			return new double[] { width, height, x, y };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static double parseOffset(String s)
	{
		if (s.startsWith("+"))
			return Double.parseDouble(s.substring(1));
		return Double.parseDouble(s);
	}

	private static Rectangle screenBounds()
	{
		if (GraphicsEnvironment.isHeadless())
			return new Rectangle(0, 0, 1024, 768);
		// The maximum window bounds leave out areas the desktop reserves, such as a task bar.
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
	}

	/** Removes every focus, key and mouse listener from the component and the ones it holds. */
	public static void removeFocusKeyMouseListeners(Component c)
	{
		if (c == null)
			return;
		FocusListener[] fls = c.getFocusListeners();
		for (int i = 0; i < fls.length; i++)
			c.removeFocusListener(fls[i]);
		KeyListener[] kls = c.getKeyListeners();
		for (int i = 0; i < kls.length; i++)
			c.removeKeyListener(kls[i]);
		MouseListener[] mls = c.getMouseListeners();
		for (int i = 0; i < mls.length; i++)
			c.removeMouseListener(mls[i]);
		// This removes every listener, including those installed by the look and feel, and repeats
		// for each child.
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++)
				removeFocusKeyMouseListeners(children[i]);
		}
	}

	/**
	 * Reads a formatted date, time or datetime value back into its number: days since
	 * 1 January 1960 for dates, seconds since then for datetimes, seconds since midnight for
	 * times. A plain number is taken as it is.
	 *
	 * @param text the formatted value, for example "01JAN2010" or "01JAN2010:10:30:00"
	 * @param format the format name, for example "DATE9." or "DATETIME20."
	 */
	public static Double getDoubleValue(String text, String format) throws ParseException
	{
		if (text == null)
			throw new ParseException("null", 0);
		String value = text.trim();
		try {
			// A plain number, for example "18263", is returned as it is whatever the format.
			return Double.valueOf(value);
		} catch (NumberFormatException e) {
			// formatted value: read below
		}
		String fmt = format == null ? "" : format.toUpperCase(Locale.ENGLISH);
		// A colon past position 4 counts as a datetime even when the format does not say so. In
		// "01JAN2010:10:30:00" the colon is at 9, while a time such as "10:30" has it at 2.
		boolean datetime = fmt.startsWith("DATETIME") || fmt.startsWith("DATEAMPM") || value.indexOf(':') > 4;
		boolean time = !datetime && (fmt.startsWith("TIME") || fmt.startsWith("HHMM"));
		if (time) {
			String[] parts = value.split(":");
			double seconds = 0;
			for (int i = 0; i < parts.length; i++)
				seconds = seconds * 60 + Double.parseDouble(parts[i].trim());
			for (int i = parts.length; i < 3; i++)
				seconds *= 60;
			return Double.valueOf(seconds);
		}
		String[] patterns = datetime
			? new String[] { "ddMMMyy:HH:mm:ss", "ddMMMyyyy:HH:mm:ss", "ddMMMyy:HH:mm", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss" }
			: new String[] { "ddMMMyy", "ddMMMyyyy", "yyyy-MM-dd", "MM/dd/yy", "dd.MM.yy", "MMMyy", "yyyy" };
		for (int i = 0; i < patterns.length; i++) {
			// A new formatter is made for each pattern. Non-lenient parsing rejects values such as
			// "32JAN2010".
			SimpleDateFormat df = new SimpleDateFormat(patterns[i], Locale.ENGLISH);
			df.setLenient(false);
			df.setTimeZone(TimeZone.getTimeZone("GMT"));
			try {
				Date d = df.parse(value);
				// The patterns are tried in order, and the first that parses wins.
				double millis = d.getTime() - SAS_EPOCH_MILLIS;
				if (datetime)
					return Double.valueOf(millis / 1000d);
				// floor counts days before 1960 as negative: "01JAN1960" is 0, "02JAN1960" is 1,
				// and "31DEC1959" is -1. As a datetime, "01JAN1960:00:01:00" is 60.
				return Double.valueOf(Math.floor(millis / 86400000d));
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		// Reached when no pattern matches.
		throw new ParseException(value, 0);
	}
}
