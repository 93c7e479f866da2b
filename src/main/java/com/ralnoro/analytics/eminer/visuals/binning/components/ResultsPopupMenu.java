/*
 * Shows a three-item popup menu for choosing a role and turns each choice into a RoleSelected
 * event for registered listeners. Each item's handler wraps a new ActionEvent inside a
 * RoleSelected and passes it to fireRoleSelected. That ActionEvent has this menu as its source and
 * the plain word Input, Rejected or Default as its command. Before showing the menu, callers may
 * call setupMenuOptions to enable or disable all three items together.
 */
package com.ralnoro.analytics.eminer.visuals.binning.components;

import com.ralnoro.analytics.eminer.visuals.binning.RB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ResultsPopupMenu extends JPopupMenu
{
	private static final long serialVersionUID = -34552289191030639L;

	private JMenuItem menuItemInput;
    private JMenuItem menuItemRejected;
    private JMenuItem menuItemDefault;

    /**
     * Codes accepted by setupMenuOptions: MENU_SHOW_SELECTIONS enables every item and
     * MENU_NOROW_SELECTION disables every item.
     */
    public static final int MENU_SHOW_SELECTIONS = 1;
    public static final int MENU_NOROW_SELECTION = 99;
    
    
    public ResultsPopupMenu()
    {
		initComponents();
		return;
	}
 	

    private void menuItemInputActionPerformed(ActionEvent e) 
    {
    	// The event's source is an ActionEvent rather than the menu itself, so listeners read the
    	// chosen role from its action command. That command is the fixed word Input, while the
    	// item's label is localized text.
    	fireRoleSelected(new RoleSelected(new ActionEvent(this, 0, "Input")));
    	return;
    }

    private void menuItemRejectedActionPerformed(ActionEvent e) 
    {
    	fireRoleSelected(new RoleSelected(new ActionEvent(this, 0, "Rejected")));
    	return;
    }

    private void menuItemDefaultActionPerformed(ActionEvent e) 
    {
    	fireRoleSelected(new RoleSelected(new ActionEvent(this, 0, "Default")));
    	return;
    }

	
    private void initComponents()
    {
        menuItemInput = new JMenuItem();
        menuItemRejected = new JMenuItem();
        menuItemDefault = new JMenuItem();

		// Only the display labels come from the resource bundle; the commands fired by the
		// handlers stay fixed whatever the locale.
		menuItemInput.setText(RB.getString("Common.text.input.txt"));
        menuItemInput.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemInputActionPerformed(e);
				}
			});

        add(menuItemInput);

		menuItemRejected.setText(RB.getString("Common.text.rejected.txt"));
		menuItemRejected.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuItemRejectedActionPerformed(e);
			}
		});

        add(menuItemRejected);

		menuItemDefault.setText(RB.getString("Common.text.default.txt"));
		menuItemDefault.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuItemDefaultActionPerformed(e);
			}
		});

        add(menuItemDefault);
		return;
	}
   
    
	public void setupMenuOptions(int whichMenu)
    {
    	// Any value other than the two constants goes to default and leaves each item's enabled
    	// state as it was; for example, passing 5 changes nothing.
    	switch (whichMenu)
    	{
			case MENU_SHOW_SELECTIONS:
				menuItemInput.setEnabled(true);
	            menuItemRejected.setEnabled(true);
	            menuItemDefault.setEnabled(true);
				break;
				
			case MENU_NOROW_SELECTION:
				menuItemInput.setEnabled(false);
	            menuItemRejected.setEnabled(false);
	            menuItemDefault.setEnabled(false);
				break;
				
			default:
				break;			
    	}
    	
    	return;
    }

    
	//--------------------------------------------------------------------------------
	// Event Handling
	//--------------------------------------------------------------------------------

    /**
     * Defines an interface for classes to implement if they wish
     * to be informed of events within the Popup menu
     */
	public interface RoleSelectedListener extends EventListener
	{
		public void roleSelectionOccurred(RoleSelected evt);
	}

	
	/**
	 * The event generated when a menu item is selected.
	 */
	public class RoleSelected extends EventObject
	{
		private static final long serialVersionUID = 1L;
	
		public RoleSelected(Object source)
		{
			super(source);
		}
	}
	
 
	/**
	 * Adds a RoleSelectedListener to the container.
	 */
	public void addRoleSelectedListener(RoleSelectedListener listener)
	{
		// listenerList is the EventListenerList inherited from JComponent; it keeps duplicates, so
		// a listener added twice is notified twice per selection.
		listenerList.add(RoleSelectedListener.class, listener);
	}

	
	/**
	 * Removes a specified RoleSelectedListener.
	 */
	public void removeRoleSelectedListener(RoleSelectedListener listener)
	{
		// Removes one matching entry; removing a listener that was never added does nothing.
		listenerList.remove(RoleSelectedListener.class, listener);
	}

	
	/**
 	* This fires a RoleSelected event to the listeners.
	* 
	* @param evt A RoleSelected event.
 	*/
	protected void fireRoleSelected(RoleSelected evt)
	{
		// The array holds class and listener pairs; walking it forward notifies listeners in the
		// order they were added, and the class test skips listeners of other types stored in the
		// same list.
		Object[] listeners = listenerList.getListenerList();

		// Each listener occupies two elements - the first is the listener class
		// and the second is the listener instance.
		for (int i = 0; i < listeners.length; i+=2)
		{
			if (listeners[i] == RoleSelectedListener.class)
			{
				((RoleSelectedListener) listeners[i + 1]).roleSelectionOccurred(evt);
			}
		}
		
		return;
	}
}
