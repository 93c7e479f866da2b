// Stand-in for the platform's the grid server property panel.
package com.ralnoro.workspace.mgmt.visuals.customizers.grid;

public class GridServerPropertyPanel {
}
