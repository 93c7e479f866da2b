/*
 * Builds a Control from either a DOM element or a ControlDTO.
 */
package com.ralnoro.analytics.eminer.controls;

import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import org.w3c.dom.Element;

public interface ControlFactory {
	
	public Control newControl(Element elem);
	public Control newControl(ControlDTO dto);

}
