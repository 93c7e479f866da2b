package com.ralnoro.analytics.spkviewer.visuals.common;

import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * The base of the viewer's modal dialogs: a main panel that subclasses fill in layoutWidgets, and
 * a row of buttons below it (OK, Cancel, Apply, Help; a subclass picks them in getButtons).
 * init builds the dialog and loads the values into it (doDataExchange(false)); OK saves them back
 * (doDataExchange(true)) and closes with status OK; Cancel, Escape and the close box close with
 * status CANCEL; F1 asks for help.
 */
public class CommonDialog extends JDialog implements KeyListener, FocusListener
{
	private static final long serialVersionUID = 1L;

	/** The status after OK. */
	public static final int OK = 1;
	/** The status after Cancel or close. */
	public static final int CANCEL = -1;
	/** The status while the dialog is open. */
	public static final int NONE = 0;

	protected JPanel mainPanel;
	protected JPanel buttonPanel;

	protected JButton btnOk;
	protected JButton btnCancel;
	protected JButton btnApply;
	protected JButton btnHelp;

	/** True once term has run, so that it runs only once. */
	protected boolean m_termRan = false;

	/** The one listener of the dialog's buttons. */
	protected DialogActionListener m_actionListener = new DialogActionListener();

	/** Whether the buttons of the button row are given one size (the widest one's). */
	protected boolean isEqualSizeButton = true;

	/** OK after onOK, CANCEL after a cancel or close, NONE while open; getStatus returns it. */
	protected int m_status = NONE;

	/** The value the dialog edits; getValue returns it. */
	protected Object value;

	private WindowListener m_windowListener;

	private boolean _initialized = false;

	public CommonDialog()
	{
		super();
		createPanels();
	}

	public CommonDialog(Frame parent)
	{
		super(parent);
		createPanels();
	}

	public CommonDialog(Dialog parent)
	{
		super(parent);
		createPanels();
	}

	public CommonDialog(Window parent)
	{
		super(parent);
		createPanels();
	}

	/**
	 * Builds the contents of a dialog that fills them when it is created (rather than in
	 * layoutWidgets); such a dialog overrides it and calls it from its constructors, once the
	 * main panel and the buttons exist. Nothing here.
	 */
	protected void setup()
	{
	}

	/** Builds the buttons, the main panel and the button row. */
	private void createPanels()
	{
		// Because the dialog is modal, setVisible(true) returns only after term hides it; the
		// caller reads getStatus then.
		setModal(true);
		// The close box does not hide the dialog itself. windowClosing goes through onCancel, so
		// the status is CANCEL and term runs.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		btnOk = new JButton();
		// OK and Cancel get no mnemonic, since Enter and Escape press them.
		VisualUtilities.setup(btnOk, "OK");
		btnCancel = new JButton();
		VisualUtilities.setup(btnCancel, "Cancel");
		btnApply = new JButton();
		VisualUtilities.setup(btnApply, "&Apply");
		btnHelp = new JButton();
		VisualUtilities.setup(btnHelp, "&Help");
		m_windowListener = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				onCancel();
			}
		};
		addWindowListener(m_windowListener);

		Container content = getContentPane();
		content.setLayout(new BorderLayout());
		mainPanel = new JPanel();
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(mainPanel, BorderLayout.CENTER);
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		content.add(buttonPanel, BorderLayout.SOUTH);
		// This runs inside the constructor, before a subclass's fields are set. An overridden
		// getButtons that returns buttons from such fields gets nulls here, and they are skipped.
		updateButtonPanel();
	}

	/** The listener that handles the window's close box. */
	protected WindowListener getM_windowListener()
	{
		return m_windowListener;
	}

	/**
	 * Builds the dialog, loads its values and sizes it. Returns false when the values could not
	 * be loaded; the caller then calls initExit instead of showing the dialog.
	 */
	public boolean init()
	{
		// The widgets are laid out only once. A second init only loads the values again.
		if (!_initialized) {
			layoutWidgets();
			// Key listeners are added after the layout so that they reach every widget
			// layoutWidgets made.
			addKeyListeners(mainPanel, this);
			_initialized = true;
		}
		// When the load fails, the dialog is neither sized nor centered.
		boolean ok = doDataExchange(false);
		if (ok) {
			// postinit runs before pack, so widgets it changes are counted in the size.
			postinit();
			Dimension size = getDefaultSize();
			if (size != null)
				setSize(size);
			else
				pack();
			centerDialog();
		}
		return ok;
	}

	/** Called after a successful load, before the dialog is sized; nothing by default. */
	protected void postinit()
	{
	}

	/** Whether init has built the dialog. */
	public boolean isInitialized()
	{
		return _initialized;
	}

	/** Releases a dialog whose init failed. */
	public void initExit()
	{
		m_status = CANCEL;
		term();
	}

	/**
	 * Fills the main panel (built, with the button row below it, when the dialog is created).
	 * Subclasses call this first and then fill mainPanel.
	 */
	protected void layoutWidgets()
	{
		addKeyListeners(mainPanel, this);
	}

	/** Lays the button row out again from getButtons; called when the dialog is created. */
	protected void updateButtonPanel()
	{
		layoutButtonPanel();
	}

	/**
	 * Puts the buttons of getButtons in the button row, all as wide as the widest one unless
	 * isEqualSizeButton is false.
	 */
	protected void layoutButtonPanel()
	{
		if (buttonPanel == null)
			return;
		buttonPanel.removeAll();
		List<JButton> buttons = getButtons();
		if (buttons != null) {
			int width = 0;
			for (JButton b : buttons) {
				if (b != null) {
					// The fixed size from an earlier layout is cleared so that the width comes
					// from the button's text.
					b.setPreferredSize(null);
					width = Math.max(width, b.getPreferredSize().width);
				}
			}
			for (JButton b : buttons) {
				if (b == null)
					continue;
				// Removing before adding keeps a single registration when the row is laid out
				// again.
				b.removeActionListener(m_actionListener);
				b.addActionListener(m_actionListener);
				b.removeFocusListener(this);
				b.addFocusListener(this);
				b.removeKeyListener(this);
				b.addKeyListener(this);
				// For example, OK at 60, Cancel at 80 and Help at 70 pixels all become 80 wide,
				// each keeping its own height.
				if (isEqualSizeButton)
					b.setPreferredSize(new Dimension(width, b.getPreferredSize().height));
				buttonPanel.add(b);
			}
		}
		JButton def = getDefaultButton();
		if (def != null)
			getRootPane().setDefaultButton(def);
		buttonPanel.revalidate();
		buttonPanel.repaint();
	}

	/** The buttons of the dialog: OK, Cancel and Help by default. */
	protected List<JButton> getButtons()
	{
		List<JButton> list = new ArrayList<JButton>();
		list.add(btnOk);
		list.add(btnCancel);
		list.add(btnHelp);
		return list;
	}

	/** The button pressed by Enter; OK by default. */
	protected JButton getDefaultButton()
	{
		return btnOk;
	}

	public JButton getOKButton()
	{
		return btnOk;
	}

	public JButton getCancelButton()
	{
		return btnCancel;
	}

	/** Sets whether the buttons of the button row are given one size. */
	public void setEqualSizeButton(boolean equalSize)
	{
		isEqualSizeButton = equalSize;
	}

	/** The size init gives the dialog, or null to fit it to its contents. */
	protected Dimension getDefaultSize()
	{
		return null;
	}

	/** The size of a dialog that shows large contents (a program, a table). */
	public Dimension getDefaultLargeSize()
	{
		return new Dimension(800, 600);
	}

	/**
	 * Moves the values between the dialog and its model: into the dialog when saveToModel is
	 * false, back to the model when true. Returns false when the values are not valid.
	 */
	protected boolean doDataExchange(boolean saveToModel)
	{
		return true;
	}

	/** Saves the values and closes the dialog with status OK, if the values are valid. */
	protected void onOK()
	{
		// Invalid values keep the dialog open, with status NONE.
		if (doDataExchange(true)) {
			m_status = OK;
			term();
		}
	}

	/** Closes the dialog with status CANCEL. */
	protected void onCancel()
	{
		m_status = CANCEL;
		term();
	}

	/** Saves the values and keeps the dialog open. */
	protected void onApply()
	{
		// The result is ignored, and the dialog stays open either way.
		doDataExchange(true);
	}

	/** Shows help for the dialog; nothing by default. */
	protected void onHelp()
	{
	}

	/** The help file of the dialog, or null. */
	protected String getHelpFile()
	{
		return null;
	}

	/** The help topic of the dialog: its help file by default. */
	protected String getHelpFileBookmark()
	{
		return getHelpFile();
	}

	/** The value the dialog edits. */
	public Object getValue()
	{
		return value;
	}

	/** Sets the value the dialog edits, before it is shown. */
	public void setValue(Object value)
	{
		this.value = value;
	}

	/** OK after onOK, CANCEL after a cancel or close, NONE while open. */
	public int getStatus()
	{
		return m_status;
	}

	/** Closes and releases the dialog. */
	public void term()
	{
		// term runs once only, even when both OK and a close or Escape reach it.
		if (m_termRan)
			return;
		m_termRan = true;
		removeWindowListeners();
		removeFocusListeners();
		// The listener is switched off rather than removed from each button, so clicks that arrive
		// later do nothing.
		m_actionListener.dispose();
		if (mainPanel != null)
			removeKeyListeners(mainPanel, this);
		// Hiding the dialog ends the modal setVisible(true) call.
		setVisible(false);
		dispose();
	}

	protected void removeWindowListeners()
	{
		removeWindowListener(m_windowListener);
	}

	protected void removeFocusListeners()
	{
		btnOk.removeFocusListener(this);
		btnCancel.removeFocusListener(this);
		btnApply.removeFocusListener(this);
		btnHelp.removeFocusListener(this);
	}

	/** Centers the dialog over its owner. */
	protected void centerDialog()
	{
		VisualUtilities.center(this);
	}

	protected void center()
	{
		centerDialog();
	}

	/** Adds the key listener to the component and every component it holds. */
	protected static void addKeyListeners(Component c, KeyListener l)
	{
		if (c == null || l == null)
			return;
		// Removing first keeps one registration per component, even though both layoutWidgets and
		// init call this.
		c.removeKeyListener(l);
		c.addKeyListener(l);
		if (c instanceof Container) {
			// Only the children present now get the listener. Widgets added later do not.
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++)
				addKeyListeners(children[i], l);
		}
	}

	/** Removes the key listener from the component and every component it holds. */
	protected static void removeKeyListeners(Component c, KeyListener l)
	{
		if (c == null)
			return;
		c.removeKeyListener(l);
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++)
				removeKeyListeners(children[i], l);
		}
	}

	/** Escape cancels; F1 or Help asks for help. */
	public void keyPressed(KeyEvent e)
	{
		// Key events reach only the listeners of the focused component, which is why this listener
		// is on every widget.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			onCancel();
		else if (e.getKeyCode() == KeyEvent.VK_F1 || e.getKeyCode() == KeyEvent.VK_HELP)
			onHelp();
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}

	public void focusGained(FocusEvent e)
	{
		// the focused button becomes the one Enter presses
		if (e.getSource() instanceof JButton && getRootPane() != null)
			getRootPane().setDefaultButton((JButton) e.getSource());
	}

	public void focusLost(FocusEvent e)
	{
		// When a button loses focus, Enter goes back to the default button.
		JButton def = getDefaultButton();
		if (def != null && getRootPane() != null)
			getRootPane().setDefaultButton(def);
	}

	/**
	 * The listener of the dialog's buttons. After dispose it does nothing, which stands in for
	 * removing it from every button.
	 */
	protected class DialogActionListener implements ActionListener
	{
		private boolean _disposed = false;

		public void actionPerformed(ActionEvent e)
		{
			// After term, a click does nothing.
			if (_disposed)
				return;
			Object source = e.getSource();
			if (source == btnOk)
				onOK();
			else if (source == btnCancel)
				onCancel();
			else if (source == btnApply)
				onApply();
			else if (source == btnHelp)
				onHelp();
		}

		public void dispose()
		{
			_disposed = true;
		}
	}
}
