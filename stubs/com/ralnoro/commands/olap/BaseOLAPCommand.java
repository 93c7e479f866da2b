// Stand-in for the platform's BaseOLAPCommand: holds what its callers put in it.
package com.ralnoro.commands.olap;

public class BaseOLAPCommand {

}
