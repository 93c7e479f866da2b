/*
 * Edits a property value in one text field that serves as both editor and renderer, and normalizes
 * input for properties whose descriptor type is "double" or "int". Text that fails to parse falls
 * back to oldValue, or to "." when oldValue is null, "." being the missing-value marker. init must
 * run before setValue has any effect, and dispose detaches what init attached.
 */
package com.ralnoro.analytics.eminer.visuals;

import javax.swing.SwingConstants;

public class TextCell extends PropertyCell {
    protected CellTextField tf;
    private TextFocusListener tfFocusListener;//this class holds focus listener

    /**
     * Always returns the trimmed text as a String, even for numeric types, because parsing only
     * validates it. Example: for type "int", the text " 12x " fails parseInt, so the result is
     * oldValue's text, or "." if oldValue is null.
     */
    public Object getValue(){
        String txt = tf.getText().trim();
        if (propertyDescriptor.type.equals("double")) {
            try{
                Double.parseDouble(txt);
            } catch(Exception e) {
                // A lone "." is kept only when the descriptor's initial value is also ".";
                // otherwise it is replaced like any other text that does not parse.
                if(propertyDescriptor.getInitialValue().equals(".") && txt.equals(".")) {
                    // keep the missing value marker
                }
                else
                    txt = oldValue != null ? oldValue.toString() : ".";
            }
        } else if (propertyDescriptor.type.equals("int")) {
            try{
                Integer.parseInt(txt);
            } catch(Exception e) {
                txt = oldValue != null ? oldValue.toString() : ".";
            }
        }
        return txt;
    }

    public void init() {
        tf = new CellTextField();
        editorComponent = tf;
        rendererComponent = tf;
        tf.addActionListener(this);//this listener will commit data on pressing Enter key
        tfFocusListener = new TextFocusListener(this);//this class holds focus listener
        tf.addFocusListener(tfFocusListener);
    }

    public void setValue(Object value) {
        if(tf == null) return;
        // With a null value the text is left as it was, unless the type is numeric, in which case
        // "." is shown.
        if(value == null) {
            if (propertyDescriptor != null && (propertyDescriptor.type.equals("double") || propertyDescriptor.type.equals("int"))) {
              tf.setText(".");
            }
            return;
        }
        tf.setHorizontalAlignment(SwingConstants.LEFT);
        if(value instanceof Double && value.toString().equals("NaN")) {
            tf.setText(".");
            return;
        }
        // A valid double is shown exactly as given, not reformatted, by the final setText.
        if (propertyDescriptor.type.equals("double")) {
            try{
                Double.parseDouble(value.toString());
            } catch(Exception e) {
                if(propertyDescriptor.getInitialValue().equals(".") && value.toString().equals(".")) {
                    tf.setText(".");
                }
                else
                    tf.setText(oldValue != null ? oldValue.toString() : ".");
                return;
            }
        }
        else if (propertyDescriptor.type.equals("int")) {
            // Int values are parsed as doubles and cast, which truncates toward zero: "3.9" is
            // shown as 3 and "-2.5" as -2.
            int i = 0;
            try{
                double d = Double.parseDouble(value.toString());
                i = (int)d;
            } catch(Exception e) {
                tf.setText(oldValue != null ? oldValue.toString() : ".");
                return;
            }
            tf.setText(Integer.toString(i));
            return;
        }
        tf.setText(value.toString());
    }

    /**
     * super.dispose runs even if detaching the listeners throws.
     */
    public void dispose() {
        try{
            if(tf != null) tf.removeActionListener(this);
            if(tfFocusListener != null) {
                tfFocusListener.dispose();
            }
        } finally {
            super.dispose();
        }
    }
}
