// Stand-in for the platform's command status contract: a command that says whether it can run in a context (0 enabled, 2 disabled, 16 not shown).
package com.ralnoro.actionprovider;

public interface CommandStatusInterface {

	int getCommandStatus(ActionSupportFilter filter);
}
