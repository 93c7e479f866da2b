// Stand-in for the platform's the IOM property list.
package com.ralnoro.workspace.mgmt.visuals.customizers.iom;

public class IOMPropertyList {
}
