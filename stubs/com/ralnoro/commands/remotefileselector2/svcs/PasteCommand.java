// Stand-in for the platform's PasteCommand: holds what its callers put in it.
package com.ralnoro.commands.remotefileselector2.svcs;

public class PasteCommand {

}
