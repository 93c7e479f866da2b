// SKELETON
package com.ralnoro.swing.visuals.util;

public class LayoutConstants {
}
