package com.ralnoro.analytics.eminer.components.tableeditor;

import com.ralnoro.analytics.eminer.midtier.client.component.ActionDescriptorDTO;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * Names an action built either from a DOM element or from its DTO. The action type is taken from
 * the element's tag name, such as Open or Close.
 */
public class ActionDescriptor implements Serializable {


  static final long   serialVersionUID = 7868309211293798492L;
  /** Open an action */
  public static final String OPEN_ACTION = "Open";
  
  /** close an action */
  public static final String CLOSE_ACTION = "Close";
  
  /** The name Attribute */
  protected static final String NAME_ATTR = "name";
  
  /** The actionType member */
  protected String _actionType;
  
  /** The actionName member */
  protected String _actionName;

  /**
   * Bean constructor, accepts node element.
   * 
   * @param elem
   *                are passed with the bean tag.
   */
  public ActionDescriptor(Element elem) {
    // The element's tag name, not an attribute, gives the action type.
    this._actionType = elem.getNodeName();
    // getAttribute returns an empty string, not null, when name is absent.
    this._actionName = elem.getAttribute(NAME_ATTR);
  }
  
  /**
   * Bean constructor, accepts DTO representing this object.
   * 
   * @param dto
   */
  public ActionDescriptor(ActionDescriptorDTO dto){
    this._actionType = dto.getActionType();
    this._actionName = dto.getActionName();
  }
  
  /**
   * Returns the actionName member.
   */
  public String getActionName() {
    return _actionName;
  }
  
  /**
   * Returns the actionType member.
   */
  public String getActionType() {
    return _actionType;
  }
}
