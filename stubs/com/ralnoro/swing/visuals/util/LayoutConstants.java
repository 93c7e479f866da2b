// Stand-in for the platform's layout constants: implemented by laid-out components beside SwingConstants, whose orientation constants they use.
package com.ralnoro.swing.visuals.util;

public interface LayoutConstants {
}
