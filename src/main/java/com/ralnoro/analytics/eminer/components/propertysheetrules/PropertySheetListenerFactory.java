package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetListener;

/**
 * Builds a listener by name for a property sheet.
 */
public interface PropertySheetListenerFactory 
{
    
    // Make a property sheet listener from the name supplied
    public PropertySheetListener make( String listenerName );

}
