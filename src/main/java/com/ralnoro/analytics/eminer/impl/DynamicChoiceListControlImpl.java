package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import org.w3c.dom.Element;

public class DynamicChoiceListControlImpl
    extends ChoiceListControlImpl
{

    /*
     * We wrap the parent constructors here and we don't add anything, so this class
     * behaves exactly the same as its base ChoiceListControlImpl.
     */
    public DynamicChoiceListControlImpl( Element elem )
    {
        // Uses the one-argument constructor, so blank raw values are never replaced by "_".
        super( elem );
    }

    public DynamicChoiceListControlImpl( ControlDTO dto )
    {
        super( dto );
    }

}
