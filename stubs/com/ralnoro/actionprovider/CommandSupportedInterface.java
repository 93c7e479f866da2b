// Stand-in for the platform's command support contract: a command that says whether it applies to a context.
package com.ralnoro.actionprovider;

public interface CommandSupportedInterface {

	boolean isSupported(ActionSupportFilter actionFilter);
}
