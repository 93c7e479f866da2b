// Stand-in for the platform's the sort utilities.
package com.ralnoro.workspace.mgmt;

public class SortUtil {
}
