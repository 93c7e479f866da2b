package com.ralnoro.analytics.eminer.visuals.codenode;

import com.ralnoro.analytics.eminer.messaging.MessageBroadcaster;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionBinder;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionBinderSupport;
import com.ralnoro.analytics.eminer.visuals.common.core.View;

import javax.swing.JPanel;

/**
 * The <code>Perspective</code> class is the abstract superclass of the panels that provide a
 * particular view within a code node frame. A perspective has a name and a title, and acts as its
 * own action binder unless another delegate is set.
 * 
 */
public abstract class CodeNodePerspective extends JPanel implements View, ActionBinderSupport, ActionBinder {

    /**
     * The<code>name</code> of this perspective
     */
    protected String name;

    /**
     * The<code>title</code> of this perspective
     */
    protected String title;

    /**
     * The delegate for the <code>perspective</code>.
     */
    protected ActionBinder binder;

    /**
     * Only set through setMessageBroadcaster. It stays null until then.
     */
    protected MessageBroadcaster broadcaster;

    protected CodeNodeFrame parent;

    /**
     * Dummy constructor
     */
    public CodeNodePerspective() {
    }

    /**
     * <code>Perspective</code> constructor.
     * 
     * @param p
     *            The frame containing this perspective.
     * @param n
     *            The name of this perspective.
     * @param t
     *            The title of this perspective.
     */
    public CodeNodePerspective(CodeNodeFrame p, String n, String t) {
        this.parent = p;
        name = n;
        title = t;
        // A perspective is its own action binder until setActionBinder replaces it. The
        // no-argument constructor leaves binder, name and title null.
        binder = this;
    }

    /**
     * Returns the name of this perspective.
     * 
     * @return The name of this perspective
     * 
     * @see #getTitle()
     */
    public String getPerspeciveName() {
        return name;
    }

    /**
     * Returns the title of this perspective.
     * 
     * @return The title of this perspective
     * 
     * @see #getPerspeciveName
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the {@linkplain ActionBinder delegate} for this perspective.
     * 
     */
    public void setActionBinder(ActionBinder b) {
        binder = b;
    }

    /**
     * Returns the {@linkplain ActionBinder delegate} for this perspective.
     * 
     * @return The delegate action chain, or <code>null</code> if none.
     * 
     * @see #setActionBinder
     */
    public ActionBinder getActionBinder() {
        return binder;
    }

    /**
     * Sets the {@linkplain MessageBroadcaster delegate} for this perspective.
     * 
     */
    public void setMessageBroadcaster(MessageBroadcaster b) {
        broadcaster = b;
    }

    /**
     * Returns the {@linkplain MessageBroadcaster delegate} for this perspective.
     * 
     * @return The delegate message chain, or <code>null</code> if none.
     * 
     * @see #setMessageBroadcaster
     */
    public MessageBroadcaster getMessageBroadcaster() {
        return broadcaster;
    }

    /**
     * Cleans up, removes all resources allocated by container, disconnects listeners, etc.
     */
    public abstract void dispose();

    /**
     * Tells the caller whether saving is needed. Implementations decide when the save action does
     * any work.
     */
    protected abstract boolean needsSaving();
}
