/*
 * Renders and edits a table cell through one shared JTextArea that wraps lines at word boundaries.
 * Both the renderer and the editor fill the text area with the trimmed value, show NaN numbers as
 * ".", and format other numeric text with a SASFormat built from "BEST12.". They then size the
 * area through getTextAreaComponent. Wrapping and a width ratio come from the column descriptor in
 * the constructor, and the renderer picks a background from whether the column and the table model
 * are editable. getValue and setValue convert between the area's text and cell values, and for
 * "int" columns they map missing or unparsable values to ".".
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.swing.visuals.tableview.NumberRenderer;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.Border;

/**
 * A cell that shows its value in a wrapping text area.
 */
public class TextAreaCell extends AbstractTextCell {
	
    /**
     * One text area serves both the renderer and the editor calls of this instance, so each call
     * overwrites its text, colors and size.
     */
    protected JTextArea m_textArea;
    /**
     * The vertical bar of this scroll pane is reset to the top in the constructor, but the methods
     * here return the text area itself rather than this pane.
     */
    protected JScrollPane m_scrollPane;

    /**
     * When false, getTextAreaComponent returns the text area at its current size. The value is
     * taken from the column's wrap flag.
     */
    protected boolean m_showFullText = true;
    public static final Color highlightColor = new Color(255, 249, 178);
    protected SASFormat format;
    /**
     * Width multiplier from the column descriptor. Above 1.0, the area width becomes ratio times
     * the average column width; for example, ratio 2.0 with a 900-pixel parent and 3 columns gives
     * 600 pixels.
     */
    private double ratio;
    
    public TextAreaCell(TableEditor t,TableEditorModel cm,ColumnDescriptor type) {
        super(t,cm,type);
        m_textArea = new JTextArea( );
        NumberRenderer renderer = new NumberRenderer();
        m_textArea.setFont(renderer.getFont());
       
        m_scrollPane = new JScrollPane(m_textArea);
        Border border = BorderFactory.createEmptyBorder(2, 0, 1, 0);
        m_textArea.setBorder(border);
        m_scrollPane.getVerticalScrollBar().setValue(0);
        format = SASFormat.getInstance("BEST12.");
        m_showFullText = type.isWrap();
        ratio = type.getRatio();
    }

    /**
     * Used to display the cell for painting
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        String text;
        try {

        	// A null value is shown as empty text.
        	if (value == null) {
                text = "";
            } else {
                text = value.toString().trim();
            }
        	
        	m_textArea.setText(text);
            
            m_textArea.setWrapStyleWord(true); 
            m_textArea.setLineWrap(true);
            
        	// getTextValue turns numeric text that parses to NaN into "." and sends everything
        	// else to the BEST12. format. If the format rejects a value with
        	// IllegalArgumentException, the unformatted text is kept.
        	text = getTextValue(text);
            
        	setValue(text,isSelected);

        	Object model = null;
        	if (table != null ){
        		model = table.getModel();
        	}
        	// Starts from the column's editable flag, which is further cleared when the table's
        	// model is a read-only TableEditorDataModel. Here it only chooses the background
        	// color.
        	boolean editable = c_type.isEditable();
        	if (model != null && model instanceof TableEditorDataModel) {
        		editable = !((TableEditorDataModel) model).isReadOnly() && editable;
        	}
        	if (editable) {
        		m_textArea.setBackground(isSelected ? selectedEditableLight : Color.white);
        	} else {
        		m_textArea.setBackground(isSelected ? selectedLight : nonEditable);
        	}
        } catch (Exception e) {
        	// Any failure is reported through ExceptionHandler, and the renderer returns null
        	// instead of a component.
        	ExceptionHandler.handle(e);
        	return null;
        }
        return getTextAreaComponent(table,row,column);
    }

    /**
     * Formats the value for display; a missing numeric value is shown as ".".
     */
    protected String getTextValue(Object value) throws NumberFormatException {
        String text = null;
    	// The value is parsed only to detect NaN. The format is then applied to the original value
    	// object, so numeric text like "3.5" reaches it as a string, not as the parsed double.
    	if (isNumber(String.valueOf(value))) {
        	Double dbl = Double.parseDouble(value.toString());
        	if (Double.isNaN(dbl)) {
        		return ".";
        	}
        }
        if (format != null){
        	try {
        		text = format.format(value);
        	} catch (IllegalArgumentException e){
        		// If the format throws, the code falls back to the value's own string. A null
        		// value stays null, and so does the result.
        		if (value != null) {
                	text = value.toString();
                }
        	}
        } else if (value != null) {
        	text = value.toString();
        }
		return text;
	}
    
    /**
     * Returns a read-only text area with the text of this cell.
     * Leading and trailing space will be removed
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    	try {

    		// A null value makes toString throw, which the catch below turns into a handled error
    		// and a null return.
    		String text = value.toString();
                
    		m_textArea.setText(text.trim());
    		
    		m_textArea.setWrapStyleWord(true); 
    		m_textArea.setLineWrap(true);
    		m_textArea.setEditable(false);
                
        	// Unlike the renderer, the editor formats the parsed double. Non-numeric text bypasses
        	// the format and is passed on as typed.
        	if (isNumber(text)){
        		Double dbl = Double.parseDouble(value.toString());
                if (Double.isNaN(dbl)) {
                	text = ".";
                } else {
                	if (format != null) {
                		try {
                			text = format.format(dbl);
                		} catch (IllegalArgumentException e) {
                			text = value.toString();
                		}
                	} else {
                		text = value.toString();
                	}
                }
        	}

            setValue(text,isSelected);
            // The selected column and row are recorded before makeEditor runs. _value keeps the
            // original, unformatted value and is updated only if every earlier step succeeded.
            selCol = setActualColumnIndex(column);
            selRow = row;
            
            makeEditor(table,value,isSelected,row,column);

            performActionsOnSelectionOfRows(isSelected,row);
            _value = value;
            
        } catch (Exception e) {
        	ExceptionHandler.handle(e);
        	return null;
        }
    	
        return getTextAreaComponent(table,row,column);
    }

    /**
     * Hook for subclasses, called by the editor after makeEditor with the selection flag and row.
     * It does nothing here.
     */
    protected void performActionsOnSelectionOfRows(boolean isSelected,int row){}
    
    /**
     * With full text, the width comes either from the ratio applied to the parent's width divided
     * by the column count, or from the column's own width. The height is the area's preferred
     * height at that moment.
     */
    protected Component getTextAreaComponent(JTable table,int row,int column) {
    	if (!m_showFullText) {
            return  m_textArea;
        }
        if(ratio > 1.0){
            // Integer division: a 1000-pixel parent with 3 columns gives an average of 333.
            int averageWidth = table.getParent().getWidth()/table.getColumnCount();
            m_textArea.setSize((int) (ratio * averageWidth), (int) m_textArea.getPreferredSize().getHeight());
        } else {
            m_textArea.setSize(table.getColumnModel().getColumn(column).getWidth(), (int) m_textArea.getPreferredSize().getHeight());
        }
        return m_textArea;
    }
   
    /**
     * Overrides in cell editor
     *
     * @return the value in the editor
     */
    public Object getValue() {
       String text = getTextAreaValue();
       // For "int" columns, text that does not parse as a double becomes ".", so "abc" returns "."
       // while "12" returns "12". Other types return the trimmed text unchanged.
       if("int".equals(m_type)){
           try{
               Double.parseDouble(text);
           }catch(Exception e){
               text = ".";
           }

       } 
       return text;
    }
    
    
    String getTextAreaValue(){
      return m_textArea.getText().trim();
    }
    
    /**
     * Shows the values from the value
     */
    public void setValue(Object value) {
        // A NaN Double displays as "." for every column type.
        if (value instanceof Double && ((Double)value).isNaN() ) {
    		m_textArea.setText(".");
    		return;
    	}
        // For "int" columns, null and blank strings show as ".", while non-numeric text is shown
        // as it is. For other types, null shows as empty text.
        if("int".equals(m_type) ){
        	if (value == null) {
        		m_textArea.setText(".");
        		return;
        	}

        	//text,missing, or malformed
        	try{
        		Double.parseDouble(value.toString());
        	}catch(Exception e){
        		if (value.toString().trim().equals("")) {
        			m_textArea.setText(".");
        		} else {
        			m_textArea.setText(value.toString());
        		}
            	return;
            }
        	m_textArea.setText(value.toString());

        } else {
        	if (value == null) {
        		m_textArea.setText("");
        	} else {
        		m_textArea.setText(value.toString());
        	}
        }
    }

    public boolean isShowFullText() {
        return m_showFullText;
    }

    public void setShowFullText(boolean fullText) {
        m_showFullText = fullText;
    }

    /**
     * True only when Double.parseDouble accepts the string. That includes "NaN" and surrounding
     * whitespace, which lets callers detect missing numbers by parsing.
     */
    protected  boolean isNumber(String value) {
        boolean isBool = false;
        try {
            if (value == null ){
            	isBool = false;
            } else {
                Double.parseDouble(value);
                isBool = true;
            }
        }
        catch (NumberFormatException e) {
            isBool = false;
        }

        return isBool;
    }
}
