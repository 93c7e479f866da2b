/*
 * Subscribers implementing this get only messages whose whole text matches the pattern.
 */
package com.ralnoro.analytics.eminer.messaging;

import java.util.regex.Pattern;

public interface MessageFilterSupport
{

   Pattern getMessageFilter();
      
}
