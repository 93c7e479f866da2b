// Stand-in for the platform's the server wizard.
package com.ralnoro.workspace.mgmt.visuals;

public class ServerWizard {
}
