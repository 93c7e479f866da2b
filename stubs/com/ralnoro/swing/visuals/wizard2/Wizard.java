// Stand-in for the platform's wizard: a panel that creates named pages on demand and steps through them along a path.
package com.ralnoro.swing.visuals.wizard2;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import com.ralnoro.swing.visuals.ImageView;
import com.ralnoro.swing.visuals.wizard.WizardPageInterface;

public abstract class Wizard extends JPanel implements PropertyChangeListener {

	public static final int FINISH = 1;
	public static final int CANCEL = -1;

	/** button style: one button that reads Next and turns into Finish on the last page of the path */
	public static final int NEXT_FINISH_BUTTON = 1;

	protected ButtonNavigationPanel buttonPanel;
	protected ImageView imageView;
	protected String currentImageSource = "";
	/** holds the pages, one card per page name */
	protected JPanel deck;

	private final String title;
	private final int style;
	private final JPanel statusImagePanel = new JPanel(new BorderLayout());
	private final List<String> pageNames = new ArrayList<String>();
	private final Map<String, WizardPageInterface> pages = new HashMap<String, WizardPageInterface>();
	private List<String> path;
	private int current = -1;
	private String currentName;
	private boolean closeWindowOnCancel = true;
	private boolean promptOnClose = true;

	public Wizard(String title, int style) {
		super(new BorderLayout());
		this.title = title;
		this.style = style;
		deck = new JPanel(new CardLayout());
		deck.addPropertyChangeListener(this);
		buttonPanel = new ButtonNavigationPanel(this);
		imageView = createWizardImageView();
		statusImagePanel.add(imageView, BorderLayout.NORTH);
		add(statusImagePanel, BorderLayout.WEST);
		add(deck, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	/** Creates the page registered under the given name. */
	public abstract WizardPageInterface createNamedPage(String pageName);

	protected ImageView createWizardImageView() {
		return new ImageView();
	}

	public String getTitle() {
		return title;
	}

	public int getButtonStyle() {
		return style;
	}

	public ButtonNavigationPanel getButtonPanel() {
		return buttonPanel;
	}

	protected JPanel getStatusImagePanel() {
		return statusImagePanel;
	}

	public void setCloseWindowOnCancel(boolean b) {
		closeWindowOnCancel = b;
	}

	public void setPromptOnClose(boolean b) {
		promptOnClose = b;
	}

	/** Registers a page name; until setPath is called the path is the pages in the order added. */
	public void addPage(String name) {
		if (!pageNames.contains(name))
			pageNames.add(name);
	}

	/** Sets the pages the wizard steps through. */
	public void setPath(String[] names) {
		path = new ArrayList<String>(Arrays.asList(names));
		current = currentName == null ? -1 : path.indexOf(currentName);
		if (currentName == null && isDisplayable())
			start();
		updateButtons();
	}

	/** Replaces the pages after the current one with the given names. */
	public void appendPath(String[] names) {
		List<String> p = getPath();
		while (p.size() > current + 1)
			p.remove(p.size() - 1);
		p.addAll(Arrays.asList(names));
		updateButtons();
	}

	private List<String> getPath() {
		if (path == null)
			path = new ArrayList<String>(pageNames);
		return path;
	}

	public WizardPageInterface getPage(String name) {
		WizardPageInterface page = pages.get(name);
		if (page == null) {
			page = createNamedPage(name);
			if (page != null) {
				pages.put(name, page);
				deck.add(page.getPageComponent(), name);
			}
		}
		return page;
	}

	public String getCurrentPageName() {
		return currentName;
	}

	public WizardPageInterface getCurrentPage() {
		return currentName == null ? null : pages.get(currentName);
	}

	public void addNotify() {
		super.addNotify();
		if (currentName == null)
			start();
	}

	private void start() {
		List<String> p = getPath();
		if (!p.isEmpty()) {
			current = 0;
			display(p.get(0), WizardPageInterface.FORWARD);
		}
	}

	/** Shows the named page, leaving the current one without validation. */
	public void showPage(String name) {
		List<String> p = getPath();
		int ix = p.indexOf(name);
		int direction = ix >= 0 && ix < current ? WizardPageInterface.BACKWARD : WizardPageInterface.FORWARD;
		if (ix < 0) {
			p.add(current + 1, name);
			ix = current + 1;
		}
		current = ix;
		display(name, direction);
	}

	private void display(String name, int direction) {
		boolean first = !pages.containsKey(name);
		WizardPageInterface page = getPage(name);
		if (page == null)
			return;
		currentName = name;
		((CardLayout) deck.getLayout()).show(deck, name);
		page.showPage(direction | (first ? WizardPageInterface.FIRST_TIME : 0));
		setImage(page.getStatusImage());
		String pt = page.getPageTitle();
		firePropertyChange("title", null, pt == null || pt.length() == 0 ? title : title + " - " + pt);
		updateButtons();
		deck.revalidate();
		deck.repaint();
	}

	protected boolean isLastPage() {
		return current >= getPath().size() - 1;
	}

	protected void updateButtons() {
		if (buttonPanel == null)
			return;
		JButton back = buttonPanel.getButton(ButtonNavigationPanel.BACK);
		if (back != null)
			back.setEnabled(current > 0);
		JButton next = buttonPanel.getButton(ButtonNavigationPanel.NEXT_FINISH);
		if (next != null)
			next.setText(isLastPage() ? "Finish" : "Next >");
	}

	public void next() {
		WizardPageInterface page = getCurrentPage();
		if (page != null && !page.hidePage(WizardPageInterface.FORWARD))
			return;
		List<String> p = getPath();
		if (current + 1 >= p.size()) {
			finish();
			return;
		}
		current++;
		display(p.get(current), WizardPageInterface.FORWARD);
	}

	public void back() {
		if (current <= 0)
			return;
		WizardPageInterface page = getCurrentPage();
		if (page != null && !page.hidePage(WizardPageInterface.BACKWARD))
			return;
		current--;
		display(getPath().get(current), WizardPageInterface.BACKWARD);
	}

	/** Carries out a command of the button bar. */
	public void handleButtonCommand(String actionCommand) {
		if (ButtonNavigationPanel.BACK.equals(actionCommand))
			back();
		else if (ButtonNavigationPanel.NEXT_FINISH.equals(actionCommand))
			next();
		else if (ButtonNavigationPanel.CANCEL.equals(actionCommand))
			cancel();
		else if (ButtonNavigationPanel.HELP.equals(actionCommand))
			help();
	}

	/** Value sent as the new value of the finish event. */
	protected Object getFinishAction() {
		return "Finish";
	}

	public void finish() {
		cleanup();
		closeWindow();
		firePropertyChange("finish", null, getFinishAction());
	}

	public void cancel() {
		if (closeWindowOnCancel) {
			cleanup();
			closeWindow();
		}
		firePropertyChange("cancel", null, "Cancel");
	}

	public void help() {
	}

	/** Releases what the wizard and its pages hold; subclasses extend it. */
	protected void cleanup() {
		for (WizardPageInterface page : pages.values())
			if (page instanceof BaseWizardPage)
				((BaseWizardPage) page).cleanup();
	}

	/** Closes the window that holds the wizard. */
	public void closeWindow() {
		Window w = SwingUtilities.getWindowAncestor(this);
		if (w != null) {
			w.setVisible(false);
			w.dispose();
		}
	}

	/** Called when the user closes the window that holds the wizard. */
	public void doWindowClosingAction() {
		if (promptOnClose) {
			int rc = JOptionPane.showConfirmDialog(this, "Cancel " + (title == null ? "the wizard" : title) + "?",
					title, JOptionPane.YES_NO_OPTION);
			if (rc != JOptionPane.YES_OPTION)
				return;
		}
		boolean close = closeWindowOnCancel;
		cancel();
		if (!close)
			closeWindow();
	}

	/** Changes the image beside the pages; null shows none. */
	public void setImage(String imageSource) {
		statusImagePanel.removeAll();
		if (imageSource != null && imageView != null) {
			if (!imageSource.equals(currentImageSource)) {
				imageView.setRelativeSourceClass(getClass());
				currentImageSource = imageSource;
				imageView.setSource(imageSource);
			}
			statusImagePanel.add(imageView, BorderLayout.NORTH);
		}
		statusImagePanel.revalidate();
		statusImagePanel.repaint();
	}

	/** Page property changes reach the wizard through the deck; they update the buttons. */
	public void propertyChange(PropertyChangeEvent evt) {
		updateButtons();
	}

	/** Shows the wizard in a modal dialog over the frame and returns when it closes. */
	public static void showWizardDialog(JFrame owner, final Wizard wizard) {
		final JDialog dialog = new JDialog(owner, wizard.getTitle(), true);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.getContentPane().add(wizard, BorderLayout.CENTER);
		wizard.addPropertyChangeListener("title", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				dialog.setTitle((String) evt.getNewValue());
			}
		});
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				wizard.doWindowClosingAction();
			}
		});
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}
}
