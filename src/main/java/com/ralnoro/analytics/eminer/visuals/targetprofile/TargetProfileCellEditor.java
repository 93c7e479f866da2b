package com.ralnoro.analytics.eminer.visuals.targetprofile;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * TargetProfileCellEditor extends from DefaultCellEditor.
 */
public class TargetProfileCellEditor extends DefaultCellEditor {
   private static final long serialVersionUID = 1L;

   /**
    * JTextfield for cell editor component
    */
   private JTextField m_jTextfield;

   /**
    * JComboBox for cell editor component
    */
   private JComboBox m_jComboBox;

   /**
    * Constructor using a JTextField.
    * 
    * @param tf JTextField for cell editor component
    */
   public TargetProfileCellEditor(JTextField tf) {
      super(tf);
      m_jTextfield = tf;
      // A click count of 0 starts editing on any event that reaches the editor, rather than only
      // after a set number of clicks.
      setClickCountToStart(0);
   }

   /**
    * Constructor using a JComboBox.
    * 
    * @param cb JComboBox for cell editor component
    */
   public TargetProfileCellEditor(JComboBox cb) {
      super(cb);
      m_jComboBox = cb;
   }

   /* 
    * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
    */
   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
      // Focus is requested later on the event thread so it happens after the table has added the
      // editor component. Requesting it immediately could target a component not yet shown.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            if (m_jTextfield != null) {
               m_jTextfield.grabFocus();
            }
            if (m_jComboBox != null) {
               m_jComboBox.grabFocus();
            }
         }
      });

      return c;
   }
}
