// Stand-in for the platform's the titled separator.
package com.ralnoro.workspace.mgmt.visuals;

public class TitledSeparator {
}
