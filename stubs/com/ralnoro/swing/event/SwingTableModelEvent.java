// SKELETON
package com.ralnoro.swing.event;

public class SwingTableModelEvent {
}
