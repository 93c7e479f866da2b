/*
 * Joins subscriber registration and broadcasting in one type, as SimpleMessageBroker implements.
 */
package com.ralnoro.analytics.eminer.messaging;

public interface MessageBroker extends MessageProvider, MessageBroadcaster
{   
}
