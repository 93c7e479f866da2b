package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.ControlFactory;
import com.ralnoro.analytics.eminer.controls.DefaultControlFactory;

import java.io.Serializable;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Attributes describes variables in the data mining project.
 * They stand below the top most node of model variables 
 * structure and represent the variables in the data mining 
 * project.  Each variable attribute contains a name, a type and 
 * a length. In addition, variable attribute may be assigned with 
 * a control.
 * This class holds all the necessary properties associated 
 * with variable attributes.
 */
public class VariableAttributeImpl implements Serializable, VariableAttribute {
  
  private String           _name,_displayName;
  private String           _type;
  /**
   * Default length of 8 is kept when no length is supplied.
   */
  private int              _length      = 8;
  private Control          _control;
  private boolean          _editable    = false;
  private Properties       _properties;
  private String           _category    = "Fixed";

  public VariableAttributeImpl(String name, String type, String length, String editable) {
    
    this._name = name;
    this._displayName = name;

    this._type = type;
    
    
    // Length is parsed as a double and truncated, so "16.0" becomes 16 and "16.9" also becomes 16;
    // a non-numeric string throws NumberFormatException.
    if (length != null) {
      //Do it this way, because length can come in as 16.0.
      this._length = (int)Double.parseDouble(length);
    }
    
    if (editable != null) {
      // Only "Y", in either case, makes the variable editable; any other non-null value makes it
      // non-editable.
      this._editable  = "Y".equalsIgnoreCase(editable);
    }
  }

  public VariableAttributeImpl(Element element) {
    this._name = element.getAttribute("name");
    this._displayName = _name;
    this._type = element.getAttribute("type");

    // Type is normalized to one letter: "String" and "C" become "C", and every other value,
    // including a missing attribute read as "", becomes "N".
    if ("String".equals(_type)) { //$NON-NLS-1$  //CHAR TYPES
      _type = "C";
    }

    if (!_type.equals("C")) {
      _type = "N";
    }
    
    if (element.hasAttribute("length")) {

      try {
        //Do it this way, because length can come in as 16.0.
        this._length = (int)Double.parseDouble(element.getAttribute("length"));
      } catch (Exception e) {
        throw new IllegalArgumentException(e.getMessage());
      }
    }

    if (element.hasAttribute("category")) {

      try {
        this._category = element.getAttribute("category");
      } catch (Exception e) {
        throw new IllegalArgumentException(e.getMessage());
      }
    }
    
    if (element.hasAttribute("editable")) {
      try {
        this._editable  = element.getAttribute("editable").equalsIgnoreCase("Y");
      } catch (Exception e) {
        throw new IllegalArgumentException(e.getMessage());
      }
    }

    // Searches all descendants, not just direct children, and uses only the first Control element;
    // without one the control stays null.
    NodeList list = element.getElementsByTagName("Control");
    ControlFactory controlFactory = new DefaultControlFactory();
    if (list.getLength() > 0) {
      Element controlElem = (Element) list.item(0);
      this._control = controlFactory.newControl(controlElem);
    }
  }

  /**
   * Returns the control for the variable
   * @return Control for the variable
   */
  public Control getControl() {
    return _control;
  }
  
  /**
   * Returns the name of the variable
   * @return Variable name
   */
  public String getName() {
    return _name;
  }

  /**
   * @return the displayName
   */
  public String getDisplayName()
  {
    return _displayName;
  }

  /**
   * @param displayName the displayName to set
   */
  public void setDisplayName(String displayName)
  {
    this._displayName = displayName;
  }

  /**
   * Returns the type of the variable
   * @return Type 
   */
  public String getType() {
    return _type;
  }

  /**
   * Returns the Width of the variable
   * @return Width of the variable
   */
  public int getLength() {
    return _length;
  }
  /**
   * Returns the Editable
   * @return Editable
   */
  public boolean isEditable() {
    return _editable;
  }
  
  /**
   * @param editable the editable to set
   */
  public void setEditable(boolean editable) {
    this._editable = editable;
  }

  /**
   * Sets an additional property under the given key name.
   * @param propertyName - property key name. 
   * @param value - property value
   */
  public void setProperty(String propertyName, String value) {
    // The property table is created on first set, so getProperty returns null until a property has
    // been stored.
    if (_properties == null) {
      _properties = new Properties();
    }
    _properties.put(propertyName, value);
  }
  
  /**
   * Returns the Additional property for the property key name given.
   * @param propertyName - property key name.
   * @return property value
   */
  public String getProperty(String propertyName) {
    if (_properties == null) return null;
    return _properties.getProperty(propertyName);
  }

  /**
   * Sets the control for the variable
   * @param control
   */
  public void setControl(Control control) {
    this._control = control;
  }
  
  /**
   * Returns the categoryName of the Variable
   * @return Category
   */
  public String getCategory() {
    return _category;
  }
  
  /**
   * Sets the category to Variable
   * @param category
   */
  public void setCategory(String category) {
    this._category = category;
  }
  
  public String toString() {
    return _name;
  }

  /**
   * @param length the length to set
   */
  public void setLength(int length)
  {
    this._length = length;
  }

  /**
   * @param type the type to set
   */
  @Override
  public void setType(String type)
  {
    this._type = type;
  }
  
}
