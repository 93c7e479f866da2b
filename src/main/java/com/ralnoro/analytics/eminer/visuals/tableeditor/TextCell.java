/*
 * Renders and edits a cell through the inherited text field tf, capping input length and
 * formatting numeric columns with a SASFormat. The constructor looks up the column's format name
 * in the table. "int" and "double" columns are right-aligned and fall back to BEST12., and a
 * format's width replaces the column length as the cap that LimitTextSize enforces. getValue
 * reformats parsed numbers; when parsing fails on text containing a locale-specific decimal
 * separator, it shows an error dialog, and stopCellEditing refuses to finish while that dialog is
 * open. setValue shows NaN, null or unparsable values as "." for numeric columns.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.text.SASFormat;

import java.awt.Container;
import java.awt.Toolkit;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 *   The configurable cell for displaying values. The cell is an instance of 
 *   text renderer and text editor.
 *
 */
public class TextCell extends AbstractTextCell
{       
	
        /**
         * Maximum text length for the field: the column length, or the format's width once a
         * format exists.
         */
        int typeLength = 0 ;
        private SASFormat format;
        private boolean showExcpetionDialog = false;
        
	/**
	 * Class creator.
	 * @param t Table of TableEditor
	 * @param cm Column model
         * @param type Column Desription
	 */
	public TextCell(TableEditor t,TableEditorModel cm,ColumnDescriptor type) {
		super(t,cm,type);
                
                tf.setHorizontalAlignment(JTextField.LEFT);
                typeLength = type.getLength();
         		// If we have a format name then we have a format,
                //else lets rely on the type length from the column
                String formatString = t.getFormatName("temp_varset", type.getName());
                // Numeric columns are right-aligned and default to BEST12. when the table returns
                // no format name for the column.
                if(m_type.equals("int") || m_type.equals("double") ) {
                	tf.setHorizontalAlignment(JTextField.RIGHT);
                	String formatStr = "BEST12.";
                	if (VisualUtilities.isNullOrEmptyString(formatString)) {
                		formatString = formatStr;
                	}
                	
                }
                if (!VisualUtilities.isNullOrEmptyString(formatString)) {
                	format = SASFormat.getInstance(formatString);
                    // Once a format exists, its width replaces the column length as the input
                    // limit, so any column with a named format is capped by that format.
                    typeLength = format.getWidth();
                 
                } 
                
                // The document is installed only after typeLength has its final value, because
                // LimitTextSize stores the limit it is given here.
                tf.setDocument(new LimitTextSize(typeLength));
             
	}

	public Object getValue(){
		// For numeric columns, valid input is returned in the column's format. Input that does not
		// parse is returned trimmed as typed, after the decimal-separator check.
		String text = tf.getText().trim();
       if("int".equals(m_type) || "double".equals(m_type)){
           try{
        	   double val = Double.parseDouble(text);
        	   if (format != null) {
        		   text = format.format(val) ;   
               }
           }catch(Exception e){        	   
        	   handleValueWithRegionalDecimalSeparator(text);
           }
       } 
       return text;
    }

	/**
	 * Handle and show exception if the input number value has a local specific decimal separator
	 * @param text
	 */
	private void handleValueWithRegionalDecimalSeparator(String text) {
		Container parent = c_table.getParent();
		// "." is the missing-value marker and is exempt. Only text that VisualUtilities reports as
		// containing a locale-specific decimal separator triggers the dialog.
		if (!text.equals(".") && VisualUtilities.doesStringContainLocaleSpecificDecimalSeparator(text)) {
			// The flag stays true while the modal dialog is open, so stopCellEditing refuses to
			// close the editor during that time.
			showExcpetionDialog = true;
			String localeSpecificDecimalSeparator = "(" 
					+ DecimalFormatSymbols.getInstance(Main.clientLocale).getDecimalSeparator() 
					+ ")";
			String formattedMessage = MessageFormat.format(RB.getString("message.decimalseparatorerror.dialog.txt"), localeSpecificDecimalSeparator); 
			JOptionPane.showOptionDialog(parent, formattedMessage, RB.getString("label.decimalseparatorerror.dialog.txt"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
 			showExcpetionDialog = false;

		}
	}

	public void setValue(Object value) {
		// NaN displays "." for any type. For numeric columns, null or unparsable values also show
		// ".", and parsable ones are shown through the format when one exists.
		if (value instanceof Double && ((Double)value).isNaN() ) {
			tf.setText(".");
			return;
		}
		if (m_type.equals( "int") || m_type.equals( "double") ) {
			if (value == null) {
                tf.setText(".");
                return;
			}
			try{
		        double val = Double.parseDouble(value.toString());
		        if (format != null) {
		        	value = format.format(val) ;
		        }
		     }catch(Exception e){
		    	 tf.setText(".");
		    	 return;
		       }
			tf.setText(value.toString());
		} else {
			if (value == null) {
				tf.setText("");
			} else {
				tf.setText(value.toString());
			}
		}
	}

	 /**
	  * Returns false, leaving the edit open, while the decimal-separator dialog is showing.
	  */
	 public boolean stopCellEditing() {
		 if (showExcpetionDialog)
			 return false;
		 return super.stopCellEditing();
	 }
	 
	 /**
	  * Listener that beeps and ends the edit once the document reaches typeLength.
	  */
	 class MyDocumentListener implements DocumentListener {
		   public void insertUpdate(DocumentEvent e) {
			   // The >= means the edit already ends when the document holds exactly typeLength
			   // characters.
			   if( e.getDocument().getLength() >= typeLength ) {
				    Toolkit.getDefaultToolkit().beep();
				   	cancelCellEditing();
				   	stopCellEditing();
				   }
		   }
		   public void removeUpdate(DocumentEvent e) {}
		   public void changedUpdate(DocumentEvent e) {}
	 }

	  /**
	   * Accepts text of up to typeLength characters, and beeps and rejects anything longer.
	   */
	  class JTextVerifier extends InputVerifier {
		    public boolean verify(JComponent input) {
		      JTextField tf = (JTextField)input;
		      String str = tf.getText();
		      if( str.length() <= typeLength ) return true;
		      Toolkit.getDefaultToolkit().beep();
		      return false;
		    }
		  }
	  
	public int getTextLength() { 
		return tf.getText().length(); 
	}

	
	/**
	 * Document that enforces the length cap by refusing an insert once the field holds limit
	 * characters. On overflow it beeps, cancels the edit and stops editing.
	 */
	public class LimitTextSize extends PlainDocument {
		int limit;
		
		public LimitTextSize(int limit) {
			super();
			this.limit=limit;
		}

		public void insertString(int offset, String s, AttributeSet a)
				throws BadLocationException {
			// The check adds one to the field's current length, whatever the length of s. For
			// example, with limit 12 and 11 characters present, a 5-character paste is accepted
			// whole.
			if (getTextLength() +1 <= limit) {
				super.insertString(offset, s, a);
			} else {
				Toolkit.getDefaultToolkit().beep();
				cancelCellEditing();
				stopCellEditing();
			}
		}
	}

	 
}
