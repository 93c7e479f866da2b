// Stand-in for the platform's the management combo box.
package com.ralnoro.workspace;

public class WAComboBox {
}
