// Stand-in for the platform's the list property dialog.
package com.ralnoro.workspace.mgmt.visuals.customizers.iom;

public class ListPropertyDialogImpl {
}
