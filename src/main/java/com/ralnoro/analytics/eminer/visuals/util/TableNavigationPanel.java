/*
 * Provides a toolbar of up, down, to-top and to-bottom buttons that reorder the selected rows of a
 * TableView through its moveRow calls. Each click reaches actionPerformed by its action command,
 * which performs the move and then calls processNavigationEvent to enable or disable the buttons
 * for the new selection. Mouse releases on the table and focus gained by it trigger the same
 * refresh. rowMoved records that rows were moved since the last reset, which clears the table
 * model's row moves. setTableView moves the listeners to a replacement table, and dispose detaches
 * the button and mouse listeners.
 */
package com.ralnoro.analytics.eminer.visuals.util;

import com.ralnoro.analytics.spkviewer.visuals.ImageLoader;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * A TableNavigationPanel creates a toolbar that allows the users to move table
 * rows up/down.
 */
public class TableNavigationPanel extends JPanel implements ActionListener, MouseListener {
    private javax.swing.JToolBar _toolbar;   
    JButton upButton;
    JButton downButton;
    JButton toTopButton;
    JButton toBottomButton;
    protected TableView _table;
    /**
     * Passed to the JToolBar constructor; the constructor argument replaces this default before
     * the toolbar is built.
     */
    protected int _orientation = SwingConstants.VERTICAL;
    /**
     * Kept in a field so setTableView can remove this same listener instance from the old table.
     */
    private FocusListener _focusListener;
    private static final String UP = "UP";
    private static final String DOWN = "DOWN";
    private static final String TOTOP = "TOTOP";
    private static final String TOBOTTOM = "TOBOTTOM";
    private static final String RESET = "RESET";
    private boolean addResetButton = false;
    /**
     * Set to true by each move method that moves rows, and cleared by resetRows.
     */
    private boolean rowMoved = false;
    
    public TableNavigationPanel(TableView table, int orientation) {
        _table = table;
        _table.addMouseListener(this);
        _focusListener = new FocusListener() {
            public void focusGained(FocusEvent e) {
                // each time the table gets focus, reset the enabled state of the buttons
                processNavigationEvent();
            }

            public void focusLost(FocusEvent e) {
            }
        };
        _table.addFocusListener(_focusListener);
                
        _orientation = orientation;
        // Must run after _orientation is assigned, because createButtonsPanel reads it when
        // building the toolbar.
        createButtonsPanel();
    }
    
    /**
     * The buttons carry only icons and tooltips, and each uses this panel as its listener, with an
     * action command that actionPerformed matches. If the table already has a selection, all four
     * buttons stay enabled, whatever the rows' position, until the next processNavigationEvent.
     */
    public void createButtonsPanel() {
        _toolbar = new javax.swing.JToolBar(_orientation);
        _toolbar.setFloatable(false);
        _toolbar.setEnabled(false);
        
        // Create Node Navigation Buttons
        upButton = new JButton();
        upButton.setText(null);
        upButton.setToolTipText(RB.getString("label.tooltip.up.txt"));
        upButton.setIcon(new ImageIcon(ImageLoader.getIcon("ArrowSmallUp.gif", 16)));
        upButton.addActionListener(this);
        upButton.setActionCommand(UP);
        
        downButton = new JButton();
        downButton.setText(null);
        downButton.setToolTipText(RB.getString("label.tooltip.down.txt"));
        downButton.setIcon(new ImageIcon(ImageLoader.getIcon("ArrowSmallDown.gif", 16)));
        downButton.addActionListener(this);
        downButton.setActionCommand(DOWN);
        
        toTopButton = new JButton();
        toTopButton.setText(null);
        toTopButton.setToolTipText(RB.getString("label.tooltip.totop.txt"));
        toTopButton.setIcon(new ImageIcon(ImageLoader.getIcon("ArrowSmallUpEnd.gif", 16)));
        toTopButton.addActionListener(this);
        toTopButton.setActionCommand(TOTOP);
        
        toBottomButton = new JButton();
        toBottomButton.setText(null);
        toBottomButton.setToolTipText(RB.getString("label.tooltip.tobottom.txt"));
        toBottomButton.setIcon(new ImageIcon(ImageLoader.getIcon("ArrowSmallDownEnd.gif", 16)));
        toBottomButton.addActionListener(this);
        toBottomButton.setActionCommand(TOBOTTOM);
        
        _toolbar.add(upButton);
        _toolbar.add(downButton);
        _toolbar.add(toTopButton);
        _toolbar.add(toBottomButton);
        
        // disable the buttons if no row is selected
        if(_table.getSelectedRowCount() == 0) {
            upButton.setEnabled(false);
            toTopButton.setEnabled(false);
            
            downButton.setEnabled(false);
            toBottomButton.setEnabled(false);
        }

        add(_toolbar);
    }

    /**
     * Listens to the toolbars buttons and take appropriate actions depending
     * on which button is pressed.
     */    
    public void actionPerformed(ActionEvent e) {
        // The checks are separate ifs, but each button has a single command, so one action runs
        // per click.
        String actionCommand = e.getActionCommand();
        if (actionCommand.equals(UP))
            moveRowsUp();
        if (actionCommand.equals(DOWN))
            moveRowsDown();
        if (actionCommand.equals(TOTOP))
            moveRowsToTop();
        if (actionCommand.equals(TOBOTTOM))
            moveRowsToBottom();
        if(actionCommand.equals(RESET))
            resetRows();
        
        // enable/disable buttons depending on if the selected row is the first
        // or the last row in the table
        processNavigationEvent();
    }

    /**
     * Needs at least one selected row and treats rows[0] as the topmost. Rows move up by one in
     * ascending order, and nothing moves when the top row is already 0. Example: selection {2,3}
     * calls moveRow(2,1) then moveRow(3,2), shifting the block up as a unit.
     */
    public void moveRowsUp() {
        int[] rows = _table.getSelectedRows();
        int firstRow = rows[0];
        if(firstRow > 0) {
            for(int i=0; i<rows.length; i++)
                _table.moveRow(rows[i],rows[i]-1);
            rowMoved = true;
        }
    }
    
    /**
     * Works from the last selected row backwards. Example: with 5 rows and selection {2,3}, it
     * calls moveRow(3,4) then moveRow(2,3). With selection {3,4}, the last row is already 4, so
     * nothing moves.
     */
    public void moveRowsDown() {
        int[] rows = _table.getSelectedRows();
        int lastRow = rows[rows.length-1];
        if(lastRow < _table.getRowCount()-1) {
            for(int i=rows.length-1; i>=0; i--) {
                _table.moveRow(rows[i],rows[i]+1);
            }
            rowMoved = true;
        }
    }
    
    /**
     * Moves the i-th selected row to index i, packing the selection at the top in its existing
     * order. For {3,5} it calls moveRow(3,0) then moveRow(5,1). Returns the original index of the
     * last selected row.
     */
    public int moveRowsToTop() {
        int[] rows = _table.getSelectedRows();
        int selectedIndex = _table.getSelectedRows()[rows.length-1];

        for(int i=0; i<rows.length; i++) {
            _table.moveRow(rows[i],i);
        }
        rowMoved = true;
        return selectedIndex;
    }
    
    /**
     * Moves the selected rows to the bottom, starting with the last one. With 10 rows and
     * selection {2,6}, it calls moveRow(6,9) then moveRow(2,8). Returns the original index of the
     * first selected row.
     */
    public int moveRowsToBottom() {
        int[] rows = _table.getSelectedRows();
        int selectedIndex = _table.getSelectedRows()[0];

        for(int i=0; i<rows.length; i++) {
            _table.moveRow(rows[rows.length-1-i],_table.getRowCount()-1-i);
        }
        rowMoved = true;
        return selectedIndex;
    }
    
    public void resetRows() {
        _table.getRowModel().clearRowMoves();
        rowMoved = false;
    }
    
    /**
     * Enables all four buttons, then disables up and to-top when the selection starts at row 0,
     * and down and to-bottom when it ends at the last row. Example: with 5 rows, {0,1} leaves only
     * down and to-bottom enabled, and {0,4} disables all four. Relies on selectedRows being
     * ascending with selectedRowCount entries.
     */
    public void processNavigationEvent() {
        int totalRows = _table.getRowCount();
        int[] selectedRows = _table.getSelectedRows();
        int selectedRowCount = _table.getSelectedRowCount();

        if(selectedRowCount > 0 && totalRows> 1) {
            int topRow = selectedRows[0];
            int bottomRow = selectedRows[selectedRowCount-1];
            upButton.setEnabled(true);
            toTopButton.setEnabled(true);
            
            downButton.setEnabled(true);
            toBottomButton.setEnabled(true);
                       
            if(topRow == 0) {
                upButton.setEnabled(false);
                toTopButton.setEnabled(false);
            }
            
            if(bottomRow == totalRows-1) {
                downButton.setEnabled(false);
                toBottomButton.setEnabled(false);
            }
        }
        // disable the buttons if nothing is selected or there is at most one row.
        else if(selectedRowCount == 0 || totalRows<= 1) {
            upButton.setEnabled(false);
            toTopButton.setEnabled(false);
            
            downButton.setEnabled(false);
            toBottomButton.setEnabled(false);
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    /**
     * Only releases on the table itself refresh the buttons, so a click that changes the selection
     * updates them.
     */
    public void mouseReleased(MouseEvent e) {
        Object source = e.getSource();
        if(source == _table) {
            processNavigationEvent();
        }
    }
    
    public void dispose() {
        // remove the listener
        upButton.removeActionListener(this);
        toTopButton.removeActionListener(this);
        downButton.removeActionListener(this);
        toBottomButton.removeActionListener(this);
        
        _table.removeMouseListener(this);
    }
    
    // Replace the table and refresh the enabled state of the buttons.
    public void setTableView(TableView table) {
        // Move the mouse and focus listeners from the old table to the new one.
        _table.removeMouseListener(this);
        _table.removeFocusListener(_focusListener);
        _table = table;
        _table.addMouseListener(this);
        _table.addFocusListener(_focusListener);
        processNavigationEvent();
    }
}
