// SKELETON
package com.ralnoro.swing.visuals.tableview;

public class TableViewUtil {
}
