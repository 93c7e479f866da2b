// Stand-in for the platform's the list property.
package com.ralnoro.workspace.mgmt.visuals.customizers.iom;

public class ListProperty {
}
