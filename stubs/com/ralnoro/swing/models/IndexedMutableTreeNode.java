// SKELETON
package com.ralnoro.swing.models;

public class IndexedMutableTreeNode {
}
