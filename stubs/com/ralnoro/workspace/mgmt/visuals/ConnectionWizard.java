// Stand-in for the platform's the connection wizard.
package com.ralnoro.workspace.mgmt.visuals;

public class ConnectionWizard {
}
