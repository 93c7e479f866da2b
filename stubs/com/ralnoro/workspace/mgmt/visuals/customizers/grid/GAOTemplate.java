// Stand-in for the platform's the grid application option template.
package com.ralnoro.workspace.mgmt.visuals.customizers.grid;

public class GAOTemplate {
}
