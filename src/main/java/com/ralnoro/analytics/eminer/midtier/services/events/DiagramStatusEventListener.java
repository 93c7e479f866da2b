package com.ralnoro.analytics.eminer.midtier.services.events;

/**
 * This class provides a listener interface for receiving DiagramStatusEvents.
 * Any class that wants to receive these events should implement this interface,
 * then override the setDiagramStatus method.
 * 
 */
public interface DiagramStatusEventListener
{
    /**
     * Notification that a diagram status event has been received.
     * 
     * @param status
     *            The DiagramStatusEvent object that was created by the parser.
     */
    public void setDiagramStatus(DiagramStatusEvent status);
}
