package com.ralnoro.analytics.eminer.impl;

import java.io.Serializable;
import java.util.ResourceBundle;

/**
 * A class that carries information about the value of a generic EntryControl, 
 * independient of any display mechanism.
 *
 */
public class ControlImpl
    implements Serializable  {

    static final long serialVersionUID = 4105332866467333028L;

    /**
     * The name of the class that is used for editors with 
     * this kind of control
     */
    public String getRendererClassName() {
	// Default editor for controls with no renderer of their own; subclasses override it.
	return "com.ralnoro.analytics.eminer.visuals.TextCell";
    }


    /**
     * Reapply some change on all the changeable properties of this object.
     * This is very important for the ones that use String messages for the users (like Choice objects),
     * since this info might be different depending on the usr local.
     *
     */
    public void applyResource( ResourceBundle resourceBundle ) {}
}
