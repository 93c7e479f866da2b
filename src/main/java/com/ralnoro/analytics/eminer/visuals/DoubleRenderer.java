/*
 * A table renderer that reuses one CellTextField for every cell and prints "." for missing numeric
 * values.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class DoubleRenderer extends CellTextField implements TableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, 
                                                   Object     value,
                                                   boolean    isSelected,
                                                   boolean    hasFocus,
                                                   int        row, 
                                                   int        column) {
        // The selection state is shown by inverting the field's colours.
        this.setInverse(isSelected);
        // For example, null and Double.NaN both render as ".", a Double 2.5 renders as "2.5", and
        // any other object renders through its toString.
        if (value == null) {
            this.setText("."); 
        } else if (value instanceof Double) {
            Double d = (Double) value;
            if (d.isNaN()) {
                this.setText("."); 
            } else {
                this.setText(d.toString());
            }
        } else {
            this.setText(value.toString());
        }
        // The same instance is returned for every cell, so each call overwrites the text set by
        // the previous one.
        return this;
    }
}
