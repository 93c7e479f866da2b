// Stand-in for the platform's the application server used to run code for the management workspace.
package com.ralnoro.workspace;

public class WsAppServer {
}
