// Stand-in for the platform's the properties view.
package com.ralnoro.workspace.mgmt.visuals;

public class PropertiesPropertyView {
}
