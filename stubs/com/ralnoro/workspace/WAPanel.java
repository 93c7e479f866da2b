// Stand-in for the platform's the management panel.
package com.ralnoro.workspace;

public class WAPanel {
}
