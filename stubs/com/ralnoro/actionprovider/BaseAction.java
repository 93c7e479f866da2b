// Stand-in for the platform's action: a Swing action whose values are set by its strategy (some dynamically from the context it runs in), with a status and an optional command it executes.
package com.ralnoro.actionprovider;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import com.ralnoro.actionprovider.strategies.ActionStrategyInterface;
import com.ralnoro.commands.DynamicAttributeCommandInterface;

public class BaseAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	/** status: the action can run */
	public static final int STATUS_ENABLED = 0;
	/** status: the action is shown disabled */
	public static final int STATUS_DISABLED = 2;
	/** status: the action is not shown */
	public static final int STATUS_HIDDEN = 16;

	private String actionType;
	private ActionStrategyInterface actionStrategy;
	private DynamicAttributeCommandInterface command;
	private int returnStatus = STATUS_ENABLED;
	private final Set<String> dynamicValueNames = new LinkedHashSet<String>();
	private final Map<String, AttributeDescriptor> descriptors = new HashMap<String, AttributeDescriptor>();

	public BaseAction() {
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getActionType() {
		return actionType;
	}

	/** Stores the value; a value put as null is filled in from the context when the action is updated. */
	public void putValue(String key, Object value) {
		if (value == null)
			dynamicValueNames.add(key);
		super.putValue(key, value);
	}

	/** The names of the values that were put as null (filled in from the context). */
	public Set<String> getDynamicValueNames() {
		return new LinkedHashSet<String>(dynamicValueNames);
	}

	/** The value of the action under that name. */
	public Object getAttribute(String name) {
		return getValue(name);
	}

	public AttributeDescriptor getAttributeDescriptor(String name) {
		AttributeDescriptor d = descriptors.get(name);
		if (d == null) {
			d = new AttributeDescriptor(name);
			descriptors.put(name, d);
		}
		return d;
	}

	public void setActionStrategy(ActionStrategyInterface strategy) {
		actionStrategy = strategy;
	}

	public ActionStrategyInterface getActionStrategy() {
		return actionStrategy;
	}

	public void setCommand(DynamicAttributeCommandInterface command) {
		this.command = command;
	}

	public DynamicAttributeCommandInterface getCommand() {
		return command;
	}

	/** 0 enabled, 2 disabled, 16 not shown; the action is enabled only for 0. */
	public void setReturnStatus(int status) {
		returnStatus = status;
		setEnabled(status == STATUS_ENABLED);
	}

	public int getReturnStatus() {
		return returnStatus;
	}

	/** Brings the values and the status of the action up to date for the context, through its strategy. */
	public void update(ActionSupportFilter filter) {
		if (actionStrategy != null)
			actionStrategy.updateAction(this, filter);
	}

	/** Runs the command of the action, if there is one; a failure is shown to the user. */
	public void actionPerformed(ActionEvent e) {
		if (command == null)
			return;
		try {
			executeCommand(command);
		} catch (RuntimeException ex) {
			Object name = getValue(NAME);
			JOptionPane.showMessageDialog(null, ex.getMessage(), name == null ? actionType : name.toString(), JOptionPane.ERROR_MESSAGE);
		}
	}

	protected void executeCommand(DynamicAttributeCommandInterface command) {
		if (command instanceof ExecutableCommandInterface) {
			try {
				((ExecutableCommandInterface) command).execute(this);
			} catch (RuntimeException ex) {
				throw ex;
			} catch (Exception ex) {
				throw new IllegalStateException(ex.getMessage(), ex);
			}
		}
	}
}
