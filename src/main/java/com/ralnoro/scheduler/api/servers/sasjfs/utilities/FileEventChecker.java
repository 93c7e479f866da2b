/*
 * An empty class that declares no fields or methods.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.utilities;

public class FileEventChecker
{
}
