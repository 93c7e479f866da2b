// Stand-in for the platform's the server connection of the management visuals.
package com.ralnoro.workspace.mgmt.visuals;

public interface ServerConnectionInterface {
}
