/*
 * Lets an object receive the broadcaster it should send messages through.
 */
package com.ralnoro.analytics.eminer.messaging;

public interface MessageBroadcasterAware
{

   void setMessageBroadcaster(MessageBroadcaster messageBroadcaster);
   
}
