// Stand-in for the platform's the server node.
package com.ralnoro.workspace.mgmt.visuals;

public class Server {
}
