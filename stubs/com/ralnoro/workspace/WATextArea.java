// Stand-in for the platform's the management text area.
package com.ralnoro.workspace;

public class WATextArea {
}
