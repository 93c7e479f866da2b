/*
 * Builds a right-click menu of group actions (merge, split, three move targets and assign) and
 * turns each item click into a typed event for registered listeners. initComponents creates the
 * items once, in a fixed order with a separator after split. setupMenuOptions then shows, hides,
 * enables or disables them for one of the MENU_ constants. setMinGroup and setMaxGroup append the
 * target group numbers to the two move labels. Each event type has its own listener interface with
 * add, remove and fire methods, all stored in the listener list inherited from JComponent and
 * keyed by the interface class.
 */
package com.ralnoro.analytics.eminer.visuals.binning.components;

import com.ralnoro.analytics.eminer.visuals.binning.RB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * This JPopupMenu allows creation and customization of popup menus for
 * Group classes.
 */
public class GroupPopupMenu extends JPopupMenu {

    private static final long serialVersionUID = 3095392421423961525L;
    
    /**
     * Min group used to set menuItemMoveToLesser text
     */
    private int minGroup = 0;

    /**
     * Max group used to set menuItemMoveToGreater text
     */
    private int maxGroup = 0;
    
    /**
     * Menu item on GroupPopupMenu
     */
    private JMenuItem menuItemMerge;
    
    /**
     * Menu item on GroupPopupMenu
     */
    private JMenuItem menuItemSplit;
    
    /**
     * Menu item on GroupPopupMenu
     */
    private JMenuItem menuItemMoveToLesser;
    
    /**
     * Menu item on GroupPopupMenu
     */
    private JMenuItem menuItemMoveToNew;
    
    /**
     * Menu item on GroupPopupMenu
     */
    private JMenuItem menuItemMoveToGreater;
    
    /**
     * Menu item on GroupPopupMenu
     */
    private JMenuItem menuItemAssignTo;
    
    /**
     * Select an unknown or other value in the table.
     */
    public static final int MENU_UNKNOWN_IN_SELECTION = 1;
    
    /**
     * Shows only the assign option
     */
    public static final int MENU_SHOW_ASSIGN = 2;
    
    /**
     * Move options for a single selected row
     */
    public static final int MENU_SHOW_MOVE_SINGLE = 3;
    
    /**
     * Move and merge options for multiple selected rows
     */
    public static final int MENU_SHOW_MOVE_MULTI = 4;
    
    /**
     * Move options only, without merge and split
     */
    public static final int MENU_SHOW_MOVE_ORDINAL = 5;
    
    /**
     * No rows selected
     */
    public static final int MENU_NOROW_SELECTION = 99;
    
    /**
     * Index of the separator within this menu
     */
    private static final int MENU_SEPARATOR = 2;
    
    /**
     * Builds every item at construction, so setupMenuOptions and the group setters can be called
     * right away; the two move labels carry no group number until setMinGroup and setMaxGroup run.
     */
    public GroupPopupMenu() {
        super();
        initComponents();
    }
    
    /**
     * Hands on the item's own ActionEvent, whose source is the clicked menu item, as the source of
     * the AssignToSelected event; merge and split below do the same.
     */
    private void menuItemAssignToActionPerformed(ActionEvent e) {
        this.fireAssignToSelected(new AssignToSelected(e));
    }
    
    private void menuItemMergeActionPerformed(ActionEvent e) {
        this.fireMergeSelected(new MergeSelected(e));
    }

    private void menuItemSplitActionPerformed(ActionEvent e) {
        this.fireSplitSelected(new SplitSelected(e));
    }
    
    /**
     * Drops the incoming event and wraps a new ActionEvent with this menu as source and
     * MoveToLesser as command. All three move items fire the same MoveToSelected type, so a
     * listener tells them apart only by reading that command from the ActionEvent that is the
     * event's source.
     */
    private void menuItemMoveToLesserActionPerformed(ActionEvent e) {
        this.fireMoveToSelected(new MoveToSelected(new ActionEvent(this, 0, "MoveToLesser")));
    }
    
    /**
     * Same scheme as the lesser move, with the command MoveToNew.
     */
    private void menuItemMoveToNewActionPerformed(ActionEvent e) {
        this.fireMoveToSelected(new MoveToSelected(new ActionEvent(this, 0, "MoveToNew")));
    }
    
    /**
     * Same scheme as the lesser move, with the command MoveToGreater.
     */
    private void menuItemMoveToGreaterActionPerformed(ActionEvent e) {
        this.fireMoveToSelected(new MoveToSelected(new ActionEvent(this, 0, "MoveToGreater")));
    }
    
    /**
     * Adds children in the order merge, split, separator, lesser, new, greater, assign, which
     * gives the separator child index 2. MENU_SEPARATOR depends on that order, so inserting or
     * moving an item ahead of the separator would make setupMenuOptions show or hide the wrong
     * component.
     */
    private void initComponents() {
        this.menuItemMerge = new javax.swing.JMenuItem();
        this.menuItemSplit = new javax.swing.JMenuItem();
        this.menuItemMoveToLesser = new javax.swing.JMenuItem();
        this.menuItemMoveToNew = new javax.swing.JMenuItem();
        this.menuItemMoveToGreater = new javax.swing.JMenuItem();
        this.menuItemAssignTo = new javax.swing.JMenuItem();
        
        this.menuItemMerge.setText(RB.getString("GroupPopupMenu.menuItemMerge.text.txt")); // NOI18N
        this.menuItemMerge.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                menuItemMergeActionPerformed(e);
            }
        });
        this.add(this.menuItemMerge);
        
        this.menuItemSplit.setText(RB.getString("GroupPopupMenu.menuItemSplit.text.txt")); // NOI18N
        this.menuItemSplit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                menuItemSplitActionPerformed(e);
            }
        });
        this.add(this.menuItemSplit);
        this.addSeparator();
        
        // Lesser and greater get the same base text here; setMinGroup and setMaxGroup later add
        // the group number that tells them apart.
        this.menuItemMoveToLesser.setText(RB.getString("GroupPopupMenu.menuItemMoveTo.text.txt")); // NOI18N
        this.menuItemMoveToLesser.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                menuItemMoveToLesserActionPerformed(e);
            }
        });
        this.add(this.menuItemMoveToLesser);
        
        this.menuItemMoveToNew.setText(RB.getString("GroupPopupMenu.menuItemMoveToNew.text.txt")); // NOI18N
        this.menuItemMoveToNew.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                menuItemMoveToNewActionPerformed(e);
            }
        });
        this.add(this.menuItemMoveToNew);
        
        this.menuItemMoveToGreater.setText(RB.getString("GroupPopupMenu.menuItemMoveTo.text.txt")); // NOI18N
        this.menuItemMoveToGreater.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                menuItemMoveToGreaterActionPerformed(e);
            }
        });
        this.add(this.menuItemMoveToGreater);
        
        this.menuItemAssignTo.setText(RB.getString("GroupPopupMenu.menuItemAssignTo.text.txt"));
        this.menuItemAssignTo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                menuItemAssignToActionPerformed(e);
            }
        });
        this.add(this.menuItemAssignTo);
    }
    
    /**
     * Every case sets both the visibility and the enabled state of every item, so the result never
     * depends on the mode applied before. A value that is not one of the MENU_ constants matches
     * no case and leaves the menu as it was.
     */
    public void setupMenuOptions(int whichMenu){
        switch(whichMenu){
            // Assign is hidden and every other item stays visible but disabled, which is the same
            // layout as MENU_NOROW_SELECTION.
            case MENU_UNKNOWN_IN_SELECTION:
                this.menuItemAssignTo.setEnabled(false);
                this.menuItemAssignTo.setVisible(false);
                this.getComponent(MENU_SEPARATOR).setVisible(true);
                this.menuItemMerge.setEnabled(false);
                this.menuItemSplit.setEnabled(false);
                this.menuItemMoveToLesser.setEnabled(false);
                this.menuItemMoveToGreater.setEnabled(false);
                this.menuItemMoveToNew.setEnabled(false);

                this.menuItemMerge.setVisible(true);
                this.menuItemSplit.setVisible(true);
                this.menuItemMoveToLesser.setVisible(true);
                this.menuItemMoveToGreater.setVisible(true);
                this.menuItemMoveToNew.setVisible(true);
                break;
            // Only assign is shown and enabled; the separator is hidden as well, since every item
            // around it is hidden.
            case MENU_SHOW_ASSIGN:
                this.menuItemAssignTo.setEnabled(true);
                this.menuItemAssignTo.setVisible(true);
                this.getComponent(MENU_SEPARATOR).setVisible(false);
                this.menuItemMerge.setEnabled(false);
                this.menuItemSplit.setEnabled(false);
                this.menuItemMoveToLesser.setEnabled(false);
                this.menuItemMoveToGreater.setEnabled(false);
                this.menuItemMoveToNew.setEnabled(false);
                
                this.menuItemMerge.setVisible(false);
                this.menuItemSplit.setVisible(false);
                this.menuItemMoveToLesser.setVisible(false);
                this.menuItemMoveToGreater.setVisible(false);
                this.menuItemMoveToNew.setVisible(false);
                break;
            // A single row can be split or moved but not merged; merge stays visible but greyed
            // out.
            case MENU_SHOW_MOVE_SINGLE:
                this.menuItemAssignTo.setEnabled(false);
                this.menuItemAssignTo.setVisible(false);
                this.getComponent(MENU_SEPARATOR).setVisible(true);
                this.menuItemMerge.setEnabled(false);
                this.menuItemSplit.setEnabled(true);
                this.menuItemMoveToLesser.setEnabled(true);
                this.menuItemMoveToGreater.setEnabled(true);
                this.menuItemMoveToNew.setEnabled(true);
                
                this.menuItemMerge.setVisible(true);
                this.menuItemSplit.setVisible(true);
                this.menuItemMoveToLesser.setVisible(true);
                this.menuItemMoveToGreater.setVisible(true);
                this.menuItemMoveToNew.setVisible(true);
                break;
            // Several rows can be merged or moved but not split; split stays visible but greyed
            // out.
            case MENU_SHOW_MOVE_MULTI:
                this.menuItemAssignTo.setEnabled(false);
                this.menuItemAssignTo.setVisible(false);
                this.getComponent(MENU_SEPARATOR).setVisible(true);
                this.menuItemMerge.setEnabled(true);
                this.menuItemSplit.setEnabled(false);
                this.menuItemMoveToLesser.setEnabled(true);
                this.menuItemMoveToGreater.setEnabled(true);
                this.menuItemMoveToNew.setEnabled(true);
                
                this.menuItemMerge.setVisible(true);
                this.menuItemSplit.setVisible(true);
                this.menuItemMoveToLesser.setVisible(true);
                this.menuItemMoveToGreater.setVisible(true);
                this.menuItemMoveToNew.setVisible(true);
                break;
            // Merge and split are hidden along with the separator after them, leaving only the
            // three move items, all enabled.
            case MENU_SHOW_MOVE_ORDINAL:
                this.menuItemAssignTo.setEnabled(false);
                this.menuItemAssignTo.setVisible(false);
                this.getComponent(MENU_SEPARATOR).setVisible(false);
                this.menuItemMerge.setEnabled(false);
                this.menuItemSplit.setEnabled(false);
                this.menuItemMoveToLesser.setEnabled(true);
                this.menuItemMoveToGreater.setEnabled(true);
                this.menuItemMoveToNew.setEnabled(true);
                
                this.menuItemMerge.setVisible(false);
                this.menuItemSplit.setVisible(false);
                this.menuItemMoveToLesser.setVisible(true);
                this.menuItemMoveToGreater.setVisible(true);
                this.menuItemMoveToNew.setVisible(true);
                break;
            // With nothing selected, every item except assign is visible and disabled.
            case MENU_NOROW_SELECTION:
                this.menuItemAssignTo.setEnabled(false);
                this.menuItemAssignTo.setVisible(false);
                this.getComponent(MENU_SEPARATOR).setVisible(true);
                this.menuItemMerge.setEnabled(false);
                this.menuItemSplit.setEnabled(false);
                this.menuItemMoveToLesser.setEnabled(false);
                this.menuItemMoveToGreater.setEnabled(false);
                this.menuItemMoveToNew.setEnabled(false);
                
                this.menuItemMerge.setVisible(true);
                this.menuItemSplit.setVisible(true);
                this.menuItemMoveToLesser.setVisible(true);
                this.menuItemMoveToGreater.setVisible(true);
                this.menuItemMoveToNew.setVisible(true);
                break;
        }
    }

    /**
     * Returns the value last passed to setMinGroup, or 0 before any call.
     */
    public int getMinGroup() {
        return minGroup;
    }

    /**
     * Keeps the label and the field in step. For example, setMinGroup(2) makes the lesser item
     * read the base move text followed by 2.
     */
    public void setMinGroup(int minGroup) {
        this.menuItemMoveToLesser.setText(RB.getString("GroupPopupMenu.menuItemMoveTo.text.txt") + minGroup);
        this.minGroup = minGroup;
    }

    public int getMaxGroup() {
        return maxGroup;
    }

    /**
     * Works like setMinGroup for the greater item; setMaxGroup(5) appends 5 to the base move text.
     */
    public void setMaxGroup(int maxGroup) {
        this.menuItemMoveToGreater.setText(RB.getString("GroupPopupMenu.menuItemMoveTo.text.txt") + maxGroup);
        this.maxGroup = maxGroup;
    }
    
    /**
     * A non-static inner class, so each instance is created against a GroupPopupMenu; for merge
     * the source is the menu item's ActionEvent.
     */
    public class MergeSelected extends java.util.EventObject {
        private static final long serialVersionUID = 1L;

        public MergeSelected(Object source) {
            super(source);
        }
    }
    
    public interface MergeSelectedListener extends EventListener {
        public void mergeSelectionOccurred(MergeSelected evt);
    }

    /**
     * Registers under MergeSelectedListener.class. The list does not reject duplicates, so an
     * object added twice is notified twice, and one remove call drops one registration.
     */
    public void addMergeSelectedListener(MergeSelectedListener listener) {
        listenerList.add(MergeSelectedListener.class, listener);
    }

    public void removeMergeSelectedListener(MergeSelectedListener listener) {
        listenerList.remove(MergeSelectedListener.class, listener);
    }

    /**
     * The listener array holds pairs of class and listener, so the loop steps by two and calls
     * only entries registered under MergeSelectedListener, front to back and synchronously. The
     * array is a snapshot, so a listener added or removed during the loop does not change this
     * round.
     */
    protected void fireMergeSelected(MergeSelected evt) {
        Object[] listeners = listenerList.getListenerList();

        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == MergeSelectedListener.class) {
                ((MergeSelectedListener) listeners[i + 1]).mergeSelectionOccurred(evt);
            }
        }
    }
    
    /**
     * Event raised by the split item; like MergeSelected, its source is the item's ActionEvent.
     */
    public class SplitSelected extends java.util.EventObject {
        private static final long serialVersionUID = 1L;

        public SplitSelected(Object source) {
            super(source);
        }
    }
    
    public interface SplitSelectedListener extends EventListener {
        public void splitSelectionOccurred(SplitSelected evt);
    }

    public void addSplitSelectedListener(SplitSelectedListener listener) {
        listenerList.add(SplitSelectedListener.class, listener);
    }

    public void removeSplitSelectedListener(SplitSelectedListener listener) {
        listenerList.remove(SplitSelectedListener.class, listener);
    }
    
    /**
     * Same pair-walking loop as fireMergeSelected, for split listeners.
     */
    protected void fireSplitSelected(SplitSelected evt) {
        Object[] listeners = listenerList.getListenerList();

        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == SplitSelectedListener.class) {
                ((SplitSelectedListener) listeners[i + 1]).splitSelectionOccurred(evt);
            }
        }
    }
    
    /**
     * Its source is the ActionEvent built by a move handler, whose action command names the
     * direction: MoveToLesser, MoveToNew or MoveToGreater.
     */
    public class MoveToSelected extends java.util.EventObject {
        private static final long serialVersionUID = 1L;

        public MoveToSelected(Object source) {
            super(source);
        }
    }
    
    public interface MoveToSelectedListener extends EventListener {
        public void moveToSelectionOccurred(MoveToSelected evt);
    }

    public void addMoveToSelectedListener(MoveToSelectedListener listener) {
        listenerList.add(MoveToSelectedListener.class, listener);
    }

    public void removeMoveToSelectedListener(MoveToSelectedListener listener) {
        listenerList.remove(MoveToSelectedListener.class, listener);
    }
    
    /**
     * Same pair-walking loop as fireMergeSelected; every move item reaches listeners through here.
     */
    protected void fireMoveToSelected(MoveToSelected evt) {
        Object[] listeners = listenerList.getListenerList();

        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == MoveToSelectedListener.class) {
                ((MoveToSelectedListener) listeners[i + 1]).moveToSelectionOccurred(evt);
            }
        }
    }
    
    /**
     * Event raised by the assign item, with the item's ActionEvent as source.
     */
    public class AssignToSelected extends java.util.EventObject {
        private static final long serialVersionUID = 1L;

        public AssignToSelected(Object source) {
            super(source);
        }
    }

    public interface AssignToSelectedListener extends EventListener {

        public void assignToSelectionOccurred(AssignToSelected evt);
    }

    public void addAssignToSelectedListener(AssignToSelectedListener listener) {
        listenerList.add(AssignToSelectedListener.class, listener);
    }

    public void removeAssignToSelectedListener(AssignToSelectedListener listener) {
        listenerList.remove(AssignToSelectedListener.class, listener);
    }

    /**
     * Same pair-walking loop as fireMergeSelected, for assign listeners.
     */
    protected void fireAssignToSelected(AssignToSelected evt) {
        Object[] listeners = listenerList.getListenerList();

        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == AssignToSelectedListener.class) {
                ((AssignToSelectedListener) listeners[i + 1]).assignToSelectionOccurred(evt);
            }
        }
    }
}
