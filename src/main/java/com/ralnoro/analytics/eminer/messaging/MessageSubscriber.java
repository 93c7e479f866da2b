/*
 * Callback invoked once for each broadcast message delivered to this subscriber.
 */
package com.ralnoro.analytics.eminer.messaging;

public interface MessageSubscriber
{
   
   void messageReceived(Message message);
      
}
