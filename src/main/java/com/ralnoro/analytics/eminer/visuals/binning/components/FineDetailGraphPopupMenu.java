/*
 * Builds a right-click menu for a binning graph whose check-box items choose event count or event
 * rate, histogram or line drawing, weight-of-evidence display and special codes, plus a plain
 * copy-graph item. Each item's Swing action is wrapped in its own event object and broadcast to
 * listeners kept by interface type in the listener list inherited from JComponent. The owner
 * builds the menu, may call setShowWOEMenuItem and initMenuOptions, then calls setupMenuOptions
 * with the MENU_SHOW_* constants so enabled and selected states match the GraphsCurrentState it
 * was given. The menu only reports clicks; it never writes to the graph state itself.
 */
package com.ralnoro.analytics.eminer.visuals.binning.components;

import com.ralnoro.analytics.eminer.visuals.binning.GraphsCurrentState;
import com.ralnoro.analytics.eminer.visuals.binning.RB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class FineDetailGraphPopupMenu extends JPopupMenu {
	
	private static final long serialVersionUID = 3095392421423961525L;
	
	/**
	 * Shared graph state that is only read, to copy role, graph type and WOE selection into the
	 * items. Only the one-argument constructor sets it, so with the no-argument constructor it
	 * stays null and the two WOE cases of setupMenuOptions must not be used.
	 */
	private GraphsCurrentState gfState;
	/**
	 * Read only by initMenuOptions, so a change here takes effect only when that method runs
	 * again, and setting it back to true never re-shows an item already hidden.
	 */
	private boolean showWOEMenuItem = true;
	private JCheckBoxMenuItem menuItemEventCount;
	private JCheckBoxMenuItem menuItemEventRate;
	private JCheckBoxMenuItem menuItemHistogram;
	private JCheckBoxMenuItem menuItemLine;
	private JCheckBoxMenuItem menuItemWOE;
	private JCheckBoxMenuItem menuItemSpecialCodes;
	private JMenuItem menuItemCopyGraph;

	/* Combinations */
	public static final int MENU_SHOW_WOE_DISABLED = 1;
	public static final int MENU_SHOW_WOE_ENABLED = 2;
	/**
	 * Values 3 to 5 configure the special-codes item and its separator, while 1 and 2 never touch
	 * them, so the owner can pass one value of each kind in two calls; value 5 additionally
	 * disables the five items that 1 and 2 configure.
	 */
	public static final int MENU_SHOW_SPEC_CD_DISABLED = 3;
	public static final int MENU_SHOW_SPEC_CD_ENABLED = 4;
	public static final int MENU_SHOW_SPEC_CD_ONLY = 5;
	
	/* Indices */
	private static final int MENU_SPEC_CD_SEPARATOR = 7;

	/**
	 * Use this constructor whenever setupMenuOptions may be called with value 1 or 2, since those
	 * cases read the state.
	 */
	public FineDetailGraphPopupMenu(GraphsCurrentState gfState) {
		this.gfState = gfState;
		initComponents();
	}
	
	/**
	 * Leaves gfState null; fit only for menus set up with values 3 to 5, which never read the
	 * state.
	 */
	public FineDetailGraphPopupMenu() {
		initComponents();
	}

	/**
	 * Each handler passes the Swing ActionEvent as the new event's source, so a listener's
	 * getSource() returns that ActionEvent, whose own source is the clicked item, not this menu.
	 */
	private void menuItemEventCountActionPerformed(
			ActionEvent e) {

		fireEventCountSelected(new EventCountSelected(e));
	}

	private void menuItemEventRateActionPerformed(
			ActionEvent e) {

		fireEventRateSelected(new EventRateSelected(e));
	}

	private void menuItemHistogramActionPerformed(
			ActionEvent e) {

		fireHistogramSelected(new HistogramSelected(e));
	}

	private void menuItemLineActionPerformed(
			ActionEvent e) {

		fireLineSelected(new LineSelected(e));
	}

	private void menuItemWOEActionPerformed(
			ActionEvent e) {

		fireWOESelected(new WOESelected(e));
	}


	private void menuItemSpecialCodesActionPerformed(
			ActionEvent e) {

		fireSpecialCodesSelected(new SpecialCodesSelected(e));
	}

	private void menuItemCopyGraphActionPerformed(
			ActionEvent e) {

		fireCopyGraphSelected(new CopyGraphSelected(e));
	}

	/**
	 * The order of add calls fixes the child indices that MENU_SPEC_CD_SEPARATOR relies on. Item
	 * labels are looked up in RB by key.
	 */
	private void initComponents() {
		menuItemEventCount = new JCheckBoxMenuItem();
		menuItemEventRate = new JCheckBoxMenuItem();
		menuItemHistogram = new JCheckBoxMenuItem();
		menuItemLine = new JCheckBoxMenuItem();
		menuItemWOE = new JCheckBoxMenuItem();
		menuItemSpecialCodes = new JCheckBoxMenuItem();
		menuItemCopyGraph = new JMenuItem();

		menuItemEventCount.setText(RB.getString("Common.text.eventcount.txt"));
		menuItemEventCount.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuItemEventCountActionPerformed(e);
			}
		});
		this.add(menuItemEventCount);

		menuItemEventRate.setText(RB.getString("Common.text.eventrate.txt"));
		menuItemEventRate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuItemEventRateActionPerformed(e);
			}
		});
		this.add(menuItemEventRate);
		
		this.addSeparator();


		menuItemHistogram.setText(RB.getString("FineDetailGraphPopupMenu.menuItemHistogram.text.txt"));
		menuItemHistogram.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuItemHistogramActionPerformed(e);
			}
		});
		this.add(menuItemHistogram);

		menuItemLine.setText(RB.getString("FineDetailGraphPopupMenu.menuItemLine.text.txt"));
		menuItemLine.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuItemLineActionPerformed(e);
			}
		});
		this.add(menuItemLine);
		
		this.addSeparator();

		menuItemWOE.setText(RB.getString("Common.text.woe.txt"));
		// "WOE" means "Weight Of Evidence"
		menuItemWOE.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuItemWOEActionPerformed(e);
			}
		});
		this.add(menuItemWOE);

		// Child 7, the separator that the special-codes cases hide and show together with the item
		// below it.
		this.addSeparator();

		menuItemSpecialCodes.setText(RB.getString("FineDetailGraphPopupMenu.menuItemSpecialCodes.text.txt"));
		menuItemSpecialCodes.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuItemSpecialCodesActionPerformed(e);
			}
		});
		this.add(menuItemSpecialCodes);

		this.addSeparator();

		menuItemCopyGraph.setText(RB.getString("FineDetailGraphPopupMenu.menuItemCopy.text.txt"));
		menuItemCopyGraph.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuItemCopyGraphActionPerformed(e);
			}
		});
		this.add(menuItemCopyGraph);

		// The two groups keep event count and event rate mutually exclusive, and likewise
		// histogram and line; WOE and special codes remain independent toggles, and the copy item
		// has no selected state.
		ButtonGroup buttonGroup1 = new ButtonGroup();
		buttonGroup1.add(menuItemEventCount);
		buttonGroup1.add(menuItemEventRate);

		ButtonGroup buttonGroup2 = new ButtonGroup();
		buttonGroup2.add(menuItemHistogram);
		buttonGroup2.add(menuItemLine);
	}

	/**
	 * Initialize the menu options visible
	 */
	public void initMenuOptions() {

		// Only ever hides the WOE item, so call it after setShowWOEMenuItem(false) for the flag to
		// matter.
		if (!showWOEMenuItem){
			menuItemWOE.setVisible(false);
		}
	}

	/**
	 * Sets the enabled, selected and visible state of the menu items.
	 * 
	 * @param whichMenu
	 *            one of the <code>MENU_SHOW_*</code> constants
	 */
	public void setupMenuOptions(int whichMenu) {

		// A value that matches none of the five constants changes nothing.
		switch (whichMenu) {
		// Offers only histogram drawing: line and WOE are disabled and histogram is checked
		// regardless of the state's graph type, while the role still comes from the state.
		case MENU_SHOW_WOE_DISABLED:
			menuItemEventCount.setEnabled(true);
			menuItemEventRate.setEnabled(true);
			menuItemHistogram.setEnabled(true);
			menuItemLine.setEnabled(false);
			menuItemWOE.setEnabled(false);
			
			menuItemWOE.setSelected(false);
			menuItemHistogram.setSelected(true);
			menuItemLine.setSelected(false);
			
			setSelectedRole();
			
			break;
		// Enables all five graph items and mirrors the state: role, graph type and WOE check are
		// all copied from gfState.
		case MENU_SHOW_WOE_ENABLED:
			menuItemEventCount.setEnabled(true);
			menuItemEventRate.setEnabled(true);
			menuItemHistogram.setEnabled(true);
			menuItemLine.setEnabled(true);
			menuItemWOE.setEnabled(true);
			
			setSelectedRole();
			
			// Any graph type other than GRAPH_TYPE_HISTOGRAM checks the line item; histogram is
			// set first each way, so the group always has exactly the intended button checked.
			if (gfState.getGraphTypeSelected() == GraphsCurrentState.GRAPH_TYPE_HISTOGRAM) {
				menuItemHistogram.setSelected(true);
				menuItemLine.setSelected(false);
			}
			else {
				menuItemHistogram.setSelected(false);
				menuItemLine.setSelected(true);
			}
			menuItemWOE.setSelected(gfState.isWoeSelected());
			break;
		// Hiding separator 7 along with the item leaves only child 9 between WOE and copy, so no
		// doubled separator shows.
		case MENU_SHOW_SPEC_CD_DISABLED:
			this.getComponent(MENU_SPEC_CD_SEPARATOR).setVisible(false);
			menuItemSpecialCodes.setEnabled(false);
			menuItemSpecialCodes.setSelected(false);
			menuItemSpecialCodes.setVisible(false);
			
			break;
		// The item is shown unchecked on every such call, so an earlier check is not carried over.
		case MENU_SHOW_SPEC_CD_ENABLED:
			this.getComponent(MENU_SPEC_CD_SEPARATOR).setVisible(true);
			menuItemSpecialCodes.setEnabled(true);
			menuItemSpecialCodes.setSelected(false);
			menuItemSpecialCodes.setVisible(true);
			
			break;
		// Turns the menu into a special-codes view: the five graph items are disabled and special
		// codes is shown and checked. They stay disabled until a later call with value 1 or 2
		// enables them again.
		case MENU_SHOW_SPEC_CD_ONLY:
			menuItemEventCount.setEnabled(false);
			menuItemEventCount.setSelected(false);
			
			menuItemEventRate.setEnabled(false);
			menuItemEventRate.setSelected(false);
			
			menuItemHistogram.setEnabled(false);
			menuItemHistogram.setSelected(false);
			
			menuItemLine.setEnabled(false);
			menuItemLine.setSelected(false);
			
			menuItemWOE.setEnabled(false);
			menuItemWOE.setSelected(false);
			
			
			this.getComponent(MENU_SPEC_CD_SEPARATOR).setVisible(true);
			menuItemSpecialCodes.setEnabled(true);
			menuItemSpecialCodes.setSelected(true);
			menuItemSpecialCodes.setVisible(true);
			
			break;
		}
	}
	
	/**
	 * Chooses between count and rate by comparing the state's role text with the same localized
	 * label used for the event-count item; any other text selects event rate. Reads gfState, so
	 * the state must be set.
	 */
	private void setSelectedRole() {
		if (gfState.getRoleSelected().equals(RB.getString("Common.text.eventcount.txt"))) {
			menuItemEventCount.setSelected(true);
			menuItemEventRate.setSelected(false);
		}
		else {
			menuItemEventCount.setSelected(false);
			menuItemEventRate.setSelected(true);
		}
	}


	/*
	 * Events and Listeners
	 */

	public class EventCountSelected extends java.util.EventObject {
		private static final long serialVersionUID = 1L;
		public EventCountSelected(Object source) {
			super(source);
		}
	}
	
	/**
	 * Registering the same listener twice stores two entries, so it is notified twice per click,
	 * and each remove call drops only one entry.
	 */
	public void addEventCountSelectedListener(
			FineDetailGraphPopupMenu.EventCountSelectedListener listener) {
		listenerList.add(FineDetailGraphPopupMenu.EventCountSelectedListener.class,
				listener);
	}

	public void removeEventCountSelectedListener(
			EventCountSelectedListener appendListener) {
		listenerList.remove(FineDetailGraphPopupMenu.EventCountSelectedListener.class,
				appendListener);
	}

	/**
	 * The inherited list stores class and listener in alternating slots, so stepping by two and
	 * comparing the class by identity picks only EventCountSelectedListener entries, called in the
	 * order they were added. Each call runs synchronously inside the item's action handling.
	 */
	protected void fireEventCountSelected(EventCountSelected evt) {

		Object[] listeners = listenerList.getListenerList();

		for (int i = 0; i < listeners.length; i = i + 2) {

			if (listeners[i] == FineDetailGraphPopupMenu.EventCountSelectedListener.class) {

				((FineDetailGraphPopupMenu.EventCountSelectedListener) listeners[i + 1])
						.eventCountSelectionOccurred(evt);
			}
		}
	}
	
	public class EventRateSelected extends java.util.EventObject {
		private static final long serialVersionUID = 1L;
		public EventRateSelected(Object source) {
			super(source);
		}
	}
	
	public void addEventRateSelectedListener(
			FineDetailGraphPopupMenu.EventRateSelectedListener listener) {
		listenerList.add(FineDetailGraphPopupMenu.EventRateSelectedListener.class,
				listener);
	}

	public void removeEventRateSelectedListener(
			FineDetailGraphPopupMenu.EventRateSelectedListener listener) {
		listenerList.remove(FineDetailGraphPopupMenu.EventRateSelectedListener.class,
				listener);
	}

	/**
	 * Same pair-walking dispatch as fireEventCountSelected, limited to EventRateSelectedListener
	 * entries.
	 */
	protected void fireEventRateSelected(EventRateSelected evt) {

		Object[] listeners = listenerList.getListenerList();

		for (int i = 0; i < listeners.length; i = i + 2) {

			if (listeners[i] == FineDetailGraphPopupMenu.EventRateSelectedListener.class) {

				((FineDetailGraphPopupMenu.EventRateSelectedListener) listeners[i + 1])
						.eventRateSelectionOccurred(evt);
			}
		}
	}

	public class HistogramSelected extends java.util.EventObject {
		private static final long serialVersionUID = 1L;
		public HistogramSelected(Object source) {
			super(source);
		}
	}
	
	public void addHistogramSelectedListener(
			HistogramSelectedListener listener) {
		listenerList.add(HistogramSelectedListener.class, listener);
	}

	public void removeHistogramSelectedListener(
			HistogramSelectedListener appendListener) {
		listenerList.remove(HistogramSelectedListener.class, appendListener);
	}

	/**
	 * Same dispatch as the other fire methods, for HistogramSelectedListener entries; it runs
	 * whenever the histogram item is clicked, even if it was already checked.
	 */
	protected void fireHistogramSelected(HistogramSelected evt) {

		Object[] listeners = listenerList.getListenerList();

		for (int i = 0; i < listeners.length; i = i + 2) {

			if (listeners[i] == HistogramSelectedListener.class) {

				((HistogramSelectedListener) listeners[i + 1])
						.histogramSelectionOccurred(evt);
			}
		}
	}

	public class LineSelected extends java.util.EventObject {
		private static final long serialVersionUID = 1L;
		public LineSelected(Object source) {
			super(source);
		}
	}
	
	public void addLineSelectedListener(
			FineDetailGraphPopupMenu.LineSelectedListener listener) {
		listenerList.add(FineDetailGraphPopupMenu.LineSelectedListener.class,
				listener);
	}

	public void removeLineSelectedListener(
			FineDetailGraphPopupMenu.LineSelectedListener appendListener) {
		listenerList.remove(FineDetailGraphPopupMenu.LineSelectedListener.class,
				appendListener);
	}

	/**
	 * Same dispatch, for LineSelectedListener entries.
	 */
	protected void fireLineSelected(FineDetailGraphPopupMenu.LineSelected evt) {

		Object[] listeners = listenerList.getListenerList();

		for (int i = 0; i < listeners.length; i = i + 2) {

			if (listeners[i] == FineDetailGraphPopupMenu.LineSelectedListener.class) {

				((FineDetailGraphPopupMenu.LineSelectedListener) listeners[i + 1])
						.lineSelectionOccurred(evt);
			}
		}
	}

	public class WOESelected extends java.util.EventObject {
		private static final long serialVersionUID = 1L;
		public WOESelected(Object source) {
			super(source);
		}
	}
	
	public void addWOESelectedListener(
			FineDetailGraphPopupMenu.WOESelectedListener listener) {
		listenerList.add(FineDetailGraphPopupMenu.WOESelectedListener.class,
				listener);
	}

	public void removeWOESelectedListener(
			FineDetailGraphPopupMenu.WOESelectedListener appendListener) {
		listenerList.remove(FineDetailGraphPopupMenu.WOESelectedListener.class,
				appendListener);
	}

	/**
	 * Same dispatch, for WOESelectedListener entries; a listener can read the new check state from
	 * the item returned by getMenuItemWOE.
	 */
	protected void fireWOESelected(FineDetailGraphPopupMenu.WOESelected evt) {

		Object[] listeners = listenerList.getListenerList();

		for (int i = 0; i < listeners.length; i = i + 2) {

			if (listeners[i] == FineDetailGraphPopupMenu.WOESelectedListener.class) {

				((FineDetailGraphPopupMenu.WOESelectedListener) listeners[i + 1])
						.woeSelectionOccurred(evt);
			}
		}
	}

	public class SpecialCodesSelected extends java.util.EventObject {
		private static final long serialVersionUID = 1L;
		public SpecialCodesSelected(Object source) {
			super(source);
		}
	}
	
	public void addSpecialCodesSelectedListener(
			FineDetailGraphPopupMenu.SpecialCodesSelectedListener listener) {
		listenerList.add(FineDetailGraphPopupMenu.SpecialCodesSelectedListener.class,
				listener);
	}

	public void removeSpecialCodesSelectedListener(
			FineDetailGraphPopupMenu.SpecialCodesSelectedListener appendListener) {
		listenerList.remove(FineDetailGraphPopupMenu.SpecialCodesSelectedListener.class,
				appendListener);
	}

	/**
	 * Same dispatch, for SpecialCodesSelectedListener entries.
	 */
	protected void fireSpecialCodesSelected(FineDetailGraphPopupMenu.SpecialCodesSelected evt) {

		Object[] listeners = listenerList.getListenerList();

		for (int i = 0; i < listeners.length; i = i + 2) {

			if (listeners[i] == FineDetailGraphPopupMenu.SpecialCodesSelectedListener.class) {

				((FineDetailGraphPopupMenu.SpecialCodesSelectedListener) listeners[i + 1])
						.specialCodesSelectionOccurred(evt);
			}
		}
	}

	public class CopyGraphSelected extends java.util.EventObject {
		private static final long serialVersionUID = 1L;
		public CopyGraphSelected(Object source) {
			super(source);
		}
	}
	
	public void addCopyGraphSelectedListener(
			FineDetailGraphPopupMenu.CopyGraphSelectedListener listener) {
		listenerList.add(FineDetailGraphPopupMenu.CopyGraphSelectedListener.class,
				listener);
	}

	public void removeCopyGraphSelectedListener(
			FineDetailGraphPopupMenu.CopyGraphSelectedListener appendListener) {
		listenerList.remove(FineDetailGraphPopupMenu.CopyGraphSelectedListener.class,
				appendListener);
	}

	/**
	 * Same dispatch, for CopyGraphSelectedListener entries; this is the only item whose event
	 * carries no checked state.
	 */
	protected void fireCopyGraphSelected(FineDetailGraphPopupMenu.CopyGraphSelected evt) {

		Object[] listeners = listenerList.getListenerList();

		for (int i = 0; i < listeners.length; i = i + 2) {

			if (listeners[i] == FineDetailGraphPopupMenu.CopyGraphSelectedListener.class) {

				((FineDetailGraphPopupMenu.CopyGraphSelectedListener) listeners[i + 1])
						.copyGraphSelectionOccurred(evt);
			}
		}
	}


	/**
	 * One callback interface per menu item; the interface class is also the key under which
	 * listeners are stored and matched.
	 */
	public interface EventCountSelectedListener extends java.util.EventListener {
		public void eventCountSelectionOccurred(EventCountSelected eve);
	}
	
	public interface EventRateSelectedListener extends java.util.EventListener {
		public void eventRateSelectionOccurred(EventRateSelected eve);
	}
	
	public interface HistogramSelectedListener extends java.util.EventListener {
		public void histogramSelectionOccurred(HistogramSelected eve);
	}

	public interface LineSelectedListener extends java.util.EventListener {
		public void lineSelectionOccurred(FineDetailGraphPopupMenu.LineSelected eve);
	}

	public interface WOESelectedListener extends java.util.EventListener {
		public void woeSelectionOccurred(FineDetailGraphPopupMenu.WOESelected eve);
	}

	public interface SpecialCodesSelectedListener extends java.util.EventListener {
		public void specialCodesSelectionOccurred(FineDetailGraphPopupMenu.SpecialCodesSelected eve);
	}

	public interface CopyGraphSelectedListener extends java.util.EventListener {
		public void copyGraphSelectionOccurred(FineDetailGraphPopupMenu.CopyGraphSelected eve);
	}

	/**
	 * Exposes the WOE item so callers can read or change its state directly, outside
	 * setupMenuOptions.
	 */
	public JCheckBoxMenuItem getMenuItemWOE() {
		return menuItemWOE;
	}
	
	public boolean isShowWOEMenuItem() {
		return showWOEMenuItem;
	}

	/**
	 * Takes effect only at the next initMenuOptions call.
	 */
	public void setShowWOEMenuItem(boolean showWOEMenuItem) {
		this.showWOEMenuItem = showWOEMenuItem;
	}

}
