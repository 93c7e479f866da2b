// Stand-in for the platform's the logon view.
package com.ralnoro.workspace.visuals;

public class LogonView {
}
