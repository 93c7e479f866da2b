/*
 * Sends one message to the subscribers the implementation holds.
 */
package com.ralnoro.analytics.eminer.messaging;

public interface MessageBroadcaster
{
   
   void broadcast(Message message);
      
}
