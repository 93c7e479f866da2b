package com.ralnoro.commands.olap;

import com.ralnoro.storage.olap.OLAPDataSetInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the OLAP commands. Its clones share the model, name and event source but not the event
 * details.
 */
public abstract class BaseOLAPCommand implements Cloneable {
    protected String name;

    /** The data set the command works on. */
    protected OLAPDataSetInterface model;

    /** Set when the command changed the model, with the source and details of the change. */
    protected boolean contentsChanged;

    protected Object eventSource;

    protected Map eventInfo = new HashMap();

    private final boolean swing;

    public BaseOLAPCommand(String name) {
        // Runs in a Swing client by default.
        this(name, true);
    }

    /** swing is true when the command runs in a Swing client, false for a web page. */
    public BaseOLAPCommand(String name, boolean swing) {
        this.name = name;
        this.swing = swing;
    }

    public boolean isSwing() {
        return swing;
    }

    public OLAPDataSetInterface getModel() {
        return model;
    }

    public void setEventSource(Object eventSource) {
        this.eventSource = eventSource;
    }

    /** The clone gets its own event details. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        BaseOLAPCommand clone = (BaseOLAPCommand) super.clone();
        // super.clone is shallow. Without this copy, the clone and the original would write into
        // one map.
        clone.eventInfo = new HashMap(eventInfo);
        return clone;
    }
}
