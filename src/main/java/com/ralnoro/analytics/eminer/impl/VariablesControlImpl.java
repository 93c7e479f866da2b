package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import org.w3c.dom.Element;

/**
 * Control whose renderer is the variables dialog; everything else is inherited.
 */
public class VariablesControlImpl extends DialogControlImpl {

  /**
   * Creates a new instance of the control with the given definition.
   * 
   * @param elem the definition for variant creation.
   */
  public VariablesControlImpl(Element elem) {
    super(elem);
  }


  /**
   * Creates a new instance of the control from the information held in the
   * specified DTO.
   * 
   * @param dto the object containing all the information needed for the control
   *          creation.
   */
  public VariablesControlImpl(ControlDTO dto) {
    super(dto);
  }

  /**
   * Renderer is named by class name, so renaming that class means updating this string.
   */
  public String getRendererClassName() {
  return "com.ralnoro.analytics.eminer.visuals.VariablesDialog";
  }
}
