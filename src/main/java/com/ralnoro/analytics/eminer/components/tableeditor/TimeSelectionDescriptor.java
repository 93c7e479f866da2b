package com.ralnoro.analytics.eminer.components.tableeditor;

import com.ralnoro.analytics.eminer.midtier.client.component.TimeSelectionDTO;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * Records only the name of a time selection. _timeSelectionType is never set here.
 */
public class TimeSelectionDescriptor implements Serializable{

  static final long   serialVersionUID = 7868309211293798492L;
  
  /** The name Attribute */
  protected static final String NAME_ATTR = "name";
  
  /** The timeSelectionType member */
  protected String _timeSelectionType;
  
  /** The timeSelectionName member */
  protected String _timeSelectionName;

  /**
   * Bean constructor, accepts node element.
   * 
   * @param elem
   *                are passed with the bean tag.
   */
  public TimeSelectionDescriptor(Element elem) {
    // With DOM, a missing name attribute gives an empty string.
    this._timeSelectionName = elem.getAttribute(NAME_ATTR);
  }
  
  /**
   * Bean constructor, accepts DTO representing this object.
   * 
   * @param dto
   */
  public TimeSelectionDescriptor(TimeSelectionDTO dto){
    this._timeSelectionName = dto.getName();
  }
  
  /**
   * Returns the timeSelectionName member.
   */
  public String getTimeSelectionName() {
    return _timeSelectionName;
  }

}
