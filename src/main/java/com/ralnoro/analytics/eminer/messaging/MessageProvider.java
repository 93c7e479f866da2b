/*
 * Registers and unregisters subscribers that receive broadcast messages.
 */
package com.ralnoro.analytics.eminer.messaging;

public interface MessageProvider
{

   void addMessageSubscriber(MessageSubscriber messageSubscriber);
   
   void removeMessageSubscriber(MessageSubscriber messageSubscriber);
   
}
