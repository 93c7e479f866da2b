// Stand-in for the platform's the library wizard.
package com.ralnoro.workspace.mgmt.visuals;

public class LibraryWizard {
}
