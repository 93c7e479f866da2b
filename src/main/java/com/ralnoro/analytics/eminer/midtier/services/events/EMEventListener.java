package com.ralnoro.analytics.eminer.midtier.services.events;

/**
 * Marker interface for event listeners.
 * 
 */
public interface EMEventListener
{
}
