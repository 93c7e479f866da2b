// SKELETON
package com.ralnoro.swing.visuals.dataselectors.sort;

public class SortedItem {
}
