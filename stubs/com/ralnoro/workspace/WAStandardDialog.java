// Stand-in for the platform's the management standard dialog.
package com.ralnoro.workspace;

public class WAStandardDialog {
}
