// Stand-in for the platform's the prototype utilities.
package com.ralnoro.workspace.mgmt.visuals;

public class PrototypeUtil {
}
