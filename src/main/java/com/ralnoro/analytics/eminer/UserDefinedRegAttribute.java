/*
 * Reads one attribute definition from the attributes of a DOM element: type, name, edit,
 * displayText and defaultValue. For a Choice type it also reads the text of each nested Choice
 * element. The getters return empty or default values for anything that was absent.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.util.XML;

import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UserDefinedRegAttribute implements Serializable {

	static final long serialVersionUID = -182951039897894411L;

	private String[] choices;
	private String defaultValue;
	private String displayName;
	private boolean editable;
	private String name;
	private String type;
	
	public UserDefinedRegAttribute(Element userAttribute) {
		this.editable = true;
		NamedNodeMap attrs = userAttribute.getAttributes();
		this.type = XML.getAttribute(attrs,"type");
		this.name = XML.getAttribute(attrs,"name");
		String edit = XML.getAttribute(attrs,"edit");
		this.displayName = XML.getAttribute(attrs, "displayText");
		this.defaultValue = XML.getAttribute(attrs, "defaultValue");
		// Case is ignored, so "choice" also qualifies; getElementsByTagName collects all
		// descendant Choice elements in document order, not only direct children.
		if(this.type!= null && this.type.equalsIgnoreCase("Choice")) {
			this.editable = false;
			NodeList children = userAttribute.getElementsByTagName("Choice");
			choices = new String[children.getLength()];
			for(int i = 0; i < children.getLength(); i++) {
				Node node = children.item(i);
				attrs = node.getAttributes();
				choices[i] = XML.getAttribute(attrs,"text");
			}
		}
		// This check runs last and alone decides editable: it ends true only when edit equals Y in
		// any case, so an absent edit leaves the attribute not editable.
		if(edit != null && edit.equalsIgnoreCase("Y"))
			this.editable = true;
		else
			this.editable = false;
	}
	
	/**
	 * Non-Choice types get an empty array rather than null.
	 */
	public String[] getChoices() {
		if(this.choices != null)
			return this.choices;
		else
			return new String[0];
	}
	
	public String getDefaultValue() {
		if(this.defaultValue != null)
			return this.defaultValue;
		else
			return "";
	}
	
	public String getDisplayName() {
		if(this.displayName != null)
			return this.displayName;
		else
			return "";
	}
	
	public String getName() {
		if(this.name != null)
			return this.name;
		else
			return "";
	}
	
	/**
	 * A missing type attribute reports as String.
	 */
	public String getType() {
		if(this.type != null)
			return this.type;
		else
			return "String";
	}
	
	public boolean isEditable() {
		return this.editable;
	}
}
