// Stand-in for the platform's the management workspace (its metadata factory, logger and object stores).
package com.ralnoro.workspace;

public class Workspace {
}
