// Stand-in for the platform's the metadata object cell renderer.
package com.ralnoro.workspace.mgmt.visuals;

public class MetadataObjectCellRenderer {
}
