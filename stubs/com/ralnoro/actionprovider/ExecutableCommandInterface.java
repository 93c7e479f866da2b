// Stand-in for the platform's executable action command: a command an action runs with the action's current values.
package com.ralnoro.actionprovider;

import com.ralnoro.commands.DynamicAttributeCommandInterface;

public interface ExecutableCommandInterface extends DynamicAttributeCommandInterface {

	void execute(BaseAction action) throws Exception;
}
