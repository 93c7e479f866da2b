// Stand-in for the platform's the management text field.
package com.ralnoro.workspace;

public class WATextField {
}
