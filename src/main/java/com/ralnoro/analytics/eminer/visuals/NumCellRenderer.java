/*
 * Renders table cell values as right-aligned text, showing a period for null and for a Double that
 * is NaN, and the value's toString for everything else.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

class NumCellRenderer extends CellTextField implements TableCellRenderer
{    
  NumCellRenderer()
  {
  }
  public Component getTableCellRendererComponent(JTable table, Object value,
                                             boolean isSelected, boolean hasFocus,
                                             int row, int column) {
    setInverse(isSelected);
    setHorizontalAlignment(SwingConstants.RIGHT);    
    // Null and NaN share the same period marker, so both kinds of missing number look alike;
    // non-NaN Doubles and other types fall through to toString.
    if (value==null)
    {
      value=".";
    }
    else if (value instanceof Double)
    {
      if (((Double)value).isNaN())
       value=".";
    }
     setText(value.toString());
    return this;
  }
  
}
