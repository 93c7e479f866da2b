package com.ralnoro.commands.dataselectors;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A command that shows a selector over a model: show starts a showing, and commit or cancel ends
 * it.
 */
public class BaseSelectorCommand {
	protected String name;

	/** The fully qualified name of the class that executes this command. */
	protected String actionClass;

	/** The data model the selector works on. */
	protected Object model;

	/** The selector view showing the selector model. */
	protected Selector selector = new Selector();

	/** The selector model set on this command; wins over the one of the selector. */
	protected Object selectorModel;

	/** Set by a commit that changed the model, with the source and details of the change. */
	protected boolean contentsChanged;

	protected Object eventSource;

	protected Map eventInfo = new HashMap();

	public BaseSelectorCommand() {
		// The name is empty by default.
		this("");
	}

	public BaseSelectorCommand(String name) {
		this.name = name;
	}

	public Object getModel() {
		return model;
	}

	public Selector getSelector() {
		return selector;
	}

	public void setSelectorModel(Object selectorModel) {
		this.selectorModel = selectorModel;
	}

	/** Prepares a new showing of the selector: no change is pending yet. */
	protected void show(Object eventTarget) {
		contentsChanged = false;
	}

	/** Ends the showing: the selector model is let go; a change made by the subclass stays reported. */
	protected void commit(Object eventTarget) throws IOException {
		selectorModel = null;
	}

	/** Drops the showing without a change. */
	public void cancel() {
		selectorModel = null;
		// Unlike commit, cancel also clears the change flag, so no change is reported.
		contentsChanged = false;
	}
}
