// Stand-in for the platform's the grid option mapping table model.
package com.ralnoro.workspace.mgmt.visuals.customizers.grid;

public class GaoMappingTableModel {
}
