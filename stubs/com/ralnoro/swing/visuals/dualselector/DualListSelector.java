// SKELETON
package com.ralnoro.swing.visuals.dualselector;

public class DualListSelector {
}
