package com.ralnoro.dataselectors.propertyeditor;

import com.ralnoro.entities.AttributeDescriptor;
import com.ralnoro.swing.visuals.dataselectors.propertyeditor.PropertyValueInterface;

import java.util.Locale;

/**
 * <p>Title: DefaultPropertyValue.java</p>
 *
 * <p>Description: Class defines a value object</p>
 *
 */
public class DefaultPropertyValue
    implements PropertyValueInterface {

  /**
   * String representation of the unformatted value of the object. Typically
   * the toString() of the object's value. For string values, the formatted
   * value and the unformatted value are typically the same
   */
  private String formattedValue;

  /**
   * The unformatted value of the object. For string values, the formatted
   * value and the unformatted value are typically the same
   */
  private Object unformattedValue;

  /**
   * Constructor
   * @param formattedValue The formatted value of the object. For string values,
   * the formatted value and the unformatted value are typically the same
   * @param unformattedValue The unformatted value of the object. For string
   * values, the formatted value and the unformatted value are typically the same
   */
  public DefaultPropertyValue(String formattedValue, Object unformattedValue) {
    this.formattedValue = formattedValue;
    this.unformattedValue = unformattedValue;
  }

  /**
   * Constructor.  The AttributeDescriptor is not read; the formatted and
   * unformatted values are left unset
   * @param attr AttributeDescriptor passed in to the constructor
   */
  public DefaultPropertyValue(AttributeDescriptor attr) {
    // Both fields assign themselves, so each stays null whatever descriptor is passed in.
    this.formattedValue = formattedValue;
    this.unformattedValue = unformattedValue;
  }

  /**
   * Return the String representation of the unformatted value of the object
   * @return formatted value the String representation of the unformatted value
   * of the object
   */
  public String getFormattedValue() {
    // The locale has no effect here: the locale overload returns the stored string unchanged.
    return getFormattedValue(Locale.getDefault());
  }

  /**
   * Return the String representation of the unformatted value of the object
   * for a specific locale
   * @return the String representation of the unformatted value of the object
   * for a specific locale
   */
  public String getFormattedValue(Locale locale) {
    return formattedValue;
  }

  /**
   * Return the unformatted value of the object
   * @return unformatted value The unformatted value of the object
   */
  public Object getUnformattedValue() {
    return unformattedValue;
  }

  /**
   * Return the String representation of this object
   * @return String representation of this object
   */
  public String toString() {
    return formattedValue;
  }

  /**
   * This overloads rather than overrides Object.equals, so hash-based collections and plain equals
   * calls never use it.
   */
  public boolean equals(PropertyValueInterface dvi, Locale locale) {
    Object thisUnformattedValue = this.getUnformattedValue();
    Object dviUnformattedValue = dvi.getUnformattedValue();
    Object thisFormattedValue = this.getFormattedValue(locale);
    Object dviFormattedValue = dvi.getFormattedValue(locale);
    boolean result = false;

    // When both unformatted values are present they decide alone, by comparing their toString()
    // text, so values of different types with the same text count as equal.
    if(thisUnformattedValue != null && dviUnformattedValue != null) {
      if(thisUnformattedValue.toString().equals(dviUnformattedValue.toString())) {
        result =  true;
      }
      else {
        result =  false;
      }
    }
    else if(thisFormattedValue == null || dviFormattedValue == null) {
      result =  false;
    }
    else if(this.getFormattedValue(locale).equals(dvi.getFormattedValue(locale))) {
      result =  true;
    }
    else {
      result =  false;
    }

    return result;
  }

}
