// Stand-in for the platform's RenameCommand: holds what its callers put in it.
package com.ralnoro.commands.remotefileselector2.svcs;

public class RenameCommand {

}
