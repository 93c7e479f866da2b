/*
 * Edits a string property in a text field, taking the value directly or from a DOM node's first
 * text or CDATA child and showing newlines as commas.
 */
package com.ralnoro.analytics.eminer.visuals;

import javax.swing.JTextField;

import org.w3c.dom.Node;

public class ConcatenatedStringCell extends PropertyCell {
	private JTextField jt ;
	
	/**
	 * Returns the text as shown, so commas that replaced newlines stay commas.
	 */
	public Object getValue() {
		return jt.getText();
	}

	protected void init() {
		jt = new CellTextField();
		editorComponent = jt;
	}
	
	public void setValue(Object value) {
		if(value == null){
			return;
		}
		String strValue = null;
		if (value instanceof Node) {
			Node node = (Node)value;
			node = node.getFirstChild ();
			if (node != null && ((node.getNodeType() == Node.CDATA_SECTION_NODE) || 
					(node.getNodeType() == Node.TEXT_NODE))) {
				strValue = node.getNodeValue();
			}
		}
		else if (value instanceof String) {
			strValue = (String)value;	
		}
		// A null or unmatched value leaves the previous text in place.
		if(strValue != null){
			jt.setText(strValue.replace('\n', ','));
		}    
	}
	
	public void setValue(Object value, boolean isSelected) {
		setValue(value);	
	}
}
