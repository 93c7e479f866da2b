// Stand-in for the platform's the management spin box.
package com.ralnoro.workspace;

public class WASpinBox {
}
