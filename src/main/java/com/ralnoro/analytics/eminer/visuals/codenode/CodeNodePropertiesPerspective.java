package com.ralnoro.analytics.eminer.visuals.codenode;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ToolNode;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionBinder;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionHolder;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/**
 * A panel for displaying node properties.
 * 
 */
public class CodeNodePropertiesPerspective extends CodeNodePerspective {

    /**
     * The<code>ScrollPane</code> in which the property sheet panel is placed.
     */
    protected JScrollPane scrollPane;

    protected JTable table;

    /**
     * The <code>JPanel</code> that holds the title label.
     */
    protected JPanel titlePanel;

    /**
     * The <code>JLabel</code> that is used to show the title of this object.
     */
    protected JLabel titleLabel;

    /**
     * The delegate for the <code>perspective</code>.
     */
    protected ActionBinder binder;

    /**
     * Property sheet model.
     */
    protected PropertySheetModel propertySheetModel;

    /**
     * The <code>panel</code> that renders the properties.
     */
    protected CodeNodePropertySheetPanel propertySheetPanel;

    /*
     * Mining Node
     */
    protected String node;

    /*
     * Mining workspace
     */
    protected MiningWorkspace miningWorkspace;

    /**
     * Saves only when needsSaving() returns true. Here that is always the case, so every
     * invocation writes all properties.
     */
    private AbstractAction SAVE = new AbstractAction() {
        public void actionPerformed(ActionEvent ae) {
            if (needsSaving())
                saveProperties();
        }
    };

    public CodeNodePropertiesPerspective(final CodeNodeFrame parent, final String n, final String t, MiningWorkspace mws,
            String nde, final PropertySheetModel p) {
        super(parent, n, t);
        propertySheetModel = p;
        node = nde;
        miningWorkspace = mws;
        // Each single property edit is pushed to the workspace immediately, separately from the
        // bulk save.
        propertySheetModel.addPropertySheetListener(new PropertySheetListener() {

            public void propertyUpdated(final String propertyName, final Object value) {

                final PropertiesBean p = propertySheetModel.getPropertyProvider();
                // Providers that are not a ToolNode are not written through. Their edits reach the
                // workspace only on save.
                if (p instanceof ToolNode) {
                    ToolNode tn = (ToolNode) p;
                    final MiningWorkspace w = tn.getWorkspace();
                    final String nodeLabel = tn.getName();

                    final Map updates = new HashMap();
                    updates.put(propertyName, value);
                    // The workspace update is deferred to the event thread after the listener
                    // returns. Failures go to ExceptionHandler and are not rethrown to the editor.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            try {
                                w.setNodeProperties(nodeLabel, updates);
                            } catch (final Throwable e) {
                                ExceptionHandler.handle(e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns whether this component initialized successfully.
     * 
     * @return Whether this component initialized successfully
     * @see #dispose
     */
    public boolean init() {

        setLayout(new BorderLayout());

        titlePanel = new JPanel();
        titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        titlePanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        titleLabel = new JLabel(RB.getString("properties.title.txt"));
        titlePanel.add(titleLabel);

        add(titlePanel, BorderLayout.NORTH);

        // Passes the template "&{0}" to the property sheet.
        propertySheetPanel = new CodeNodePropertySheetPanel(propertySheetModel, "&{0}");

        // The property sheet panel already has its own scroll pane, so it ends up wrapped twice.
        scrollPane = new JScrollPane(propertySheetPanel);

        add(scrollPane, java.awt.BorderLayout.CENTER);

        return true;
    }

    /**
     * Returns the visual component of this view.
     * 
     * @return The <code>Component</code> that represents the visual component
     */
    public Component getComponent() {
        return this;
    }

    /**
     * Cleans up, removes all resources allocated by container, disconnects listeners, etc.
     */
    public void dispose() {
    }

    /**
     * Saves the properties of the model to the node in the mining workspace.
     */
    protected void saveProperties() {
        // Writes the full property set in one call. Errors are passed to ExceptionHandler so the
        // user is told that the save failed.
        try {
            miningWorkspace.setNodeProperties(node, propertySheetModel.getProperties());

        } catch (ApplicationException e) {
            ExceptionHandler.handle(e);
        } catch (PlatformException e) {
            ExceptionHandler.handle(e);
        }
    }

    /*
     * ActionBinder methods
     */

    /**
     * Fetch all the actions for this perspective. This implementation does not provide any actions.
     * 
     * @param context
     *            The <code>Context</code> describing the current application state at the time the actions
     *            are asked for.
     * @return The array of actions for this perspective (always empty)
     */
    public ActionNode[] getActionsFor(String context) {
        return new ActionNode[] {};
    }

    /**
     * Returns the predefined <code>save</code> action only if it is the one being asked for.
     * 
     * @param action
     *            The <code>Action</code> describing the action wanted.
     * @return Returns whether this perspective provides an action of this type.
     */
    public boolean provideActionFor(ActionHolder action) {
        // check if it's the save action being asked for
        if (RB.getString("action.save.txt").equalsIgnoreCase(action.getName())) {
            action.setAction(SAVE);
            action.setEnabled(true);
            return true;
        } else {
            action.setAction(null);
            action.setEnabled(false);
            return false;
        }
    }

    public boolean needsSaving() {
        return true;
    }

}
