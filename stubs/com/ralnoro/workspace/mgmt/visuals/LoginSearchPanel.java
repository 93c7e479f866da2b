// Stand-in for the platform's the login search panel.
package com.ralnoro.workspace.mgmt.visuals;

public class LoginSearchPanel {
}
