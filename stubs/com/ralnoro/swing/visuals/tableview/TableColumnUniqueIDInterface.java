// SKELETON
package com.ralnoro.swing.visuals.tableview;

public interface TableColumnUniqueIDInterface {
}
