// Stand-in for the platform's the basic metadata user.
package com.ralnoro.workspace.mgmt.visuals.customizers.grid;

public class BasicMetadataUser {
}
