// Stand-in for the platform's the library node.
package com.ralnoro.workspace.mgmt.visuals;

public class Library {
}
