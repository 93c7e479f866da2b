// Stand-in for the platform's BaseSelectorCommand: holds what its callers put in it.
package com.ralnoro.commands.dataselectors;

public class BaseSelectorCommand {

}
