// Stand-in for the platform's the grid application editor.
package com.ralnoro.workspace.mgmt.visuals.customizers.grid;

public class GridApplicationEditor {
}
