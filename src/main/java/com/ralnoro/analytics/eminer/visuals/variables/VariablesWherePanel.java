package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Panel for building and applying a where clause to a data filter.
 */

public class VariablesWherePanel extends JPanel implements ActionListener,
        DataFilterListenerInterface {

    private static final long serialVersionUID = -4825305031595841710L;

    /**
     * Button ids for getButton; only APPLY_BUTTON and RESET_BUTTON map to a button.
     */
    public static final int ADD_BUTTON = 0;

    public static final int APPLY_BUTTON = 1;
    
    public static final int EDIT_BUTTON = 2;

    public static final int REMOVE_BUTTON = 3;

    public static final int RESET_BUTTON = 4;
    
    CenterWherePanel centerPanel = null;

    DataFilterReadInterface data = null;

    BaseComponentInterface graph = null;

    JScrollPane centerScrollPane;

    ButtonPanel buttons = null;

    Vector listeners = null;

    ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

    /*
     * true if the data event was generated from the clause builder.<br> false
     * if the data event was generated elsewhere and should updated the clause
     * builder.
     */
    boolean ignoreDataEvents = false;

    private String whereClause = null;

    public VariablesWherePanel() {
        centerPanel = new CenterWherePanel(rb);
        listeners = new Vector();

        setLayout(new BorderLayout());
        centerScrollPane = new JScrollPane(centerPanel);
        centerScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        centerScrollPane.setBorder(null);
        // Vertical scrolling is disabled, so the clause panel can only grow sideways.
        add("Center", centerScrollPane);
        buttons = new ButtonPanel(rb);
        buttons.resetButton.addActionListener(this);
        buttons.applyButton.addActionListener(this);

        // If "Enter" hit on the clause, invoke Apply button click command.
        buttons.applyButton.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                    buttons.applyButton.doClick();
            }
        });

        add("East", buttons);
    }

    /**
     * Gets the button associated with the id
     * @param button
     * @return JButton
     */
    public JButton getButton(int button) {
        JButton rc = null;
        switch (button) {
        case APPLY_BUTTON:
            rc = buttons.applyButton;
            break;
        case RESET_BUTTON:
            rc = buttons.resetButton;
            break;
        }
        return rc;
    }

    /**
     * Gets the panel containing he buttons
     * @return JPanel
     */
    public JPanel getButtonPanel() {
        return buttons;
    }

    /**
     * Removes all listeners, references from this component. The component will
     * be useless after calling this method.
     */
    public void dispose() {
        if (centerPanel != null) {
            centerPanel.removeAll();
            centerPanel.dispose();
            centerPanel = null;
        }

        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }

        if (data != null) {
            data.removeDataFilterListener(this);
            data = null;
        }

        if (buttons != null) {
            buttons.removeAll();

            buttons.applyButton.removeActionListener(this);
            buttons.resetButton.removeActionListener(this);

            buttons = null;
        }

        removeAll();
    }

    /**
     * Sets the data filter from a component or a data source.
     * 
     * @param dataIn
     * @return false if no filter could be obtained
     */
    public boolean setData(Object dataIn) {
        if (dataIn instanceof BaseComponentInterface) {
            graph = (BaseComponentInterface) dataIn;

            data = graph.getFilter();
        } else {
            graph = null;
            data = FilterFactory.getDataSourceFilter(dataIn);
        }

        if (data == null)
            return false;

        // Registered before the clause is read so later outside changes also update the builder.
        data.addDataFilterListener(this);

        centerPanel.setData(data);

        // if the dataIn contains a where clause already then parse the clause.
        // if nothing is there initialize the basic clause structure.
        if (data.getWhereClause() != null && data.getWhereClause().length() > 0)
            centerPanel.setCustom(data.getWhereClause());
        else if (centerPanel.clauses.size() == 0) {
            // Starts an empty builder with one blank clause, but only when none exist yet.
            centerPanel.addClause();

        }
        return true;
    }

    /**
     * Updates the clause builder when the filter changes elsewhere.
     * 
     * @param evt
     */
    public void dataFilterChanged(DvrDataFilterEvent evt) {
        if (!ignoreDataEvents && (evt.type == 3)) {
            setCustom(data.getWhereClause());
        } else if (!ignoreDataEvents && (evt.type == 4)) {
            centerPanel.refreshClause();
        }
    }

    /**
     * Each time the panel is shown it is rebuilt from the filter's current clause.
     */
    public void setVisible(boolean aFlag) {
        if (aFlag == true) {
            init();
        }
        super.setVisible(aFlag);
    }

    /** Initilialize the panels states */
    public void init() {
        // Clearing first keeps clauses from an earlier display from adding to the parsed ones.
        centerPanel.removeAllClauses();

        // update the where display
        if (data != null && data.getWhereClause() != null && data.getWhereClause().length() > 0)
            centerPanel.setCustom(data.getWhereClause());

        String[] clauses = centerPanel.getAllClauses(false);

        if (clauses != null) {
            boolean enable = false;

            for (int i = 0; i < clauses.length; i++) {
                if (clauses[i] != null && clauses[i].trim().length() > 0)
                    enable = true;
            }
        }
    }

    /**
     * Adds a component or data filter that also receives the applied where clause.
     * 
     * @param o
     * @return false if o is null or of an unsupported type
     */
    public boolean addListener(Object o) {
        // Only these two types are accepted, because reset and apply cast each listener to one of
        // them.
        if (o == null || (!(o instanceof ComponentInterface) && !(o instanceof DataFilterReadInterface)))
            return false;
        listeners.addElement(o);
        return true;
    }

    /**
     * Handles the reset and apply buttons.
     * 
     * @param ae
     */
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        if (source == buttons.resetButton) {
            reset();
        } else if (source == buttons.applyButton) {
            apply();
        }
    }

    /** Clears the where clause on the data and all listeners, and removes all clauses. */
    public void reset() {
        // clear the WherePanel
        if (graph != null)
            graph.applyWhereClause(null, true);
        else if (data != null)
            data.applyWhereClause(null, true);

        // Listeners are cleared the same way as the main target, so every view drops its filter
        // together.
        for (int i = 0; i < listeners.size(); i++) {
            Object o = listeners.elementAt(i);
            if (o instanceof ComponentInterface)
                ((ComponentInterface) o).applyWhereClause(null, true);
            else
                ((DataFilterReadInterface) o).applyWhereClause(null, true);
        }

        centerPanel.removeAllClauses();
        // repaint the panel to reset the change
        validate();
        centerPanel.validate();
        centerPanel.repaint();

    }

    /**
     * Applies the center panel's where clause through graph.applyWhereClause()
     * or data.applyWhereClause(), and to all listeners.
     */
    public void apply() {
        // An empty clause leaves everything unchanged, so Apply with nothing built is a no-op.
        String where = getWhereClause();
        // Don't submit an empty clause.
        if (where == null || where.trim().length() == 0)
            return;

        // Set before applying and cleared after, so the filter events caused here are not echoed
        // back into the builder. An exception thrown in between leaves it set.
        ignoreDataEvents = true;

        // update the filter
        where = centerPanel.getWhereClause();

        if (where != null && where.trim().length() == 0)
            where = null;

        // The component takes priority over the bare filter, so only one of them receives the
        // clause.
        if (graph != null)
            graph.applyWhereClause(where, true);
        else if (data != null)
            data.applyWhereClause(where, true);

        for (int i = 0; i < listeners.size(); i++) {
            Object o = listeners.elementAt(i);

            if (o instanceof ComponentInterface)
                ((ComponentInterface) o).applyWhereClause(where, true);
            else
                ((DataFilterReadInterface) o).applyWhereClause(where, true);
        }

        ignoreDataEvents = false;
        // Saved only on a successful apply, so retainWhereClause returns the last applied clause,
        // not the one being edited.
        whereClause = where;
    }

    public String retainWhereClause() {
        return whereClause;
    }

    public String getWhereClause() {
        return centerPanel.getWhereClause();
    }

    /**
     * Place a custom clause into the center panel.
     */
    public void setCustom(String where) {

        // Null or blank input clears the builder instead of being parsed.
        if (where == null || where.trim().length() == 0)
            centerPanel.removeAllClauses();
        else
            centerPanel.setCustom(where);

        // repaint the panel to reset the change
        validate();
        centerPanel.validate();
        centerPanel.repaint();
    }
}
