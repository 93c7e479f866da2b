package com.ralnoro.analytics.eminer.impl;

/**
 * Marker interface for controls that need a settings window when editing properties.
 */
public interface ShowInPropertiesSettingsWindow {
    
}
